/*
 * Holds a priority, a weight and a label read from a JSON object, and orders items by weight alone
 * so a list of them can be sorted; priority and label play no part in the ordering. toString lists
 * all three values between decoded text.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.strings.strings.decoder.decoder.StringDecoder;
import app.strings.strings.decoder.decoder.StringDecoder2;

public class AdPriorityItem implements Comparable<AdPriorityItem>, Serializable {
    private int priority;
    private int weight;
    private String label;

    public AdPriorityItem(JSONObject data) {
        this.priority = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0x6d), data);
        this.weight = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 0x92), data);
        this.label = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x3c), data);
    }


    public int getWeight() {
        return weight;
    }

    public int getPriority() {
        return priority;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        StringBuilder sbuffer = new StringBuilder();
        sbuffer.append(StringDecoder2.decode(new byte[]{}, 0x32)).append(priority).append(StringDecoder.decode(new byte[]{}, 0x97))
                .append(weight)
                .append('\'').append(StringDecoder.decode(new byte[]{}, 0xbd)).append(label).append('\'').append('}');
        return sbuffer.toString();
    }


    /**
     * Returns the weight difference, so ascending sorts put lighter items first: weights 3 and 5
     * give -2, placing the weight 3 item before the other.
     */
    @Override
    public int compareTo(AdPriorityItem item) {
        return this.getWeight() - item.getWeight();
    }
}
