/*
 * Abstract base that holds a sensor's identity as five strings (id, maker, parent device, service
 * and type) and leaves printing and query building to subclasses. The constructors differ mainly
 * in how the id is made: a random UUID, the device id joined with a sensor id, or the device id
 * joined with the type.
 */
package net.welrolor.sensors;

import java.util.UUID;

public abstract class Sensor {

    private String id;
    private String productOf;
    private String isSubSystemOf;
    private String service;
    private String type;

    /**
     * The parent device stays null here, so the query builders of HumiditySensor and Thermometer
     * return null until setIsSubSystemOf is called.
     */
    public Sensor() {
        this.id = UUID.randomUUID().toString();
        this.productOf = "";
        this.isSubSystemOf = null;
        this.service = "";
        this.type = "";
    }

    /**
     * The id is the two strings joined with no separator, so "Node7" and "S2" give "Node7S2". The
     * id is also printed to standard output.
     */
    public Sensor(String deviceID, String senId, String stype) {
        this.id = deviceID + senId;
        System.out.println(this.id);
        this.productOf = "";
        this.isSubSystemOf = deviceID;
        this.service = "";
        this.type = stype;
    }
     /**
      * Joins the strings the same way but with the type, and sets fixed maker and service names.
      */
     public Sensor(String deviceId, String type)
    {
        this.id = deviceId + type;
        this.productOf = "NetworkingLab";
        this.isSubSystemOf = deviceId;
        this.service = "FireDetectionService";
        this.type = type;
    }
    public Sensor(String id, String productOf, String isSubSystemOf, String service, String type)
    {
        this.id = id;
        this.productOf = productOf;
        this.isSubSystemOf = isSubSystemOf;
        this.service = service;
        this.type = type;
    }
    public void setType(String type) {
        this.type = type;
    }

    public void setService(String service)
    {
        this.service = service;
    }

    public void setProductOf(String productOf)
    {
        this.productOf = productOf;
    }

    public void setIsSubSystemOf(String isSubSystemOf)
    {
        this.isSubSystemOf = isSubSystemOf;
    }

    public String getType() {
        return type;
    }
    public String getService() {
        return service;
    }
    public String getProductOf() {
        return productOf;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }
    public String getIsSubSystemOf()
    {
        return isSubSystemOf;
    }

    public abstract void Print();

    public abstract String getAddQuery();
    public abstract String getrsQuery();

}
