package net.brasalor;

import net.welrolor.devices.Device;

import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.update.UpdateExecutionFactory;
import org.apache.jena.update.UpdateFactory;
import org.apache.jena.update.UpdateProcessor;

/**
 * Talks to a remote Fuseki server over HTTP rather than to a local TDB store.
 */
public class TDBModel2 {
	private static final String path = "./TDB2/";
	// base URI
	private static final String baseURI = "http://ontology.fiesta-iot.eu/ontologyDocs/fiesta-iot";
	
	//fuseki parameter variable
	private String dsName;
	private String host;
	private String port;

	/**
	 * Uses the default host with port 3030; only the dataset name varies.
	 */
	public TDBModel2(String modelname){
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
		return null;
	}
	
	//Insert data
	public void Insert(String strQuery){
		try{
			// The prefix block is prepended, so strQuery may use the listed prefixes without
			// declaring them.
			UpdateProcessor upp = UpdateExecutionFactory.createRemote(UpdateFactory.create("PREFIX dc:\t<http://purl.org/dc/elements/1.1/>PREFIX dul:\t<http://www.loa-cnr.it/ontologies/DUL.owl#>PREFIX fiesta-iot:\t<http://ontology.fiesta-iot.eu/ontologyDocs/fiesta-iot#>PREFIX geo:\t<http://www.w3.org/2003/01/geo/wgs84_pos#>PREFIX iot-lite:\t<http://purl.oclc.org/NET/UNIS/fiware/iot-lite#>PREFIX m3-lite:\t<http://purl.org/iot/vocab/m3-lite#>PREFIX ns:\t<http://creativecommons.org/ns#>PREFIX owl:\t<http://www.w3.org/2002/07/owl#>PREFIX qu:\t<http://purl.org/NET/ssnx/qu/qu#>PREFIX rdf:\t<http://www.w3.org/1999/02/22-rdf-syntax-ns#>PREFIX rdfs:\t<http://www.w3.org/2000/01/rdf-schema#>PREFIX ssn:\t<http://purl.oclc.org/NET/ssnx/ssn#>PREFIX terms:\t<http://purl.org/dc/terms/>PREFIX txn:\t<http://lod.taxonconcept.org/ontology/txn.owl#>PREFIX vann:\t<http://purl.org/vocab/vann/>PREFIX xml:\t<http://www.w3.org/XML/1998/namespace>PREFIX xsd:\t<http://www.w3.org/2001/XMLSchema#>" + strQuery), getConnUpdate());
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
