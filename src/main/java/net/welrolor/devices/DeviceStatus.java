/*
 * Holds one snapshot of a device's resource figures: a CPU value and info text, memory, disk,
 * three percentages, boot time and a timestamp. Each constructor fills a different set of fields.
 * Any field left out keeps the Java default of zero or null, except bootTime, which starts as a
 * placeholder pattern string.
 */
package net.welrolor.devices;

import java.util.Date;

import org.apache.jena.datatypes.xsd.XSDDateTime;

public class DeviceStatus {
	public String DeviceID;
	public XSDDateTime timestamp;
	public double Cpu;
	public double Memory;
	public double Disk;
	public double DiskPercentage;
	public double CpuPercentage;
	public double RamPercentage;
	public String bootTime = "hh/mm/ss";
	public String Cpu_Info;
	
	public DeviceStatus(String ID, XSDDateTime timestamp, double cpu, double mem){
		this.DeviceID = ID;
		this.timestamp = timestamp;
		this.Cpu = cpu;
		this.Memory = mem;
		// Only this constructor fills disk, the disk and RAM percentages and the CPU info with
		// fixed values instead of arguments. CpuPercentage stays zero.
		this.Disk = 100.0;
		this.DiskPercentage = 50.0;
		this.RamPercentage = 45.0;
		this.Cpu_Info = "N/A";
	}
	
	public DeviceStatus(String ID){
		this.DeviceID = ID;
	}
	
	public DeviceStatus(String ID, double cpu, double mem){
		this.DeviceID = ID;
		this.Cpu = cpu;
		this.Memory = mem;
		
	}
	
	public DeviceStatus(String ID, double cpu, double mem, double cpuPercent, double ramPercent, String boottime){
		this.DeviceID = ID;
		this.Cpu = cpu;
		this.Memory = mem;
		this.CpuPercentage = cpuPercent;
		this.RamPercentage = ramPercent;
		this.bootTime = boottime;
	}
	
	public DeviceStatus(String ID, String cpu_info, double cpu_freq, double mem_total, double disk, double diskPercent,
			double cpuPercent, double ramPercent, String boottime){
		
		this.DeviceID = ID;
		this.Cpu_Info = cpu_info;
		// The cpu_freq argument is stored in Cpu and mem_total in Memory, so these fields carry
		// whatever units the caller supplied.
		this.Cpu = cpu_freq;
		this.Memory = mem_total;
		this.RamPercentage = ramPercent;
		this.Disk = disk;
		this.DiskPercentage = diskPercent;
		this.CpuPercentage = cpuPercent;
		this.bootTime = boottime;
	}
	
	public DeviceStatus(String ID, String cpu_info, double cpu_freq, double mem_total, double disk, double diskPercent,
			double cpuPercent, double ramPercent, String boottime, XSDDateTime mtime){
		
		this.DeviceID = ID;
		this.Cpu_Info = cpu_info;
		this.Cpu = cpu_freq;
		this.Memory = mem_total;
		this.RamPercentage = ramPercent;
		this.Disk = disk;
		this.DiskPercentage = diskPercent;
		this.CpuPercentage = cpuPercent;
		this.bootTime = boottime;
		this.timestamp = mtime;
	}
	
	public Date getTimestamp(){
		// Throws NullPointerException when timestamp was never set, which is true for every
		// constructor except the first and the last.
		return this.timestamp.asCalendar().getTime();
	}
	
	public void Print(){
		System.out.println("id: " +this.DeviceID);
		System.out.println("cpu: " + this.Cpu);
		System.out.println("mem: " + this.Memory);
		System.out.println("disk: " +this.Disk);
		System.out.println("diskper: " +this.DiskPercentage);
		System.out.println("cpuper: " +this.CpuPercentage);
		System.out.println("bootime: " + this.bootTime);
		// Prints the XSDDateTime's own string form, while getTimestamp converts it to a
		// java.util.Date.
		System.out.println("time: " +this.timestamp);
		System.out.println("cpu info: " +this.Cpu_Info);
		System.out.println("mem per: " +this.RamPercentage);
	}
}
