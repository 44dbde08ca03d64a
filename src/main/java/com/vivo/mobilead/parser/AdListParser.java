/*
 * Turns a server response into a list of AdModel objects, one per element of an array field, when
 * the return code is 1. Any other code is raised as an AdException whose code and text come from
 * StringTable. One particular code also turns off the exit float, but only for a single type and
 * subtype pair.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.unified.base.text.StringTable;
import com.vivo.mobilead.unified.exitFloat.ExitFloatController;
import com.vivo.mobilead.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import protection.strings.runtime.codec.impl.StringDecoder;
import protection.strings.runtime.codec.impl.StringDecoder2;

public class AdListParser extends AbstractParser {

    /**
     * type and subType are read only in the error branch.
     */
    private int type;
    private int subType;

    public AdListParser(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }

    @Override
    public Object parseData(JSONObject data) throws AdException, JSONException {
        if (data != null) {

            int retcode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 172), data);
            String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 108), data);
            String msgStr = StringDecoder.decode(new byte[]{}, 231) + retcode + StringDecoder2.decode(new byte[]{}, 121) + msg;
            Logger.debug(StringDecoder.decode(new byte[]{}, 140), msgStr);
            // A success code with no array falls through to the 402121 error at the end, while an
            // empty array yields an empty list.
            if (retcode == 1) {
                JSONArray data2 = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 196), data);
                List<AdModel> models = new ArrayList<>();
                if (data2 != null) {
                    for (int i = 0; i < data2.length(); i++) {
                        // Each element must be a JSON object; otherwise getJSONObject throws
                        // JSONException and the whole list is lost.
                        AdModel adModel = new AdModel(data2.getJSONObject(i));
                        models.add(adModel);
                    }
                    return models;
                }
            } else {
                // This return code for this ad type and subtype switches off the exit float
                if (retcode == 20240401 && type == 5 && subType == 43) {
                    ExitFloatController.getInstance().setEnabled(false);
                }
                // StringTable maps the server code to the exception code and gives its text, using
                // the server msg as the fallback.
                throw new AdException(StringTable.parseCodeF(retcode), StringTable.getTextOrDefault(retcode, msg));
            }
        }
        throw new AdException(402121, StringDecoder2.decode(new byte[]{}, 22));
    }
}
