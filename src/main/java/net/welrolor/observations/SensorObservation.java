package net.welrolor.observations;

import java.util.Calendar;
import java.util.UUID;

import org.apache.jena.datatypes.xsd.XSDDateTime;

/**
 * A single sensor reading that can render itself as a SPARQL INSERT.
 */
public class SensorObservation {
	
	public String id;
	
	public Double value; 
	
	public XSDDateTime timeStamp;
	
	/**
	 * Defaults are an empty id, 0.0 and the current time.
	 */
	public SensorObservation()
	{
		this.id ="";
		this.value = 0.0; 
		this.timeStamp = new XSDDateTime(Calendar.getInstance());
	}
	
	public SensorObservation(String id, Double value, XSDDateTime time_stamp)
	{
		this.id = id;
		this.value = value; 
		this.timeStamp = time_stamp;
	}

	public Double getValue() {
		return value;
	}

	public String getId() {
		return id;
	}

	public XSDDateTime getTimeStamp() {
		return timeStamp;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTimeStamp(XSDDateTime timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setValue(Double value) {
		this.value = value;
	}
	
	/**
	 * Every call mints a new random observation URI, so inserting twice creates two observations.
	 * GRAPH and the prefixes must be filled in or declared by the caller, and the id is placed
	 * after the fiesta-iot prefix unchanged.
	 */
	public String getAddquery()
	{
		String query =String.format("INSERT DATA {GRAPH %s {"
				+ "<%s> rdf:type ssn:Observation; "
				+ "ssn:observedBy fiesta-iot:%s; "
				+ "dul:hasDataValue \"%s\"^^xsd:double; "
				+ "dul:hasTimeInterval \"%s\"^^xsd:dateTime.} "
				+ "}","<OBSERVATION>", "http://ontology.fiesta-iot.eu/ontologyDocs/fiesta-iot#obs" + UUID.randomUUID().toString(), this.getId(), this.getValue(), this.getTimeStamp());
		
		return query;
	}
	
	public void Print()
	{
		System.out.println("id: "+this.getId());
		System.out.println("value: "+this.getValue());
		System.out.println("time: "+this.getTimeStamp().toString());
	}

}
