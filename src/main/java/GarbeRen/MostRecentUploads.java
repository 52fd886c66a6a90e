/*
 * Keeps a list of up to MAX_MRU recently used upload paths and stores it as a small XML file.
 * writeSettings prints the XML by hand, one File element per usable entry, with the entry's array
 * position in an index attribute. readSettings parses that file with DOM and refills mru_list in
 * document order. mru_list stays null until readSettings runs, which always replaces it with a
 * fresh array of MAX_MRU slots.
 */
package GarbeRen;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MostRecentUploads {
    
    public static final int MAX_MRU = 20;
    
    public String [] mru_list;
    
    public MostRecentUploads() {
        mru_list = null;
    }
    
    /**
     * Overwrites path on each call and considers only the first MAX_MRU array positions. Entries
     * that are null or "Not Set" are skipped, but the others keep their original positions in the
     * index attribute, so the indices can have gaps. Ampersands are escaped before < and > so that
     * the entities those add are not escaped again. Returns false, after logging, if the file
     * cannot be opened or anything else throws.
     */
    public static boolean writeSettings( String path, String [] the_mru_list) {
        try {
            PrintWriter outputStream = new PrintWriter(new FileWriter(path, false));
            outputStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            outputStream.println("<MostRecentUploads>");
            int length = null == the_mru_list ? 0 : the_mru_list.length;

            for (int index = 0; (index < length) && (index < MAX_MRU); ++index) {
                if (null != the_mru_list[index] && (!"Not Set".equals(the_mru_list[index]))) {
                    // escape markup characters so the path stays well-formed XML text
                    String escaped = the_mru_list[index].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                    String line = "  <File index=\"" + index + "\">" + escaped + "</File>";
                    outputStream.println(line);
                }
            }            
            outputStream.println("</MostRecentUploads>");
            outputStream.close();
            return true;
        } catch (Throwable t) {
            String mess = "Failed to read the most recent file list; ";
            mess += t.getMessage();
            ErrorLog.recordError(mess);
        }
        return false;
    }
    
    public boolean writeSettings(String path) {
        return writeSettings(path, this.mru_list);
    }
    
    public void readSettings(String path) {
        System.out.println(path);
        // The array is created before the file is checked, so a missing or unparsable file leaves
        // every slot null. Slots past the last File element also stay null.
        mru_list = new String [MAX_MRU];
        File f = new File(path);
        Document doc;
        Element rootElement;
        String fileInfo = "";
        if (f.exists()) {
            try {
                // Create instance of DocumentBuilderFactory
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // refuse DOCTYPE declarations so no external entities are resolved
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

                // Get the DocumentBuilder
                DocumentBuilder db = dbf.newDocumentBuilder();
                // Parse the xml file
                doc = db.parse(f);

                rootElement = doc.getDocumentElement();
                
                 // getElementsByTagName finds File elements at any depth, in document order; at
                 // most MAX_MRU of them are read.
                 NodeList fileList = rootElement.getElementsByTagName("File");
                 for (int j = 0; (j < MAX_MRU) && (j < fileList.getLength()); j++) {
                     Element individualFileElement = (Element) fileList.item(j);

                     try {
                         String indexAttribute = individualFileElement.getAttribute("index");
                         int theIndex = Integer.parseInt(indexAttribute);
                         // Each entry is stored at its position j, not at its index attribute, and
                         // a mismatch is only printed. For example, entries written with indices 0
                         // and 2, because entry 1 was skipped, load into slots 0 and 1. An absent
                         // or non-numeric index is caught below and does not stop the loop.
                         if (theIndex != j) {
                             String mess = "The index " + theIndex + " is not the same as the position " + j;
                             System.out.println(mess);
                         }
                     } catch (Throwable t) {
                         System.out.println("Reading MRU list - failed to parse an index attribute.");
                     }
                     NodeList individualFileList = individualFileElement.getChildNodes();
                     // An empty File element, written from an empty path, has no child and reads as "".
                     fileInfo = (0 == individualFileList.getLength()) ? "" : individualFileList.item(0).getNodeValue().trim();
                     System.out.println(fileInfo);
                     mru_list[j] = fileInfo;
                 }
                 
            } catch (SAXParseException spe) {
                ErrorLog.recordError("SAX Parse Exception - Program Settings");
            } catch (SAXException se) {
                ErrorLog.recordError("SAX Exception - Program Settings");
            } catch (Throwable t) {
                // An error inside the loop ends reading but keeps the entries already stored in
                // mru_list.
                ErrorLog.recordError("Error reading program settings");
            }
        }
    }
}
