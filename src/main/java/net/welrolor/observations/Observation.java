/*
 * Value object for one reading: device id, observing sensor, numeric value and XSD timestamp.
 * Getters derive sensor names by adding a suffix to the device id, and they convert the timestamp
 * to a Date for printing.
 */
package net.welrolor.observations;

import java.util.Calendar;
import java.util.Date;

import org.apache.jena.datatypes.xsd.XSDDateTime;

public class Observation {
	
	public String DeviceID;
	
	public String observedBy;
	
	public Double Obs_values;  // value of observations;
	
	public XSDDateTime timestamp;
	
	

	public Observation(String ID, Double obs_values,XSDDateTime timestamp) {		
		DeviceID = ID;		
		Obs_values = obs_values;
		this.timestamp=timestamp;
	}
	
	public Observation(String ID, Double obs_values,XSDDateTime timestamp, String observedBy) {		
		DeviceID = ID;		
		Obs_values = obs_values;
		this.timestamp=timestamp;
		this.observedBy= observedBy;
	}

	/**
	 * Sets the value to 0.0 and leaves timestamp null, so getTimeStamp and Print fail until
	 * setTimestamp is called.
	 */
	public Observation(String devID, String sensID) {
		DeviceID=devID;
		observedBy = sensID;
		Obs_values=0.0;
	}

	public String getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}

	public Double getObs_values() {
		return Obs_values;
	}

	public void setObs_values(Double obs_values) {
		Obs_values = obs_values;
	}
	
	

	/**
	 * A null argument is replaced by the current time, so after this call timestamp is never null.
	 */
	public void setTimestamp(XSDDateTime timestamp) {
		this.timestamp=timestamp;
		if(timestamp==null)
			this.timestamp= new XSDDateTime(Calendar.getInstance());
	}

	public XSDDateTime getTimestamp() {
		return timestamp;
	}
	
	/**
	 * For device "dev1" this gives "dev1Thermometer".
	 */
	public String getThermometer()
	{
		return this.DeviceID + "Thermometer";
	}
	
	public String getHumiditySensor()
	{
		return this.DeviceID + "HumiditySensor";
	}

	public String getObservedBy() {
		return observedBy;
	}

	public void setObservedBy(String observedBy) {
		this.observedBy = observedBy;
	}
	
	public Date getTimeStamp()
	{
		// Needs a non-null timestamp.
		return this.timestamp.asCalendar().getTime();
	}

	public void Print() {
		System.out.println("-- Osb --");
		System.out.println("Timestamp: "+this.getTimeStamp());				
		System.out.println("Device ID: "+this.DeviceID);
		System.out.println("Observation value: "+this.getObs_values());
		System.out.println("ObservedBy: "+this.getObservedBy());		
	}
}
