/*
 * Registers devices through DeviceRegistration, from text and from Rasp1_config.txt, then checks
 * what DeviceQL holds. The text has a device id line followed by one line per sensor, each a short
 * id and a type separated by a space. The stored sensor id is the device id followed by the short
 * id.
 */
package net.welrolor.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import net.brasalor.DeviceQL;
import net.melroro.FusekiAdapter;
import net.melroro.TestServer;

public class DeviceRegistrationTest {
	private static DeviceRegistration registration;
	private static DeviceQL deviceQL;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
		FusekiAdapter adapter = new FusekiAdapter("localhost", "3030");
		registration = new DeviceRegistration(adapter);
		deviceQL = adapter.deviceQL;
	}

	private static HashSet<String> sensorsOf(String device) {
		return new HashSet<>(deviceQL.getIdSensors(device));
	}

	@Test
	public void registersADeviceFromTextAndFromTheConfigFile() throws Exception {
		assertEquals("RegNode1", registration.getDevRegistration("RegNode1\nT1 Thermometer\nH1 HumiditySensor"));
		assertEquals(new HashSet<>(Arrays.asList("RegNode1T1", "RegNode1H1")), sensorsOf("RegNode1"));
		// A device registered this way is expected to be placed in Room351.
		assertEquals("Room351", deviceQL.getDeviceInformation("RegNode1").isSubSystemOf);

		// The no-argument form reads Rasp1_config.txt from the working directory, so the file is
		// written first.
		try (FileWriter writer = new FileWriter("Rasp1_config.txt")) {
			writer.write("RegNode2\nT2 Thermometer\nH2 HumiditySensor\n");
		}
		registration.getDevRegistration();
		assertEquals(new HashSet<>(Arrays.asList("RegNode2T2", "RegNode2H2")), sensorsOf("RegNode2"));
		assertEquals(Arrays.asList("RegNode2T2"), deviceQL.getIdSensors("RegNode2", "Thermometer"));
	}

	@Test
	public void badLinesAndUnknownTypesAreNotRegistered() {
		// A sensor line without a space makes the whole registration fail with an empty id, while
		// an unknown type such as Smoke drops only that sensor.
		assertEquals("", registration.getDevRegistration("RegBad\nT1Thermometer"));
		assertFalse(deviceQL.getDeviceIDs().contains("RegBad"));
		assertEquals("RegNode3", registration.getDevRegistration("RegNode3\nS1 Smoke\nT3 Thermometer"));
		assertEquals(new HashSet<>(Arrays.asList("RegNode3T3")), sensorsOf("RegNode3"));
	}
}
