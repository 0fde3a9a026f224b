/*
 * Plain holder for a device's identifier, coverage, monitor status, parent system and
 * fault-detection value, each with a getter and a setter. It repeats the naming scheme of Device:
 * a name is the identifier plus a fixed suffix, and a resource URI is Notation.prefixBase followed
 * by that name. Because the suffixes match those in Device, both classes give the same URI for the
 * same identifier.
 */
package net.welrolor.devices;

import net.brasalor.Notation;

public class DeviceInfo {
	private String ID;
	private String hasCoverage;
	private String hasMonitorStatus;
	private String isSubSystemOf;
	private String detectFault;
	
	/**
	 * Stores the five values as given. No argument is checked, so any of them can be null.
	 */
	public DeviceInfo(String ID, String hasCoverage, String hasMonitorStatus, String isSubSystemOf,String detectFault){
		this.ID = ID;
		this.hasCoverage = hasCoverage;
		this.hasMonitorStatus  = hasMonitorStatus;
		this.isSubSystemOf = isSubSystemOf;
		this.detectFault = detectFault;
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	
	public String getHasCoverage() {
		return hasCoverage;
	}

	public void setHasCoverage(String Coverage) {
		this.hasCoverage = Coverage;
	}
	
	public String getMonitorStatus() {
		return hasMonitorStatus;
	}
	
	public void setHasMonitorStatus(String hasMonitorStatus) {
		this.hasMonitorStatus = hasMonitorStatus;
	}
	
	public String getIsSubSystemOf() {
		return isSubSystemOf;
	}
	
	public void setIsSubSystemOf(String isSubSystemOf) {
		this.isSubSystemOf = isSubSystemOf;
	}
	
	public String getDetectFault() {
		return detectFault;
	}
	
	public void setDetectFault(String detectFault) {
		this.detectFault = detectFault;
	}
	
	// basic urn
	public String getnameAvailability() {
		// Reads the current ID on each call, so a later setID changes every derived name and URI.
		return(this.ID + "Availability");
	}

	public String getnameCPU() {
		return(this.ID + "CPU");
	}

	public String getnameRAM() {
		return(this.ID + "RAM");
	}
	
	public String getnameStatus() {
		return(this.ID + "Status");
	}
	
	public String getnameFault() {
		return(this.ID + "Fault");
	}
	
	public String getnameHumiditySensor() {
		return(this.ID + "HumiditySensor");
	}
	
	public String getnameLatestHumid() {
		return(this.ID + "LatestHumid");
	}
	
	public String getnameLatestTemp() {
		return(this.ID + "LatestTemp");
	}
	
	public String getnameObsHumid() {
		return(this.ID + "ObsHumid");
	}
	
	public String getnameObsTemp() {
		return(this.ID + "ObsTemp");
	}
	
	public String getnameOutputHumid() {
		return(this.ID + "OutputHumid");
	}
	
	public String getnameOutputTemp() {
		return(this.ID + "OutputTemp");
	}
	
	public String getnameThermometer() {
		return (this.ID + "Thermometer");
	}
	
	
	// basic uri
	public String resName(){
		// With ID Node4 this gives prefixBase followed by Node4, while resCPU gives prefixBase
		// followed by Node4CPU.
		return Notation.prefixBase+this.ID;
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
	
	/**
	 * Built from getnameThermometer, so the URI ends with the identifier followed by Thermometer.
	 */
	public String resThermoeter(){
		return Notation.prefixBase+getnameThermometer();
	}
}
