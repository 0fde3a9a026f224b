/*
 * Builds SPARQL text for fire detection services and runs it through the connection's resModel,
 * turning the results into FireDetectionService objects. Both query builders bind the ?service
 * variable to the namespace plus the given ID. getFireDetectionSrv runs the detail query first,
 * then the sensor type query, filling one service object. Updates delete every triple of the
 * service in the FIESTA graph and then re-insert it in the same request. Errors are printed and
 * swallowed, so add and update give no failure signal and the getter returns null.
 */
package net.brasalor;

import net.melroro.FusekiConnection;
import net.welrolor.service.FireDetectionService;

import org.apache.jena.query.ParameterizedSparqlString;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QuerySolution;
import org.apache.jena.query.ResultSet;

public class ServiceQL {

    private FusekiConnection tdb;

    /**
     * Namespace that service IDs are appended to in order to form service IRIs.
     */
    private static final String fiestaNS = Notation.prefixBase;

    public ServiceQL(FusekiConnection tdbConnection){
        this.tdb = tdbConnection;
    }

    public String getSelectQuery(String ServiceID){
        ParameterizedSparqlString pss = new ParameterizedSparqlString("SELECT ?location ?senper ?deper ?hisle ?senstype "+
                "WHERE { ?service rdf:type fiesta-iot:fireDetectionService; fiesta-iot:hasLocation ?location; " +
                "fiesta-iot:hasSensingPeriod ?senper; fiesta-iot:hasDetectionPeriod ?deper; fiesta-iot:hasHistLength ?hisle.}");
        // Replaces ?service with a constant IRI, so for ID "s1" the pattern only matches the
        // subject fiestaNS + "s1".
        pss.setIri("service", fiestaNS + ServiceID);
        String result = pss.toString();
        return Notation.PREFIX + result;
    }

    public String getServiceSensType(String ServiceID){
        ParameterizedSparqlString pss = new ParameterizedSparqlString("SELECT ?stype "+
                "WHERE { ?service rdf:type fiesta-iot:fireDetectionService; fiesta-iot:hasSensorType ?stype.}");
        pss.setIri("service", fiestaNS + ServiceID);
        String result = pss.toString();
        return Notation.PREFIX + result;
    }

    public void addFireDetectionSrv(FireDetectionService service){
        try{
            tdb.resModel.Insert(service.get_addQuery());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void updateFireDetectionSrv(FireDetectionService service){
        try{
            // The DELETE WHERE removes all triples whose subject is the service in graph FIESTA,
            // and the trailing semicolon joins it with the add query so that the delete runs
            // before the insert within one update request.
            ParameterizedSparqlString pss = new ParameterizedSparqlString("DELETE WHERE {GRAPH<FIESTA> {?service ?p ?o}}; ");
            pss.setIri("service", fiestaNS + service.getServiceID());
            tdb.resModel.Insert(pss.toString() + service.get_addQuery());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public FireDetectionService getFireDetectionSrv(String ServiceID){
        QueryExecution tmpquery = null, tmpquery2 = null;
        try{
            tmpquery = tdb.resModel.Select1(Notation.PREFIX + getSelectQuery(ServiceID));
            ResultSet tmpResult  = tmpquery.execSelect();
            FireDetectionService service = new FireDetectionService(ServiceID);
            //load detail information for a service
            while(tmpResult.hasNext()){
                QuerySolution mySol = tmpResult.nextSolution();
                service.location = mySol.getLiteral("location").getString();
                // getInt throws if the literal is not an integer, which goes to the catch block
                // and yields null.
                service.histLength = mySol.getLiteral("hisle").getInt();
                service.detectionPeriod = mySol.getLiteral("deper").getInt();
                service.sensingPeriod = mySol.getLiteral("senper").getInt();
            }
            tmpquery.close();

            //load Sensor Types of a service
            tmpquery2 = tdb.resModel.Select1(Notation.PREFIX + getServiceSensType(ServiceID));
            ResultSet tmpResult2  = tmpquery2.execSelect();
            while(tmpResult2.hasNext()){
                QuerySolution tmpSol = tmpResult2.nextSolution();
                service.srv_sensors.add(tmpSol.getLiteral("stype").getString());
            }
            // The finally block still runs here, closing both executions before the service is
            // returned.
            return service;
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(tmpquery != null)
                tmpquery.close();
            if(tmpquery2 != null)
                tmpquery2.close();
        }
        // Reached only when an exception was caught above.
        return null;
    }
}
