/*
 * Writes an InstrumentConfiguration into a DOM element, reads that element into a new object and
 * compares the two by toString.
 */
package GarbeRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class InstrumentConfigurationTest {

    @Test
    void writtenConfigurationReadsBack() throws Exception {
        InstrumentConfiguration ic = new InstrumentConfiguration();
        ic.serialNumber = "5601234";
        ic.calDate = "2011-02-01";
        ic.sampleInterval = 10;
        ic.t0 = 0.003354016;
        ic.t2 = 2.620131e-06;
        ic.OFFSET = -0.25;
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element element = doc.createElement("InstrumentConfiguration");
        assertEquals(0, ic.WriteXML(element));

        InstrumentConfiguration read = new InstrumentConfiguration();
        // t1 is preset on the reader but left unset on the writer, so equal strings show that
        // ReadXML replaces t1 rather than keeping 5.0.
        read.t1 = 5.0;
        assertEquals(0, read.ReadXML(element));
        assertEquals(ic.toString(), read.toString());
        // A null element gives -1.
        assertEquals(-1, read.ReadXML(null));
    }
}
