/*
 * Connects to a Fuseki server and prints what the adapter's query helpers return: the fire
 * detection service, the latest sensor statuses for humidity sensors and thermometers, and the
 * latest fault detection for two named sensors. Each result goes straight to standard output.
 */
package net.belsanor;

import java.util.HashMap;
import java.util.List;

import net.melroro.FusekiAdapter;
import net.welrolor.sensors.SensorInfo;
import net.welrolor.service.FireDetectionService;

public class FusekiTest {

	/**
	 * SPARQL INSERT DATA template; the %s fills the local name of the subject resource, which gets
	 * a fixed title and creator.
	 */
	private static final String UPDATE_TEMPLATE = 
			  "PREFIX dc: <http://purl.org/dc/elements/1.1/> "
			+ "PREFIX rdf:	<http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
			+ "INSERT DATA"
			+ "{ "
			+ "<http://example/%s>    dc:title    \"A new book\" ;  "
			+ "                       dc:creator  \"A.N.Other\"."
			+ "} "
			+ "  ";
		
    public static void main( String[] args ){ 	
		// The host can be overridden with the fuseki.host system property; the port is always
		// 3030.
		String host = System.getProperty("fuseki.host", "203.0.113.60");
		String port = "3030";
		FusekiAdapter fuseki_adapter = new FusekiAdapter(host, port);
		
		FireDetectionService service = fuseki_adapter.serviceQL.getFireDetectionSrv("FireDetectionService");
		service.Print();


		
		System.out.println("17.-----------------------------");
		// The result maps each key to a list of strings; a HashMap's key order is not fixed, so
		// the printed order can vary between runs.
		HashMap<String, List<String>> tmp = fuseki_adapter.detectionQL.get_latest_sens_sta("HumiditySensor");
		for (String key : tmp.keySet()) {
			System.out.println(key+ ": "+ tmp.get(key));
		}

		System.out.println("18.-----------------------------");
		HashMap<String, List<String>> tmp2 = fuseki_adapter.detectionQL.get_latest_sens_sta("Thermometer");
		for (String key : tmp2.keySet()) {
			System.out.println(key+ ": "+ tmp2.get(key));
		}

		// Test getLatestFaultDetection()
		System.out.println("13.-----------------------------");
		// The id is the device name followed by the sensor type, the same pattern ExampleData
		// uses; with no stored detection the result holds the current time and status Normal,
		// and it comes back null only when the query fails.
		SensorInfo sensor_faults = fuseki_adapter.detectionQL.getLatestFaultDetection("Rasp2HumiditySensor", "HumiditySensor");
		System.out.println("Rasp2HumiditySensor: " + sensor_faults.getTimeStamp() + ", "
				+ sensor_faults.getAbnormal_status() + ", " 
				+ sensor_faults.getUpdate_status());
		
		System.out.println("13.-----------------------------");
		// Same lookup for the thermometer of the same device.
		SensorInfo sensor_faults1 = fuseki_adapter.detectionQL.getLatestFaultDetection("Rasp2Thermometer", "Thermometer");
		System.out.println("Rasp2Thermometer: " + sensor_faults1.getTimeStamp() + ", "
				+ sensor_faults1.getAbnormal_status() + ", " 
				+ sensor_faults1.getUpdate_status());
		
	}

}
