/*
 * Writes observations through each input form: single observations, a multi-value observation,
 * text in the device-file format, an addZigBeeObservation batch and raw inserts. It then reads
 * them back as latest values, histories and per-device maps. Times are whole seconds in the past,
 * so windows given in seconds decide which values fall inside.
 */
package net.brasalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.junit.BeforeClass;
import org.junit.Test;

import net.melroro.FusekiAdapter;
import net.melroro.FusekiConnection;
import net.melroro.TestServer;
import net.welrolor.observations.DevObservation;
import net.welrolor.observations.Observation;
import net.welrolor.observations.ObservationTest;
import net.welrolor.observations.SensorObservation;

public class ObservationQLTest {
	private static FusekiAdapter adapter;
	private static ObservationQL observationQL;

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
		adapter = new FusekiAdapter("localhost", "3030");
		observationQL = adapter.observationQL;
	}

	private static XSDDateTime secondsAgo(int seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, -seconds);
		calendar.set(Calendar.MILLISECOND, 0);
		return new XSDDateTime(calendar);
	}

	/**
	 * Every observation from this helper belongs to ObNode6 and differs only in sensor, value and
	 * age.
	 */
	private static void observe(String sensor, double value, int secondsAgo) {
		observationQL.addObservation(new Observation("ObNode6", value, secondsAgo(secondsAgo), sensor));
	}

	@Test
	public void storesObservationsInEveryForm() {
		observationQL.addObservation(new Observation("ObNode1", 21.5, secondsAgo(50), "ObNode1Thermometer"));
		assertEquals(21.5, observationQL.getlastestObservation("ObNode1Thermometer"), 0);

		HashMap<String, Double> values = new HashMap<>();
		values.put("Humd", 40.0);
		values.put("Temp", 19.0);
		observationQL.addObservation(new ObservationTest("ObNode2", values, secondsAgo(40)));
		assertEquals(Collections.singletonMap("ObNode2", 40.0), observationQL.getlastestHumidity("ObNode2"));
		assertEquals(Collections.singletonMap("ObNode2", 19.0), observationQL.getlastestTemperature("ObNode2"));

		DevObservation fromFile = new DevObservation(adapter, "ObNode3");
		// Each line holds the sensor type, date, time and value separated by spaces, ended by \r\n
		// or a lone \r; both lines are kept, and the value at the later time becomes the latest.
		fromFile.getDataFromFile("Thermometer 2018-03-14 13:46:37 25.5\r\nThermometer 2018-03-14 13:50:00 26.5\r");
		assertEquals(2, fromFile.getSen_obs().size());
		assertEquals(26.5, observationQL.getlastestObservation("ObNode3Thermometer"), 0);
		// hours are of the 24-hour clock: half past noon is newer than nine in the morning
		new DevObservation(adapter, "ObNode7").getDataFromFile("Thermometer 2018-03-14 09:00:00 23.0\r\nThermometer 2018-03-14 12:30:00 24.0\r");
		assertEquals(24.0, observationQL.getlastestObservation("ObNode7Thermometer"), 0);

		DevObservation zigBee = new DevObservation(adapter, "ObNode4");
		// Both observations are gathered in one DevObservation and written by a single
		// addZigBeeObservation call; the humidity value is read with getLatestObservation, which
		// also takes the device id.
		zigBee.add_SenObs(new Observation("ObNode4", 33.0, secondsAgo(30), "ObNode4HumiditySensor"));
		zigBee.add_SenObs(new Observation("ObNode4", 18.0, secondsAgo(30), "ObNode4Thermometer"));
		observationQL.addZigBeeObservation(zigBee);
		assertEquals(33.0, observationQL.getLatestObservation("ObNode4HumiditySensor", "ObNode4").getObs_values(), 0);
		assertEquals(18.0, observationQL.getlastestObservation("ObNode4Thermometer"), 0);

		// These raw inserts skip ObservationQL, so the readers are checked on what
		// SensorObservation writes; the second id contains a slash and must still read back as the
		// same sensor.
		new FusekiConnection("localhost", "3030").obsModel.Insert(
				new SensorObservation("ObNode5Thermometer", 30.0, secondsAgo(20)).getAddquery());
		assertEquals(30.0, observationQL.getlastestObservation("ObNode5Thermometer"), 0);
		new FusekiConnection("localhost", "3030").obsModel.Insert(
				new SensorObservation("ObNode5/Thermometer", 31.0, secondsAgo(20)).getAddquery());
		assertEquals(31.0, observationQL.getlastestObservation("ObNode5/Thermometer"), 0);
	}

	@Test
	public void readsObservationsBack() {
		observe("ObNode6Thermometer", 20.0, 30);
		observe("ObNode6Thermometer", 21.0, 20);
		XSDDateTime newest = secondsAgo(10);
		observationQL.addObservation(new Observation("ObNode6", 22.0, newest, "ObNode6Thermometer"));
		observe("ObNode6HumiditySensor", 50.0, 30);
		observe("ObNode6HumiditySensor", 55.0, 10);
		String[] ids = {"ObNode6"};
		// Windows count seconds back from now. 600 covers the values from 30, 20 and 10 seconds
		// ago in time order, while 15 keeps only 22.0 from 10 seconds ago.
		assertArrayEquals(new Double[] {20.0, 21.0, 22.0}, observationQL.getHistoryTemp("ObNode6", 600));
		assertArrayEquals(new Double[] {22.0}, observationQL.getHistoryTemp("ObNode6", 15));
		assertArrayEquals(new Double[] {50.0, 55.0}, observationQL.getHistoryHumi("ObNode6", 600));
		// The map forms hold the same histories, keyed by each device id passed in.
		assertArrayEquals(new Double[] {20.0, 21.0, 22.0}, observationQL.getTemperatureHMap(ids, 600).get("ObNode6"));
		assertArrayEquals(new Double[] {50.0, 55.0}, observationQL.getHumidityMap(ids, 600).get("ObNode6"));
		assertEquals(Collections.singletonMap("ObNode6", 22.0), observationQL.getlastestTemperature(ids));
		assertEquals(Collections.singletonMap("ObNode6", 55.0), observationQL.getlastestHumidity(ids));
		assertEquals(22.0, observationQL.getlastestObservation("ObNode6Thermometer"), 0);

		Observation latest = observationQL.getLatestObservation("ObNode6Thermometer", "ObNode6");
		assertEquals(22.0, latest.getObs_values(), 0);
		// Whole-second times let the stored timestamp equal the one written when compared as epoch
		// milliseconds.
		assertEquals(newest.asCalendar().getTimeInMillis(), latest.getTimeStamp().getTime());

		List<Double> recent = new ArrayList<>();
		// getRecentObs is expected in ascending time order, oldest first, and the same window
		// rules as the histories.
		for (Observation observation : observationQL.getRecentObs("ObNode6Thermometer", "ObNode6", 600))
			recent.add(observation.getObs_values());
		assertEquals(Arrays.asList(20.0, 21.0, 22.0), recent);
		assertEquals(1, observationQL.getRecentObs("ObNode6Thermometer", "ObNode6", 15).size());
	}
}
