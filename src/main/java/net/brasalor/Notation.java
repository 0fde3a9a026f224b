/*
 * Holds the shared vocabulary for building and querying the RDF store. It has a SPARQL PREFIX
 * block, namespace constants, graph names, thin ResourceFactory wrappers and a lookup from sensor
 * type names to fiesta-iot terms. Query builders prepend PREFIX to their text and build local
 * names under prefixBase, so these two must name the same namespace.
 */
package net.brasalor;

import org.apache.jena.datatypes.RDFDatatype;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class Notation {
	/**
	 * The declarations are joined with no separator, which SPARQL accepts because each IRI closes
	 * with '>'.
	 */
	public static final  String PREFIX = "PREFIX dc:\t<http://purl.org/dc/elements/1.1/>"
			+ "PREFIX dul:\t<http://www.loa-cnr.it/ontologies/DUL.owl#>"
			+ "PREFIX fiesta-iot:\t<http://ontology.fiesta-iot.eu/ontologyDocs/fiesta-iot#>"
			+ "PREFIX geo:\t<http://www.w3.org/2003/01/geo/wgs84_pos#>"
			+ "PREFIX iot-lite:\t<http://purl.oclc.org/NET/UNIS/fiware/iot-lite#>"
			+ "PREFIX m3-lite:\t<http://purl.org/iot/vocab/m3-lite#>"
			+ "PREFIX ns:\t<http://creativecommons.org/ns#>"
			+ "PREFIX owl:\t<http://www.w3.org/2002/07/owl#>"
			+ "PREFIX qu:\t<http://purl.org/NET/ssnx/qu/qu#>"
			+ "PREFIX rdf:\t<http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
			+ "PREFIX rdfs:\t<http://www.w3.org/2000/01/rdf-schema#>"
			+ "PREFIX ssn:\t<http://purl.oclc.org/NET/ssnx/ssn#>"	
			+ "PREFIX terms:\t<http://purl.org/dc/terms/>"
			+ "PREFIX txn:\t<http://lod.taxonconcept.org/ontology/txn.owl#>"
			+ "PREFIX vann:\t<http://purl.org/vocab/vann/>"
			+ "PREFIX xml:\t<http://www.w3.org/XML/1998/namespace>"
			+ "PREFIX xsd:\t<http://www.w3.org/2001/XMLSchema#>";
	
	
	/**
	 * Matches the fiesta-iot namespace in PREFIX, so IRIs built from it equal the fiesta-iot:
	 * prefixed names used in queries.
	 */
	public final static String prefixBase = "http://ontology.fiesta-iot.eu/ontologyDocs/fiesta-iot#";
	public final static String domain = "http://purl.org/dc/elements/1.1/";
	public final static String  dul = "http://www.loa-cnr.it/ontologies/DUL.owl#";
	/**
	 * Ends in '/' instead of the '#' in prefixBase, so names built from it are different IRIs.
	 */
	public final static String  base = "http://ontology.fiesta-iot.eu/ontologyDocs/fiesta-iot/";

	public final static String  geo = "http://www.w3.org/2003/01/geo/wgs84_pos#";
	public final static String  iotlite = "http://purl.oclc.org/NET/UNIS/fiware/iot-lite#";
	public final static String  m3liter = "http://purl.org/iot/vocab/m3-lite#";
	public final static String  ns = "http://creativecommons.org/ns#";
	public final static String  owl = "http://www.w3.org/2002/07/owl#";
	public final static String qu = "http://purl.org/NET/ssnx/qu/qu#";

	public final static String  rdf = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	public final static String  rdfs = "http://www.w3.org/2000/01/rdf-schema#";
	public final static String  ssn = "http://purl.oclc.org/NET/ssnx/ssn#";
	/**
	 * terms, vann and xml end in '#' here, while PREFIX binds them to namespaces ending in '/' or
	 * in no separator, so one cannot stand in for the other.
	 */
	public final static String  terms = "http://purl.org/dc/terms#";
	public final static String  txn = "http://lod.taxonconcept.org/ontology/txn.owl#";
	public final static String  vann = "http://purl.org/vocab/vann#";
	public final static String  xml = "http://www.w3.org/XML/1998/namespace#";
	public final static String  xsd = "http://www.w3.org/2001/XMLSchema#";
	
//Graph Name
	public final static String graph_rs ="<FIESTA>";
	/**
	 * The angle brackets are part of the value, so it can follow GRAPH directly in update
	 * templates. graph_rs receives the service descriptions and this graph receives the status
	 * observations.
	 */
	public final static String graph_obs ="<OBSERVATION>";

// PATH to storing data
	public final static String file_path = "filename.txt";
	
	public static Resource creRes(String localname)
	{
		return ResourceFactory.createResource(localname);
	}
	
	public static Resource creRes(String Base,String localname)
	{
		// Joins Base and localname directly, so Base must carry its own trailing separator.
		return ResourceFactory.createResource(Base+localname);
	}
	public static Property crePro(String Base,String localname)
	{
		return ResourceFactory.createProperty(Base, localname);
	}
	public static Property crePro(String localname)
	{
		return ResourceFactory.createProperty(localname);
	}	
	
	public static Literal creLit(String lexicalform, RDFDatatype datatype)
	{
		return ResourceFactory.createTypedLiteral(lexicalform, datatype);
	}
	
	/**
	 * Creates one TDBInitialization for each of the two dataset names and keeps neither, so any
	 * effect comes from the constructor.
	 */
	public static void tdbInitialization()
	{
		new TDBInitialization("fiesta");
		new TDBInitialization("observation");
	}
	
	/**
	 * Maps the sensor type names used in service sensor lists to prefixed terms. Any other name
	 * yields null, and a null argument throws NullPointerException from the switch.
	 */
	public static String getNameInRDF(String type) {
		
		switch (type) {
		case "HumiditySensor":
			return"fiesta-iot:HumiditySensor";
		case "Thermometer":
			return "fiesta-iot:Thermometer";
		default:
			return null;
		}
	}
}
