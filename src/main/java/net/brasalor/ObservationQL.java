/*
 * Reads and writes sensor observations in an RDF store through SPARQL, using the obsModel of the
 * FusekiConnection passed to the constructor. Query methods build a SELECT string, prepend the
 * namespace prefixes, bind ?sensor through sensorQuery to the base namespace plus a sensor name,
 * and read ?o as an xsd:dateTime and ?p as a double from each row. Temperature and humidity
 * lookups build the sensor name by appending "Thermometer" or "HumiditySensor" to a device ID, and
 * the array overloads merge the per-ID maps. Insert methods fill INSERT DATA templates aimed at
 * the OBSERVATION graph. Most methods print exceptions and return null, 0.0 or nothing instead of
 * throwing.
 */
package net.brasalor;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.melroro.FusekiConnection;
import net.welrolor.observations.DevObservation;
import net.welrolor.observations.Observation;
import net.welrolor.observations.ObservationTest;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.query.ParameterizedSparqlString;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;

public class ObservationQL {
    // Namespace prefixes prepended to every SELECT query
    private static final String PREFIX = Notation.PREFIX;
    /**
     * Namespace that sensor names and observation IDs are appended to, so sensor "dev1Thermometer"
     * becomes the IRI BASE_URI + "dev1Thermometer".
     */
    private static final String BASE_URI = Notation.prefixBase;

    /**
     * Runs every SELECT and INSERT through its obsModel; it is set once by the constructor and
     * shared by all methods.
     */
    private FusekiConnection tdb;

    public ObservationQL(FusekiConnection tdbConnection) {
        tdb = tdbConnection;
    }

    // Binds ?sensor in the query to the IRI of the named sensor
    private static String sensorQuery(String query, String sensorName) {
        ParameterizedSparqlString pss = new ParameterizedSparqlString(query);
        // Every ?sensor in the query text is replaced by this IRI, so callers' queries must use
        // exactly that variable name.
        pss.setIri("sensor", BASE_URI + sensorName);
        return pss.toString();
    }

    /**
     * Runs an already complete SELECT and collects the ?p literal of each row as a double, in
     * result order. An empty result gives an empty array; any failure, such as a row without ?p,
     * gives null rather than a partial array.
     */
    public Double[] getHistory(String strQuery) {
        List<Double> result = new ArrayList<>();
        QueryExecution qr = null;
        try {
            qr = tdb.obsModel.Select1(strQuery);
            ResultSet myResult = qr.execSelect();
            while (myResult.hasNext()) {
                QuerySolution mySol = myResult.nextSolution();
                result.add(mySol.getLiteral("p").getDouble());
            }
            return result.toArray(new Double[result.size()]);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // The execution is closed on both the success and the failure path; qr is still null
            // only if Select1 itself threw.
            if (qr != null)
                qr.close();
        }
    }

    /**
     * Returns the values of sensor ID + "Thermometer" whose ?o is at or after the XSDDateTime that
     * convertTime gives for Seconds, oldest first; "dev1" queries BASE_URI + "dev1Thermometer".
     */
    public Double[] getHistoryTemp(String ID, int Seconds) {
        String Sensor = ID + "Thermometer";
        XSDDateTime CurrentTime = tdb.convertTime(Seconds);
        // The bound is written into the text as a typed xsd:dateTime literal, and the ordering
        // casts ?o to xsd:dateTime so rows sort as times.
        String myQuery = String.format("SELECT ?o ?p WHERE { ?s ssn:observedBy ?sensor. "
                + " ?s dul:hasTimeInterval ?o. ?s dul:hasDataValue ?p. "
                + "FILTER ( ?o >= \"%s\"^^xsd:dateTime ). } "
                + "ORDER  BY ASC(xsd:dateTime(?o))",
                CurrentTime.toString());
        // PREFIX goes first so the ssn, dul and xsd names in the body are declared before binding.
        return getHistory(sensorQuery(PREFIX + myQuery, Sensor));
    }

