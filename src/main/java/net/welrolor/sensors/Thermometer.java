/*
 * Describes a thermometer with a value range, unit, accuracy and description, and turns it into
 * SPARQL INSERT DATA statements. getAddQuery and getrsQuery emit the same triples (type, parent
 * device, max, min and unit) and differ only in the Notation graph they target. Both return null
 * when Sensor holds no parent device or when Notation gives no RDF name for the type. Private
 * helpers escape the id for an IRI, the device for a prefixed-name local part and the unit for a
 * quoted literal.
 */
package net.welrolor.sensors;

import java.nio.charset.StandardCharsets;

import net.brasalor.Notation;

public class Thermometer extends Sensor {

    /**
     * These initializers give every constructor the defaults: range 0 to 1000, accuracy 0.96 and
     * unit "C". Only the full constructor replaces them.
     */
    double min = 0;
    double max = 1000;
    double accuracy = 0.96;
    String description = "Thermometer";
    String unit = "C";

    public Thermometer() {
        super();
    }

    public Thermometer(String deviceId, String type) {
        super(deviceId, type);
    }

    public Thermometer(String deviceId, String sid, String type) {
        super(deviceId, sid, type);
    }

    public Thermometer(String id, String productOf, String isSubSystemOf, String service, String type, double min, double max, String unit) {
        super(id, productOf, isSubSystemOf, service, type);
        this.min = min;
        this.max = max;
        // Here the accuracy becomes 0.0 instead of keeping the 0.96 default; call setAccuracy
        // afterwards to give it a real value.
        this.accuracy = 0.0;
        description = "This  is Thermometer sensor ... ";
        this.unit = unit;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public void setMax(double max){
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }


    public String getDescription()
    {
        return description;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void Print(){
        System.out.println("Thermometer sensor information:");
        System.out.println("ID: " + getId());
        System.out.println("Device: " + getIsSubSystemOf());
        System.out.println("Type: " + getType());
        System.out.println("Minimum: " + getMin());
        System.out.println("Maximum: " + getMax());
    }

    /**
     * The unit passes through literalText before it goes inside the quotes. Max and min are
     * written with %s, so a max of 1000 appears as "1000.0".
     */
    public String getAddQuery()
    {
        String result = null;
        if (getIsSubSystemOf() != null)
            if (Notation.getNameInRDF(getType()) != null)
                result = String.format(" INSERT DATA {GRAPH%s {<%s> rdf:type %s; iot-lite:isSubSystemOf fiesta-iot:%s;  " +
                                "iot-lite:hasMaxValue \"%s\"^^xsd:double; iot-lite:hasMinValue \"%s\"^^xsd:double;  iot-lite:hasUnit \"%s\". }}",
                        Notation.graph_obs, Notation.prefixBase + iriText(getId()), Notation.getNameInRDF(getType()), localName(getIsSubSystemOf()), getMax(),getMin(), literalText(getUnit()));

        return  result;
    }
    public String getrsQuery()
    {
        String result = null;
        if (getIsSubSystemOf() != null)
            if (Notation.getNameInRDF(getType()) != null)
                result = String.format(" INSERT DATA {GRAPH%s {<%s> rdf:type %s; iot-lite:isSubSystemOf fiesta-iot:%s;  " +
                                "iot-lite:hasMaxValue \"%s\"^^xsd:double; iot-lite:hasMinValue \"%s\"^^xsd:double;  iot-lite:hasUnit \"%s\". }}",
                        Notation.graph_rs, Notation.prefixBase + iriText(getId()), Notation.getNameInRDF(getType()), localName(getIsSubSystemOf()), getMax(),getMin(), literalText(getUnit()));

        return  result;
    }

    /**
     * Uses the same IRI escaping as HumiditySensor: space, control characters, DEL and the listed
     * characters become %XX of their char code, so "t 1" gives "t%201".
     */
    private static String iriText(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch <= 0x20 || ch == 0x7F || "<>\"{}|^`\\".indexOf(ch) >= 0)
                sb.append(String.format("%%%02X", (int) ch));
            else
                sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Letters, digits, '_' and ':' pass through, the listed punctuation gets a leading backslash,
     * and any other code point becomes its UTF-8 bytes as %XX. For example, "rasp.2" gives
     * "rasp\.2". The value must not be null; the callers check the parent device first.
     */
    private static String localName(String value) {
        StringBuilder sb = new StringBuilder();
        value.codePoints().forEach(cp -> {
            if (cp == '_' || cp == ':' || Character.isLetterOrDigit(cp)) {
                sb.appendCodePoint(cp);
            } else if ("~.-!$&'()*+,;=/?#@%".indexOf(cp) >= 0) {
                sb.append('\\').appendCodePoint(cp);
            } else {
                for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8))
                    sb.append(String.format("%%%02X", b & 0xFF));
            }
        });
        return sb.toString();
    }

    /**
     * Backslashes are doubled first, so the backslashes added later for quotes, newlines and
     * carriage returns are not doubled again. For example, a"b becomes a\"b, and a null unit
     * becomes the text "null".
     */
    private static String literalText(String value) {
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

}
