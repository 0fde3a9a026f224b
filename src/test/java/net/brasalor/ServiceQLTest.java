/*
 * Adds two fire detection services, reads one back, updates it and checks that the other keeps its
 * values. assertService compares the location, the three periods and the sensor types, the list in
 * order.
 */
package net.brasalor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import net.melroro.FusekiAdapter;
import net.melroro.TestServer;
import net.welrolor.service.FireDetectionService;

public class ServiceQLTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	private static void assertService(String location, int sensing, int detection, int history, Object[] types,
			FireDetectionService service) {
		assertEquals(location, service.location);
		assertEquals(sensing, service.sensingPeriod);
		assertEquals(detection, service.detectionPeriod);
		assertEquals(history, service.histLength);
		assertEquals(Arrays.asList(types), service.srv_sensors);
	}

	@Test
	public void addsReadsAndUpdatesAFireDetectionService() {
		ServiceQL serviceQL = new FusekiAdapter("localhost", "3030").serviceQL;
		serviceQL.addFireDetectionSrv(new FireDetectionService("SrvOne", 3, 6, 10, "SrvRoom",
				new ArrayList<>(Arrays.asList("Thermometer"))));
		// The two-argument constructor sets only the name and location; this service is expected
		// to come back with two sensor types.
		serviceQL.addFireDetectionSrv(new FireDetectionService("SrvTwo", "OtherRoom"));
		assertService("SrvRoom", 3, 6, 10, new Object[] {"Thermometer"}, serviceQL.getFireDetectionSrv("SrvOne"));

		// The update reuses the id SrvOne and changes every field, including a location with
		// double quotes, so each field must be rewritten and the quotes must survive.
		serviceQL.updateFireDetectionSrv(new FireDetectionService("SrvOne", 4, 8, 12, "Lab \"2\"",
				new ArrayList<>(Arrays.asList("HumiditySensor"))));
		assertService("Lab \"2\"", 4, 8, 12, new Object[] {"HumiditySensor"}, serviceQL.getFireDetectionSrv("SrvOne"));
		FireDetectionService other = serviceQL.getFireDetectionSrv("SrvTwo");
		assertEquals("OtherRoom", other.location);
		assertEquals(2, other.srv_sensors.size());
	}
}
