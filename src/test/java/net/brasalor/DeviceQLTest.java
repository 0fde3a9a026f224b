/*
 * Exercises DeviceQL: registering devices and their sensors, updating one device, the location
 * tree and the lookups that walk it, platform points, and ids that the queries refuse. Setup
 * builds ROOT, then DqBuilding, DqFloor and the rooms DqRoomA and DqRoomB. It places two devices
 * in DqRoomA and one in DqRoomB, and several tests query them. Results come back in store order,
 * so most checks compare sets.
 */
package net.brasalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;
import org.junit.BeforeClass;
import org.junit.Test;

import net.melroro.FusekiAdapter;
import net.melroro.FusekiConnection;
import net.melroro.TestServer;
import net.welrolor.devices.Device;
import net.welrolor.sensors.HumiditySensor;
import net.welrolor.sensors.Sensor;
import net.welrolor.sensors.Thermometer;

public class DeviceQLTest {
	private static FusekiAdapter adapter;
	private static DeviceQL deviceQL;

	@BeforeClass
	public static void buildLocationTree() throws Exception {
		TestServer.start();
		adapter = new FusekiAdapter("localhost", "3030");
		deviceQL = adapter.deviceQL;
		deviceQL.addSubLocation("ROOT", "DqBuilding");
		deviceQL.addSubLocation("DqBuilding", "DqFloor");
		deviceQL.addSubLocation("DqFloor", "DqRoomA");
		deviceQL.addSubLocation("DqFloor", "DqRoomB");
		deviceQL.addDevice(new Device("DqNodeA1", "DqRoomA"));
		deviceQL.addDevice(new Device("DqNodeA2", "DqRoomA"));
		deviceQL.addDevice(new Device("DqNodeB1", "DqRoomB"));
	}

	/**
	 * The two overloads turn varargs or a returned list into a set, so checks ignore order and
	 * duplicates.
	 */
	private static Set<String> set(String... items) {
		return new HashSet<>(Arrays.asList(items));
	}

	private static Set<String> set(List<String> items) {
		return new HashSet<>(items);
	}

	@Test
	public void addsDevicesWithTheirSensors() {
		// addDevice1 alone gives DqShort the two default sensors, named by the device id plus the
		// type. addSensors2Dev then appends DqShortHum2, which the type filter lists next to the
		// default humidity sensor.
		deviceQL.addDevice1(new Device("DqShort", "DqRoomS"));
		ArrayList<Sensor> extra = new ArrayList<>();
		extra.add(new HumiditySensor("DqShortHum2", "Lab", "DqShort", "humd", "HumiditySensor", 5, 95));
		deviceQL.addSensors2Dev("DqShort", extra);
		assertEquals(set("DqNodeA1HumiditySensor", "DqNodeA1Thermometer"), set(deviceQL.getIdSensors("DqNodeA1")));
		assertEquals(set("DqShortHumiditySensor", "DqShortThermometer", "DqShortHum2"), set(deviceQL.getIdSensors("DqShort")));
		assertEquals(set("DqShortHum2", "DqShortHumiditySensor"), set(deviceQL.getIdSensors("DqShort", "HumiditySensor")));
		assertTrue(deviceQL.getDeviceIDs().containsAll(set("DqShort", "DqNodeA1")));
	}

	@Test
	public void listsDevicesAndReadsOne() {
		Device device = new Device("DqNodeInfo", "DqRoomInfo");
		device.IP = "10.0.0.4";
		device.OS = "Raspbian";
		// Fields not set here are expected to read back as service FireDetection with the
		// HumiditySensor and Thermometer types.
		deviceQL.addDevice(device);
		assertTrue(deviceQL.getDeviceIDs().containsAll(set("DqNodeInfo", "DqNodeA1", "DqNodeB1")));
		assertTrue(deviceQL.getDeviceList().containsAll(Arrays.asList("DqNodeInfo", "DqNodeA1", "DqNodeB1")));
		Device read = deviceQL.getDeviceInformation("DqNodeInfo");
		assertEquals("10.0.0.4", read.IP);
		assertEquals("Raspbian", read.OS);
		assertEquals("FireDetection", read.Service);
		assertEquals("DqRoomInfo", read.isSubSystemOf);
		assertEquals(set("HumiditySensor", "Thermometer"), set(read.Sensors));
	}

