/*
 * Holds one app's details read from a JSON object: each field is filled once in the constructor by
 * looking up a key from StringDecoder or StringDecoder2 with JsonParserUtil, and nothing changes
 * it afterwards since the class has only getters. The two URL lists come from getStringArray, the
 * rest from getString. toString joins four of the fields, each wrapped by decoded text and a
 * closing quote, and ends with a brace.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.strings.strings.decoder.decoder.StringDecoder;
import app.strings.strings.decoder.decoder.StringDecoder2;

public class AdAppInfo implements Serializable {
    private String appName;
    private String versionName;
    private String md5;
    private String packageName;

    /**
     * These empty lists are overwritten in the constructor by what getStringArray returns, so that
     * result, not these lists, is what the getters hand back.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private List<String> clickUrls = new ArrayList<String>();

    public AdAppInfo(JSONObject data) {
        this.appName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0xc8), data);
        this.packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0x2c), data);
        this.versionName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0xc2), data);
        this.md5 = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 0x4b), data);
        this.imageUrls = JsonParserUtil.getStringArray(StringDecoder2.decode(new byte[]{}, 0x15), data);
        this.clickUrls = JsonParserUtil.getStringArray(StringDecoder2.decode(new byte[]{}, 0x81), data);
    }

    public String getMd5() {
        return md5;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String toString() {
        // The two URL lists are left out of this text.
        StringBuilder sbuffer = new StringBuilder();
        sbuffer.append(StringDecoder.decode(new byte[]{}, 0x65)).append(appName).append('\'').append(
                StringDecoder2.decode(new byte[]{}, 0x34)).append(packageName).append('\'').append(StringDecoder.decode(new byte[]{}, 0xc9))
                .append(
                        versionName).append('\'').append(StringDecoder2.decode(new byte[]{}, 0x0c)).append(md5).append('\'').append('}');
        return sbuffer.toString();
    }
}
