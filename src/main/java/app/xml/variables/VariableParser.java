/*
 * Reads a block of Variable elements from an XmlPullParser into a four-slot name array, placing
 * each name at the element's index attribute. When the end tag named by key arrives, it stores the
 * block's type attribute and the array through the owner's application. The parser must be
 * positioned on the block's start tag so that the type attribute is read there.
 */
package app.xml.variables;

import org.xmlpull.v1.XmlPullParser;

import app.xml.config.model.VariableOwner;

public class VariableParser {

    public VariableOwner startupCheck;
    public String[] variables;

    public VariableParser(VariableOwner startupCheck) {
        this.startupCheck = startupCheck;
        // The array has a fixed size of four and is reused across calls, so names from an earlier
        // block stay unless they are overwritten.
        this.variables = new String[4];
    }

    /**
     * Collects the "Variable" entries up to the end tag named {@code key} and hands them to the owner.
     */
    public boolean parseVariables(XmlPullParser parser, String key) {
        String type = parser.getAttributeValue(null, "type");
        try {
            while (true) {
                int type2 = parser.next();
                // Reaching the end of input before the closing tag returns false and stores
                // nothing.
                if (type2 == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (type2 == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("Variable")) {
                        // A non-numeric index or one outside 0..3 throws, and the catch below
                        // turns that into false.
                        int index = Integer.parseInt(parser.getAttributeValue(null, "index"));
                        this.variables[index] = parser.getAttributeValue(null, "name");
                    }
                } else if (type2 == XmlPullParser.END_TAG && parser.getName().equals(key)) {
                    this.startupCheck.application.store(type, variables);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
