/*
 * Reads an XML string into a flat map from each direct child element of the root to that child's
 * first node value. parse2 returns a filled instance only when the text is non-empty and parsing
 * succeeds, and getValue then reads the map with a fallback.
 */
package app.config.loader;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlMapParser {
    public final HashMap<String, String> values = new HashMap<>();

    /**
     * Returns null for null or empty input as well as for any parse failure, so callers check one
     * result.
     */
    public static XmlMapParser parse2(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        XmlMapParser xmlServerConfig = new XmlMapParser();
        if (xmlServerConfig.parseXml(str)) {
            return xmlServerConfig;
        }
        return null;
    }

    public String getValue(String key, String defaultValue) {
        // containsKey is used because a stored value can be null, and then null is returned
        // instead of the default.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return defaultValue;
    }

    public final boolean parseXml(String xml) {
        DocumentBuilder builder;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // keep external entities from being resolved
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // the parser does not support these features
        }
        try {
            builder = factory.newDocumentBuilder();
            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));

            Element root = document.getDocumentElement();
            if (root != null) {
                NodeList children = root.getChildNodes();

                // Only direct children are read, and deeper nesting is ignored.
                for (int i = 0; i < children.getLength(); i++) {
                    Node node = children.item(i);
                    if (node == null) {
                        continue;
                    }
                    if (node.getNodeType() == Element.ELEMENT_NODE) {
                        Element e = (Element) node;
                        // Only the first child node is taken, so text split by a comment or CDATA
                        // keeps just its first piece, and an element first child yields null.
                        if (e.getFirstChild()  != null) {
                            values.put(e.getNodeName(), e.getFirstChild().getNodeValue());
                        }
                    }
                }
            }

            // True even when the root has no element children, which leaves the map empty.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
