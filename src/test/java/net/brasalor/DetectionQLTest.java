/*
 * Exercises DetectionQL against the embedded server: it records fault and fire detections, then
 * reads them back as statuses, reports and per-type groupings. Setup registers four devices in
 * DtRoom and fixes two times, two hours and one minute ago. With these times a 60-minute window
 * keeps the recent records and drops the old ones, while a duration of 0 is expected to keep both.
 * Each test writes to its own device, DtNode1 to DtNode4, so tests sharing the static store only
 * see each other's records where a test reads a neighbour on purpose.
 */
package net.brasalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.junit.BeforeClass;
import org.junit.Test;

import net.melroro.FusekiAdapter;
import net.melroro.TestServer;
import net.welrolor.devices.Device;
import net.welrolor.report.FaultsReport;
import net.welrolor.report.FiredReport;
import net.welrolor.sensors.SensorInfo;

public class DetectionQLTest {
	private static FusekiAdapter adapter;
	private static DetectionQL detectionQL;
	private static Calendar old;
	private static Calendar recent;

	@BeforeClass
	public static void addDevices() throws Exception {
		TestServer.start();
		adapter = new FusekiAdapter("localhost", "3030");
		detectionQL = adapter.detectionQL;
		for (String id : new String[] {"DtNode1", "DtNode2", "DtNode3", "DtNode4"})
			adapter.deviceQL.addDevice(new Device(id, "DtRoom"));
		old = minutesAgo(120);
		recent = minutesAgo(1);
	}

