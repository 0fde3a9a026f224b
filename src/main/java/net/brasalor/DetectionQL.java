/*
 * Records fault and fire detections as RDF triples in an observation graph and reads them back as
 * statuses and reports, all through one FusekiConnection whose obsModel runs SPARQL updates
 * (Insert) and selects (Select1). Writers format an INSERT DATA text, then bind the sensor, fault
 * and event IRIs under the fiesta-iot namespace through bindIris. Readers prepend the shared
 * prefix block, bind any IRI the same way and execute the query. They then turn each solution's
 * resource local names and literals into SensorInfo, FaultsReport or FiredReport objects. Sensor
 * ids are often composed as device id plus sensor type, so a writer and a later reader must
 * compose them the same way. Most methods catch exceptions, print the stack trace and fall back to
 * an empty collection, false or null; getLatestTemporaryFaultDevs has no handler and lets them
 * propagate.
 */
package net.brasalor;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.melroro.FusekiConnection;
import net.welrolor.report.FaultsReport;
import net.welrolor.report.FiredReport;
import net.welrolor.sensors.SensorInfo;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.query.ParameterizedSparqlString;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;

public class DetectionQL 
{
    
    /**
     * Graph name pasted directly after the GRAPH keyword in the inserts, with no space in between,
     * so its text has to form a complete graph term on its own.
     */
    private static final String OBSERVATION_GRAPH = Notation.graph_obs;

    /**
     * Prefix declarations prepended to every SELECT text before IRI binding; the query bodies use
     * the fiesta-iot, iot-lite, rdf and xsd prefixes and rely on this block to declare them.
     */
    private static final String PREFIX = Notation.PREFIX;

    /**
     * Namespace that bindIris puts in front of each local name to build a full IRI; the read side
     * strips it off again with getLocalName, so ids round-trip as plain local names.
     */
    private static final String FIESTA_NS = Notation.prefixBase;

    /**
     * Only instance state; the methods below close each QueryExecution it hands back after reading
     * the rows.
     */
    private FusekiConnection tdb;

    public DetectionQL(FusekiConnection tdbConnection)
    {
        tdb = tdbConnection;
    }

    // binds each named variable to the fiesta-iot IRI of the given local name
    private static String bindIris(String command, String... varsAndNames)
    {
        // ParameterizedSparqlString replaces each bound ?variable in the text with the IRI in
        // angle brackets; e.g. the pair ("sensorIri", "S1") turns ?sensorIri into <namespace +
        // S1>.
        ParameterizedSparqlString pss = new ParameterizedSparqlString(command);
        // Arguments come in variable/name pairs; the i + 1 bound ignores an unpaired trailing
        // argument instead of reading past the array.
        for (int i = 0; i + 1 < varsAndNames.length; i += 2)
            pss.setIri(varsAndNames[i], FIESTA_NS + varsAndNames[i + 1]);
        // Returns the command text with the substitutions applied; variables that were not bound,
        // such as ?o or ?fault, stay query variables.
        return pss.toString();
    }
    
