/*
 * Builds fixed sample devices, sensors, observations and device statuses for testing against the
 * triple store. createDevice(int) names a device from its number, then builds one humidity sensor
 * and one thermometer whose ids start with that device name, so each sensor id ties back to its
 * device. main adds one such device through the adapter, then records a fault detection for each
 * of its sensors.
 */
package net.belsanor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

import net.melroro.FusekiAdapter;
import net.welrolor.devices.Device;
import net.welrolor.devices.DeviceStatus;
import net.welrolor.observations.Observation;
import net.welrolor.sensors.HumiditySensor;
import net.welrolor.sensors.Sensor;
import net.welrolor.sensors.SensorInfo;
import net.welrolor.sensors.Thermometer;

import org.apache.jena.datatypes.xsd.XSDDateTime;

public class ExampleData {
	
	// class ExampleData: Create some example data for testing
	public HumiditySensor read_humd_sensor(String devID) {
		String productOf = "Test";	
		Double min = 1.0; Double max = 100.0;
		String service = "humd";
		String id = devID + "HumiditySensor";
		HumiditySensor humd = new HumiditySensor(
				id,
				productOf,
				devID,
				service,
				"HumiditySensor",
				min,
				max
				);
		return humd;
	}
	
	/**
	 * Like the humidity builder, but also passes the unit "C".
	 */
	public Thermometer read_temp_sensor(String devID) {
		String productOf = "Test";	
		Double min = 1.0; Double max = 100.0;
		String service = "temp";
		String unit = "C";
		String id = devID + "Thermometer";
		Thermometer temp = new Thermometer(
				id,
				productOf,
				devID,
				service,
				"Thermometer",
				min,
				max,
				unit
				);
		return temp;
	}
	
	public Device createDevice() {
		Random rd = new Random();
		// nextInt(4) yields 0 to 3, so the device number is 1 to 4.
		int id = 1 + rd.nextInt(4);
		return createDevice(id);
	}

	public Device createDevice(int id) {
		String DeviceID = "TestNode";
		DeviceID = DeviceID + id;
		String os = "linux";
		String isSubsystemOf = "TestRoom";
		String IP = "192.168.1.10" + id;
		String Service = "FireDetection";
		Device dev = new Device(
				DeviceID,
				isSubsystemOf,
				os,
				IP, Service );

		ArrayList<Sensor> sensors_list =  new ArrayList<Sensor>();
		Sensor humd_sens = read_humd_sensor(DeviceID);
		sensors_list.add(humd_sens);
		Sensor temp_sens = read_temp_sensor(DeviceID);
		sensors_list.add(temp_sens);
		// Sensor objects and their type names are set separately, both with humidity first and
		// thermometer second.
		dev.hasSensors = sensors_list;
		ArrayList<String> sensor_types_list =  new ArrayList<String>(Arrays.asList(
				"HumiditySensor", "Thermometer"
			    ));
		dev.setSensors(sensor_types_list);
		return dev;
	}
	
	public Observation createObservation(String sensorId, String deviceID, Double val) {
		XSDDateTime  tmp = new XSDDateTime ( Calendar.getInstance() );
		Double obs_vals = val;
		Observation obs = new Observation(
				deviceID,
				obs_vals,
				tmp,
				sensorId
				);	
		return obs;
	}
	

	public DeviceStatus createDeviceStatus() {
		String ID = "Node";
		Random rd = new Random();
		// Node number is 1 to 4; the two status values are nextFloat results in [0, 1).
		int Num = 1 + rd.nextInt(4);
		ID = ID + Num;
		return new DeviceStatus(
				ID,
				new XSDDateTime(Calendar.getInstance()),
				rd.nextFloat(),
				rd.nextFloat()
				);
	}
		
    public static void main( String[] args ){  	
		FusekiAdapter adapter = new FusekiAdapter();	
		ExampleData example_data = new ExampleData();
		Device dev = example_data.createDevice(5);
		adapter.deviceQL.addDevice(dev);
		for (Sensor sens : dev.hasSensors) {
			SensorInfo tmps = new SensorInfo(
					sens.getId(),
					sens.getType(),
					0, 0);
			// Each sensor gets a detection stamped with the current time, built from its id and
			// type with zeros for the other two fields.
			adapter.detectionQL.addFaultDetection(tmps, new XSDDateTime ( Calendar.getInstance() ));
		}
		
    }
}
