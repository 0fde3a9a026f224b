/*
 * One row of a fault report: device, sensor, location, an integer fault status and a report time.
 * It turns itself into an Object array for a table, and it maps the status code to a word.
 */
package net.welrolor.report;

public class FaultsReport {
	public String DevID;
	public String SensorID;
	public int FaultStatus;
	public String ReportTime;
	public String Location;
	
	public FaultsReport()
	{
		
	}
	
	public FaultsReport(String devID, String sensID,  String loc, int status, String time)
	{
		DevID = devID;
		SensorID = sensID;
		Location = loc;
		FaultStatus = status;
		ReportTime = time;
	}
	
	/**
	 * Codes 0 to 3 map to words; any other code gives an empty string.
	 */
	public String getFaultStatus()
	{
		String status="";
		switch (FaultStatus){
		case 0:status = "Normal";
			break;
		case 1: status = "Temporary";
			break;
		case 2: status = "Fault";
			break;
		case 3: status = "Off";
			break;
		}
		return status;
	}
	
	/**
	 * Thermometer is checked before Humidity; an id matching neither gives an empty type. SensorID
	 * must be non-null.
	 */
	public Object[] getFaultsReport() {
		String sensorType="";
		if(this.SensorID.contains("Thermometer"))
			sensorType="Thermometer";
		else if(this.SensorID.contains("Humidity"))
			sensorType="Humidity";
		
		Object[] sample = {this.DevID, sensorType, this.Location, this.getFaultStatus(), this.ReportTime};
		return sample;
	}
	
	public void Print() {
		System.out.println("-- Fault Report --");
		System.out.println("Timestamp: "+this.ReportTime);				
		System.out.println("Device ID: "+this.DevID);
		System.out.println("Sensor ID: "+this.SensorID);
		System.out.println("Fault Status: "+this.getFaultStatus());
		System.out.println("Location: "+this.Location);		
	}

}
