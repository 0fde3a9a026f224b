/*
 * Answers questions about devices, their sensors and a tree of locations by building SPARQL
 * strings and running them through the two models of a FusekiConnection, resModel and obsModel.
 * Reads go through Select1, and each solution is reduced to the local name of a resource.
 * Locations are ssn:System nodes linked by iot-lite:isSubSystemOf, devices hang under rooms, and
 * sensors hang under devices. Device and sensor writes go to both models, while locations, points,
 * platforms and service updates go to resModel only. The hierarchy walk accumulates into one
 * shared field that getRoomInLocation resets before each use, so walks must not overlap.
 */
package net.brasalor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.melroro.FusekiConnection;
import net.welrolor.devices.Device;
import net.welrolor.sensors.HumiditySensor;
import net.welrolor.sensors.Sensor;
import net.welrolor.sensors.Thermometer;

import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;

/**
 * Many methods here catch every exception, print its stack trace and return null, false or
 * nothing, so callers must check for null rather than expect a throw.
 */
public class DeviceQL {

	/**
	 * Both resModel and obsModel are reached through this one connection; the constructor requires
	 * it to be non-null and usable at once.
	 */
	private FusekiConnection tdb;
    /**
     * Local names of every fiesta-iot:Device, filled only by the constructor, so devices added
     * later through addDevice are absent. getSetOfSubRoot uses it to skip names that are devices.
     */
    private Set<String> listID = new HashSet<String>();
    /**
     * Accumulator shared by the recursive getSetOfSubRoot calls; ClearSubLoc replaces it with a
     * fresh set, and getRoomInLocation calls that first so results from an earlier location don't
     * leak into the next.
     */
    private Set<String> subLoc = new HashSet<String>();

    private static final String FIESTA_NS = Notation.prefixBase;