	@Test
	public void changesTheServiceOfOneDeviceOnly() {
		deviceQL.addDevice(new Device("DqNodeU1", "DqRoomU"));
		deviceQL.addDevice(new Device("DqNodeU2", "DqRoomU"));
		// updateDevice gets a fresh Device with only the service changed; the check on DqNodeU2,
		// in the same room, shows that the update applies to one device id and not to the room.
		Device changed = new Device("DqNodeU1", "DqRoomU");
		changed.Service = "Sensing Humidity";
		deviceQL.updateDevice(changed);
		assertEquals("Sensing Humidity", deviceQL.getDeviceInformation("DqNodeU1").Service);
		assertEquals("FireDetection", deviceQL.getDeviceInformation("DqNodeU2").Service);
	}

	@Test
	public void keepsTheLocationTree() {
		// getRootLocations is expected to give the children of ROOT, not ROOT itself.
		// getAllLocations is expected to leave out leaf rooms such as DqRoomA, which
		// getListOfLocation includes. getRoomInLocation goes two levels down from DqBuilding to
		// the rooms, and a top-level location reports ROOT as its parent.
		assertArrayEquals(new String[] {"DqFloor"}, deviceQL.getSubLocations("DqBuilding"));
		Set<String> roots = set(deviceQL.getRootLocations());
		assertTrue(roots.contains("DqBuilding"));
		assertFalse(roots.contains("DqFloor"));
		Set<String> all = set(deviceQL.getAllLocations());
		assertTrue(all.containsAll(set("DqBuilding", "DqFloor")));
		assertFalse(all.contains("DqRoomA"));
		assertTrue(set(deviceQL.getListOfLocation()).containsAll(set("DqRoomA", "DqRoomB")));
		assertEquals("DqFloor", deviceQL.getParentLocation("DqRoomA"));
		assertEquals("ROOT", deviceQL.getParentLocation("DqBuilding"));
		assertEquals(set("DqRoomA", "DqRoomB"), set(deviceQL.getRoomInLocation("DqBuilding")));
	}

	@Test
	public void findsDevicesByPlace() {
		// A location given to getDeviceIDs gathers devices from the rooms beneath it, so DqFloor
		// yields all three. The array form of getDeviceInSubSystem maps each room to its device
		// ids.
		assertEquals(set("DqNodeA1", "DqNodeA2", "DqNodeB1"), set(deviceQL.getDeviceIDs("DqFloor")));
		assertEquals(set("DqNodeA1", "DqNodeA2"), set(deviceQL.getDevInLocation("DqRoomA")));
		assertEquals(set("DqNodeB1"), set(deviceQL.getDevInRoom("DqRoomB")));
		assertEquals(set("DqNodeA1", "DqNodeA2", "DqNodeB1"),
				set(deviceQL.getDevInLocation(new String[] {"DqRoomA", "DqRoomB"})));
		assertArrayEquals(new String[] {"DqNodeB1"}, deviceQL.getDeviceInSubSystem("DqRoomB").get("DqRoomB"));
		assertEquals(set("DqRoomA", "DqRoomB"),
				deviceQL.getDeviceInSubSystem(new String[] {"DqRoomA", "DqRoomB"}).keySet());
		// The sensor id DqNodeB1Thermometer leads back through its device to the room DqRoomB.
		assertEquals("DqRoomB", deviceQL.getLocationbySensorID("DqNodeB1Thermometer"));
	}

