/*
 * One row of a replacement report, pairing a sensor with the id that replaces it at a location.
 */
package net.welrolor.report;

public class ReplacementReport {
	public String SensorID;
	public String ReplaceID;	
	public String Location;
	
	public ReplacementReport()
	{
		
	}
	
	public ReplacementReport(String sensID, String replaceID, String loc)
	{
		SensorID = sensID;
		ReplaceID = replaceID;
		Location = loc;
	}
	
	public void fillReport(String sensID, String replaceID, String loc)
	{
		SensorID = sensID;
		ReplaceID = replaceID;
		Location = loc;
	}
	
	/**
	 * The row holds sensor id, derived type and location; ReplaceID is not included.
	 */
	public Object[] getReplacementReport()
	{
		String sensorType="";
		if(this.SensorID.contains("Thermometer"))
			sensorType="Thermometer";
		else if(this.SensorID.contains("Humidity"))
			sensorType="Humidity";
		
		Object[] sample = {this.SensorID, sensorType, this.Location};
		return sample;		
	}
}
