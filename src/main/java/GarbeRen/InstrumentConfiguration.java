/*
 * Holds an instrument's identity, sample interval and calibration coefficients, and converts them
 * to and from child elements of an XML node. WriteXML adds one element per field under a given
 * element, and ReadXML reads the same tag names back after resetting to defaults. The literal tag
 * strings in the two methods must therefore stay identical for a round trip. The copy constructor
 * duplicates every field, or falls back to defaults for null.
 */
package GarbeRen;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InstrumentConfiguration {

    public static final String NOT_SET = "[Not set]";
    public static final int NOT_IMPLEMENTED_YET = -1;

    public String serialNumber;
    public String firmwareVersion;
    public String calDate;
    public int sampleInterval;
    public double t0;
    public double t1;
    public double t2;
    public double t3;
    public double OFFSET;

    public InstrumentConfiguration() {
        setDefault();
    }

    /**
     * An unread configuration shows "[Not set]" text, a sample interval of 30 and zero
     * coefficients. ReadXML calls this first, so tags missing from the XML get these values.
     */
    private void setDefault() {
        serialNumber = NOT_SET;
        firmwareVersion = NOT_SET;
        calDate = NOT_SET;
        sampleInterval = 30;
        OFFSET = t3 = t2 = t1 = t0 = 0.0;
    }

    public InstrumentConfiguration(InstrumentConfiguration rhs) {
        if (null != rhs) {
            serialNumber = rhs.serialNumber;
            firmwareVersion = rhs.firmwareVersion;
            calDate = rhs.calDate;
            sampleInterval = rhs.sampleInterval;
            t0 = rhs.t0;
            t1 = rhs.t1;
            t2 = rhs.t2;
            t3 = rhs.t3;
            OFFSET = rhs.OFFSET;
        } else {
            setDefault();
        }
    }

    /**
     * Sets the defaults, then reads the child elements that WriteXML writes. Returns -1 for a null
     * node; a number that does not parse throws NumberFormatException.
     */
    public int ReadXML(Node n) {
        if (null == n) {
            return -1;
        }
        setDefault();
        NodeList nl = n.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node child = nl.item(i);
            if (Node.ELEMENT_NODE == child.getNodeType()) {
                Element ce = (Element) child;
                String tag = ce.getNodeName();
                // Text is read for every element before the tag is checked, and the string and
                // double branches reuse it. SampleInterval is read through XML.readInt instead.
                String text = XML.readText(ce);
                if (tag.equals("SerialNumber")) {
                    serialNumber = text;
                } else if (tag.equals("FirmwareVersion")) {
                    firmwareVersion = text;
                } else if (tag.equals("CalDate")) {
                    calDate = text;
                } else if (tag.equals("SampleInterval")) {
                    sampleInterval = XML.readInt(ce);
                } else if (tag.equals("T0")) {
                    // Double.toString in WriteXML and Double.parseDouble here round-trip a double
                    // exactly, so the coefficients keep full precision through a save and load.
                    t0 = Double.parseDouble(text);
                } else if (tag.equals("T1")) {
                    t1 = Double.parseDouble(text);
                } else if (tag.equals("T2")) {
                    t2 = Double.parseDouble(text);
                } else if (tag.equals("T3")) {
                    t3 = Double.parseDouble(text);
                } else if (tag.equals("Offset")) {
                    OFFSET = Double.parseDouble(text);
                }
            }
        }
        return 0;
    }

    /**
     * Adds the configuration's child elements to the given element.
     */
    public int WriteXML(Node n) {
        // n must be an Element that belongs to a document, because its owner document creates the
        // new children and the cast throws ClassCastException otherwise. Children are appended
        // after any already present, so calling this twice on one element duplicates every tag,
        // and ReadXML then keeps the last of each.
        Document doc = n.getOwnerDocument();
        Element e = (Element) n;
        XML.addTextElement(doc, e, "SerialNumber", serialNumber);
        XML.addTextElement(doc, e, "FirmwareVersion", firmwareVersion);
        XML.addTextElement(doc, e, "CalDate", calDate);
        XML.addIntElement(doc, e, "SampleInterval", sampleInterval);
        XML.addTextElement(doc, e, "T0", Double.toString(t0));
        XML.addTextElement(doc, e, "T1", Double.toString(t1));
        XML.addTextElement(doc, e, "T2", Double.toString(t2));
        XML.addTextElement(doc, e, "T3", Double.toString(t3));
        XML.addTextElement(doc, e, "Offset", Double.toString(OFFSET));
        return 0;
    }

    public String toString() {
        String rv = "InstrumentConfiguration: ";
        rv += " serialNumber: " + serialNumber;
        rv += " firmwareVersion: " + firmwareVersion;
        rv += ", calDate: " + calDate;
        rv += ", sampleInterval: " + sampleInterval;
        rv += ", t0: " + t0;
        rv += ", t1: " + t1;
        rv += ", t2: " + t2;
        rv += ", t3: " + t3;
        rv += ", OFFSET: " + OFFSET;
        return rv;
    }
}
