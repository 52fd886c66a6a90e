/*
 * Holds the settings for one plot view and saves them to, or loads them from, an XML file. The
 * settings cover which X and Y quantities to plot, whether to plot all data or only a time or
 * sample-number range, title and path text, a decimation factor and a date-time axis format.
 * WriteXML(String) builds a DOM with a PlotSettings root, fills it through WriteXML(Document,
 * Element) and writes it indented to disk. ReadXML(String) parses a file and hands its root to
 * ReadXML(Element), which dispatches child elements to readRange, readVariables and the setters.
 * Because loading goes through the setters, range-checked fields keep their prior value when a
 * file holds an out-of-range number, and the owner reference lives only in memory, never written
 * or read.
 */
package ElvaBex;

import GarbeRen.ErrorLog;
import GarbeRen.XML;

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

public class PlotSettings {
   final static public String OUTER_XML_TAG = "PlotSettings";

   /**
    * Indexed by the DATETIME_* constants below: index 0 is "Automatic", 1 is day-month-year with
    * time, 2 is date only and 3 is time only; the remaining six patterns have no named constant
    * here.
    */
   final public static String [] formatDateTime = { "Automatic",  "dd-MMM-yyyy HH:mm:ss", "dd-MMM-yyyy","HH:mm:ss", "dd-MMM", "dd-MMM HH:mm","HH:mm:ss.S", "MM/dd/yyyy", "dd/MM/yyyy", "yyyy-MM-dd"}; // date time formats supported

   public final static int DATETIME_TIME_FORMAT_AUTOMATIC = 0;
   public final static int DATETIME_FORMAT_DMYHMS = 1;
   public final static int DATETIME_FORMAT_DMY    = 2;
   public final static int DATETIME_FORMAT_HMS    = 3;

   /**
    * The default is index 1, so a fresh object uses the "dd-MMM-yyyy HH:mm:ss" pattern.
    */
   public final static int DATETIME_FORMAT_DEFAULT = DATETIME_FORMAT_DMYHMS;


   /**
    * ReadXML and WriteXML return 0 on success and the literal -1 on any failure.
    */
   final public static int  OPERATION_SUCCEEDED = 0;
   final public static int  NOT_IMPLEMENTED_YET = -1;

   // Y axis
   final public static int  PLOTY_TEMPERATURE   = 0;
   final public static int PLOTY_RRATIO        = 1;

   // X axis
   final public static int  PLOTX_TIME         = 0;
   final public static int PLOTX_SAMPLENUMBER = 1;

   // range
   final public static int  PLOTRANGE_ALL          = 0;
   final public static int PLOTRANGE_TIME         = 1;
   final public static int PLOTRANGE_SAMPLENUMBER = 2;

   /**
    * Range bounds are held as long but written to XML as int and read back as int, so only values
    * within int range survive a save and load unchanged.
    */
   private long theTimeRangeMin;
   private long theTimeRangeMax;
   private long theSampleRangeMin;
   private long theSampleRangeMax;
   private String thePath;
   private String theTitle;
   /**
    * A Boolean object rather than boolean, so it can hold null if a caller passes one to the
    * setter.
    */
   Boolean   appendFileNameToTitle;
   
   private long theDecimateByFactor;
   
   private int theRange;
   private int theX_AxisVariable;
   private int theY_AxisVariable;
   private int dateTimeFormat;

   /**
    * copy() makes the copy point at the same owner object, and none of the XML methods read or
    * write this field.
    */
   private PlotViewOwner plotViewOwner;

 
   public PlotSettings() {
      setDefault();
   }
   
   /**
    * A null source yields the same defaults as the no-argument constructor instead of reaching
    * copy(), which would throw on null.
    */
   public PlotSettings(PlotSettings rhs) {
      if (null != rhs) {
         copy (rhs);
      } else {
         setDefault();
      }
   }
   
