/*
 * Checks that both adapter constructors reach the same server, and that the time helpers convert
 * as expected.
 */
package net.melroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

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
		// The no-argument constructor is expected to reach the same store through the fuseki.host
		// property that TestServer sets.
		assertTrue(new FusekiAdapter().deviceQL.getDeviceIDs().contains("ConnNode1"));
	}

	@Test
	public void convertsTimes() {
		// convert_Time turns epoch milliseconds given as text into Date.toString. getTime and
		// convertTime go back 15 minutes and 90 seconds from now, with 2 seconds of slack.
		long millis = 1521035197000L;
		assertEquals(new Date(millis).toString(), new FusekiAdapter("localhost", "3030").convert_Time(String.valueOf(millis)));
		FusekiConnection connection = new FusekiConnection("localhost", "3030");
		long now = System.currentTimeMillis();
		assertEquals(now - 15 * 60000, connection.getTime(15).asCalendar().getTimeInMillis(), 2000);
		assertEquals(now - 90000, connection.convertTime(90).asCalendar().getTimeInMillis(), 2000);
	}
}
