package GarbeRen;

import org.w3c.dom.Node;

/**
 * Instrument details; string fields hold NOT_SET until a real value is known.
 */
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

    private void setDefault() {
        serialNumber = NOT_SET;
        firmwareVersion = NOT_SET;
        calDate = NOT_SET;
        sampleInterval = 30;
        // The chained assignment sets all five coefficients to 0.0.
        OFFSET = t3 = t2 = t1 = t0 = 0.0;
    }

    /**
     * A null source gives the defaults instead of a copy.
     */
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

    public int ReadXML(Node n) {
        return NOT_IMPLEMENTED_YET;
    }

    public int WriteXML(Node n) {
        return NOT_IMPLEMENTED_YET;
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