	private static Calendar minutesAgo(int minutes) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, -minutes);
		// Zeroing milliseconds leaves the expected millisecond keys and Date strings with no
		// fraction of a second that a round trip through the store could alter.
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** Records one fault; the pause keeps the millisecond-based fault ids apart. */
	private static void fault(String sensorId, String type, int abnormal, int sensing, Calendar time) throws InterruptedException {
		detectionQL.addFaultDetection(new SensorInfo(sensorId, type, abnormal, sensing), new XSDDateTime(time));
		Thread.sleep(3);
	}

	/**
	 * Reports cover every device in the store, so only the rows of one device are kept, each as
	 * the array getFaultsReport returns.
	 */
	private static List<Object[]> rows(List<FaultsReport> reports, String device) {
		List<Object[]> rows = new ArrayList<>();
		for (FaultsReport report : reports)
			if (report.DevID.equals(device))
				rows.add(report.getFaultsReport());
		return rows;
	}

	@Test
	public void recordsFaultDetectionsBySensorAndByDevice() throws Exception {
		fault("DtNode1Thermometer", "Thermometer", 2, 1, recent);
		// The by-device form takes a device id and a sensor type, and the record is read back
		// under DtNode1HumiditySensor, that is, the device id followed by the type. Its codes 3
		// and 4 come back as Off and Malfunction, while 2 and 1 on the thermometer give Fault and
		// Temporary.
		SensorInfo byDevice = new SensorInfo("DtNode1", "HumiditySensor");
		byDevice.abnormal_value_status = 3;
		byDevice.sensing_period_status = 4;
		detectionQL.addFaultDetectionbyDevice(byDevice, new XSDDateTime(recent));
		SensorInfo thermometer = detectionQL.getLatestFaultStatus("DtNode1Thermometer");
		assertEquals("Fault", thermometer.getAbnormal_status());
		assertEquals("Temporary", thermometer.getUpdate_status());
		SensorInfo humidity = detectionQL.getLatestFaultStatus("DtNode1HumiditySensor");
		assertEquals("Off", humidity.getAbnormal_status());
		assertEquals("Malfunction", humidity.getUpdate_status());
	}

	@Test
	public void queriesFaultStatus() throws Exception {
		fault("DtNode2Thermometer", "Thermometer", 0, 0, old);
		fault("DtNode2Thermometer", "Thermometer", 2, 1, recent);
		// With a time, getFaultDetection answers whether the record at that time is a fault: code
		// 2 at the recent time gives true, code 0 at the old time gives false.
		assertTrue(detectionQL.getFaultDetection("DtNode2Thermometer", new XSDDateTime(recent)));
		assertFalse(detectionQL.getFaultDetection("DtNode2Thermometer", new XSDDateTime(old)));
		// Without a time, the result maps the epoch milliseconds of each record, as a string, to
		// its abnormal status, here 0 to Normal and 2 to Fault.
		Map<String, String> expected = new HashMap<>();
		expected.put(String.valueOf(old.getTimeInMillis()), "Normal");
		expected.put(String.valueOf(recent.getTimeInMillis()), "Fault");
		assertEquals(expected, detectionQL.getFaultDetection("DtNode2Thermometer"));

		SensorInfo latest = detectionQL.getLatestFaultStatus("DtNode2Thermometer");
		assertEquals("Fault", latest.getAbnormal_status());
		assertEquals(recent.getTime(), latest.getTimeStamp());
		SensorInfo detection = detectionQL.getLatestFaultDetection("DtNode2Thermometer", "Thermometer");
		assertEquals("Fault", detection.getAbnormal_status());
		assertEquals("Temporary", detection.getUpdate_status());

		// Duration 0 is expected to return both records and 60 only the one from a minute ago;
		// each report row is device, sensor type, location, status and the Date text.
		assertEquals(2, detectionQL.getRecentFaultStatus("DtNode2Thermometer", 0).size());
		List<FaultsReport> lastHour = detectionQL.getRecentFaultStatus("DtNode2Thermometer", 60);
		assertEquals(1, lastHour.size());
		assertArrayEquals(new Object[] {"DtNode2", "Thermometer", "DtRoom", "Fault", recent.getTime().toString()},
				lastHour.get(0).getFaultsReport());

		// Keys are the sensor type plus Abnormal or Period. The latest thermometer record, codes 2
		// and 1, puts DtNode2 under both thermometer keys, while the humidity list is present but
		// empty.
		HashMap<String, List<String>> temporary = detectionQL.getLatestTemporaryFaultDevs(new ArrayList<>(Arrays.asList("DtNode2")));
		assertEquals(Arrays.asList("DtNode2"), temporary.get("ThermometerAbnormal"));
		assertEquals(Arrays.asList("DtNode2"), temporary.get("ThermometerPeriod"));
		assertTrue(temporary.get("HumiditySensorAbnormal").isEmpty());

		// These per-type lookups read the whole store, so they check membership rather than
		// equality; DtNode3Thermometer has no fault record and is expected under Normal.
		assertTrue(detectionQL.get_sens_id("Thermometer").containsAll(Arrays.asList("DtNode2Thermometer", "DtNode3Thermometer")));
		assertEquals("Fault", detectionQL.getlatest_fault_sens(Arrays.asList("DtNode2Thermometer"), "Thermometer").get(0).getAbnormal_status());
		HashMap<String, List<String>> status = detectionQL.get_latest_sens_sta("Thermometer");
		assertTrue(status.get("Fault").contains("DtNode2Thermometer"));
		assertTrue(status.get("Normal").contains("DtNode3Thermometer"));
	}

	@Test
	public void reportsFaultsWithinADuration() throws Exception {
		fault("DtNode3HumiditySensor", "HumiditySensor", 1, 2, old);
		fault("DtNode3HumiditySensor", "HumiditySensor", 2, 0, recent);
		// The old record has abnormal 1 and sensing 2, the recent one abnormal 2 and sensing 0.
		// The abnormal report lists both rows, 1 reading as Temporary and 2 as Fault. The sensing
		// report keeps only the old row, whose code 2 shows as Fault. In both reports the type
		// column reads Humidity.
		List<Object[]> all = rows(detectionQL.getAbnormalFaultReport(0), "DtNode3");
		assertEquals(2, all.size());
		// Row order is not fixed, so the status column at index 3 of both rows is compared as a
		// set.
		Set<Object> statuses = new HashSet<>(Arrays.asList(all.get(0)[3], all.get(1)[3]));
		assertEquals(new HashSet<>(Arrays.asList("Temporary", "Fault")), statuses);
		List<Object[]> lastHour = rows(detectionQL.getAbnormalFaultReport(60), "DtNode3");
		assertEquals(1, lastHour.size());
		assertArrayEquals(new Object[] {"DtNode3", "Humidity", "DtRoom", "Fault", recent.getTime().toString()}, lastHour.get(0));
		List<Object[]> sensing = rows(detectionQL.getSensingFaultReport(0), "DtNode3");
		assertEquals(1, sensing.size());
		assertArrayEquals(new Object[] {"DtNode3", "Humidity", "DtRoom", "Fault", old.getTime().toString()}, sensing.get(0));
		assertTrue(rows(detectionQL.getSensingFaultReport(60), "DtNode3").isEmpty());
	}

	@Test
	public void reportsFireDetections() {
		// addFireDetection takes one sensor id, while addFiredDetection takes several device ids
		// that share one time and sensor type; the rows expected below show the humidity type as
		// Humidity.
		detectionQL.addFireDetection("DtNode4Thermometer", new XSDDateTime(recent));
		detectionQL.addFiredDetection(Arrays.asList("DtNode4", "DtNode3"), new XSDDateTime(old), "HumiditySensor");
		Set<String> all = new HashSet<>();
		// Rows are compared as their Arrays.toString text because arrays use identity equality,
		// which would defeat the set lookup.
		for (FiredReport report : detectionQL.getFireDetectionReport(0))
			all.add(Arrays.toString(report.getFiredReport()));
		String recentRow = Arrays.toString(new Object[] {"DtNode4", "Thermometer", "DtRoom", recent.getTime().toString()});
		assertTrue(all.contains(recentRow));
		assertTrue(all.contains(Arrays.toString(new Object[] {"DtNode4", "Humidity", "DtRoom", old.getTime().toString()})));
		assertTrue(all.contains(Arrays.toString(new Object[] {"DtNode3", "Humidity", "DtRoom", old.getTime().toString()})));
		List<String> lastHour = new ArrayList<>();
		for (FiredReport report : detectionQL.getFireDetectionReport(60))
			if (report.DevID.startsWith("DtNode"))
				lastHour.add(Arrays.toString(report.getFiredReport()));
		assertEquals(Arrays.asList(recentRow), lastHour);
	}

	@Test
	public void statusCodesOutsideTheKnownRangeReadAsNotAvailable() throws Exception {
		// Codes 7 and 9 are outside the mapped ones and read back as N/A, yet get_latest_sens_sta
		// still files the sensor under Normal.
		fault("DtNode4HumiditySensor", "HumiditySensor", 7, 9, recent);
		SensorInfo latest = detectionQL.getLatestFaultStatus("DtNode4HumiditySensor");
		assertEquals("N/A", latest.getAbnormal_status());
		assertEquals("N/A", latest.getUpdate_status());
		assertTrue(detectionQL.get_latest_sens_sta("HumiditySensor").get("Normal").contains("DtNode4HumiditySensor"));
	}

	@Test
	public void unknownSensorTypesAreNeitherStoredNorFound() throws Exception {
		// A Smoke record is expected to leave nothing stored, and the device lookups by that type
		// return null rather than an empty result.
		fault("DtNode4Smoke", "Smoke", 2, 2, recent);
		assertTrue(detectionQL.getFaultDetection("DtNode4Smoke").isEmpty());
		assertNull(adapter.deviceQL.getDeviceBySensorType("Smoke"));
		assertNull(adapter.deviceQL.getSensorInfo("DtNode4", "Smoke"));
	}
}
