/*
 * Wraps the attribute map of one parsed element and answers lookups from it, with getType and
 * getRawType built on getAttribute, which turns a missing key into an empty string so callers get
 * no null.
 */
package app.config.loader;

import java.util.HashMap;

import app.common.util.strings.codec.StringDecoder;
import app.common.util.strings.codec.StringDecoder2;

public class ConfigItem {

    public final HashMap<String, String> attributes;

    public ConfigItem(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public int getType() {
        String type = getRawType();
        // The test is greater than zero, so a match at the very start of the type string falls
        // through to 0, the same as no match.
        if (type.indexOf(StringDecoder.decode(new byte[]{}, 138)) > 0) {
            return 3;
        }

        return 0;
    }

    public String getRawType() {
        return getAttribute(StringDecoder2.decode(new byte[]{}, 158));
    }

    public String getAttribute(String key) {
        String attribute = this.attributes.get(key);
        return attribute == null ? "" : attribute;
    }
}