    /**
     * Builds an IRI term in the Notation.prefixBase namespace, rejecting any character that would
     * end or break an IRI in a query. For example "Room1" becomes <namespace + Room1>, while "Room
     * 1" throws IllegalArgumentException because of the space. The check covers the whole joined
     * value, not only localName.
     */
    private static String iri(String localName) {
        String value = FIESTA_NS + localName;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Characters up to and including space cover control characters and whitespace; the
            // quoted list holds the other characters SPARQL forbids inside <...>.
            if (c <= ' ' || "<>\"{}|^`\\".indexOf(c) >= 0) {
                throw new IllegalArgumentException("Invalid identifier: " + localName);
            }
        }
        // Callers inside a try block turn the exception from this method into their null or false
        // result; updateDevice and getLocationbySensorID call it outside any handler, so there it
        // reaches the caller.
        return "<" + value + ">";
    }

    /**
     * Quotes text as a SPARQL string literal with backslash escapes. For example a"b becomes
     * "a\"b" and a line break becomes \n, so the text cannot close the literal early.
     * String.valueOf turns a null argument into the four letters null.
     */
    private static String literal(String text) {
        String value = String.valueOf(text);
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default: sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * Runs one query for all devices and keeps their local names in listID before any other call;
     * a failure here throws out of the constructor, unlike the catching methods below.
     */
    public DeviceQL(FusekiConnection tdbConnection) {
        tdb = tdbConnection;
        String sql = "SELECT ?s WHERE {?s rdf:type fiesta-iot:Device}";
        QueryExecution tmpquery = tdb.resModel.Select1(Notation.PREFIX + sql);
        ResultSet tmpResults = tmpquery.execSelect();
        while (tmpResults.hasNext()) {
            QuerySolution tmpsol = tmpResults.nextSolution();
            listID.add(tmpsol.getResource("s").getLocalName());
        }
        // Closing only after the loop matters: the ResultSet is read lazily from the execution, so
        // closing earlier would cut the iteration short.
        tmpquery.close();
    }

    /**
     * Same query as the constructor but run fresh on each call, so it includes devices added
     * since; the Set drops repeated names and null signals a failure.
     */
    public Set<String> getDeviceIDs() {
        Set<String> result = new HashSet<String>();
        try {
            String strQuery = String.format("%s SELECT ?s  WHERE{ ?s rdf:type fiesta-iot:Device. }", Notation.PREFIX);
            QueryExecution tmpquery = tdb.resModel.Select1(strQuery);
            ResultSet tmpResults = tmpquery.execSelect();
            while (tmpResults.hasNext()) {
                QuerySolution tmpsol = tmpResults.nextSolution();
                result.add(tmpsol.getResource("s").getLocalName());
            }
            tmpquery.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Get information of a device
     */
    public Device getDeviceInformation(String DeviceID) {
        try {
            String deviceQuery = String.format("SELECT ?os ?ip ?service ?platform WHERE{%s rdf:type fiesta-iot:Device;iot-lite:isSubSystemOf ?platform;fiesta-iot:hasIP ?ip;fiesta-iot:hasService ?service;fiesta-iot:hasOS ?os;}",
                    iri(DeviceID));
            String deviceSensor = String.format("SELECT  ?type WHERE {?sensor iot-lite:isSubSystemOf %s; rdf:type ?type }", iri(DeviceID));
            QueryExecution tmpquery = tdb.resModel.Select1(Notation.PREFIX + deviceQuery);
            ResultSet tmpResult = tmpquery.execSelect();
            Device tmpDev = new Device(DeviceID, tmpResult);
            tmpquery.close();
            QueryExecution tmpquery2 = tdb.resModel.Select1(Notation.PREFIX + deviceSensor);
            ResultSet tmpResult2 = tmpquery2.execSelect();
            ArrayList<String> ar = new ArrayList<String>();
            while (tmpResult2.hasNext()) {
                QuerySolution qr = tmpResult2.nextSolution();
                ar.add(qr.getResource("type").getLocalName());
            }
            tmpDev.setSensors(ar);
            tmpquery2.close();
            return tmpDev;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Two steps: find the rooms under location with getRoomInLocation, then list devices directly
     * under each room. Devices placed directly under location itself are not found, because the
     * location is not among its own sub-locations.
     */
    public String[] getDeviceIDs(String location) {
        String[] rooms = getRoomInLocation(location);
        return getDevInLocation(rooms);
    }

    /**
     * Same query as getDeviceIDs() but returns a List in result order without removing repeats.
     */
    public ArrayList<String> getDeviceList() {
        ArrayList<String> results = new ArrayList<String>();
        try {
            String strQuery = String.format("%s SELECT ?s  WHERE{ ?s rdf:type fiesta-iot:Device. }", Notation.PREFIX);
            QueryExecution qr = tdb.resModel.Select1(strQuery);
            ResultSet myResult = qr.execSelect();
            while (myResult.hasNext()) {
                QuerySolution mysol = myResult.nextSolution();
                results.add(mysol.getResource("s").getLocalName());
            }
            qr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return results;
    }

    /**
     * Returns a map with exactly one key, SubSystemName, whose array holds the devices directly
     * under it, or an empty array if none; null on failure.
     */
    public HashMap<String, String[]> getDeviceInSubSystem(String SubSystemName) {
        List<String> results = new ArrayList<String>();
        HashMap<String, String[]> Result = new HashMap<String, String[]>();
        try {
            String strQuery = String.format("%s  SELECT ?s  WHERE{ ?s rdf:type fiesta-iot:Device. ?s iot-lite:isSubSystemOf %s.  }", Notation.PREFIX, iri(SubSystemName));
            QueryExecution qr = tdb.resModel.Select1(strQuery);
            ResultSet myResult = qr.execSelect();
            while (myResult.hasNext()) {
                QuerySolution mysol = myResult.nextSolution();
                results.add(mysol.getResource("s").getLocalName());
            }

            Result.put(SubSystemName, results.toArray(new String[results.size()]));
            qr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return Result;
    }

    /**
     * Devices whose isSubSystemOf points directly at the named node; no descent into deeper
     * levels. Returns null on failure, which the array overload below relies on.
     */
    public List<String> getDevInLocation(String SubSystemName) {
        List<String> results = new ArrayList<String>();
        try {
            String strQuery = String.format("%s  SELECT ?s  WHERE{ ?s rdf:type fiesta-iot:Device. ?s iot-lite:isSubSystemOf %s.  }", Notation.PREFIX, iri(SubSystemName));
            QueryExecution tmpquery = tdb.resModel.Select1(strQuery);
            ResultSet myResult = tmpquery.execSelect();
            while (myResult.hasNext()) {
                QuerySolution mysol = myResult.nextSolution();
                results.add(mysol.getResource("s").getLocalName());
            }
            tmpquery.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return results;
    }
    
     public List<String> getDevInRoom(String room) {
        return getDevInLocation(room);
    }

    /**
     * Concatenates the per-name results in input order; a device listed under two of the given
     * names appears twice. If any single lookup returns null, calling isEmpty on it throws, the
     * catch below reports it, and the whole call returns null.
     */
    public String[] getDevInLocation(String[] SubSystemName) {
        List<String> results = new ArrayList<String>();
        try {
            for (String subSystem : SubSystemName) {
                List<String> tmp = getDevInLocation(subSystem);
                if (!tmp.isEmpty()) {
                    results.addAll(tmp);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return results.toArray(new String[results.size()]);
    }

    /**
     * Merges the one-entry maps from the single-name overload; a repeated name just replaces its
     * own entry. A null from any single lookup makes putAll throw, so the whole result becomes
     * null.
     */
    public HashMap<String, String[]> getDeviceInSubSystem(String[] SubSystemName) {
        HashMap<String, String[]> Result = new HashMap<String, String[]>();
        try {
            for (String Loca : SubSystemName) {
                Result.putAll(getDeviceInSubSystem(Loca));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return Result;
    }

    /**
     * Writes the full device description twice, into graph <FIESTA> through resModel and into
     * graph <OBSERVATION> through obsModel, then adds its sensors. Any failure stops the remaining
     * steps and is only printed: if the second insert fails, the first graph already holds the
     * device and no sensors are added.
     */
    public void addDevice(Device infoDevice) {
        try {
            String strQuery = "INSERT DATA { GRAPH <FIESTA>"
                    + " { " + iri(infoDevice.DeviceID)
                    + " iot-lite:isSubSystemOf " + iri(infoDevice.isSubSystemOf) + ";"
                    + " rdf:type fiesta-iot:Device; "
                    + "ssn:onPlatform " + iri(infoDevice.onPlatform) + ";"
                    + " fiesta-iot:hasIP " + literal(infoDevice.IP) + ";"
                    + " fiesta-iot:hasService " + literal(infoDevice.Service) + ";"
                    + " fiesta-iot:hasOS " + literal(infoDevice.OS) + " ;"
                    + " rdf:type fiesta-iot:Device."
                    + "}"
                    + "} ";
            String strQuery2 = "INSERT DATA { GRAPH <OBSERVATION>"
                    + " { " + iri(infoDevice.DeviceID)
                    + " iot-lite:isSubSystemOf " + iri(infoDevice.isSubSystemOf) + ";"
                    + " rdf:type fiesta-iot:Device; "
                    + "ssn:onPlatform " + iri(infoDevice.onPlatform) + ";"
                    + " fiesta-iot:hasIP " + literal(infoDevice.IP) + ";"
                    + " fiesta-iot:hasService " + literal(infoDevice.Service) + ";"
                    + " fiesta-iot:hasOS " + literal(infoDevice.OS) + ";"
                    + " rdf:type fiesta-iot:Device."
                    + "}"
                    + "} ";

            // The order resModel, then obsModel, then sensors is the order in which partial writes
            // can be left behind on failure.
            tdb.resModel.Insert(strQuery);
            tdb.obsModel.Insert(strQuery2);
            addSensors2Dev(infoDevice.getDeviceID(), infoDevice.hasSensors);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lighter variant of addDevice: only the type and parent link are written to each graph, with
     * IP, service, OS and platform left out; sensors are added the same way.
     */
    public void addDevice1(Device infoDevice) {
        try {

            String strQuery = "INSERT DATA { GRAPH <FIESTA>"
                    + " { " + iri(infoDevice.DeviceID)
                    + " rdf:type fiesta-iot:Device;"
                    + " iot-lite:isSubSystemOf " + iri(infoDevice.isSubSystemOf) + "."
                    + "}"
                    + "} ";
            String strQuery2 = "INSERT DATA { GRAPH <OBSERVATION>"
                    + " { " + iri(infoDevice.DeviceID)
                    + " rdf:type fiesta-iot:Device;"
                    + " iot-lite:isSubSystemOf " + iri(infoDevice.isSubSystemOf) + "."
                    + "}"
                    + "} ";

            tdb.resModel.Insert(strQuery);
            tdb.obsModel.Insert(strQuery2);
            addSensors2Dev(infoDevice.getDeviceID(), infoDevice.hasSensors);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each Sensor supplies its own update strings: getrsQuery goes to resModel and getAddQuery to
     * obsModel. A null list writes nothing. A failure stops the loop, so sensors before the
     * failing one stay written; devId is not used in the body.
     */
    public void addSensors2Dev(String devId, ArrayList<Sensor> sensors) {
        try {
            if (sensors != null) {
                for (Sensor sensor : sensors) {
                    tdb.resModel.Insert(sensor.getrsQuery());
                    tdb.obsModel.Insert(sensor.getAddQuery());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the first sensor of the given type under the device through getIdSensor, then reads
     * its min and max values. Only "Thermometer" and "HumiditySensor" build a result; any other
     * type string returns null, as does a failure or a sensor without both values.
     */
    public Sensor getSensorInfo(String deviceId, String type) {
        String id = getIdSensor(deviceId, type);
        Sensor result = null;
        try {
            String ql = "";
            switch (type) {
                case "Thermometer":
                    ql = String.format("SELECT  ?minval ?maxval WHERE {%s  iot-lite:hasMaxValue ?maxval; iot-lite:hasMinValue ?minval. } ", iri(id));
                    QueryExecution tmpquery1 = tdb.resModel.Select1(Notation.PREFIX + ql);
                    ResultSet myresult2 = tmpquery1.execSelect();

                    // Only the first solution is used; if a sensor carries several max or min
                    // values, which pair is taken depends on result order.
                    if (myresult2.hasNext()) {
                        QuerySolution mySol = myresult2.nextSolution();
                        // getDouble on a literal that doesn't convert to a number throws, which
                        // the catch below turns into a null result.
                        result = new Thermometer(id, "N/A", deviceId, "N/A", type, mySol.getLiteral("minval").getDouble(), mySol.getLiteral("maxval").getDouble(), "N/A");
                    }
                    tmpquery1.close();
                    break;
                case "HumiditySensor":
                    ql = String.format("SELECT  ?minval ?maxval WHERE {%s  iot-lite:hasMaxValue ?maxval; iot-lite:hasMinValue ?minval. } ", iri(id));
                    QueryExecution tmpquery = tdb.resModel.Select1(Notation.PREFIX + ql);
                    ResultSet mrs = tmpquery.execSelect();
                    if (mrs.hasNext()) {
                        QuerySolution mySol = mrs.nextSolution();
                        result = new HumiditySensor(id, "N/A", deviceId, "N/A", type, mySol.getLiteral("minval").getDouble(), mySol.getLiteral("maxval").getDouble());
                    }
                    tmpquery.close();
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Marks _Platform as ssn:Platform and links it by geo:location to _Point written as a plain
     * string literal, not as an IRI, so it won't match a node created by addPoint in an IRI-based
     * query.
     */
    public void addPlatform(String _Platform, String _Point) {
        try {

            String myQuery = String.format("INSERT DATA { GRAPH %s  "
                    + "{ %s  geo:location %s; "
                    + "rdf:type ssn:Platform "
                    + "}"
                    + "}", Notation.graph_rs, iri(_Platform), literal(_Point));
            tdb.resModel.Insert(myQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * %f formats with six decimals and a '.' in any locale, so latitude 51.5 is written as
     * "51.500000". Note that the argument order puts longitude before latitude, matching geo:long
     * then geo:lat in the template.
     */
    public void addPoint(String PointName, double latitude_val, double longitude_val) {
        try {
            // A negative longitude such as -0.1278 is written as "-0.127800"^^xsd:double.
            String myQuery = String.format(Locale.ROOT, "INSERT DATA { GRAPH %s  "
                    + "{ %s  geo:long \"%f\"^^xsd:double; "
                    + "geo:lat \"%f\"^^xsd:double; "
                    + "rdf:type geo:Point."
                    + "} }", Notation.graph_rs, iri(PointName), longitude_val, latitude_val);
            tdb.resModel.Insert(myQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Direct children typed ssn:System only. Returns null on failure, which getSetOfSubRoot
     * treats as no children.
     */
    public String[] getSubLocations(String location) {
        // Names come back in result order; a failed lookup yields null rather than an empty array.
        List<String> tmpList = new ArrayList<String>();
        try {
            String myQuery = String.format("SELECT ?s "
                    + " WHERE{"
                    + " ?s rdf:type ssn:System."
                    + " ?s iot-lite:isSubSystemOf %s."
                    + "}", iri(location));
            QueryExecution tmpquery = tdb.resModel.Select1(Notation.PREFIX + myQuery);
            ResultSet myResult = tmpquery.execSelect();
            while (myResult.hasNext()) {
                QuerySolution tmpSol = myResult.nextSolution();
                tmpList.add(tmpSol.getResource("s").getLocalName());
            }
            tmpquery.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return tmpList.toArray(new String[tmpList.size()]);
    }

    /**
     * Takes every ssn:System and removes each name that appears as the subject of any
     * isSubSystemOf link. For example, with Building, Floor1 under Building and RoomA under
     * Floor1, only Building remains. Matching is by local name only.
     */
    public String[] getRootLocations() {
        try {
            Set<String> rootSystem = new HashSet<String>();

            String sysSQL = "SELECT ?s WHERE {?s rdf:type ssn:System.}";
            QueryExecution qr = tdb.resModel.Select1(Notation.PREFIX + sysSQL);
            ResultSet rSys = qr.execSelect();
            while (rSys.hasNext()) {
                QuerySolution sysSol = rSys.nextSolution();
                rootSystem.add(sysSol.getResource("s").getLocalName());
            }
            qr.close();
            Set<String> subSystem = new HashSet<String>();
            // ?p can be of any type here, so a system counts as non-root as soon as it has any
            // parent link at all.
            String sysSQL2 = "SELECT ?p WHERE { ?p iot-lite:isSubSystemOf ?s}";
            qr = tdb.resModel.Select1(Notation.PREFIX + sysSQL2);
            ResultSet rSys2 = qr.execSelect();
            while (rSys2.hasNext()) {
                QuerySolution sysSol2 = rSys2.nextSolution();
                subSystem.add(sysSol2.getResource("p").getLocalName());
            }
            qr.close();
            rootSystem.removeAll(subSystem);
            return rootSystem.toArray(new String[rootSystem.size()]);

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Distinct local names of whatever nodes hold a device directly, which is what getSetRoom
     * treats as rooms; returned as an array.
     */
    public String[] getListOfLocation() {
        Set<String> results = new HashSet<String>();
        try {
            String strQuery = "SELECT ?s WHERE {?o rdf:type fiesta-iot:Device;  iot-lite:isSubSystemOf ?s.}";
            QueryExecution qr = tdb.resModel.Select1(Notation.PREFIX + strQuery);
            ResultSet myResults = qr.execSelect();
            while (myResults.hasNext()) {
                results.add(myResults.nextSolution().getResource("s").getLocalName());
            }
            qr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return results.toArray(new String[results.size()]);
    }

    /**
     * Depth-first walk that adds every descendant below Loc into the shared subLoc field and
     * returns that same set, not a copy. Loc itself is never added. A child whose name is in
     * listID is neither added nor descended into.
     */
    private Set<String> getSetOfSubRoot(String Loc) {
        String[] Sub = getSubLocations(Loc);
        // A location whose lookup failed has no sub-locations to walk.
        if (Sub == null)
            return subLoc;
        for (String sub : Sub) {
            if (!listID.contains(sub)) {
                subLoc.add(sub);
                getSetOfSubRoot(sub);
            }
        }
        return subLoc;
    }

    /**
     * Rooms are defined here as the direct parents of devices: Distinct local names of every node
     * some device points at with isSubSystemOf; null on failure.
     */
    private Set<String> getSetRoom() {
        Set<String> results = new HashSet<String>();
        try {
            String strQuery = "SELECT ?s WHERE {?o rdf:type fiesta-iot:Device;  iot-lite:isSubSystemOf ?s.}";
            QueryExecution tmpquery = tdb.resModel.Select1(Notation.PREFIX + strQuery);
            ResultSet myResults = tmpquery.execSelect();
            while (myResults.hasNext()) {
                results.add(myResults.nextSolution().getResource("s").getLocalName());
            }
            tmpquery.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return results;
    }

    /**
     * The order matters: ClearSubLoc must run before the walk because getSetOfSubRoot only adds to
     * the shared set. Example: Building contains Floor1, which contains RoomA holding device D1;
     * for Building the descendants are {Floor1, RoomA}, rooms are {RoomA}, and the result is
     * [RoomA].
     */
    public String[] getRoomInLocation(String location) {
        ClearSubLoc();
        Set<String> allRoom = getSetRoom();

        // all sub-locations of the given location
        Set<String> allSubLocation = getSetOfSubRoot(location);

        // keep only the rooms inside the location
        allRoom.retainAll(allSubLocation);
        // Copying from allRoom, a fresh set from getSetRoom, keeps the shared subLoc field
        // unchanged by retainAll.
        return allRoom.toArray(new String[allRoom.size()]);
    }

    /**
     * Returns every ssn:System that does not directly hold a device, so in the Building, Floor1,
     * RoomA example this gives Building and Floor1. A null from getSetRoom makes removeAll throw,
     * and the call returns null.
     */
    public String[] getAllLocations() {
        try {
            Set<String> rootSystem = new HashSet<String>();
            String sysSQL = "SELECT ?s WHERE {?s rdf:type ssn:System.}";
            QueryExecution tmpquery = tdb.resModel.Select1(Notation.PREFIX + sysSQL);
            ResultSet rSys = tmpquery.execSelect();
            while (rSys.hasNext()) {
                QuerySolution sysSol = rSys.nextSolution();
                rootSystem.add(sysSol.getResource("s").getLocalName());
            }
            tmpquery.close();
            Set<String> subSystem = getSetRoom();
            rootSystem.removeAll(subSystem);
            return rootSystem.toArray(new String[rootSystem.size()]);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Only the first parent of type ssn:System is returned. "ROOT" is returned when none exists,
     * the same word addSubLocation accepts for a top-level system, and null on failure.
     */
    public String getParentLocation(String location) {
        try {
            String strQuery = String.format("SELECT ?loc WHERE{?loc rdf:type ssn:System. %s iot-lite:isSubSystemOf ?loc.  }", iri(location));
            QueryExecution qr = tdb.resModel.Select1(Notation.PREFIX + strQuery);
            ResultSet rSys = qr.execSelect();
            if (rSys.hasNext()) {
                QuerySolution sysSol = rSys.nextSolution();
                String loc = sysSol.getResource("loc").getLocalName();
                qr.close();
                return loc;
            }
            qr.close();
            return "ROOT";
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Assigns a new set instead of clearing, so a set that getSetOfSubRoot handed out earlier
     * keeps its contents.
     */
    public void ClearSubLoc() {
        subLoc = new HashSet<String>();
    }

    /**
     * Queries obsModel, where addSensors2Dev writes sensors through getAddQuery. A device with two
     * sensors of the given type is listed twice, since the query has no DISTINCT. Only the two
     * known type names set a query.
     */
    public ArrayList<String> getDeviceBySensorType(String sensorType) {
        try {
            String strQuery = "";
            ArrayList<String> result = new ArrayList<String>();
            switch (sensorType) {
                case "Thermometer":
                    strQuery = "SELECT ?device WHERE{?sensor iot-lite:isSubSystemOf ?device; rdf:type fiesta-iot:Thermometer.}";
                    break;
                case "HumiditySensor":
                    strQuery = "SELECT ?device WHERE{?sensor iot-lite:isSubSystemOf ?device; rdf:type fiesta-iot:HumiditySensor.}";
                    break;
            }
            QueryExecution qr = tdb.obsModel.Select1(Notation.PREFIX + strQuery);
            ResultSet tmpResult = qr.execSelect();
            while (tmpResult.hasNext()) {
                QuerySolution sol = tmpResult.nextSolution();
                result.add(sol.getResource("device").getLocalName());
            }
            qr.close();
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Same as the one-argument form but limited to devices directly under roomID; rejected room
     * names give null through the catch.
     */
    public ArrayList<String> getDeviceBySensorType(String sensorType, String roomID) {
        try {
            String strQuery = "";
            ArrayList<String> result = new ArrayList<String>();
            switch (sensorType) {
                case "Thermometer":
                    strQuery = String.format("SELECT ?device WHERE{?device iot-lite:isSubSystemOf %s. ?sensor iot-lite:isSubSystemOf ?device; rdf:type fiesta-iot:Thermometer.}",iri(roomID));
                    break;
                case "HumiditySensor":
                    strQuery = String.format("SELECT ?device WHERE{?device iot-lite:isSubSystemOf %s. ?sensor iot-lite:isSubSystemOf ?device; rdf:type fiesta-iot:HumiditySensor.}",iri(roomID));
                    break;
            }
            QueryExecution qr = tdb.obsModel.Select1(Notation.PREFIX + strQuery);
            ResultSet tmpResult = qr.execSelect();
            while (tmpResult.hasNext()) {
                QuerySolution sol = tmpResult.nextSolution();
                result.add(sol.getResource("device").getLocalName());
            }
            qr.close();
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The location "ROOT" adds a parentless system; the location name itself is not written then.
     */
    public boolean addSubLocation(String location, String sublocation) {
        // Returns true as soon as resModel.Insert returns without throwing and false on any
        // exception, including names rejected by iri. A null location throws at equals and also
        // yields false.
        try {
            String sql = "";
            if (location.equals("ROOT")) {
                sql = String.format(
                        "INSERT DATA {GRAPH%s {"
                        + "%s rdf:type ssn:System."
                        + "}"
                        + "}",
                        Notation.graph_rs,
                        iri(sublocation));
            } else {
                sql = String.format(
                        "INSERT DATA {GRAPH%s{"
                        + "%s rdf:type ssn:System; "
                        + "iot-lite:isSubSystemOf %s."
                        + "}"
                        + "}",
                        Notation.graph_rs,
                        iri(sublocation),
                        iri(location));
            }

            System.out.println(String.format("Add Sublocation: %s to %s", sublocation, location));
            tdb.resModel.Insert(sql);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the stored device first so the DELETE can name the exact old service literal; if the
     * stored value differs from what was read, the WHERE finds nothing and no change is made. Only
     * resModel is written, so the <OBSERVATION> copy made by addDevice keeps the old service. No
     * handler here, so lookup failures and iri errors reach the caller.
     */
    public void updateDevice(Device inputDevice) {
        Device tmpDevice = getDeviceInformation(inputDevice.DeviceID);
        System.out.println("Update----------------->>>>>>>>>>>>>>>" + tmpDevice.Service);
        // Runs in the <FIESTA> graph, where addDevice writes, on the input device only.
        String strQuery = String.format("WITH <FIESTA> DELETE { %1$s  fiesta-iot:hasService %2$s.} INSERT { %1$s  fiesta-iot:hasService %3$s.}"
                + "WHERE {%1$s fiesta-iot:hasService %2$s; rdf:type fiesta-iot:Device.}",
                iri(inputDevice.DeviceID), literal(tmpDevice.Service), literal(inputDevice.Service));
        System.out.print("Update----------------->>>>>>>>>>>>>>>");
        inputDevice.Service.equals(tmpDevice.Service);
        inputDevice.IP.equals(tmpDevice.IP);
        inputDevice.isSubSystemOf.equals(tmpDevice.isSubSystemOf);

        tdb.resModel.Insert(strQuery);

    }

    /**
     * Every resource directly under the device, regardless of type, so this can include anything
     * linked to it, not only sensors.
     */
    public List<String> getIdSensors(String deviceId) {
        List<String> result = new ArrayList<String>();
        try {
            String strQuery = String.format("SELECT ?sensor_id WHERE { ?sensor_id iot-lite:isSubSystemOf %s. }", iri(deviceId));
            QueryExecution qr = tdb.resModel.Select1(Notation.PREFIX + strQuery);
            ResultSet myResult = qr.execSelect();
            while (myResult.hasNext()) {
                QuerySolution tmp = myResult.nextSolution();
                result.add(tmp.getResource("sensor_id").getLocalName());
            }
            qr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * The type is turned into an RDF term by Notation.getNameInRDF and placed into the query as
     * returned, without passing through iri.
     */
    public List<String> getIdSensors(String deviceId, String type) {
        List<String> result = new ArrayList<String>();
        try {
            String strQuery = String.format("SELECT ?sensor_id WHERE { ?sensor_id iot-lite:isSubSystemOf %s; rdf:type %s. }", iri(deviceId), Notation.getNameInRDF(type));
            QueryExecution qr = tdb.resModel.Select1(Notation.PREFIX + strQuery);
            ResultSet myResult = qr.execSelect();
            while (myResult.hasNext()) {
                QuerySolution tmp = myResult.nextSolution();
                result.add(tmp.getResource("sensor_id").getLocalName());
            }
            qr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Returns the first matching sensor in result order, the empty string when there is none, and
     * null on failure; getSensorInfo builds its lookup from this value.
     */
    public String getIdSensor(String deviceId, String type) {
        String result = "";
        try {
            String strQuery = String.format(" SELECT ?sensor_id WHERE { ?sensor_id iot-lite:isSubSystemOf %s; rdf:type %s.}", iri(deviceId), Notation.getNameInRDF(type));
            QueryExecution tmpquery = tdb.resModel.Select1(Notation.PREFIX + strQuery);
            ResultSet myResult = tmpquery.execSelect();
            if (myResult.hasNext()) {
                QuerySolution tmp = myResult.nextSolution();
                result = tmp.getResource("sensor_id").getLocalName();
            }
            tmpquery.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Follows sensor, then device, then the device's parent. The loop keeps the last solution, so
     * a device with several parents gives whichever comes last. Building and running the query
     * happen outside the try, so those errors reach the caller; the finally block still closes the
     * execution.
     */
    public String getLocationbySensorID(String sen_id) {
        String result = "";
        String query = String.format("SELECT ?location WHERE { "
                + "?device rdf:type fiesta-iot:Device. %s iot-lite:isSubSystemOf ?device. ?device  iot-lite:isSubSystemOf ?location."
                + "}", iri(sen_id));
        QueryExecution tmpQ = tdb.resModel.Select1(Notation.PREFIX + query);
        try {
            ResultSet tmpR = tmpQ.execSelect();
            while (tmpR.hasNext()) {
                QuerySolution tmpS = tmpR.nextSolution();
                result = tmpS.getResource("location").getLocalName();
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        } finally {
            tmpQ.close();
        }
    }

}
