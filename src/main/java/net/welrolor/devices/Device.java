/*
 * Models a device node with an identifier, a parent platform, an IP, an OS, a service name and two
 * sensor collections: one of short type labels and one of Sensor objects. Each constructor fills a
 * different set of these, so either collection can be null or empty depending on which one was
 * used. Helper methods derive names by appending a fixed suffix to the identifier. Resource URIs
 * are made by putting Notation.prefixBase in front of those names.
 */
package net.welrolor.devices;

import java.util.ArrayList;
import java.util.UUID;

import net.brasalor.Notation;
import net.welrolor.sensors.HumiditySensor;
import net.welrolor.sensors.Sensor;
import net.welrolor.sensors.Thermometer;

import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;

public class Device {
	public String DeviceID;
	public String isSubSystemOf;
	public String onPlatform;
	public String IP = "0.0.0.0";
	public String OS = "Linux";
	public String Service = "FireDetection";
	public ArrayList<String> Sensors;
	private static final String[] SensorType = {"fiesta-iot:HumiditySensor","fiesta-iot:Thermometer"};
	/**
	 * Starts as an empty list and changes only where a constructor reassigns it. Sensors has no
	 * initialiser and stays null unless a constructor or setSensors sets it.
	 */
	public ArrayList<Sensor> hasSensors =  new ArrayList<Sensor>();
	
	public Device(){
		// A random UUID gives each device built without arguments its own identifier. IP, OS and
		// Service keep their field defaults.
		this.DeviceID = UUID.randomUUID().toString();
	}
	
	public Device(String devID){
		this.DeviceID = devID;
		this.IP = "192.168.106.112";
		this.OS = "Linux";
		this.Service = "Sensing Temperature";
	}
	
	public Device(String DeviceID, String isSubSystemOf, String os, String IP,String service){
		this.DeviceID = DeviceID;
		this.onPlatform = null;
		// Replaced two lines later by the service argument, so the argument is the value the
		// device keeps.
		this.Service = "FireDetection";
		this.OS = os;
		this.Service = service;
		this.isSubSystemOf = isSubSystemOf;
		this.IP = IP;
	}
	
	public Device(String DeviceID, String isSubSystemOf){
		// Both collections are replaced with fresh lists and filled in step: two labels, plus a
		// humidity sensor and a thermometer bound to this identifier.
		Sensors = new ArrayList<String>();
		hasSensors = new ArrayList<Sensor>();
		this.DeviceID = DeviceID;
		this.onPlatform = null;
		Sensors.add("Humd");
		Sensors.add("Temp");
		hasSensors.add(new HumiditySensor(this.DeviceID, "HumiditySensor"));
		hasSensors.add(new Thermometer(this.DeviceID, "Thermometer"));
		this.Service = "FireDetection";
		this.isSubSystemOf = isSubSystemOf;
	}
	
	public Device(String DeviceID, String isSubSystemOf, String Service){
		Sensors = new ArrayList<String>();
		this.DeviceID = DeviceID;
		this.onPlatform = null;
		Sensors.add("Humd");
		Sensors.add("Temp");
		this.Service = Service;
		this.isSubSystemOf = isSubSystemOf;
	}
	
	public Device(String DeviceID, String isSubSystemOf, String os, String IP,String service, ArrayList<String> sensors){
		this.DeviceID = DeviceID;
		this.onPlatform = null;
		this.Sensors = sensors;
		this.Service = "FireDetection";
		this.OS = os;
		this.Service = service;
		this.isSubSystemOf = isSubSystemOf;
		this.IP = IP;
	}
	
