/*
 * Builds one shared connection from a host and port and hands it to five query helpers, which are
 * exposed as public fields so that callers reach every query through a single adapter instance.
 * The no-argument form takes the host from the fuseki.host system property, with a built-in
 * fallback, and uses port 3030. The other form takes both values explicitly. A demo entry point
 * prints the per-key lists returned for two sensor types.
 */
package net.melroro;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.brasalor.DetectionQL;
import net.brasalor.DeviceQL;
import net.brasalor.MonitorQL;
import net.brasalor.ObservationQL;
import net.brasalor.ServiceQL;

public class FusekiAdapter{
	private FusekiConnection  tdbConnection;
	
	public DeviceQL deviceQL;
	public ObservationQL observationQL;
	public MonitorQL monitorQL;
	public DetectionQL detectionQL;
	public ServiceQL serviceQL;
	
	/**
	 * Resolved once for each instance when the field is initialised, and the system property takes
	 * priority over the fallback.
	 */
	private String host = System.getProperty("fuseki.host", "203.0.113.10");
	private String port = "3030";
	
	public FusekiAdapter(){
		// All five helpers get the same connection object, so they share its host, port and
		// models.
		tdbConnection = new FusekiConnection(host, port);
		deviceQL = new DeviceQL(tdbConnection);
		observationQL = new ObservationQL(tdbConnection);
		monitorQL = new MonitorQL(tdbConnection);
		detectionQL = new DetectionQL(tdbConnection);
		serviceQL = new ServiceQL(tdbConnection);
	}
	
	public FusekiAdapter(String host, String port){
		this.host = host;
		this.port = port;
		tdbConnection = new FusekiConnection(host, port);
		deviceQL = new DeviceQL(tdbConnection);
		observationQL = new ObservationQL(tdbConnection);
		monitorQL = new MonitorQL(tdbConnection);
		detectionQL = new DetectionQL(tdbConnection);
		serviceQL = new ServiceQL(tdbConnection);
	}
	
	/**
	 * Takes epoch milliseconds as a decimal string and renders them with Date.toString in the
	 * JVM's default time zone. A non-numeric string throws NumberFormatException from
	 * Long.valueOf.
	 */
	public String convert_Time(String time){
		Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(Long.valueOf(time));
	    return cal.getTime().toString();

	}
	
	public static void main(String[] args){
		FusekiAdapter fuseki_adapter = new FusekiAdapter();
		
		HashMap<String,List<String>> tmp = fuseki_adapter.detectionQL.get_latest_sens_sta("HumiditySensor");
		// HashMap iteration order is unspecified, so the keys print in no fixed order.
		for(String key:tmp.keySet()){
			System.out.println(key + ": " + tmp.get(key));
		}
		
		HashMap<String,List<String>> tmp2 = fuseki_adapter.detectionQL.get_latest_sens_sta("Thermometer");
		for(String key:tmp2.keySet()){
			System.out.println(key + ": " + tmp2.get(key));
		}
	}
	
	
}
