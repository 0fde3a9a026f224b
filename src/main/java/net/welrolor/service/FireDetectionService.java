/*
 * Describes one fire detection service and turns that description into a SPARQL INSERT DATA update
 * for the <FIESTA> graph. The description covers the service ID, its location, the periods and
 * history length it uses, and the sensor types it reads. The constructors start from different
 * values. get_addQuery reads the fields only through the getters, so values changed by the setters
 * appear in the next generated update.
 */
package net.welrolor.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.brasalor.Notation;

import org.apache.jena.sparql.util.FmtUtils;

public class FireDetectionService  {
	public String serviceID;
	/**
	 * The defaults 1, 2 and 5 survive only with the one-argument constructor, because every other
	 * constructor overwrites them.
	 */
	public int sensingPeriod =1;
	public int detectionPeriod = 2;
	public int histLength=5;
	public String location;
	public List<String> srv_sensors;
	public HashMap<String,Double> firedThreshold;
    public HashMap<String, Double> distanceThreshold;
    public HashMap<String, Double> deltaThreshold;

    /**
     * Uses the same encoding as MonitorQL.iriFor: the name goes under Notation.prefixBase, with
     * control characters, space and IRI-forbidden characters percent-encoded.
     */
    private static String iriFor(String localName)
    {
    	StringBuilder sb = new StringBuilder("<").append(Notation.prefixBase);
    	for (char c : String.valueOf(localName).toCharArray()) {
    		if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0) {
    			sb.append(String.format("%%%02X", (int) c));
    		} else {
    			sb.append(c);
    		}
    	}
    	return sb.append('>').toString();
    }

    private static String lit(Object value)
    {
    	return FmtUtils.stringEsc(String.valueOf(value), true);
    }
    /**
     * Gives the service a random ID starting with "sv", sets the periods and history length to
     * zero and starts with an empty sensor list.
     */
    public FireDetectionService()
    {
    	this.serviceID = "sv"+UUID.randomUUID().toString(); 
    	sensingPeriod =0;
    	detectionPeriod = 0;
    	histLength=0;
    	location = "Unknown";
    	srv_sensors = new ArrayList<String>();
    }
	/**
	 * The sensor list is stored as passed, so later changes the caller makes to it show up in this
	 * service.
	 */
	public FireDetectionService(String serviceID,int sensP, int detectP,int histLength,String location, ArrayList<String> sensor_type) {
		this.serviceID = serviceID;
		sensingPeriod = sensP;
		detectionPeriod = detectP;
		this.location = location;
		this.histLength = histLength;
		this.srv_sensors = sensor_type;
	}
	/**
	 * Seeds the two sensor types that Notation.getNameInRDF recognizes, and sets the periods and
	 * history length to zero.
	 */
	public FireDetectionService(String serviceId, String location) {
		this.serviceID = serviceId;
		this.sensingPeriod = 0;
		this.detectionPeriod = 0;
		this.srv_sensors = new ArrayList<String>();
		this.srv_sensors.add("HumiditySensor");
		this.srv_sensors.add("Thermometer");		
		this.histLength = 0;
		this.location = location;	
	}
	/**
	 * Leaves the location null, which get_addQuery writes as the text "null".
	 */
	public FireDetectionService(String serviceId) {
		this.serviceID = serviceId;
		this.srv_sensors = new ArrayList<String>();	
	}
	public int getDetectionPeriod() {
		return detectionPeriod;
	}
	public int getHistLength() {
		return histLength;
	}
	public int getSensingPeriod() {
		return sensingPeriod;
	}
	public String getLocation() {
		return location;
	}
	public String getServiceID() {
		return serviceID;
	}
	public void setDetectionPeriod(int detectionPeriod) {
		this.detectionPeriod = detectionPeriod;
	}
	public List<String> getSrv_sensors() {
		return srv_sensors;
	}
	public void setHistLength(int histLength) {
		this.histLength = histLength;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setSensingPeriod(int sensingPeriod) {
		this.sensingPeriod = sensingPeriod;
	}
	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}
	public void setSrv_sensors(List<String> srv_sensors) {
		this.srv_sensors = srv_sensors;
	}
	
	public void Print() {	
		System.out.println("-- Service --");
		System.out.println("Service ID: " + this.getServiceID());
		System.out.println("Location: " + this.getLocation());
		System.out.println("Sensing Period: "+this.getSensingPeriod());
		System.out.println("History Length: "+this.getHistLength());
		System.out.println("Detection Period: "+this.getDetectionPeriod());
		System.out.println("Sensors: "+this.getSrv_sensors());

	}
	public String get_addQuery()
	{
		String result="";
		// The numbers go in unescaped as int lexical forms, while the location passes through lit
		// inside quotes. For example, periods 1 and 2 with history length 5 give "1"^^xsd:int,
		// "2"^^xsd:int and "5"^^xsd:int.
		result = String.format("INSERT DATA {GRAPH%s { %s rdf:type fiesta-iot:fireDetectionService;"
				+ " fiesta-iot:hasLocation \"%s\";"
				+ " fiesta-iot:hasSensingPeriod \"%s\"^^xsd:int;"
				+ " fiesta-iot:hasDetectionPeriod \"%s\"^^xsd:int; "
				+ " fiesta-iot:hasHistLength \"%s\"^^xsd:int",Notation.graph_rs,
				
				iriFor(this.getServiceID()), lit(this.getLocation()), 
				this.getSensingPeriod(), this.getDetectionPeriod(), this.getHistLength()
				);
		// Each sensor type adds one hasSensorType triple after a semicolon, so two types give two
		// triples. With an empty list, the statement ends directly with the period.
		for (String type:this.getSrv_sensors())
		{
			result+="; ";
			result+=" fiesta-iot:hasSensorType \""+lit(type)+"\"";
		}
		result+=".}}";
		return result;
		
	}
}
