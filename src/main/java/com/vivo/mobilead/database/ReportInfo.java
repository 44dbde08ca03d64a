/*
 * Collects an app name, package name, version and channel through setters and turns them into a
 * four-key JSONObject on demand.
 */
package com.vivo.mobilead.database;

import com.vivo.mobilead.util.Logger;

import org.json.JSONObject;

import app.guard.strings.codec.impl.StringDecoder;
import app.guard.strings.codec.impl.StringDecoder2;

public class ReportInfo {
    /**
     * version and channel start as "" so they always appear in the JSON, while appName and
     * packageName start null.
     */
    private String version = "";
    private String channel = "";
    private String appName;
    private String packageName;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // org.json's put with a null value removes the key, so an unset name or package is
            // left out of the object rather than stored.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 250), appName);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 81), packageName);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 124), version);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 166), channel);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 132) + e);
            return null;
        }
        return jsonObject;
    }
}
