/*
 * Holds a video's URL, cover URL, source name, md5 string, quality and a long expiry value, all
 * read from a JSON object in the constructor and never changed afterwards. Getters expose every
 * field but quality, which appears only in toString. toString concatenates all six values between
 * decoded text fragments and closes with a brace.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.strings.strings.decoder.decoder.StringDecoder;
import app.strings.strings.decoder.decoder.StringDecoder2;

public class AdVideoInfo implements Serializable {

    private String videoUrl;
    private long expireTime;
    private String sourceName;
    private String md5;
    private String coverUrl;
    private int quality;


    public AdVideoInfo(JSONObject data) {
        // expireTime is the only value read with getLong, so it keeps a 64-bit range.
        this.expireTime = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 0xf1), data);
        this.sourceName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 0xf7), data);
        this.videoUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 0x24), data);
        this.coverUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 0x2f), data);
        this.quality = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 0x59), data);
        this.md5 = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 0x68), data);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getSourceName() {
        return sourceName;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 0x8e) + expireTime + StringDecoder.decode(new byte[]{}, 0x0e) + sourceName + '\'' + StringDecoder2.decode(
                new byte[]{}, 0x2c) + videoUrl + '\'' + StringDecoder.decode(new byte[]{},
                0xb5) + coverUrl + '\'' + StringDecoder.decode(new byte[]{}, 0xc5) + quality + StringDecoder2.decode(
                new byte[]{}, 0x17) + md5 + '}';
    }
}