	/**
	 * Each result row overwrites platform, OS, service and IP, so with several rows the last row
	 * wins, and with no rows the field defaults stay. The platform is the local name of the
	 * ?platform resource; the other three are the literals' toString forms.
	 */
	public Device(String DeviceId, ResultSet myResult){
		this.DeviceID = DeviceId;
		while (myResult.hasNext()) {
		     QuerySolution mySol = myResult.nextSolution();
		     
		     this.isSubSystemOf = mySol.getResource("?platform").getLocalName();
		     this.OS = mySol.getLiteral("?os").toString();
		     this.Service = mySol.getLiteral("?service").toString();
		     this.IP = mySol.getLiteral("?ip").toString();
		     
		}
	}
	
	public void setSensors(ArrayList<String> types){
		this.Sensors = types;
	}
	
	/**
	 * Sample device built with the two-sensor constructor, so it has one humidity sensor and one
	 * thermometer.
	 */
	public static Device getExample(){
		return new Device("Node4","NetLabRoom");
	}
	
	// basic urn
	public String getnameAvailability() {
		// Identifier Node4 gives Node4Availability, and every other getname method follows this
		// pattern with its own suffix.
		return(this.DeviceID + "Availability");
	}

	public String getnameCPU() {
		return(this.DeviceID + "CPU");
	}

	public String getnameRAM() {
		return(this.DeviceID + "RAM");
	}
	
	public String getnameStatus() {
		return(this.DeviceID + "Status");
	}
	
	public String getnameFault() {
		return(this.DeviceID + "Fault");
	}
	
	public String getnameHumiditySensor() {
		return(this.DeviceID + "HumiditySensor");
	}
	
	public String getnameLatestHumid() {
		return(this.DeviceID + "LatestHumid");
	}
	
	public String getnameLatestTemp() {
		return(this.DeviceID + "LatestTemp");
	}
	
	public String getnameObsHumid() {
		return(this.DeviceID + "ObsHumid");
	}
	
	public String getnameObsTemp() {
		return(this.DeviceID + "ObsTemp");
	}
	
	public String getnameOutputHumid() {
		return(this.DeviceID + "OutputHumid");
	}
	
	public String getnameOutputTemp() {
		return(this.DeviceID + "OutputTemp");
	}
	
	public String getnameThermometer() {
		return (this.DeviceID + "Thermometer");
	}
	
	
	// basic uri
	public String resName(){
		// No separator is put between the prefix and the name. For example, resCPU for Node4 is
		// prefixBase directly followed by Node4CPU.
		return Notation.prefixBase+this.DeviceID;
	}
	
	public String resCPU(){
		return Notation.prefixBase+getnameCPU();
	}
	
	public String resAvailability(){
		return Notation.prefixBase+getnameAvailability();
	}
	
	public String resRam(){
		return Notation.prefixBase+getnameRAM();
	}
	
	public String resStatus(){
		return Notation.prefixBase+getnameStatus();
	}
	
	public String resFault(){
		return Notation.prefixBase+getnameFault();
	}
	
	public String resHumidity(){
		return Notation.prefixBase+getnameHumiditySensor();
	}
	
	public String resLatestHumid(){
		return Notation.prefixBase+getnameLatestHumid();
	}
	
	public String resLatestTemp(){
		return Notation.prefixBase+getnameLatestTemp();
	}
	
	public String resObsHumid(){
		return Notation.prefixBase+getnameObsHumid();
	}
	
	public String resObsTemp(){
		return Notation.prefixBase+getnameObsTemp();
	}
	
	public String resOutputHumid(){
		return Notation.prefixBase+getnameOutputHumid();
	}
	
	public String resOutputTemp(){
		return Notation.prefixBase+getnameOutputTemp();
	}
	
	public String resThermoeter(){
		return Notation.prefixBase+getnameThermometer();
	}
	
	public String getDeviceID(){
		return this.DeviceID;
	}
	
	public void Print(){
		System.out.println("id: " +getDeviceID());
		System.out.println("sensors: " + this.Sensors);
		System.out.println("has Sensor: " + this.hasSensors);
		// Reads the first Sensor, so a device with an empty hasSensors list throws
		// IndexOutOfBoundsException here.
		System.out.println(this.hasSensors.get(0).getAddQuery());
		
	}
}
