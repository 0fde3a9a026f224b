/*
 * Reads and writes device monitoring snapshots in the observation store over SPARQL through a
 * shared FusekiConnection. addDeviceStatus inserts one fiesta-iot:Status node per call and links
 * the device to it with hasMonitorStatus. getLastestDeviceStatus follows that link and rebuilds
 * the newest snapshot as a DeviceStatus. Both methods build IRIs with iriFor and literal text with
 * lit, so device IDs and values are escaped the same way on write and read.
 */
package net.brasalor;

import java.sql.Timestamp;
import java.util.Date;

import net.melroro.FusekiConnection;
import net.welrolor.devices.DeviceStatus;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;
import org.apache.jena.sparql.util.FmtUtils;

public class MonitorQL {
	public MonitorQL(FusekiConnection tdb)
	{
		this.tdb = tdb;
	}
	private FusekiConnection tdb;

	/**
	 * Places a local name under Notation.prefixBase and percent-encodes control characters, space
	 * and IRI-forbidden characters, so "dev 1" becomes "<...fiesta-iot#dev%201>". A null name
	 * becomes the text "null".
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

	/**
	 * Escapes the value's string form for use inside a double-quoted SPARQL literal. The caller
	 * supplies the quotes and the datatype.
	 */
	private static String lit(Object value)
	{
		return FmtUtils.stringEsc(String.valueOf(value), true);
	}
	
	public DeviceStatus getLastestDeviceStatus(String DeviceID)
	{
		
		// Sorting by the interval cast to xsd:dateTime, newest first, and keeping one row with
		// LIMIT 1 picks the device's latest status.
		String sql = String.format("SELECT ?p1 ?p2 ?p3 ?p4 ?p5 ?p6 ?p7 ?p8 ?p"
				+ " WHERE {%s fiesta-iot:hasMonitorStatus ?z. "
				+ "?z rdf:type fiesta-iot:Status; "
				+ "fiesta-iot:hasRAMvalue ?p1;"
				+ "fiesta-iot:hasRAMpercent ?p2;"
				+ "fiesta-iot:hasCPUinfo ?p3;"
				+ "fiesta-iot:hasCPUpercent ?p4;"
				+ "fiesta-iot:hasCPUvalue ?p5;"
				+ "fiesta-iot:hasDiskPercent ?p6;"
				+ "fiesta-iot:hasDiskValue ?p7;"
				+ "fiesta-iot:hasBootTime  ?p8;"
				+ "dul:hasTimeInterval ?p."
				+ "} ORDER BY DESC(xsd:dateTime(?p)) LIMIT 1",iriFor(DeviceID));

		// The query relies on Notation.PREFIX for its rdf, fiesta-iot, dul and xsd prefixes.
		QueryExecution tmpquery = tdb.obsModel.Select1(Notation.PREFIX+sql);
		ResultSet myResults=tmpquery.execSelect();
		try {
			 // When nothing matches, null is returned. The execution is closed on every path.
			 if(myResults.hasNext())
			 {
				 QuerySolution mSolution=myResults.nextSolution();
				 double mem_total = mSolution.getLiteral("p1").getDouble();
				 double ramPercent = mSolution.getLiteral("p2").getDouble();
				 String cpu_info = mSolution.getLiteral("p3").getString();
				 double cpuPercent =  mSolution.getLiteral("p4").getDouble();
				 double cpu_freq =  mSolution.getLiteral("p5").getDouble();
				 double diskPercent = mSolution.getLiteral("p6").getDouble();
				 double disk = mSolution.getLiteral("p7").getDouble();
				 String boottime = mSolution.getLiteral("p8").getString();
				 // A missing variable or a value that is not an XSDDateTime throws here and
				 // reaches the catch, which also returns null.
				 XSDDateTime mtime = (XSDDateTime)mSolution.getLiteral("p").getValue();				 
				 return new DeviceStatus(DeviceID, cpu_info, cpu_freq, mem_total, disk, diskPercent, cpuPercent, ramPercent, boottime,  mtime );
			 }			 		 
			 return null;
			} catch (Exception ex) {
			ex.printStackTrace();
			return null;
			} finally {
			tmpquery.close();
			}		
	}
	public void addDeviceStatus(DeviceStatus device)
	{
		try{
			String ID="";
		Date date= new Date();
		Timestamp tmp=new Timestamp(date.getTime());
		// The suffix is the current time in milliseconds, so a status name such as
		// "dev1Status1234" is distinct per device only down to the millisecond.
		ID += tmp.getTime();
		String tmpID=device.DeviceID + "Status"+ID;
	    String myQuery=String.format("INSERT DATA {GRAPH%s {%s rdf:type fiesta-iot:Status;"
				+ "fiesta-iot:hasRAMvalue \"%s\"^^xsd:double;"
				+ "fiesta-iot:hasRAMpercent \"%s\"^^xsd:double;"
				+ "fiesta-iot:hasCPUinfo \"%s\"^^xsd:string;"
				+ "fiesta-iot:hasCPUpercent \"%s\"^^xsd:double;"
				+ "fiesta-iot:hasCPUvalue  \"%s\"^^xsd:double;"
				+ "fiesta-iot:hasDiskPercent \"%s\"^^xsd:double;"
				+ "fiesta-iot:hasDiskValue\"%s\"^^xsd:double;"
				+ "fiesta-iot:hasBootTime  \"%s\"^^xsd:string;"				
				+ "dul:hasTimeInterval \"%s\"^^xsd:dateTime. "
				+ "%s fiesta-iot:hasMonitorStatus %s. }}",Notation.graph_obs, iriFor(tmpID), 
				lit(device.Memory), lit(device.RamPercentage), lit(device.Cpu_Info),lit(device.CpuPercentage), lit(device.Cpu),
				lit(device.DiskPercentage), lit(device.Disk), lit(device.bootTime), 
				lit(device.timestamp), iriFor(device.DeviceID),iriFor(tmpID));
				// Failures are printed and swallowed, so the caller cannot tell whether the insert
				// happened.
				tdb.obsModel.Insert(myQuery);		
		}catch (Exception ex) {
			ex.printStackTrace();
			
		}
	
	}
}