    // recording the abnormal or sensing period status.
    public void addFaultDetection(SensorInfo sensInfo,XSDDateTime detectionTime)
    {
        try
        {
            // The fault node's local name is F followed by the fault id held in SensorInfo, so
            // each distinct fault id gets its own Fault node.
            String fid = "F"+sensInfo.get_fault_id();
            String strQuery = "";
            // Only the two sensor types below build a query, and both write the same triples: the
            // two statuses as xsd:integer literals and the time as an xsd:dateTime literal taken
            // from the XSDDateTime's string form.
            switch(sensInfo.Sens_type)
            {
                    case "HumiditySensor":
                        // The %s slots take the graph, the detection time, the sensing period
                        // status and the abnormal value status, in that order; ?faultIri and
                        // ?sensorIri are left for bindIris.
                        strQuery = String.format("INSERT DATA {GRAPH%s{?faultIri rdf:type fiesta-iot:Fault; "+
                                                "fiesta-iot:faultDetectionTime \"%s\"^^xsd:dateTime;"+
                                                "fiesta-iot:hasSensingPeriodFaultStatus \"%s\"^^xsd:integer; "+
                                                                "fiesta-iot:hasAbnormalValueFaultStatus \"%s\"^^xsd:integer. "+
                                                "?sensorIri fiesta-iot:detectFault ?faultIri .}}",
                                               OBSERVATION_GRAPH,
                                               detectionTime,sensInfo.getSensing_period_status(),sensInfo.getAbnormal_value_status());
                        strQuery = bindIris(strQuery, "faultIri", fid, "sensorIri", sensInfo.getSen_id());
                        break;
                    case "Thermometer":
                        strQuery = String.format("INSERT DATA {GRAPH%s{?faultIri rdf:type fiesta-iot:Fault; "+
                                                "fiesta-iot:faultDetectionTime \"%s\"^^xsd:dateTime; "+
                                                "fiesta-iot:hasSensingPeriodFaultStatus \"%s\"^^xsd:integer; "+
                                                                "fiesta-iot:hasAbnormalValueFaultStatus \"%s\"^^xsd:integer. "+
                                                "?sensorIri fiesta-iot:detectFault ?faultIri.}}",
                                               OBSERVATION_GRAPH,
                                               detectionTime,sensInfo.getSensing_period_status(),sensInfo.getAbnormal_value_status());
                        strQuery = bindIris(strQuery, "faultIri", fid, "sensorIri", sensInfo.getSen_id());
                        break;
                    default:
                        System.out.println("Not found sensor type when add fault detection!");
                        break;
            }
            // Sends whatever text the switch produced to the observation model; exceptions from
            // formatting, binding or the insert are printed and swallowed, so callers get no
            // signal of failure.
            tdb.obsModel.Insert(strQuery);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public void addFaultDetectionbyDevice(SensorInfo sensInfo,XSDDateTime detectionTime){
        // Passes the device id with the sensor type appended (device D7 with type Thermometer
        // gives D7Thermometer) as the first constructor argument, along with the type and both
        // statuses, and records it through addFaultDetection.
        addFaultDetection(new SensorInfo(sensInfo.DeviceID + sensInfo.Sens_type, sensInfo.Sens_type,
                sensInfo.abnormal_value_status, sensInfo.sensing_period_status), detectionTime);
    }
    
    public void addFireDetection(String sensorID, XSDDateTime detectionTime)
    {
        try
        {
            String ID = sensorID + "";
            // The event local name is the sensor id followed by the current epoch time in
            // milliseconds; e.g. S1 at 12345 ms gives S112345. Repeated detections for one sensor
            // therefore get separate FireEvent nodes unless two fall in the same millisecond.
            Date date = new Date();
            Timestamp tmp = new Timestamp(date.getTime());
            ID = ID + tmp.getTime();
            // Only the graph and the detection time are formatted in; the event and sensor IRIs
            // are bound afterwards.
            String strQuery = String.format("INSERT DATA {GRAPH%s {?eventIri rdf:type fiesta-iot:FireEvent; "+
                                                "fiesta-iot:fireDetectionTime \"%s\"^^xsd:dateTime. "+
                                                "?sensorIri fiesta-iot:detectFire ?eventIri.}}",
                                               OBSERVATION_GRAPH,
                                               detectionTime);
            strQuery = bindIris(strQuery, "eventIri", ID, "sensorIri", sensorID);
            tdb.obsModel.Insert(strQuery);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }  
    }
    
    public void addFiredDetection(List<String> devsID, XSDDateTime detectionTime, String SensorType)
    {
        // A null list records nothing and returns at once; an empty list also records nothing,
        // since the loop never runs.
        if(devsID == null)
            return;
        else
        {
            for(String dev: devsID)
            {
                // The sensor id is composed as device id plus sensor type, the same convention
                // addFaultDetectionbyDevice uses.
                addFireDetection(dev+SensorType,detectionTime);
            }
        }
    }
            
    // return the sensing period fault status detected at the given time
    public Boolean getFaultDetection(String DeviceID, XSDDateTime time)
    {
        QueryExecution qr = null;
        try
        {
            // Matches only faults whose detection time equals the given time exactly as an
            // xsd:dateTime, reached from the bound IRI through detectFault.
            String myQuery = String.format("SELECT ?o ?p WHERE"+
                                            "{ ?deviceIri fiesta-iot:detectFault ?s."+
                                                " ?s rdf:type fiesta-iot:Fault. ?s fiesta-iot:faultDetectionTime ?o. ?s fiesta-iot:hasSensingPeriodFaultStatus ?p. "+
                                                 " FILTER ( ?o = \"%s\"^^xsd:dateTime)."+
                                            "}",time);
            qr = tdb.obsModel.Select1(bindIris(PREFIX+myQuery, "deviceIri", DeviceID));
            // Reads just the first solution. When nothing matches, nextSolution throws, the catch
            // prints it and the method returns false, the same result as a stored status of 0.
            ResultSet rs = qr.execSelect();
            // The stored status is an xsd:integer; any status other than 0 counts as a fault.
            Boolean tmprs = rs.nextSolution().getLiteral("p").getInt() != 0;
            return tmprs; 
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the execution on both the return path and the exception
            // path.
            if(qr != null)
                qr.close();
        }
        return false;
    }
    // return the detection times and sensing period status of the sensor's faults
    public HashMap<String, String> getFaultDetection(String sen_id)
    {
        HashMap<String, String> results = new HashMap<>();
        try
        {
            // No time filter, so every fault linked to the sensor contributes its detection time
            // ?o and its sensing period status ?p.
            String myQuery = String.format("SELECT ?o ?p WHERE"+
                                            "{ ?sensorIri fiesta-iot:detectFault ?s."+
                                            " ?s rdf:type fiesta-iot:Fault;"+
                                             "fiesta-iot:faultDetectionTime ?o; fiesta-iot:hasSensingPeriodFaultStatus ?p."+
                                              "}");
            QueryExecution qr = tdb.obsModel.Select1(bindIris(PREFIX+myQuery, "sensorIri", sen_id));
            ResultSet myResult = qr.execSelect();
              // Turning the rows into the map is left to the connection's getTimeFault; this
              // method only builds and runs the query.
              results = tdb.getTimeFault(myResult);
            qr.close();      
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Errors yield an empty map rather than null, so callers can iterate the result
            // without a null check.
            return new HashMap<>();
        }
        return results;
    }
    
    /* return: reports of abnormal value faults detected within the duration
     *  (0 = all history)
     */
    
    public ArrayList<FaultsReport> getAbnormalFaultReport(int duration){
        ArrayList<FaultsReport> results = new ArrayList<>();
          try
        {
            QueryExecution qr;
            // Zero means no lower bound. Any other value asks the connection's getTime for a
            // cut-off, and only faults strictly later than it are returned.
            if(duration == 0)       // query all history
            {
                // A fault produces a row only if its sensor is a subsystem of some device that is
                // itself a subsystem of a location; a sensor missing either link yields nothing.
                String strQueryTemp = String.format("SELECT ?device ?sensor ?time ?abnormal ?location WHERE"
                                                            +" { ?sensor fiesta-iot:detectFault ?fault; iot-lite:isSubSystemOf ?device. "
                                                            +"?device iot-lite:isSubSystemOf ?location."+
                                                            " ?fault fiesta-iot:faultDetectionTime ?time;"+
                                                            " fiesta-iot:hasAbnormalValueFaultStatus ?abnormal."
                                                            +"}");
                qr = tdb.obsModel.Select1(PREFIX+strQueryTemp);  
            }
            else
            {
                // Serves as the lower bound of the FILTER below; because the comparison is strict,
                // a fault detected at exactly this time is excluded.
                XSDDateTime CurrentTime = tdb.getTime(duration);        
                String strQuery = String.format("SELECT ?device ?sensor ?time ?abnormal ?location WHERE"
                                                            +" {?sensor fiesta-iot:detectFault ?fault; iot-lite:isSubSystemOf ?device. "
                                                            +"?device iot-lite:isSubSystemOf ?location. "
                                                            +"?fault fiesta-iot:faultDetectionTime ?time;"
                                                            +"fiesta-iot:hasAbnormalValueFaultStatus ?abnormal."+
                                                             " FILTER ( ?time > \"%s\"^^xsd:dateTime). "
                                                             +"}",CurrentTime);
                qr = tdb.obsModel.Select1(PREFIX+strQuery);
            }
            ResultSet myResult = qr.execSelect();
            if(myResult!=null)
            {
                while(myResult.hasNext())
                {
                      QuerySolution tmpSol = myResult.nextSolution();
                      // Ids in the report are IRI local names, that is, the ids with the
                      // fiesta-iot namespace removed.
                      String devID = tmpSol.getResource("device").getLocalName();
                      String loc =   tmpSol.getResource("location").getLocalName();
                      String sens_ID = tmpSol.getResource("sensor").getLocalName();
                      int status = tmpSol.getLiteral("abnormal").getInt();
                      // Rows with status 0 are dropped, so the report holds only abnormal value
                      // faults with a positive status.
                      if(status > 0)
                      {
                            XSDDateTime time = (XSDDateTime)tmpSol.getLiteral("time").getValue();
                            // The detection time is converted through Calendar to a
                            // java.util.Date, whose toString renders it in the JVM's default time
                            // zone.
                            Calendar cl = time.asCalendar();
                            FaultsReport rep2 = new FaultsReport(devID, sens_ID, loc, status, cl.getTime().toString());
                            results.add(rep2);
                          }
                }
            }
            qr.close();
            return results; 
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // Reached only after an exception; any reports gathered before it are discarded.
        return new ArrayList<>();    
    }
    
    /* return: reports of sensing period faults detected within the duration
     *  (0 = all history)
     */
    public ArrayList<FaultsReport> getSensingFaultReport(int duration){
        // Same query shape, optional time filter and positive-status rule as
        // getAbnormalFaultReport, but it reads the sensing period fault status instead.
        ArrayList<FaultsReport> results = new ArrayList<>();
          try
        {
            QueryExecution qr;
            if(duration == 0)       // query all history
            {
                String strQueryTemp = String.format("SELECT ?device ?sensor ?time ?sensing ?location WHERE"
                                                            +" { ?sensor fiesta-iot:detectFault ?fault; iot-lite:isSubSystemOf ?device. "
                                                            +"?device iot-lite:isSubSystemOf ?location."+
                                                            " ?fault fiesta-iot:faultDetectionTime ?time;"+
                                                            " fiesta-iot:hasSensingPeriodFaultStatus ?sensing."
                                                            +"}");
                qr = tdb.obsModel.Select1(PREFIX+strQueryTemp);  
            }
            else
            {
                XSDDateTime CurrentTime = tdb.getTime(duration);        
                String strQuery = String.format("SELECT ?device ?sensor ?time ?sensing ?location WHERE"
                                                            +" {?sensor fiesta-iot:detectFault ?fault; iot-lite:isSubSystemOf ?device. "
                                                            +"?device iot-lite:isSubSystemOf ?location. "
                                                            +"?fault fiesta-iot:faultDetectionTime ?time; "
                                                            +"fiesta-iot:hasSensingPeriodFaultStatus ?sensing."+
                                                             " FILTER ( ?time > \"%s\"^^xsd:dateTime). "
                                                             +"}",CurrentTime);
                qr = tdb.obsModel.Select1(PREFIX+strQuery);
            }
            ResultSet myResult = qr.execSelect();
            if(myResult!=null)
            {
                while(myResult.hasNext())
                {
                      QuerySolution tmpSol = myResult.nextSolution();
                      String devID = tmpSol.getResource("device").getLocalName();
                      String loc =   tmpSol.getResource("location").getLocalName();
                      String sens_ID = tmpSol.getResource("sensor").getLocalName();
                      int status = tmpSol.getLiteral("sensing").getInt();
                      // A sensing status of 0 means no fault, so those rows are skipped.
                      if(status > 0)
                      {
                            XSDDateTime time = (XSDDateTime)tmpSol.getLiteral("time").getValue();
                            Calendar cl = time.asCalendar();
                            FaultsReport rep1 = new FaultsReport(devID, sens_ID, loc, status, cl.getTime().toString());
                            results.add(rep1);
                      }
                }
            }
            qr.close();
            return results;
            
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    
    /* return the fire events detected within the duration (0 = all history)
    *       with their sensor, device and location.
    */
    public ArrayList<FiredReport> getFireDetectionReport(int duration){
          // Lists every FireEvent with its detection time, joined through detectFire to the sensor
          // and then up two isSubSystemOf links to device and location. No status is involved, so
          // each matching row becomes a report.
          ArrayList<FiredReport> results = new ArrayList<>();
          try
        {     
            QueryExecution tmpquery;
            ResultSet myResult ;
            if(duration == 0)           // query all history
            {
                String strQuery = String.format("SELECT ?device ?time ?sensor ?location WHERE"+
                                                " { ?s rdf:type  fiesta-iot:FireEvent;"+
                                                         "fiesta-iot:fireDetectionTime ?time. ?sensor fiesta-iot:detectFire ?s; iot-lite:isSubSystemOf ?device. ?device iot-lite:isSubSystemOf ?location."+
                                                      "}");
                tmpquery = tdb.obsModel.Select1(PREFIX+strQuery );
                myResult = tmpquery.execSelect(); 
            }
            else
            {
                // Cut-off from the connection; only events strictly after it pass the FILTER.
                XSDDateTime CurrentTime = tdb.getTime(duration);        
                String strQuery = String.format("SELECT ?device ?time ?sensor ?location WHERE"+
                                                " { ?s rdf:type  fiesta-iot:FireEvent;"+
                                                         "fiesta-iot:fireDetectionTime ?time. ?sensor fiesta-iot:detectFire ?s; iot-lite:isSubSystemOf ?device. ?device iot-lite:isSubSystemOf ?location."
                                                        + "FILTER ( ?time > \"%s\"^^xsd:dateTime )."+
                                                      "}",CurrentTime);
                tmpquery = tdb.obsModel.Select1(PREFIX+strQuery);
                myResult = tmpquery.execSelect(); 
            }
            if(myResult!=null)
            {
                while(myResult.hasNext())
                {
                    QuerySolution mySol = myResult.nextSolution();
                    XSDDateTime time = (XSDDateTime)mySol.getLiteral("time").getValue();

                    Calendar cl = time.asCalendar();
                    results.add(new FiredReport(mySol.getResource("device").getLocalName(),
                                                    mySol.getResource("sensor").getLocalName(), 
                                                    mySol.getResource("location").getLocalName(),cl.getTime().toString()));
                }
            }
            // The execution is closed only on the normal path; an exception jumps straight to the
            // catch and ends with an empty list.
            tmpquery.close();
            return results;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }  
         return new ArrayList<>();
    }
   
    
    
    
    /**
     * this function is used to get the latest abnormal value and sensing period
     * status of a sensor, together with the time they were detected.
     */
    public SensorInfo getLatestFaultStatus(String SensorID){
        try{
            SensorInfo sensInfo = new SensorInfo();
            // The id is set from the argument, not read from the query, so it is present even when
            // no fault exists.
            sensInfo.sen_id = SensorID;
            // These defaults survive when the sensor has no recorded fault: both statuses 0 and a
            // null time.
            int abnormal_val = 0,update_val = 0;
            XSDDateTime t_time = null;   
            // Ordering by detection time cast to xsd:dateTime, newest first, with LIMIT 1 leaves
            // at most one row, so the loop below runs zero or one time.
            String strQuery = String.format("SELECT ?sensor ?sensing ?abnormal ?o WHERE"+
                                            " {?sensorIri fiesta-iot:detectFault ?sensor."+
                                              " ?sensor rdf:type  fiesta-iot:Fault;"+
                                              "fiesta-iot:faultDetectionTime ?o; "
                                                      + "fiesta-iot:hasSensingPeriodFaultStatus ?sensing; "
                                                      + "fiesta-iot:hasAbnormalValueFaultStatus ?abnormal. "+
                                            "} ORDER BY DESC(xsd:dateTime(?o)) LIMIT 1");
            QueryExecution qr = tdb.obsModel.Select1(bindIris(PREFIX+strQuery, "sensorIri", SensorID));
            ResultSet myResult = qr.execSelect();    
            while(myResult.hasNext())
                {
                    QuerySolution mySol = myResult.nextSolution();
                    abnormal_val = mySol.getLiteral("abnormal").getInt();
                    update_val = mySol.getLiteral("sensing").getInt();
                    t_time = (XSDDateTime)mySol.getLiteral("o").getValue();
                }
                sensInfo.setAbnormal_value_status(abnormal_val);
                sensInfo.setSensing_period_status(update_val);
                sensInfo.setMtime(t_time);    
                qr.close();
                return sensInfo;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // null comes only after an exception; a sensor without faults still gets a SensorInfo
        // holding the defaults.
        return null;
    }
  
    /**this function is used to get the latest status of abnormal and sensing period
    */
    public SensorInfo getLatestFaultDetection(String SensorID, String sens_type){
         try{
                // The type goes to the constructor; the id is added through setSen_id once the
                // query is done.
                SensorInfo sensInfo = new SensorInfo(sens_type);
                int abnormal_val = 0,update_val = 0;
                XSDDateTime t_time = null; 
                // Unlike getLatestFaultStatus, this pattern does not require the fault node to be
                // typed fiesta-iot:Fault. Any node reached through detectFault that has a
                // detection time and both statuses qualifies, and the newest one wins.
                String strQuery = String.format("SELECT  ?fault  ?sensing ?abnormal ?o  WHERE"+
                                                " { ?fault  fiesta-iot:faultDetectionTime ?o;"+
                                                            " fiesta-iot:hasSensingPeriodFaultStatus ?sensing;"
                                                            + " fiesta-iot:hasAbnormalValueFaultStatus ?abnormal. "+
                                                 "?sensorIri  fiesta-iot:detectFault ?fault.   "+
                                                  "} ORDER BY DESC(xsd:dateTime(?o)) LIMIT 1");
                QueryExecution tmpquery = tdb.obsModel.Select1(bindIris(PREFIX+strQuery, "sensorIri", SensorID));
                ResultSet myResult = tmpquery.execSelect();
                while(myResult.hasNext())
                {
                    QuerySolution mySol = myResult.nextSolution();
                    abnormal_val = mySol.getLiteral("abnormal").getInt();
                    System.out.println("---------"+abnormal_val);
                    update_val = mySol.getLiteral("sensing").getInt();
                    t_time = (XSDDateTime)mySol.getLiteral("o").getValue();
                }
                tmpquery.close();
                sensInfo.setAbnormal_value_status(abnormal_val);
                sensInfo.setSensing_period_status(update_val);
                sensInfo.setMtime(t_time); 
                sensInfo.setSen_id(SensorID);
                return sensInfo;
            }
          catch(Exception ex)
          {
            ex.printStackTrace();
          }
        return null;
    }
    
    /**
     * Returns one report per fault of the given sensor, including faults whose abnormal status is
     * 0, because no status filter is applied here. A duration of 0 covers all history; otherwise
     * only faults after getTime's cut-off are kept.
     */
    public ArrayList<FaultsReport> getRecentFaultStatus(String SensorID, int duration)
    {
        ArrayList<FaultsReport> results = new ArrayList<>();
          try
                {
                        QueryExecution tmpquery;
                        ResultSet myResult ;
                        if(duration == 0)           // query all history
                        {
                                String strQueryTemp = String.format("SELECT ?s ?device ?time ?abnormal ?location WHERE"
                                                        +" { ?sensorIri fiesta-iot:detectFault ?fault; iot-lite:isSubSystemOf ?device. "
                                                        +"?device iot-lite:isSubSystemOf ?location."
                                                         +" ?fault fiesta-iot:faultDetectionTime ?time;"
                                                        + " fiesta-iot:hasAbnormalValueFaultStatus ?abnormal."
                                                        +"}");
                                tmpquery = tdb.obsModel.Select1(bindIris(PREFIX+strQueryTemp, "sensorIri", SensorID));
                                myResult = tmpquery.execSelect();  
                        }
                        else
                        {
                                XSDDateTime CurrentTime = tdb.getTime(duration);        
                                String strQuery = String.format("SELECT ?device ?time ?abnormal ?location WHERE"
                                                                                +" { ?sensorIri  fiesta-iot:detectFault ?fault; iot-lite:isSubSystemOf ?device. "
                                                                                +"?device iot-lite:isSubSystemOf ?location. "
                                                                                +"?fault fiesta-iot:faultDetectionTime ?time;"
                                                                                +"fiesta-iot:hasAbnormalValueFaultStatus ?abnormal."
                                                                + " FILTER ( ?time > \"%s\"^^xsd:dateTime). "
                                                                                 +"}",CurrentTime);
                        tmpquery = tdb.obsModel.Select1(bindIris(PREFIX+strQuery, "sensorIri", SensorID));
                        myResult = tmpquery.execSelect();  
                        }
                        if(myResult != null )
                        {
                              while(myResult.hasNext())
                              {
                                    QuerySolution tmpSol = myResult.nextSolution();         
                                    String devID = tmpSol.getResource("device").getLocalName();
                                    String loc =   tmpSol.getResource("location").getLocalName();
                                    int status = tmpSol.getLiteral("abnormal").getInt();
                                    XSDDateTime time = (XSDDateTime)tmpSol.getLiteral("time").getValue();
                                    Calendar cl = time.asCalendar();
                                    // The sensor id in each report is the caller's SensorID
                                    // exactly as given, not a local name read back from the
                                    // result.
                                    FaultsReport rep2 = new FaultsReport(devID, SensorID, loc, status, cl.getTime().toString());
                                    results.add(rep2);
                              }
                        }
                        tmpquery.close();
                        return results;
            
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }    
        
                return new ArrayList<>();
        
    }
    
    /* for each device, checks the latest fault of its humidity sensor and thermometer
     * and collects the devices whose sensing period or abnormal value status is 1 or 2.
    */
    public HashMap<String, List<String>> getLatestTemporaryFaultDevs(ArrayList<String> Devices)
    {
        // The four lists are filled across all devices and stored under fixed keys, so every key
        // is present even when its list is empty.
        HashMap<String, List<String>> result = new HashMap<>();
        List<String> tmpAbnormalHumSen = new ArrayList<>();
        List<String> tmpAbnormalTempSen = new ArrayList<>();
        List<String> tmpPeriodHumSen = new ArrayList<>();
        List<String> tmpPeriodTempSen = new ArrayList<>();
        // There is no exception handler in this method: a failed query, or a null Devices list,
        // propagates to the caller. A device listed twice is added twice to any list it qualifies
        // for.
        for(String device: Devices)
        {
            // Takes the newest fault across all humidity sensors under the device. With two such
            // sensors, only the one whose fault is latest decides the device's humidity entries.
            String strQueryHum = String.format( "SELECT  ?time ?sensing ?abnormal WHERE"
                                                                + " { ?sensor rdf:type fiesta-iot:HumiditySensor;"
                                                                + " iot-lite:isSubSystemOf ?deviceIri; "
                                                                + "fiesta-iot:detectFault ?fault. "

                                                                + "?fault fiesta-iot:faultDetectionTime ?time; "
                                                                + "fiesta-iot:hasSensingPeriodFaultStatus ?sensing; "
                                                                + "fiesta-iot:hasAbnormalValueFaultStatus ?abnormal."+
                                                                "}"+
                                                                    " ORDER  BY DESC(xsd:dateTime(?time)) LIMIT 1");
            QueryExecution qr = tdb.obsModel.Select1(bindIris(PREFIX+strQueryHum, "deviceIri", device));
            ResultSet tmpResultHum = qr.execSelect();
            while(tmpResultHum.hasNext())
            {
                QuerySolution tmpSol = tmpResultHum.nextSolution();
                int sensing = tmpSol.getLiteral("sensing").getInt();
                int abnormal = tmpSol.getLiteral("abnormal").getInt();
                // Statuses 1 and 2 count, while 0 and any other value leave the device out. One
                // row can put the device in both the period list and the abnormal list.
                if(sensing == 1 || sensing == 2)
                    tmpPeriodHumSen.add(device);
                if(abnormal == 1 || abnormal ==2)
                    tmpAbnormalHumSen.add(device);
            }
            qr.close();    
            
            // Same newest-fault query as above, run for thermometers under the same device.
            String strQueryTemp = String.format( "SELECT ?time ?sensing ?abnormal WHERE"
                                                                + " { ?sensor rdf:type fiesta-iot:Thermometer;"
                                                                + " iot-lite:isSubSystemOf ?deviceIri; "
                                                                + "fiesta-iot:detectFault ?fault. "
                                                                + "?fault fiesta-iot:faultDetectionTime ?time; "
                                                                + "fiesta-iot:hasSensingPeriodFaultStatus ?sensing; "
                                                                + "fiesta-iot:hasAbnormalValueFaultStatus ?abnormal."+
                                                            "}"+
                                                            " ORDER  BY DESC(xsd:dateTime(?time)) LIMIT 1");

            QueryExecution qr2 = tdb.obsModel.Select1(bindIris(PREFIX+strQueryTemp, "deviceIri", device));
            ResultSet tmpResultTemp = qr2.execSelect();
            while(tmpResultTemp.hasNext())
            {
                QuerySolution tmpSol2 = tmpResultTemp.nextSolution();
                int sensing = tmpSol2.getLiteral("sensing").getInt();
                int abnormal = tmpSol2.getLiteral("abnormal").getInt();
                if(sensing == 1 || sensing == 2) 
                    tmpPeriodTempSen.add(device);
                if(abnormal == 1 ||abnormal==2)
                    tmpAbnormalTempSen.add(device);
            }
            qr2.close();    
        }
        // Key names pair sensor type with status kind; readers of the map must use these exact
        // strings.
        result.put("HumiditySensorAbnormal", tmpAbnormalHumSen);
        result.put("HumiditySensorPeriod", tmpPeriodHumSen);
        result.put("ThermometerAbnormal", tmpAbnormalTempSen);
        result.put("ThermometerPeriod", tmpPeriodTempSen);
        return result;
    }
    
    /**
     *    get all the sensors of a certain type.
     */
    
        public List<String> get_sens_id(String sen_type){
            List<String> result = new ArrayList<>();
            try
                {
                    // The type name is bound under the fiesta-iot namespace (Thermometer becomes
                    // <namespace + Thermometer>), and every subject of that rdf:type is returned
                    // by local name.
                    String m_query = String.format("SELECT ?sensor WHERE{?sensor rdf:type ?typeIri.}");
                    QueryExecution qre = tdb.obsModel.Select1(bindIris(PREFIX+m_query, "typeIri", sen_type));
                    ResultSet tmp_rs = qre.execSelect();
                    while(tmp_rs.hasNext())
                    {
                            QuerySolution tmp_sol = tmp_rs.nextSolution();
                        result.add(tmp_sol.getResource("sensor").getLocalName());
                    }   
                    qre.close();
                    return result;
                }
                catch(Exception ex)
                {
                        ex.printStackTrace();
                }
                // An error gives null, while a type with no sensors gives an empty list.
                return null;
        }
        
        /**
         * Runs one latest-fault query per sensor, in input order. An entry is null when
         * getLatestFaultDetection caught an error for that sensor, and a null sens list throws
         * inside the try, so the method returns null.
         */
        public List<SensorInfo> getlatest_fault_sens(List<String> sens,String sen_type){
            List<SensorInfo> result = new ArrayList<>();
            try
            {
                for(String sen: sens)
                    result.add(getLatestFaultDetection(sen,sen_type));
                return result;
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            return null; 
        }
        
      /**
       * Sorts every sensor of one type into Fault, Normal, Off or Malfunction by its newest fault,
       * using the status strings SensorInfo derives from the stored integers.
       */
      public HashMap<String,List<String>>  get_latest_sens_sta(String sen_type)
      {
        HashMap<String,List<String>> result = new HashMap<>();
        List<String> _off = new ArrayList<>(); 
        List<String> _nor = new ArrayList<>(); 
        List<String> _fau = new ArrayList<>(); 
        List<String> _mal = new ArrayList<>(); 
        try
                {
                    // Two steps: list the sensor ids of the type, then fetch the newest fault for
                    // each. A sensor without faults comes back with both statuses 0.
                    List<String> sens_id = get_sens_id(sen_type);
                    List<SensorInfo> tmprs = getlatest_fault_sens(sens_id,sen_type);
                    for(SensorInfo ssi: tmprs)
                    {
                           ssi.Print();
                           // Precedence is Off, then Fault, then Malfunction, otherwise Normal,
                           // and each rung checks the abnormal and update statuses together. For
                           // example, abnormal Fault with update Off lands only in Off, so each
                           // sensor goes into exactly one list.
                           if(ssi.getAbnormal_status().equals("Off")||ssi.getUpdate_status().equals("Off"))
                            _off.add(ssi.getSen_id());
                           else
                           if(ssi.getAbnormal_status().equals("Fault")|| ssi.getUpdate_status().equals("Fault"))
                            _fau.add(ssi.getSen_id());
                           else
                           if(ssi.getAbnormal_status().equals("Malfunction")|| ssi.getUpdate_status().equals("Malfunction"))
                            _mal.add(ssi.getSen_id());
                           else
                            _nor.add(ssi.getSen_id());    
                    }
                    result.put("Fault",_fau);
                    result.put("Normal",_nor);
                    result.put("Off",_off);
                    result.put("Malfunction",_mal);
                    return result;
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
        // Returned when get_sens_id gave null or an entry or status string was null, because the
        // exception that follows is caught here.
        return null;
      }  
        
    
}
