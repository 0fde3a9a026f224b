/*
 * Runs the example-data loader and two entry points against the embedded Fuseki server and checks
 * what they store and print. The class setup starts the server, loads the example data once and
 * keeps one adapter that every test reads through. output() swaps System.out for a UTF-8 buffer
 * while an entry point runs, and hasLine() then searches the captured text line by line. The
 * second test adds a service, a device and a fault before running FusekiTest.main, so that its
 * printout has something to report.
 */
package net.belsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.junit.BeforeClass;
import org.junit.Test;

import net.melroro.FusekiAdapter;
import net.melroro.TestServer;
import net.welrolor.devices.Device;
import net.welrolor.sensors.SensorInfo;
import net.welrolor.service.FireDetectionService;

public class MainsTest {
	private static FusekiAdapter adapter;

	@BeforeClass
	public static void runExampleData() throws Exception {
		// The server must be up before ExampleData writes to it; TestServer.start returns at once
		// if another test class already started it.
		TestServer.start();
		ExampleData.main(new String[0]);
		adapter = new FusekiAdapter("localhost", "3030");
	}

	private interface Main {
		void run() throws Exception;
	}

	/**
	 * System.out is restored in finally so later tests still print to the console when the entry
	 * point throws; the text is decoded with the same UTF-8 charset it was written in.
	 */
	private static String output(Main main) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(original);
		}
		return captured.toString("UTF-8");
	}

	private static boolean hasLine(String output, String start, String part) {
		// \R matches \n, \r\n or a lone \r, so output splits the same way on any platform; an
		// empty part matches every line that has the prefix.
		for (String line : output.split("\\R"))
			if (line.startsWith(start) && line.contains(part))
				return true;
		return false;
	}

	@Test
	public void exampleDataStoresTestNode5WithAFaultDetectionPerSensor() {
		Device device = adapter.deviceQL.getDeviceInformation("TestNode5");
		assertEquals("192.168.1.105", device.IP);
		assertEquals("TestRoom", device.isSubSystemOf);
		// Sets ignore the order in which the store returns the sensor types.
		assertEquals(new HashSet<>(Arrays.asList("HumiditySensor", "Thermometer")), new HashSet<>(device.Sensors));
		assertEquals(new HashSet<>(Arrays.asList("Normal")),
				new HashSet<>(adapter.detectionQL.getFaultDetection("TestNode5HumiditySensor").values()));
		assertEquals(new HashSet<>(Arrays.asList("Normal")),
				new HashSet<>(adapter.detectionQL.getFaultDetection("TestNode5Thermometer").values()));
	}

	@Test
	public void mainsPrintTheStatusLists() throws Exception {
		String adapterOutput = output(() -> FusekiAdapter.main(new String[0]));
		assertTrue(hasLine(adapterOutput, "Normal: [", "TestNode5HumiditySensor"));
		assertTrue(hasLine(adapterOutput, "Normal: [", "TestNode5Thermometer"));

		// Abnormal code 2 and sensing code 1 on the Rasp2 humidity sensor are expected to print as
		// Fault and Temporary, as DetectionQLTest also expects.
		adapter.serviceQL.addFireDetectionSrv(new FireDetectionService("FireDetectionService", 2, 4, 6, "Hall",
				new ArrayList<>(Arrays.asList("Thermometer"))));
		adapter.deviceQL.addDevice(new Device("Rasp2", "RaspRoom"));
		adapter.detectionQL.addFaultDetection(new SensorInfo("Rasp2HumiditySensor", "HumiditySensor", 2, 1),
				new XSDDateTime(Calendar.getInstance()));
		String testOutput = output(() -> FusekiTest.main(new String[0]));
		assertTrue(hasLine(testOutput, "Location: Hall", ""));
		assertTrue(hasLine(testOutput, "Fault: [", "Rasp2HumiditySensor"));
		assertTrue(hasLine(testOutput, "Rasp2HumiditySensor: ", ", Fault, Temporary"));
		// Only the last two comma-separated fields, abnormal then update status, are pinned; the
		// Rasp2 thermometer got no fault record and is expected as Normal, Normal.
		assertTrue(hasLine(testOutput, "Rasp2Thermometer: ", ", Normal, Normal"));
	}
}
