/*
 * Holds the options for exporting uploaded instrument data and saves them to, or restores them
 * from, an XML file. WriteXML(String) builds a DOM document with an ExportSettings root. It has
 * WriteXML(Document, Element) fill that root with one child element per saved option plus XML
 * comments listing the numeric codes, then writes the document to disk with indentation.
 * ReadXML(String) parses a file and passes its root to ReadXML(Element), which first resets every
 * field to its default and then overwrites only the fields whose tags it finds. The file methods
 * catch their errors and return 0 for success or -1 for failure.
 */
package GarbeRen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ExportSettings {
    // A class to keep track of program 
    // settings with an interface to write
    // to and read from an xml file
    public static final String OUTER_XML_TAG = "ExportSettings";
    public String uploadPath; // the folder containing the bin files from SBE56
    public String exportPath; // the file name for the exported files
    // 0 = .csv files
    // 1 = .cnv files
    // 2 = .zip files
    private int exportType;
    // 0 = yyyy-mm-dd
    // 1 = dd-MMM-yyyy
    // 2 = mm/dd/yyyy
    // 3 = dd/mm/yyyy
    // 4 = seconds since y2000
    // 5 = julian days
    private int dateFormat;
    public Boolean outputSampleNumber;
    public Boolean outputInformationalHeader;
    public Boolean splitFileIntoParts;
    public Boolean resetJulianDays;
    public Boolean outputRawData;
    /**
     * Set to -1 by setDefault. ReadXML(Element) has no tag for this field or for softwareVersion,
     * so after a read both hold their default values.
     */
    public int numberOfCSV_files;
    public String softwareVersion;

    public static final int typeCSV = 0;
    public static final int typeCNV = 1;
    public static final int typeZIP = 2;
    public static final int DEFAULT_TYPE = typeCSV;
    /**
     * Indexed by the type constants, so typeCSV, typeCNV and typeZIP must stay 0, 1 and 2 in this
     * order. Its length is also the upper bound that setExportType accepts.
     */
    public static final String fileExtensions[] = {"csv", "cnv", "zip"};

    /**
     * These codes match the dateFormat list above and the comments WriteXML puts in the file, so
     * renumbering them changes the meaning of saved settings.
     */
    public static final int DATE_FORMAT_yyyy_mm_dd = 0;    public static final int DATE_FORMAT_dd_MMM_yyyy = 1;
    public static final int DATE_FORMAT_mm_dd_yyyy = 2;
    public static final int DATE_FORMAT_dd_mm_yyyy = 3;
    public static final int DATE_FORMAT_SECONDS_SINCE_Y2K = 4;
    public static final int DATE_FORMAT_JULIAN_DAYS = 5;

    public static final int DATE_FORMAT_DEFAULT_FOR_CSV = DATE_FORMAT_yyyy_mm_dd;
    public static final int DATE_FORMAT_DEFAULT_FOR_CNV = DATE_FORMAT_JULIAN_DAYS;
        

    /**
     * A type outside 0..2 falls back to CSV instead of being rejected; for example, both 5 and -1
     * store 0. This keeps exportType a usable index into fileExtensions for
     * getExportPathWithExtension.
     */
    public void setExportType(int type) {
        if (type >= typeCSV && type < fileExtensions.length) {
            exportType = type;
        } else {
            exportType = DEFAULT_TYPE;
        }
    }

    public int getExportType() {
        return exportType;
    }

    /**
     * Unlike setExportType, this stores the code without a range check. ReadXML(Element) also
     * assigns the DateFormat value directly.
     */
    public void setDateFormat(int format) {
        dateFormat = format;
    }

    public int getDateFormat() {
        return dateFormat;
    }

    /**
     * Appends the extension for the current type. For example, exportPath "out/data" with
     * exportType 1 gives "out/data.cnv". A null or empty exportPath returns "", so callers can
     * test for an unset path without a null check.
     */
    String getExportPathWithExtension() {
        String path = exportPath;
        if (null != path && !path.equals("")) {
            return path + "." + ExportSettings.fileExtensions[exportType];
        } else {
            return "";
        }
    }

    String getExportPathWithoutExtension() {
        return exportPath;
    }
 
    
    /**
     * Called by both constructors and by ReadXML(Element) before it reads, so any field absent
     * from a settings file ends up with these values.
     */
    void setDefault() {
        exportType = DEFAULT_TYPE;
        uploadPath = "";
        exportPath = "";
        dateFormat = DATE_FORMAT_yyyy_mm_dd;
        outputSampleNumber = false;
        outputInformationalHeader = true;
        splitFileIntoParts = false;
        resetJulianDays = false;
        outputRawData = false;
        numberOfCSV_files = -1;
        softwareVersion = "";
    }

    public ExportSettings() {
        setDefault();
    }

    /**
     * Assigns rhs field by field, so rhs must not be null; the copy constructor handles the null
     * case. Strings and Booleans are immutable, so sharing their references is enough.
     */
    public void copy(ExportSettings rhs) {
        exportType = rhs.exportType;
        uploadPath = rhs.uploadPath;
        exportPath = rhs.exportPath;
        dateFormat = rhs.dateFormat;
        outputSampleNumber = rhs.outputSampleNumber;
        outputInformationalHeader = rhs.outputInformationalHeader;
        splitFileIntoParts = rhs.splitFileIntoParts;
        resetJulianDays = rhs.resetJulianDays;
        outputRawData = rhs.outputRawData;
        numberOfCSV_files = rhs.numberOfCSV_files;
        softwareVersion = rhs.softwareVersion;
    }
    
    public ExportSettings(ExportSettings rhs) {        
        if (null == rhs) {
            setDefault();
        } else {
            copy(rhs);
        }
    }
    
    /**
     * Writes the settings to path as an XML file and replaces any existing file. Returns 0 on
     * success and -1 on any failure, including a failure to close the stream. The three specific
     * exceptions go to ErrorLog; anything else is only printed.
     */
    public int WriteXML(String path) {
        int returnValue = 0;
        FileOutputStream out = null;
        try {
            // Create instance of DocumentBuilderFactory
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Get the DocumentBuilder
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Create blank DOM Document
            Document doc = db.newDocument();

            // create the root element
            Element rootElement = doc.createElement(OUTER_XML_TAG);
            doc.appendChild(rootElement);

            // output all of the data into the root
            WriteXML(doc, rootElement);

            Source xmlSource = new DOMSource(doc);
            // The stream opens only after the DOM is built, so a failure while building leaves an
            // existing file untouched.
            out = new FileOutputStream(path);
            Result result = new StreamResult(out);

            TransformerFactory transformerFactory
                    = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // Asks the transformer to add line breaks and indentation so the file can be read and
            // edited by hand.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(xmlSource, result);

        } catch (TransformerException ex) {
            ErrorLog.recordError("XML Transform error - Program Settings");
            returnValue = -1;
        } catch (FileNotFoundException ex) {
            ErrorLog.recordError("Unable to create output file - Program Settings");
            returnValue = -1;
        } catch (ParserConfigurationException ex) {
            ErrorLog.recordError("Document building error - Program Settings");
            returnValue = -1;
        } catch (Exception ex) {
            System.out.println(ex.toString());
            returnValue = -1;
        } catch (Throwable ex) {
            System.out.println(ex.toString());
            returnValue = -1;
        } finally {
            // The file is closed whether or not the transform succeeded.
            if (null != out) {
                try {
                    out.close();
                } catch (IOException ex) {
                    System.out.println(ex.toString());
                    returnValue = -1;
                }
            }
        }
        return returnValue;
    }
    
    private static final String XML_TAG_UPLOAD_PATH = "UploadPath";
    private static final String XML_TAG_EXPORT_PATH = "ExportPath";
    private static final String XML_TAG_EXPORT_TYPE = "ExportType";
    private static final String XML_TAG_DATE_FORMAT = "DateFormat";
    private static final String XML_TAG_OUTPUT_SAMPLE_NUMBER = "OutputSampleNumber";
    private static final String XML_TAG_OUTPUT_INFORMATIONAL_HEADER = "OutputInformationalHeader";
    private static final String XML_TAG_SPLIT_FILE_INTO_PARTS = "SplitFileIntoParts";
    private static final String XML_TAG_RESET_JULIAN_DAYS = "ResetJulianDays";
    private static final String XML_TAG_OUTPUT_RAW_DATA = "OutputRawData";
    
    /**
     * Appends child elements for the export type, both paths, the date format and the five flags,
     * in that order. The numeric fields are preceded by comments that list their codes. Does
     * nothing for a null element, and doc must be the document that owns exportSettings, since the
     * new nodes are created from it.
     */
    public void WriteXML(Document doc, Element exportSettings) {
        if (null != exportSettings) {
            XML.addComment(doc, exportSettings, "Comma separated, for spreadsheet = 0");
            XML.addComment(doc, exportSettings, "CNV file for SBEDataProcessing = 1");
            XML.addComment(doc, exportSettings, "Compressed raw data = 2");
            XML.addIntElement(doc, exportSettings, XML_TAG_EXPORT_TYPE, exportType);

            // the folder containing the bin files from SBE56
            XML.addTextElement(doc, exportSettings, XML_TAG_UPLOAD_PATH, uploadPath);

            // the file name for the exported files
            XML.addTextElement(doc, exportSettings, XML_TAG_EXPORT_PATH, exportPath);

            XML.addComment(doc, exportSettings, "yyyy-mm-dd = 0");
            XML.addComment(doc, exportSettings, "dd-MMM-yyyy = 1");
            XML.addComment(doc, exportSettings, "mm/dd/yyyy = 2");
            XML.addComment(doc, exportSettings, "dd/mm/yyyy = 3");
            XML.addComment(doc, exportSettings, "Seconds since 1/1/2000 = 4");
            XML.addComment(doc, exportSettings, "Julian days = 5");
            XML.addIntElement(doc, exportSettings, XML_TAG_DATE_FORMAT, dateFormat);

            XML.addBooleanElement(doc, exportSettings, XML_TAG_OUTPUT_SAMPLE_NUMBER,
                    outputSampleNumber);

            XML.addBooleanElement(doc, exportSettings, XML_TAG_OUTPUT_INFORMATIONAL_HEADER,
                    outputInformationalHeader);

            XML.addBooleanElement(doc, exportSettings, XML_TAG_SPLIT_FILE_INTO_PARTS,
                    splitFileIntoParts);
            XML.addBooleanElement(doc, exportSettings, XML_TAG_RESET_JULIAN_DAYS,
                    resetJulianDays);
            XML.addBooleanElement(doc, exportSettings, XML_TAG_OUTPUT_RAW_DATA, outputRawData);
        }
    }
        

    /**
     * Returns -1 when the file does not exist or cannot be parsed; otherwise returns the result of
     * ReadXML(Element). A missing or unparsable file leaves the fields unchanged. If reading the
     * elements throws, the fields are left partly at their defaults and partly read, and -1 is
     * returned.
     */
    public int ReadXML(String path) {

        int returnValue = -1;
        
        System.out.println(path);
        File f = new File(path);
        if (f.exists()) {
            try {
                // Create instance of DocumentBuilderFactory
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // refuse DOCTYPE declarations so no external entities are resolved
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

                // Get the DocumentBuilder
                DocumentBuilder db = dbf.newDocumentBuilder();
                // Parse the xml file
                Document doc = db.parse(f);

                // The root tag name is not checked, so whatever root the file has is read as the
                // settings element.
                Element rootElement = doc.getDocumentElement();
                returnValue = ReadXML(rootElement);

            } catch (SAXParseException spe) {
                ErrorLog.recordError("SAX Parse Exception - Program Settings");
            } catch (SAXException se) {
                ErrorLog.recordError("SAX Exception - Program Settings");
            } catch (Throwable t) {
                ErrorLog.recordError("Error reading program settings");
            }
        }
        return returnValue;
    }

    
    /**
     * Restores the defaults, then walks only the direct children of n. The ELEMENT_NODE test skips
     * text, whitespace and the XML comments written by WriteXML, unknown tags are ignored, and for
     * a repeated tag the last one wins. Returns -1 only for a null element, otherwise 0.
     */
    public int ReadXML(Element n) {
        if (null == n) {
            return -1;
        }
        // fill in default values in case some are missing or the read operation fails
        setDefault();

        NodeList nl = n.getChildNodes();
        int length = nl.getLength();
        for (int i = 0; i < length; i++) {

            Node child = nl.item(i);
            if (Node.ELEMENT_NODE == child.getNodeType()) {

                Element ce = (Element) child;
                String tag = ce.getNodeName();
                if (tag.equals(XML_TAG_UPLOAD_PATH)) {
                    uploadPath = XML.readText(ce);
                } else if (tag.equals(XML_TAG_EXPORT_PATH)) {
                    exportPath = XML.readText(ce);
                } else if (tag.equals(XML_TAG_EXPORT_TYPE)) {
                    // Goes through setExportType, so a stored type outside 0..2 is read back as
                    // CSV.
                    setExportType(XML.readInt(ce));
                } else if (tag.equals(XML_TAG_DATE_FORMAT)) {
                    dateFormat = XML.readInt(ce);
                } else if (tag.equals(XML_TAG_OUTPUT_SAMPLE_NUMBER)) {
                    outputSampleNumber = XML.readBoolean(ce);
                } else if (tag.equals(XML_TAG_OUTPUT_INFORMATIONAL_HEADER)) {
                    outputInformationalHeader = XML.readBoolean(ce);
                } else if (tag.equals(XML_TAG_SPLIT_FILE_INTO_PARTS)) {
                    splitFileIntoParts = XML.readBoolean(ce);
                } else if (tag.equals(XML_TAG_RESET_JULIAN_DAYS)) {
                    resetJulianDays = XML.readBoolean(ce);
                } else if (tag.equals(XML_TAG_OUTPUT_RAW_DATA)) {
                    outputRawData = XML.readBoolean(ce);
                }                
            }
        }
        return 0;
    }
}
