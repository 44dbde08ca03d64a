/*
 * Parses a code, a type and a content string from JSON. When the type is 2, it also reads a list
 * of strings and converts each one with NumberUtil.parseInt into the values array.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.NumberUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import stringcrypt.runtime.text.codec.decode.AltStringDecoder;
import stringcrypt.runtime.text.codec.decode.StringDecoder;

public class ImageInfo implements Serializable {
    private int type;
    private int code;
    private String content;
    private int[] values;

    public ImageInfo(JSONObject json) {
        code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 104), json);
        type = JsonParserUtil.getInt(AltStringDecoder.decode(new byte[]{}, 55), json);
        content = JsonParserUtil.getString(AltStringDecoder.decode(new byte[]{}, 244), json);

        // Only type 2 fills values. For any other type, or when the list is null or empty, values
        // stays null unless setValues is called, so getValues callers must handle null.
        if (type == 2) {
            List<String> temp = JsonParserUtil.getStringArray(AltStringDecoder.decode(new byte[]{}, 181), json);
            if (temp != null && !temp.isEmpty()) {
                // The array matches the list size and keeps its order, so ["3", "7"] becomes {3,
                // 7}.
                values = new int[temp.size()];
                int count = 0;
                for (String item : temp) {
                    values[count] = NumberUtil.parseInt(item);
                    count++;
                }
            }
        }
    }

    public int[] getValues() {
        return values;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public void setValues(int[] values) {
        this.values = values;
    }
}
