/*
 * Variant of Observation that keeps several values for one device in a map keyed by string, with
 * one shared timestamp. It derives sensor names by appending a suffix to the device id.
 */
package net.welrolor.observations;

import java.util.HashMap;

import org.apache.jena.datatypes.xsd.XSDDateTime;

public class ObservationTest {
	
	public String DeviceID;
	
	public HashMap<String,Double> Obs_values;  // value of observations;
	
	public XSDDateTime timestamp;
	

	/**
	 * Stores the caller's map itself, so later changes by the caller show here.
	 */
	public ObservationTest(String ID, HashMap<String,Double> obs_values,XSDDateTime timestamp) {		
		DeviceID = ID;		
		Obs_values = obs_values;
		this.timestamp=timestamp;
	}
	
	/**
	 * Starts with an empty map; timestamp stays null until set.
	 */
	public ObservationTest(String id){
		DeviceID=id;
		Obs_values=new HashMap<String,Double>();
	}

	public String getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}

	public HashMap<String,Double> getObs_values() {
		return Obs_values;
	}

	public void setObs_values(HashMap<String,Double> obs_values) {
		Obs_values = obs_values;
	}
	
	

	public void setTimestamp(XSDDateTime timestamp) {
		this.timestamp=timestamp;
	}

	public XSDDateTime getTimestamp() {
		return timestamp;
	}
	
	public String getThermometer()
	{
		return this.DeviceID + "Thermometer";
	}
	
	public String getHumiditySensor()
	{
		return this.DeviceID + "HumiditySensor";
	}
}