   /**
    * Field-by-field assignment; the strings, the Boolean and the owner end up as shared
    * references, which matters only for the mutable owner. rhs must not be null, or the first line
    * throws NullPointerException.
    */
   public void copy(PlotSettings rhs) {
         theTimeRangeMin = rhs.theTimeRangeMin;
         theTimeRangeMax = rhs.theTimeRangeMax;
         theSampleRangeMin = rhs.theSampleRangeMin;
         theSampleRangeMax = rhs.theSampleRangeMax;
         thePath = rhs.thePath;
         theTitle = rhs.theTitle;
         theDecimateByFactor = rhs.theDecimateByFactor;
         theRange = rhs.theRange;
         theX_AxisVariable = rhs.theX_AxisVariable;
         theY_AxisVariable = rhs.theY_AxisVariable;
         appendFileNameToTitle = rhs.appendFileNameToTitle;
         plotViewOwner = rhs.plotViewOwner;
         dateTimeFormat = rhs.dateTimeFormat;
   }

   /**
    * Resets every field, including setting the owner to null, so calling it on a live object also
    * drops its owner reference.
    */
   public void  setDefault() {
      theTimeRangeMin = 0L;
      theTimeRangeMax = -1879048193L;  // i.e., 0x8FFFFFFF
      theSampleRangeMin = 0L;
      theSampleRangeMax = 16182372L;

      thePath = "";
      theTitle = "";


      theDecimateByFactor = 1L;
      theRange = PLOTRANGE_ALL;
      theX_AxisVariable = PLOTX_TIME;
      theY_AxisVariable = PLOTY_TEMPERATURE;
      appendFileNameToTitle  = true;
      plotViewOwner = null;
      dateTimeFormat = DATETIME_FORMAT_DEFAULT;
   }

   /**
    * No range check: any int is stored, including values outside the ten entries of
    * formatDateTime, and ReadXML passes file values straight through here.
    */
   public void setDateTimeFormat(int dtFormat) {
      dateTimeFormat = dtFormat;
   }

   public int getDateTimeFormat() {
      return dateTimeFormat;
   }

   /**
    * Accepts only 0 (PLOTX_TIME) or 1 (PLOTX_SAMPLENUMBER); for example 2 or -1 is ignored and the
    * previous axis stays.
    */
   public void setX_AxisVariable(int variable) {
      if ((variable >= 0) && (variable < 2)) {
         theX_AxisVariable = variable;
      }
   }

   public int getX_AxisVariable() {
      return theX_AxisVariable;
   }

   /**
    * Same 0..1 check as the X axis, matching PLOTY_TEMPERATURE and PLOTY_RRATIO.
    */
   public void setY_AxisVariable(int variable) {
      if ((variable >= 0) && (variable < 2)) {
         theY_AxisVariable = variable;
      }
   }

   public int getY_AxisVariable() {
      return theY_AxisVariable;
   }

   public void setRange(int range) {
      // Accepts PLOTRANGE_ALL, PLOTRANGE_TIME or PLOTRANGE_SAMPLENUMBER. Other values leave the
      // range unchanged.
      if ((range >= PLOTRANGE_ALL) && (range <= PLOTRANGE_SAMPLENUMBER)) {
         theRange = range;
      }
   }

   public int getRange() {
      return theRange;
   }

   public void setPath(String path) {
      thePath = path;
   }

   public String getPath() {
      return thePath;
   }

   public void setTitle(String title) {
      theTitle = title;
   }

   public String getTitle() {
      return theTitle;
   }

   public void setTimeRangeMin(long rangeMin) {
      theTimeRangeMin = rangeMin;
   }

   public long getTimeRangeMin() {
      return theTimeRangeMin;
   }

   public void setTimeRangeMax(long rangeMax) {
      theTimeRangeMax = rangeMax;
   }

   public long getTimeRangeMax() {
      return theTimeRangeMax;
   }

   public void setSampleRangeMin(long rangeMin) {
      theSampleRangeMin = rangeMin;
   }

   public long getSampleRangeMin() {
      return theSampleRangeMin;
   }

   public void setSampleRangeMax(long rangeMax) {
      theSampleRangeMax = rangeMax;
   }

   public long getSampleRangeMax() {
      return theSampleRangeMax;
   }

   public void setAppendFileNameToTitle(Boolean append) {
      appendFileNameToTitle = append;
   }

   public Boolean getAppendFileNameToTitle() {
      return appendFileNameToTitle;
   }
   
