/*
 * Carries the status of one sensor: its id, type and device, two status codes (one for abnormal
 * values, one for the sensing period) and an optional measurement time. Both codes use the scale 0
 * Normal, 1 Temporary, 2 Fault, 3 Off, 4 Malfunction. getAbnormal_status and getUpdate_status turn
 * a code back into its name, and any other code gives "N/A". Each constructor fills a different
 * subset of fields; the fields it skips keep the Java defaults, null or 0.
 */
package net.welrolor.sensors;

import java.util.Date;

import org.apache.jena.datatypes.xsd.XSDDateTime;

public class SensorInfo {


    public String sen_id;
    public String Sens_type;
    public String  DeviceID;
    public int abnormal_value_status;
    public int sensing_period_status;
    public XSDDateTime mtime;
    private static String FAULT_ID= "Rasp2";

    public SensorInfo() {
        this.DeviceID = "Node1000";
        this.Sens_type = "HumiditySensor";
        this.abnormal_value_status = 1;
        this.sensing_period_status = 1;
    }

    /**
     * Maps the status name onto abnormal_value_status, matching case exactly. An unknown name
     * falls back to 0, so "fault" counts as Normal, and a null name makes the switch throw
     * NullPointerException. sensing_period_status stays 0 and DeviceID stays null.
     */
    public SensorInfo( String id,String sen_type, String sen_status) {
        this.Sens_type = sen_type;
        this.sen_id = id;
        switch (sen_status){
            case "Normal":
                this.abnormal_value_status = 0;
                break;
            case "Temporary":
                this.abnormal_value_status = 1;
                break;
            case "Fault":
                this.abnormal_value_status = 2;
                break;
            case "Off":
                this.abnormal_value_status = 3;
                break;
            case "Malfunction":
                this.abnormal_value_status = 4;
                break;
            default:
                this.abnormal_value_status = 0;
                break;
        }


    }

    /**
     * Stores the codes as given, so a period code of 2 is kept here even though the setter would
     * turn it into 0.
     */
    public SensorInfo(String sen_id, String sens_type, int abnormal_status, int update_status) {
        this.sen_id = sen_id;
        this.Sens_type = sens_type;
        this.abnormal_value_status = abnormal_status;
        this.sensing_period_status = update_status;
        this.DeviceID = null;
    }

    public SensorInfo(String sens_type, int abnormal_status, int update_status) {
        this.Sens_type = sens_type;
        this.abnormal_value_status = abnormal_status;
        this.sensing_period_status = update_status;
        this.DeviceID = null;
    }

    /**
     * sen_id is the device id followed by the type, so "Node3" and "HumiditySensor" give
     * "Node3HumiditySensor". Both status codes stay 0.
     */
    public SensorInfo(String devID, String sens_type) {
        this.Sens_type = sens_type;
        this.DeviceID = devID;
        this.sen_id = devID + sens_type;
    }

    public SensorInfo(String sens_type) {
        this.Sens_type = sens_type;
    }

    public String getSens_type() {
        return Sens_type;
    }

    public void setSens_type(String sens_type) {
        this.Sens_type = sens_type;
    }

    public int getAbnormal_value_status() {
        return abnormal_value_status;
    }

    public void setAbnormal_value_status(int abnormal_value_status) {
        this.abnormal_value_status = abnormal_value_status;
    }

    public int getSensing_period_status() {
        return sensing_period_status;
    }

    public void setSensing_period_status(int sensing_period_status) {
        this.sensing_period_status = sensing_period_status;
        // A period code of 2 is stored as 0, so after this setter getUpdate_status gives "Normal"
        // rather than "Fault". Any other value, even one outside 0–4, is kept.
        if (sensing_period_status == 2)
            this.sensing_period_status = 0;
    }

    public String getAbnormal_status() {

        String status="";
        switch (abnormal_value_status){
            case 0:
                status= "Normal";
                break;
            case 1:
                status= "Temporary";
                break;
            case 2:
                status= "Fault";
                break;
            case 3:
                status= "Off";
                break;
            case 4:
                status= "Malfunction";
                break;
            default:
                status= "N/A";
                break;

        }

        return status;
    }

    public String getUpdate_status() {
        String status="";
        switch (sensing_period_status){
            case 0:
                status= "Normal";
                break;
            case 1:
                status= "Temporary";
                break;
            case 2:
                status= "Fault";
                break;
            case 3:
                status= "Off";
                break;
            case 4:
                status= "Malfunction";
                break;
            default:
                status= "N/A";
                break;

        }

        return status;
    }

    public void setMtime(XSDDateTime mtime) {
        this.mtime = mtime;
    }

    public String getSen_id(){
        return this.sen_id;

    }
    /**
     * Appends the current time in milliseconds to sen_id. Two calls in the same millisecond
     * therefore give the same value, and a null sen_id yields text starting with "null".
     */
    public String get_fault_id(){
        return sen_id + new Date().getTime();

    }

    public void setSen_id(String sen_id){
        this.sen_id = sen_id;
    }
    public Date getTimeStamp()
    {
        // With no measurement time this falls back to the current time, so the result changes from
        // one call to the next.
        if (mtime == null)
            return new Date();
        return mtime.asCalendar().getTime();
    }
    public XSDDateTime getMtime()
    {
        return mtime;
    }

    public void Print()
    {
        System.out.println("id: " + getSen_id());
        System.out.println("abnormal_status: " + getAbnormal_status());
        System.out.println("update_status: " + getUpdate_status());
        System.out.println("type: " + getSens_type());
    }

    /**
     * Prints the current time in milliseconds since the epoch.
     */
    public static void main(String[] args)
    {
        System.out.println(new Date().getTime());
    }
}