    /**
     * Same window query as getHistoryTemp, but for the sensor named ID + "HumiditySensor".
     */
    public Double[] getHistoryHumi(String ID, int Seconds) {
        String Sensor = ID + "HumiditySensor";
        XSDDateTime CurrentTime = tdb.convertTime(Seconds);
        String myQuery = String.format("SELECT ?o ?p WHERE { ?s ssn:observedBy ?sensor. "
                + " ?s dul:hasTimeInterval ?o. ?s dul:hasDataValue ?p. FILTER ( ?o >= \"%s\"^^xsd:dateTime ). } "
                + "ORDER  BY ASC(xsd:dateTime(?o))",
                CurrentTime.toString());
        return getHistory(sensorQuery(PREFIX + myQuery, Sensor));
    }

    /**
     * Wraps one ID's temperature history in a single-entry map keyed by the ID; the value is null
     * when getHistory failed.
     */
    public HashMap<String, Double[]> getTemperatureHMap(String ID, int Seconds) {
        HashMap<String, Double[]> results = new HashMap<>();
        try {
            results.put(ID, getHistoryTemp(ID, Seconds));
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * A duplicate ID overwrites its earlier entry, and an empty array gives an empty map. If a
     * single-ID call returns null, putAll throws NullPointerException, which is caught here, so
     * the whole result becomes null.
     */
    public HashMap<String, Double[]> getTemperatureHMap(String[] IDs, int Seconds) {
        HashMap<String, Double[]> results = new HashMap<>();
        try {
            for (String ID : IDs) {
                results.putAll(getTemperatureHMap(ID, Seconds));
            }
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Sorts the observations of ID + "Thermometer" by ?o descending with LIMIT 1, so the loop runs
     * at most once. A sensor without observations gives an empty map, not a key holding null.
     */
    public HashMap<String, Double> getlastestTemperature(String ID) {
        HashMap<String, Double> results = new HashMap<>();
        try {
            String myQuery = "SELECT ?s ?o ?p WHERE { ?x rdf:type  ssn:Observation. "
                    + " ?x dul:hasTimeInterval ?o. ?x dul:hasDataValue ?p. ?x ssn:observedBy  ?sensor"
                    + ".}"
                    + " ORDER BY DESC(xsd:dateTime(?o)) LIMIT 1";
            QueryExecution qr = tdb.obsModel.Select1(sensorQuery(PREFIX + myQuery, ID + "Thermometer"));
            ResultSet myResults = qr.execSelect();
            while (myResults.hasNext()) {
                QuerySolution tmp = myResults.nextSolution();
                results.put(ID, tmp.getLiteral("p").getDouble());
            }
            qr.close();
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * IDs without data add no key, so the map can have fewer entries than IDs; a null from one ID
     * makes putAll throw and the whole result null.
     */
    public HashMap<String, Double> getlastestTemperature(String[] IDs) {
        HashMap<String, Double> results = new HashMap<>();
        try {
            for (String ID : IDs) {
                results.putAll(getlastestTemperature(ID));
            }
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Humidity counterpart of getTemperatureHMap: one entry, keyed by ID, holding the result of
     * getHistoryHumi.
     */
    public HashMap<String, Double[]> getHumidityMap(String ID, int Seconds) {
        HashMap<String, Double[]> results = new HashMap<>();
        try {
            results.put(ID, getHistoryHumi(ID, Seconds));
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Merged like the temperature maps: duplicates overwrite, and a null from any single ID makes
     * the whole result null.
     */
    public HashMap<String, Double[]> getHumidityMap(String[] IDs, int Seconds) {
        HashMap<String, Double[]> results = new HashMap<>();
        try {
            for (String ID : IDs) {
                results.putAll(getHumidityMap(ID, Seconds));
            }
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Newest value of ID + "HumiditySensor", chosen by descending time with LIMIT 1; no data gives
     * an empty map.
     */
    public HashMap<String, Double> getlastestHumidity(String ID) {
        HashMap<String, Double> results = new HashMap<>();
        try {
            String myQuery = "SELECT ?s ?o ?p WHERE { ?x rdf:type  ssn:Observation. "
                    + " ?x dul:hasTimeInterval ?o. ?x dul:hasDataValue ?p. ?x ssn:observedBy  ?sensor"
                    + ".}"
                    + " ORDER BY DESC(xsd:dateTime(?o)) LIMIT 1";
            QueryExecution qr = tdb.obsModel.Select1(sensorQuery(PREFIX + myQuery, ID + "HumiditySensor"));
            ResultSet myResults = qr.execSelect();
            while (myResults.hasNext()) {
                QuerySolution tmp = myResults.nextSolution();

                results.put(ID, tmp.getLiteral("p").getDouble());
            }
            qr.close();
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Uses ID as the full sensor name with no suffix. It returns 0.0 both when the sensor has no
     * observation and when the query fails, so neither case differs from a real reading of zero.
     */
    public Double getlastestObservation(String ID) {
        Double tmprs = 0.0;
        try {
            String myQuery = "SELECT ?s ?o ?p WHERE { ?x rdf:type  ssn:Observation. "
                    + " ?x dul:hasTimeInterval ?o. ?x dul:hasDataValue ?p. ?x ssn:observedBy  ?sensor"
                    + ".}"
                    + " ORDER BY DESC(xsd:dateTime(?o)) LIMIT 1";
            QueryExecution qr = tdb.obsModel.Select1(sensorQuery(PREFIX + myQuery, ID));
            ResultSet myResults = qr.execSelect();
            while (myResults.hasNext()) {
                QuerySolution tmp = myResults.nextSolution();
                tmprs = tmp.getLiteral("p").getDouble();
            }
            qr.close();
            return tmprs;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Same merging rule as the temperature overload: missing data adds no key, and a failed ID
     * nulls the whole result.
     */
    public HashMap<String, Double> getlastestHumidity(String[] IDs) {
        HashMap<String, Double> results = new HashMap<>();
        try {
            for (String ID : IDs) {
                results.putAll(getlastestHumidity(ID));
            }
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a humidity and a temperature observation that share one ?obsTime. Their IRIs are
     * DeviceID plus "HumiSen" or "TempSen" plus the current epoch milliseconds, so "dev1" at 12345
     * ms gives "dev1HumiSen12345"; two calls for one device in the same millisecond produce the
     * same IRIs.
     */
    public void addObservation(ObservationTest TestObject) {
        try {
            String Hum = TestObject.DeviceID + "HumiSen";
            String Temp = TestObject.DeviceID + "TempSen";
            Date date = new Date();
            // Only getTime() of the Timestamp is used, which equals date.getTime().
            Timestamp tmp = new Timestamp(date.getTime());
            Hum = Hum + tmp.getTime();
            Temp = Temp + tmp.getTime();
            ParameterizedSparqlString pss = new ParameterizedSparqlString("INSERT DATA {GRAPH<OBSERVATION> {"
                    + "?humObs rdf:type ssn:Observation; ssn:observedBy ?humSensor; dul:hasDataValue ?humValue; dul:hasTimeInterval ?obsTime."
                    + "?tempObs rdf:type ssn:Observation; ssn:observedBy ?tempSensor; dul:hasDataValue ?tempValue; dul:hasTimeInterval ?obsTime."
                    + "}}");
            pss.setIri("humObs", BASE_URI + Hum);
            pss.setIri("humSensor", BASE_URI + TestObject.getHumiditySensor());
            // Values come from Obs_values under the keys "Humd" and "Temp", and each one's string
            // form becomes an xsd:double literal.
            pss.setLiteral("humValue", String.valueOf(TestObject.Obs_values.get("Humd")), XSDDatatype.XSDdouble);
            // obsTime is the object's own timestamp field, not the insertion time used in the
            // IRIs.
            pss.setLiteral("obsTime", String.valueOf(TestObject.timestamp), XSDDatatype.XSDdateTime);
            pss.setIri("tempObs", BASE_URI + Temp);
            pss.setIri("tempSensor", BASE_URI + TestObject.getThermometer());
            pss.setLiteral("tempValue", String.valueOf(TestObject.Obs_values.get("Temp")), XSDDatatype.XSDdouble);
            String strQuery = pss.toString();
            tdb.obsModel.Insert(strQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts one observation for the sensor named by getObservedBy, with getObs_values typed as
     * xsd:double and getTimestamp as xsd:dateTime. Exceptions are printed and swallowed, so the
     * caller is not told when an insert fails.
     */
    public void addObservation(Observation TestObject) {
        try {
            ParameterizedSparqlString pss = new ParameterizedSparqlString("INSERT DATA {GRAPH<OBSERVATION> {"
                    + "?obs rdf:type ssn:Observation; ssn:observedBy ?sensor; dul:hasDataValue ?obsValue; dul:hasTimeInterval ?obsTime."
                    + "} }");
            // The IRI is the base namespace, "obs" and a random UUID, so every call creates a new
            // observation node.
            pss.setIri("obs", BASE_URI + "obs" + UUID.randomUUID().toString());
            pss.setIri("sensor", BASE_URI + TestObject.getObservedBy());
            pss.setLiteral("obsValue", String.valueOf(TestObject.getObs_values()), XSDDatatype.XSDdouble);
            pss.setLiteral("obsTime", String.valueOf(TestObject.getTimestamp()), XSDDatatype.XSDdateTime);
            String strQuery = pss.toString();
            tdb.obsModel.Insert(strQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each sensor observation is inserted in its own INSERT DATA request; addObservation catches
     * its own errors, so one failed insert does not stop the loop.
     */
    public void addZigBeeObservation(DevObservation devobs) {
        try {
            for (Observation ssob : devobs.getSen_obs()) {
                addObservation(ssob);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Get Latest Observation from a Sensor
    public Observation getLatestObservation(String sensID, String devID) {
        // Built before querying, so when no row matches the caller still gets an Observation, with
        // a null timestamp and no value set.
        Observation obs = new Observation(devID, sensID);
        QueryExecution tmpquery = null;
        try {
            String myQuery = "SELECT ?o ?p WHERE { ?x rdf:type  ssn:Observation. "
                    + " ?x dul:hasTimeInterval ?o. ?x dul:hasDataValue ?p. ?x ssn:observedBy  ?sensor"
                    + ".}"
                    + " ORDER BY DESC(xsd:dateTime(?o)) LIMIT 1";
            tmpquery = tdb.obsModel.Select1(sensorQuery(PREFIX + myQuery, sensID));
            ResultSet myResults = tmpquery.execSelect();
            XSDDateTime time = null;
            while (myResults.hasNext()) {
                QuerySolution tmp = myResults.nextSolution();
                // The cast expects ?o to be a typed xsd:dateTime literal; any other type throws,
                // and the method returns null.
                time = (XSDDateTime) tmp.getLiteral("o").getValue();
                obs.setObs_values(tmp.getLiteral("p").getDouble());
            }
            obs.setTimestamp(time);
            return obs;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (tmpquery != null)
                tmpquery.close();
        }
    }

    //Get Observations from a Sensor in X last seconds
    public List<Observation> getRecentObs(String sensID, String devID, int Seconds) {
        // convertTime runs outside the try, so an exception there reaches the caller instead of
        // becoming null. sensID is used as the full sensor name, and each row becomes a new
        // Observation, in ascending time order.
        XSDDateTime CurrentTime = tdb.convertTime(Seconds);
        String myQuery = String.format("SELECT ?o ?p WHERE { ?s ssn:observedBy ?sensor. "
                + " ?s dul:hasTimeInterval ?o. ?s dul:hasDataValue ?p. "
                + "FILTER ( ?o >= \"%s\"^^xsd:dateTime ). } "
                + "ORDER  BY ASC(xsd:dateTime(?o))",
                CurrentTime.toString());
        List<Observation> results = new ArrayList<>();
        try {
            QueryExecution tmpquery = tdb.obsModel.Select1(sensorQuery(PREFIX + myQuery, sensID));
            ResultSet myResult = tmpquery.execSelect();
            while (myResult.hasNext()) {
                QuerySolution mySol = myResult.nextSolution();
                Observation obs = new Observation(devID, sensID);
                obs.setTimestamp((XSDDateTime) mySol.getLiteral("o").getValue());
                obs.setObs_values(mySol.getLiteral("p").getDouble());
                results.add(obs);
            }
            tmpquery.close();
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