   /**
    * Only negatives are replaced, e.g. -5 becomes 1; zero passes through and is stored as 0.
    */
   public void setDecimateByFactor (long decimateByFactor) {
      if (decimateByFactor < 0) {
         decimateByFactor = 1;
      }
      theDecimateByFactor = decimateByFactor;
   }
   
   public long getDecimateByFactor() {
      return theDecimateByFactor;
   }

 
   public PlotViewOwner getPlotViewOwner() {
      return plotViewOwner;
   }

   public void setPlotViewOwner(PlotViewOwner owner) {
      plotViewOwner = owner;
   }


   /**
    * Returns -1 if the file does not exist or any parse error occurs, otherwise whatever
    * ReadXML(Element) returns, which is 0 for a parsed root. If an exception escapes
    * ReadXML(Element) midway, it is caught below and fields already set keep their new values.
    */
   public int ReadXML(String path) {
      int returnValue = -1;
      System.out.println(path);
      File f = new File(path);
      if (f.exists()) {
         try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // do not resolve external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(f);

            Element rootElement = doc.getDocumentElement();

            returnValue = ReadXML(rootElement);
         } catch (SAXParseException spe){
            ErrorLog.recordError("SAX Parse Exception - Program Settings");
         } catch (SAXException se) {
            ErrorLog.recordError("SAX Exception - Program Settings");
         } catch (Throwable t) {
            ErrorLog.recordError("Error reading program settings");
         } 
      } // IF (f.exists())
      return returnValue;
   }
   
   /**
    * Walks only the direct children of n, skipping text and comment nodes. Unknown tags are
    * ignored, missing tags leave the current value, a repeated tag ends with its last value, and
    * element order in the file does not matter.
    */
   public int ReadXML(Element n) {
      if (null == n) {
         return -1;
      }
      NodeList nl = n.getChildNodes();
      int length = nl.getLength();

      for (int i = 0; i < length; i++) {
         Node child  = nl.item(i);
         if (Node.ELEMENT_NODE == child.getNodeType()) {
            Element element = (Element) child;
            String tag = element.getNodeName();
            if (tag.equals("Range")) {
               readRange(element);
            } else if (tag.equals("Variables")) {
               readVariables(element);
            } else if (tag.equals("Title")) {
               setTitle(XML.readText(element));
			} else if (tag.equals("Path")) {
               setPath(XML.readText(element));
            } else if (tag.equals("AppendFileNameToTitle")) {
               setAppendFileNameToTitle(XML.readBoolean(element));
            } else if (tag.equals("DecimateGraphByFactorOf")) {
               // Read as int, so the factor passes through setDecimateByFactor's negative-to-1
               // rule.
               int dbFactor = XML.readInt(element);
               setDecimateByFactor(dbFactor);
            } else if (tag.equals("DateTimeAxisFormat")) {
               int dtFormat = XML.readInt(element);
               setDateTimeFormat(dtFormat);
            }
         } // IF ELEMENT_NODE

      } // FOR

      return OPERATION_SUCCEEDED;
   }
   
   /**
    * XML.readInt runs for every child element before the tag is checked; its value is used only
    * for the five known tags, widened to long. Type goes through setRange, so e.g. 3 leaves the
    * range unchanged.
    */
   void readRange(Element n) {
      NodeList nl = n.getChildNodes();
      int length = nl.getLength();

      for (int i = 0; i < length; i++) {
         Node child  = nl.item(i);
         if (Node.ELEMENT_NODE == child.getNodeType()) {
            Element element = (Element) child;
            String tag = element.getNodeName();
            int ival = XML.readInt(element);

            if (tag.equals("Type")) {
               setRange(ival);
            } else if (tag.equals("TimeRangeMin")) {
               setTimeRangeMin(ival);
            } else if (tag.equals("TimeRangeMax")) {
               setTimeRangeMax(ival);
            } else if (tag.equals("SampleRangeMin")) {
               setSampleRangeMin(ival);
            } else if (tag.equals("SampleRangeMax")) {
               setSampleRangeMax(ival);
            }
         } // IF ELEMENT_NODE
      } // FOR
   }   
   
   /**
    * Works like readRange, but values go to the axis setters, which drop anything other than 0 or
    * 1.
    */
   void readVariables(Element n) {
      NodeList nl = n.getChildNodes();
      int length = nl.getLength();

      for (int i = 0; i < length; i++) {
         Node child  = nl.item(i);
         if (Node.ELEMENT_NODE == child.getNodeType()) {
            Element element = (Element) child;
            String tag = element.getNodeName();
            int ival = XML.readInt(element);

            if (tag.equals("X_Axis")) {
               setX_AxisVariable(ival);
            } else if (tag.equals("Y_Axis")) {
               setY_AxisVariable(ival);
            }
         } // IF ELEMENT_NODE
      } // FOR
   }    

   /**
    * Returns 0 on success or -1 after logging or printing the error; FileOutputStream overwrites
    * any existing file at path.
    */
   public int WriteXML (String path) {
      int returnValue = OPERATION_SUCCEEDED;
      FileOutputStream out = null;
      try {
         // Create the XML document
         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         DocumentBuilder db = dbf.newDocumentBuilder();
         Document doc = db.newDocument();

         Element rootElement = doc.createElement(OUTER_XML_TAG);
         doc.appendChild(rootElement);

         // The document is built before the FileOutputStream is created, so a
         // ParserConfigurationException leaves any existing file at path untouched.
         WriteXML(doc, rootElement);

         // write to disk
         Source xmlSource = new DOMSource(doc);
         // If the file cannot be created, FileNotFoundException leaves out null and the finally
         // block skips the close.
         out = new FileOutputStream(path);
         Result result = new StreamResult(out);

         TransformerFactory transformerFactory = TransformerFactory.newInstance();
         Transformer transformer = transformerFactory.newTransformer();
         transformer.setOutputProperty(OutputKeys.INDENT, "yes");

         transformer.transform(xmlSource, result);
       } catch(TransformerException ex) {
          returnValue = -1;
          ErrorLog.recordError("XML Transform error - Program Settings");
       } catch(FileNotFoundException  ex) {
          returnValue = -1;
          ErrorLog.recordError("Unable to create output file - Program Settings");
       } catch(ParserConfigurationException ex) {
          returnValue = -1;
          ErrorLog.recordError("Document building error - Program Settings");
       } catch(Exception ex) {
          // catch All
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

   /**
    * Appends children in this order: Path, Range, Variables, Title, AppendFileNameToTitle,
    * DecimateGraphByFactorOf, DateTimeAxisFormat; a null parent writes nothing. The XML comments
    * become comment nodes, which the readers skip because they only handle element nodes.
    */
   public void WriteXML (Document doc, Element plotSettings) {
      if (null != plotSettings) {
         XML.addTextElement(doc, plotSettings,"Path", getPath());

        Element range = doc.createElement("Range");
        XML.addComment(doc, range, "Entire file = 0; time range = 1; sample number range = 2.");
        XML.addIntElement(doc, range, "Type", getRange());
        // The long bounds are cast to int, keeping the low 32 bits; the default time maximum of
        // -1879048193 fits in int and round-trips exactly through readRange.
        XML.addIntElement(doc, range, "TimeRangeMin", (int) getTimeRangeMin());
        XML.addIntElement(doc, range, "TimeRangeMax", (int) getTimeRangeMax());
        XML.addIntElement(doc, range, "SampleRangeMin", (int) getSampleRangeMin());
        XML.addIntElement(doc, range, "SampleRangeMax", (int) getSampleRangeMax());
        plotSettings.appendChild(range);

        Element variables = doc.createElement("Variables");
        XML.addComment(doc, variables, "X-axis: time = 0; sample number = 1.");
        XML.addIntElement(doc, variables, "X_Axis", getX_AxisVariable());
        XML.addComment(doc, variables, "Y-axis: temperature = 0; raw data = 1.");
        XML.addIntElement(doc, variables, "Y_Axis", getY_AxisVariable());
        plotSettings.appendChild(variables);

        XML.addTextElement(doc, plotSettings, "Title", getTitle());
        XML.addBooleanElement(doc, plotSettings, "AppendFileNameToTitle", getAppendFileNameToTitle());
        // Cast to int to match the int that ReadXML reads back.
        XML.addIntElement(doc, plotSettings, "DecimateGraphByFactorOf", (int) getDecimateByFactor());
        XML.addIntElement(doc, plotSettings, "DateTimeAxisFormat", dateTimeFormat);
      }
   }
}
