/*
 * Parses a server response that carries a single ad. It logs the raw response, then the return
 * code and message. On code 1 it passes the nested data object to AdModelManager to build an
 * AdObject. Any other code becomes an AdException built through StringTable, the same way as in
 * the list parser.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.mobilead.model.AdObject;
import com.vivo.mobilead.unified.base.text.StringTable;
import com.vivo.mobilead.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import protection.strings.runtime.codec.impl.StringDecoder;
import protection.strings.runtime.codec.impl.StringDecoder2;

public class SingleAdParser extends AbstractParser {
    @Override
    public Object parseData(JSONObject data) throws AdException, JSONException {
        // Stays null when data is null, so a direct call with null returns null rather than
        // throwing.
        AdObject adObject = null;
        if (data != null) {
            String msgStr = StringDecoder2.decode(new byte[]{}, 43) + data;
            Logger.debug(StringDecoder2.decode(new byte[]{}, 59), msgStr);
            int retcode = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 160), data);
            String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 137), data);
            String msgStr2 = StringDecoder2.decode(new byte[]{}, 51) + retcode + StringDecoder.decode(new byte[]{}, 48) + msg;
            Logger.debug(StringDecoder.decode(new byte[]{}, 249), msgStr2);
            if (retcode == 1) {
                JSONObject data2 = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 125), data);
                // A missing data object is only logged here; null is still passed on to
                // parseAdObject.
                if (data2 == null) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 175));
                } else {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 192));
                }
                adObject = AdModelManager.getInstance().parseAdObject(data2);
            } else {
                throw new AdException(StringTable.parseCodeF(retcode), StringTable.getTextOrDefault(retcode, msg));
            }
        }
        return adObject;
    }
}
