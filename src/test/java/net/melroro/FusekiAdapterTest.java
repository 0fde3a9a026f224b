package net.melroro;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import net.welrolor.devices.Device;

public class FusekiAdapterTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void connectsByHostAndPortAndByTheHostSetting() {
		new FusekiAdapter("localhost", "3030").deviceQL.addDevice(new Device("ConnNode1", "ConnRoom"));
		assertTrue(new FusekiAdapter().deviceQL.getDeviceIDs().contains("ConnNode1"));
	}
}
