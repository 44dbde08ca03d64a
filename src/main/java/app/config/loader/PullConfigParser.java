/*
 * Turns an XML string into three results kept in public fields: a map of tag text gathered inside
 * one section, a list of pieces split from one tag's text, and a list of one attribute's values.
 * parse walks the pull parser's events once, choosing a handler per start tag by comparing its
 * name with decoded constants, while local state tracks the current item and whether the entries
 * section is open. Calling parse again with the same string as the last call keeps the earlier
 * results; any other string clears them first.
 */
package app.config.loader;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.common.util.strings.codec.StringDecoder;
import app.common.util.strings.codec.StringDecoder2;

public class PullConfigParser {

    public HashMap<String, String> entries;
    public final ArrayList<String> splitItems = new ArrayList<>();
    public String lastInput;
    public final ArrayList<String> attrValues = new ArrayList<>();

    /**
     * Results from the previous call stay in the fields until a different input arrives, so
     * callers can read them after parse returns.
     */
    public void parse(String input) {
        if (lastInput != null) {
            if (lastInput.equals(input)) {
                return;
            }
        }

        // Clearing happens before parsing, so a failed parse leaves only what was gathered before
        // the error.
        this.entries = null;
        this.splitItems.clear();
        this.attrValues.clear();

        XmlPullParser parser = Xml.newPullParser();
        // The bytes come from the platform default charset, while the parser is told the decoded
        // encoding name on the next line.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(input.getBytes());
        try {
            parser.setInput(inputStream, StringDecoder2.decode(new byte[]{}, 234));
            int nextType = parser.getEventType();
            String name;
            HashMap<String, String> attributes;
            // data is replaced by a fresh list at each of five container tags, and item holds the
            // latest item element until its closing tag.
            ArrayList<ConfigItem> data = null;
            ConfigItem item = null;
            // While this flag is set, tags that match none of the named cases have their text
            // stored in entries under the tag name.
            boolean is = false;
            while (nextType != XmlPullParser.END_DOCUMENT) {
                switch (nextType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        // Named tags are tested before the flag, so inside the entries section
                        // these names still get their own handling rather than becoming entries.
                        if (StringDecoder2.decode(new byte[]{}, 8).equals(name)) {
                            data = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 145).equals(name)) {
                            data = new ArrayList<>();
                        } else if (StringDecoder2.decode(new byte[]{}, 29).equals(name)) {
                            data = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 53).equals(name)) {
                            data = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 141).equals(name)) {
                            data = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 159).equals(name)) {
                            // Every attribute of the item element is copied, so ConfigItem sees
                            // the element's full attribute set.
                            attributes = new HashMap<>();
                            int attrNum = parser.getAttributeCount();
                            for (int i = 0; i < attrNum; i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                attributes.put(key, value);
                            }
                            item = new ConfigItem(attributes);
                        } else if (StringDecoder2.decode(new byte[]{}, 169).equals(name)) {
                            is = true;
                            this.entries = new HashMap<>();
                        } else {
                            if(is) {
                                // nextText leaves the parser on this element's end tag, so the
                                // END_TAG case never sees it. A child element inside throws, which
                                // ends the whole parse.
                                String text2 = parser.nextText();
                                this.entries.put(name, text2);
                            }
                            else if (StringDecoder2.decode(new byte[]{}, 222).equals(name)) {
                                String teamsStr = parser.nextText();
                                if (teamsStr.length() > 0) {
                                    // String.split treats the separator as a regular expression
                                    // and drops trailing empty pieces.
                                    String[] teams = teamsStr.split(StringDecoder2.decode(new byte[]{}, 128));
                                    if (teams.length > 0) {
                                        Collections.addAll(this.splitItems, teams);
                                    }
                                }
                            } else if (StringDecoder2.decode(new byte[]{}, 199).equals(name)) {
                                // With a null namespace this reads the attribute by name only, and
                                // null comes back when it is absent, which the check below skips.
                                String text3 = parser.getAttributeValue(null,
                                        StringDecoder.decode(new byte[]{}, 237));
                                if (text3 != null) {
                                    this.attrValues.add(text3);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (StringDecoder2.decode(new byte[]{}, 37).equals(name)) {
                            if(data != null) {
                                // Appends the current item to the most recent container's list.
                                data.add(item);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 78).equals(name)) {
                            is = false;
                        }
                        break;

                }

                nextType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Errors are printed and the loop stops, and execution continues to the assignment
            // below.
            e.printStackTrace();
        }

        // Set even after a failure, so retrying the same string does not reparse it.
        this.lastInput = input;
    }
}
