/*
 * One row of a fired report: device, sensor, location and time. It can be filled from a SPARQL
 * result set, and it turns itself into an Object array for a table.
 */
package net.welrolor.report;

import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;

public class FiredReport {
	public String DevID;
	public String SensorID;
	public String ReportTime;
	public String Location;
	
	public FiredReport()
	{
		
	}
	
	public FiredReport(String devID, String sensID, String loc, String time)
	{
		DevID = devID;
		SensorID = sensID;
		Location = loc;
		ReportTime = time;		
	}
	
	/**
	 * Each solution overwrites the fields, so the last row wins; an empty result leaves all fields
	 * null. Rows must bind device, sensor and location to resources and time to a literal.
	 */
	public FiredReport(ResultSet myResult)
	{
		QuerySolution mySol;
		while(myResult.hasNext())
		{
			mySol = myResult.nextSolution();
			//get Device ID
			this.DevID= mySol.getResource("?device").getLocalName();
			//Get sensor ID
			this.SensorID = mySol.getResource("?sensor").getLocalName();
			//Get Timestamp
			this.ReportTime = mySol.getLiteral("?time").toString();
			//Get Location
			this.Location = mySol.getResource("?location").getLocalName();
		}
	}
	
	/**
	 * Type is chosen as in the other reports; SensorID must be non-null, which fails after an
	 * empty result.
	 */
	public Object[] getFiredReport() {
		String sensorType="";
		if(this.SensorID.contains("Thermometer"))
			sensorType="Thermometer";
		else if(this.SensorID.contains("Humidity"))
			sensorType="Humidity";
		
		Object[] sample = {this.DevID, sensorType, this.Location, this.ReportTime};
		return sample;
	}
	
	public void Print() {
		System.out.println("-- Fired Report --");
		System.out.println("Timestamp: "+this.ReportTime);				
		System.out.println("Device ID: "+this.DevID);
		System.out.println("Sensor ID: "+this.SensorID);
		System.out.println("Location: "+this.Location);		
	}

}
