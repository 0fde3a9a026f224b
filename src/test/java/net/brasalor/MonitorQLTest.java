/*
 * Stores two statuses for one device and expects getLastestDeviceStatus to return the newer one
 * field by field, and null for a device that has none.
 */
package net.brasalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.junit.BeforeClass;
import org.junit.Test;

import net.melroro.FusekiAdapter;
import net.melroro.TestServer;
import net.welrolor.devices.DeviceStatus;

public class MonitorQLTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Unlike the helpers in the other test classes, this keeps milliseconds; the two records are
	 * 55 seconds apart, so their order does not depend on them.
	 */
	private static XSDDateTime secondsAgo(int seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, -seconds);
		return new XSDDateTime(calendar);
	}

	@Test
	public void readsBackTheNewestDeviceStatus() throws Exception {
		MonitorQL monitorQL = new FusekiAdapter("localhost", "3030").monitorQL;
		monitorQL.addDeviceStatus(new DeviceStatus("MonNode1", "ARMv7", 1.2, 1024, 32, 40, 12, 55, "08:00:00", secondsAgo(60)));
		Thread.sleep(3);
		// The quoted CPU text checks that double quotes in a value survive the insert and come
		// back unchanged.
		monitorQL.addDeviceStatus(new DeviceStatus("MonNode1", "ARMv8 \"quad\"", 1.5, 2048, 64, 45, 30, 60, "09:00:00", secondsAgo(5)));
		DeviceStatus latest = monitorQL.getLastestDeviceStatus("MonNode1");
		assertEquals("ARMv8 \"quad\"", latest.Cpu_Info);
		assertEquals(1.5, latest.Cpu, 0);
		assertEquals(2048, latest.Memory, 0);
		assertEquals(64, latest.Disk, 0);
		assertEquals(45, latest.DiskPercentage, 0);
		assertEquals(30, latest.CpuPercentage, 0);
		assertEquals(60, latest.RamPercentage, 0);
		assertEquals("09:00:00", latest.bootTime);
		assertNull(monitorQL.getLastestDeviceStatus("MonNodeWithoutStatus"));
	}
}
