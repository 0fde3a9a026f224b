/*
 * Holds the host and port of a SPARQL server and opens two model handles on it, one for the
 * resource dataset and one for the observation dataset. It also has helpers that build XSD
 * timestamps a given number of minutes or seconds before now. A third helper turns query rows into
 * a map from timestamp to fault status.
 */
package net.melroro;

import java.util.Calendar;
import java.util.HashMap;

import net.brasalor.TDBModel2;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;
import org.apache.jena.rdf.model.Literal;

public class FusekiConnection {
	private String host;
	private String port;
	private String resource_ds = "fiesta";
	private String observation_ds = "observation";
	public TDBModel2 resModel;
	public TDBModel2 obsModel;

	public FusekiConnection(){
		host = System.getProperty("fuseki.host", "203.0.113.10");
		port = "3030";
		resModel = new TDBModel2(host,port,resource_ds);
		obsModel = new TDBModel2(host,port,observation_ds);
	}
	
	public FusekiConnection(String host, String port){
		this.host = host;
		this.port = port;
		// Both models are built only here, so changing host or port later through the setters does
		// not rebuild them.
		resModel = new TDBModel2(host,port,resource_ds);
		obsModel = new TDBModel2(host,port,observation_ds);
	}
	

	public String getHost() {
		return host;
	}
	public void sethost(String host) {
		this.host = host;
	}
	
	public String getport() {
		return port;
	}
	public void setport(String port) {
		this.port= port;
	}

	
	/**
	 * Uses the default time zone. For example, num 15 gives the instant fifteen minutes before the
	 * call, and a negative num gives a time in the future.
	 */
	public XSDDateTime getTime(int num){
		Calendar calendar = Calendar.getInstance();	
		calendar.add(Calendar.MINUTE, -num);
		XSDDateTime time = new XSDDateTime(calendar);
		
		return time;
	}
	
	/**
	 * Same as getTime but counts seconds, so num 90 gives the instant a minute and a half ago.
	 */
	public XSDDateTime convertTime(int num){
		Calendar calendar = Calendar.getInstance();	
		calendar.add(Calendar.SECOND, -num);
		XSDDateTime time = new XSDDateTime(calendar);
		
		return time;
	}
	
	/**
	 * Maps each row's timestamp in epoch milliseconds to "Fault" when the integer status in p is
	 * not 0, else "Normal". Rows sharing a timestamp overwrite each other, the later one winning.
	 */
	public HashMap<String,String> getTimeFault(ResultSet myResults){
		HashMap<String,String> result = new HashMap<String,String>();
		try{
			
			while(myResults.hasNext()){
				String fault_status = "Normal";
			
			QuerySolution mySol = myResults.nextSolution();
			
			Literal temp = mySol.getLiteral("p");
			Literal time = mySol.getLiteral("o");
			// The cast expects o to be bound to an xsd:dateTime literal. Any other value, or an
			// unbound p or o, throws. The exception is caught below and the rows already put are
			// returned.
			XSDDateTime tmp = ((XSDDateTime) time.getValue());
		
			Calendar cl = tmp.asCalendar();
		
			if(temp.getInt() != 0)
				fault_status = "Fault";
			result.put(String.valueOf(cl.getTimeInMillis()), fault_status );
		}
			return result;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return result;
	}
}
