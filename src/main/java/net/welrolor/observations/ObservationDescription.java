/*
 * Constants naming ontology classes and properties (ssn, geo, dul, iot-lite) for describing
 * observations in RDF. They are prefixed names, not full IRIs, so any query or model that uses
 * them must declare those prefixes.
 */
package net.welrolor.observations;

public class ObservationDescription {
	public ObservationDescription()	{
		
	}
	
	/**
	 * Class names begin with a capital letter after the prefix, and property names begin with a
	 * lowercase letter.
	 */
	public final static String URI_observation ="ssn:Observation";
	public final static String URI_observationResult = "ssn:observationResult";
	public final static String URI_observationSamplingTime = "ssn:observationSamplingTime";
	public final static String URI_observedBy = "ssn:observedBy";
	public final static String URI_observedProperty = "ssn:observedProperty";
	public final static String URI_location = "geo:location";
	public final static String URI_TimeInterval = "dul:TimeInterval";
	public final static String URI_hasTimeInterval = "dul:hasTimeInterval";
	public final static String URI_Point = "geo:Point";
	public final static String URI_geoLat = "geo:lat";
	public final static String URI_geoLong = "geo:long";
	public final static String URI_ObservationValue = "ssn:ObservationValue";
	public final static String URI_SensorOutput = "ssn:SensorOutput";
	public final static String URI_hasUnit = "iot-lite:hasUnit";
	public final static String URI_hasDataValue = "dul:hasDataValue";
}
