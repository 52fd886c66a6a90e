package GarbeRen;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes and reads the simple elements of the settings files; every value is stored as the text
 * of its own element.
 */
public class XML {

    public static void addComment(Document doc, Element parent, String comment) {
        parent.appendChild(doc.createComment(comment));
    }

    /**
     * A null text gives an empty element, which reads back as "".
     */
    public static void addTextElement(Document doc, Element parent, String tag, String text) {
        Element element = doc.createElement(tag);
        if (null != text) {
            element.appendChild(doc.createTextNode(text));
        }
        parent.appendChild(element);
    }

    public static void addIntElement(Document doc, Element parent, String tag, int value) {
        addTextElement(doc, parent, tag, Integer.toString(value));
    }

    public static void addBooleanElement(Document doc, Element parent, String tag, Boolean value) {
        addTextElement(doc, parent, tag, String.valueOf(value));
    }

    public static String readText(Element element) {
        return element.getTextContent();
    }

    /**
     * Throws NumberFormatException when the text is not an integer.
     */
    public static int readInt(Element element) {
        return Integer.parseInt(readText(element).trim());
    }

    public static Boolean readBoolean(Element element) {
        return Boolean.valueOf(readText(element).trim());
    }
}
