/*
 * Holds a Fuseki endpoint as host, port and dataset name, and builds the query and update URLs
 * from them. Select1 only creates a remote query execution that the caller must execute and close,
 * while Insert prepends Notation.PREFIX and runs the update at once.
 */
package net.brasalor;

import net.welrolor.devices.Device;

import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.update.UpdateExecutionFactory;
import org.apache.jena.update.UpdateFactory;
import org.apache.jena.update.UpdateProcessor;

public class TDBModel2 {
	//fuseki parameter variable
	private String dsName;
	private String host;
	private String port;

	public TDBModel2(String modelname){
		// Host comes from the system property fuseki.host when it is set, and the port is fixed to
		// 3030.
		this.host = System.getProperty("fuseki.host", "203.0.113.44");
		this.port = "3030";
		this.dsName = modelname;
	}
	
	public TDBModel2(String host, String port,String modelName){
		this.host = host;
		this.port = port;
		this.dsName = modelName;
	}

	public String getConnUpdate(){
		return String.format("http://%s:%s/%s/update",this.host,this.port,this.dsName);

	}

	public String getConnQuery(){
		return String.format("http://%s:%s/%s/query",this.host,this.port,this.dsName);
	}
		
	//Query
	public QueryExecution Select1(String strQuery){
		try{			
			QueryExecution qe = QueryExecutionFactory.sparqlService(getConnQuery(), strQuery);						
			return qe;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Returns null when creating the execution throws.
		return null;
	}
	
	//Insert data
	public void Insert(String strQuery){
		try{
			// Parse errors and remote failures are printed and not passed to the caller.
			UpdateProcessor upp = UpdateExecutionFactory.createRemote(UpdateFactory.create(Notation.PREFIX + strQuery), getConnUpdate());
			upp.execute();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void PrintModel(String mode){
	}

	public void testaddDevice(Device infoDevice){
    }
	
	public static void main(String[] args){
	}
}
