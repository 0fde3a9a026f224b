package net.welrolor.observations;

import java.util.Calendar;
import java.util.UUID;

import net.brasalor.Notation;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.query.ParameterizedSparqlString;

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
	 * The prefixes must be declared by the caller, and the id is bound as the IRI of the
	 * fiesta-iot namespace followed by the id.
	 */
	public String getAddquery()
	{
		ParameterizedSparqlString query = new ParameterizedSparqlString(String.format("INSERT DATA {GRAPH %s {"
				+ "<%s> rdf:type ssn:Observation; "
				+ "ssn:observedBy ?sensor; "
				+ "dul:hasDataValue \"%s\"^^xsd:double; "
				+ "dul:hasTimeInterval \"%s\"^^xsd:dateTime.} "
				+ "}",Notation.graph_obs, Notation.prefixBase + "obs" + UUID.randomUUID().toString(), this.getValue(), this.getTimeStamp()));
		query.setIri("sensor", Notation.prefixBase + this.getId());
		
		return query.toString();
	}
	
	public void Print()
	{
		System.out.println("id: "+this.getId());
		System.out.println("value: "+this.getValue());
		System.out.println("time: "+this.getTimeStamp().toString());
	}

}
