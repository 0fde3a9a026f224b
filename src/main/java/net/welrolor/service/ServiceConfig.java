/*
 * Carries the settings for a fire detection service, with the ID fixed to "FireDetection" and an
 * empty sensor list to be filled later.
 */
package net.welrolor.service;

import java.util.ArrayList;

public class ServiceConfig {
	public String ServiceID;
	public int SensingPeriod=1;
	public int DetectionPeriod=2;
	public int Hist_length=5;
	public String Location;
	public ArrayList<String> SubLocations;
	public ArrayList<String> srv_sensors;
	/**
	 * The sub-location list is kept as passed, not copied.
	 */
	public ServiceConfig(int sensing_period,int detection_period, 
			int hist_length, String location, ArrayList<String> subLocations)
	{
		this.srv_sensors = new ArrayList<String>();
		this.ServiceID = "FireDetection";
		this.SensingPeriod = sensing_period;
		this.DetectionPeriod = detection_period;
		this.Location = location;
		this.SubLocations = subLocations;
		this.Hist_length = hist_length;
	}
}
