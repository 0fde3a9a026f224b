/*
 * Describes a humidity sensor with a value range (0 to 100 unless set otherwise) and turns it into
 * SPARQL INSERT DATA statements. getAddQuery and getrsQuery build the same triples (type, parent
 * device, max and min) and differ only in the target graph taken from Notation. Both read the
 * identity fields kept by Sensor, so the parent device must be set before either one is called, or
 * they return null. The private helpers escape the sensor id for use inside an IRI and the device
 * id for use as a prefixed-name local part.
 */
package net.welrolor.sensors;

import java.nio.charset.StandardCharsets;

import net.brasalor.Notation;

public class HumiditySensor extends Sensor {


    public double min = 0;
    public double max = 100;
    /**
     * Only the no-argument and the full constructors set this; the two- and three-argument
     * constructors leave it null.
     */
    String description;

    public HumiditySensor() {
        super();
        description = "This is humidity sensor..";
    }

    public HumiditySensor(String deviceId, String type) {
        super(deviceId, type);
    }

    public HumiditySensor(String deviceId, String sid, String type) {
        super(deviceId, sid, type);
    }

    public HumiditySensor(String id, String productOf, String isSubSystemOf, String service, String type, double min, double max) {
        super(id, productOf, isSubSystemOf, service, type);
        this.min = min;
        this.max = max;
        description = "This  is Humidity sensor ... ";
    }
    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }
    public double getMax() {
        return max;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void Print(){
        System.out.println("Humidity sensor information:");
        System.out.println("ID: " + getId());
        System.out.println("Device: " + getIsSubSystemOf());
        System.out.println("Type: " + getType());
        System.out.println("Minimum: " + getMin());
        System.out.println("Maximum: " + getMax());
    }

    /**
     * Returns null when the sensor has no parent device or Notation gives no RDF name for its
     * type. The doubles are written with %s, so a max of 100 appears as "100.0".
     */
    public String getAddQuery()
    {
        String result = null;
        if (getIsSubSystemOf() != null)
            if (Notation.getNameInRDF(getType()) != null)
                result = String.format(" INSERT DATA  {GRAPH%s {<%s> rdf:type %s; iot-lite:isSubSystemOf fiesta-iot:%s;  " +
                                "iot-lite:hasMaxValue \"%s\"^^xsd:double; iot-lite:hasMinValue \"%s\"^^xsd:double. } }",
                        Notation.graph_obs, Notation.prefixBase + iriText(getId()), Notation.getNameInRDF(getType()), localName(getIsSubSystemOf()), getMax(),getMin());
        return  result;
    }
    public String getrsQuery()
    {
        String result = null;
        if (getIsSubSystemOf() != null)
            if (Notation.getNameInRDF(getType()) != null)
                result = String.format(" INSERT DATA {GRAPH%s {<%s> rdf:type %s; iot-lite:isSubSystemOf fiesta-iot:%s;  " +
                                "iot-lite:hasMaxValue \"%s\"^^xsd:double; iot-lite:hasMinValue \"%s\"^^xsd:double. }}",
                        Notation.graph_rs, Notation.prefixBase + iriText(getId()), Notation.getNameInRDF(getType()), localName(getIsSubSystemOf()), getMax(),getMin());

        return  result;
    }

    /**
     * Percent-encodes space, control characters, DEL and the listed characters by their char code,
     * and keeps every other char. A null id becomes the text "null". Example: "dev 1<" gives
     * "dev%201%3C".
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
     * Keeps letters, digits, '_' and ':', puts a backslash before the listed punctuation, and
     * percent-encodes the UTF-8 bytes of anything else. For example, "node-1 a" gives
     * "node\-1%20a". The value must not be null; both callers check the parent device first.
     */
    private static String localName(String value) {
        StringBuilder sb = new StringBuilder();
        value.codePoints().forEach(cp -> {
            if (cp == '_' || cp == ':' || Character.isLetterOrDigit(cp)) {
                sb.appendCodePoint(cp);
            } else if ("~.-!$&'()*+,;=/?#@%".indexOf(cp) >= 0) {
                sb.append('\\').appendCodePoint(cp);
            } else {
                // Masking with 0xFF turns each signed byte into 0–255, so every byte prints as
                // exactly two hex digits.
                for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8))
                    sb.append(String.format("%%%02X", b & 0xFF));
            }
        });
        return sb.toString();
    }
}