	@Test
	public void recordsAPlatformAndItsPoint() {
		deviceQL.addPlatform("DqPlatform", "DqPoint");
		// The default locale is swapped only around addPoint and restored in finally, so later
		// tests format numbers as before; the query below checks that the coordinates still read
		// back as 51.5 and -0.12.
		Locale locale = Locale.getDefault();
		// a locale whose decimal separator is a comma
		Locale.setDefault(Locale.GERMANY);
		try {
			deviceQL.addPoint("DqPoint", 51.5, -0.12);
		} finally {
			Locale.setDefault(locale);
		}
		// A raw SELECT on a new connection checks the stored triples themselves: the platform
		// links to the point by geo:location, and the point carries geo:lat and geo:long.
		ResultSet rows = new FusekiConnection("localhost", "3030").resModel
				.Select1(Notation.PREFIX + "SELECT ?point ?lat ?long WHERE {fiesta-iot:DqPlatform rdf:type ssn:Platform;"
						+ " geo:location ?point. fiesta-iot:DqPoint rdf:type geo:Point; geo:lat ?lat; geo:long ?long.}")
				.execSelect();
		// nextSolution throws when no row matched, which fails the test.
		QuerySolution row = rows.nextSolution();
		assertEquals("DqPoint", row.getLiteral("point").getString());
		assertEquals(51.5, row.getLiteral("lat").getDouble(), 1e-9);
		assertEquals(-0.12, row.getLiteral("long").getDouble(), 1e-9);
	}

	@Test
	public void findsTheSensorsOfADevice() {
		Device device = new Device("DqNodeS", "DqRoomS");
		// With sensors given explicitly, the thermometer lookup returns only DqNodeSTemp, so no
		// default DqNodeSThermometer is added beside it.
		device.hasSensors = new ArrayList<>(Arrays.asList(
				new HumiditySensor("DqNodeSHum", "Lab", "DqNodeS", "humd", "HumiditySensor", 10, 90),
				new Thermometer("DqNodeSTemp", "Lab", "DqNodeS", "temp", "Thermometer", -20, 60, "C")));
		deviceQL.addDevice(device);
		assertEquals(Collections.singletonList("DqNodeSTemp"), deviceQL.getIdSensors("DqNodeS", "Thermometer"));
		assertEquals("DqNodeSHum", deviceQL.getIdSensor("DqNodeS", "HumiditySensor"));
		// getSensorInfo returns the subclass that matches the type, carrying the min and max given
		// at construction.
		Thermometer thermometer = (Thermometer) deviceQL.getSensorInfo("DqNodeS", "Thermometer");
		assertEquals("DqNodeSTemp", thermometer.getId());
		assertEquals(-20, thermometer.getMin(), 0);
		assertEquals(60, thermometer.getMax(), 0);
		HumiditySensor humidity = (HumiditySensor) deviceQL.getSensorInfo("DqNodeS", "HumiditySensor");
		assertEquals(10, humidity.getMin(), 0);
		assertEquals(90, humidity.getMax(), 0);
		assertTrue(deviceQL.getDeviceBySensorType("Thermometer").containsAll(Arrays.asList("DqNodeS", "DqNodeA1")));
		// The two-argument form narrows the search to one room, and DqRoomB holds only DqNodeB1.
		assertEquals(Arrays.asList("DqNodeB1"), deviceQL.getDeviceBySensorType("HumiditySensor", "DqRoomB"));
	}

	@Test
	public void rejectedIdsGiveNullOrFalse() {
		// Ids containing a space, <, } or a double quote are refused. Lookups give null, and an
		// array argument with one bad entry nulls the whole result. addSubLocation returns false
		// and adds nothing.
		assertNull(deviceQL.getDeviceInformation("Dq Node"));
		assertNull(deviceQL.getIdSensors("Dq<Node"));
		assertNull(deviceQL.getIdSensor("Dq Node", "Thermometer"));
		assertNull(deviceQL.getDevInLocation("Dq}Room"));
		assertNull(deviceQL.getDevInLocation(new String[] {"DqRoomA", "Dq Room"}));
		assertNull(deviceQL.getDeviceInSubSystem(new String[] {"DqRoomA", "Dq Room"}));
		assertNull(deviceQL.getParentLocation("Dq\"Room"));
		assertNull(deviceQL.getSensorInfo("Dq Node", "Thermometer"));
		assertFalse(deviceQL.addSubLocation("ROOT", "Dq Building"));
		assertFalse(deviceQL.getDeviceIDs().contains("Dq Building"));
	}
}
