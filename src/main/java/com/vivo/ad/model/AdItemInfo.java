/*
 * Parses a tree of ad menu entries from JSON. Each entry reads a title, an icon and a URL. Each
 * object in its child array becomes another entry through the same constructor, so nesting can go
 * as deep as the JSON does. The id is never read from JSON and is set only through setId.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.codec.strings.decoder.StringDecoder2;
import app.text.codec.strings.decoder.StringDecoder;

public class AdItemInfo implements Serializable {

    private String id;
    private String title;
    private String icon;
    private String url;

    /**
     * This is null, not an empty list, when the child array is missing or empty.
     */
    private ArrayList<AdItemInfo> items;

    public AdItemInfo() {
    }

    public AdItemInfo(JSONObject jsonObject) {
        title = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 207), jsonObject);
        icon = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 126), jsonObject);
        url = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 217), jsonObject);

        JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 174), jsonObject);
        if (jsonArray != null && jsonArray.length() > 0) {
            items = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries that are not JSON objects give null from optJSONObject and are skipped,
                // so the list can be shorter than the array.
                JSONObject json = jsonArray.optJSONObject(i);
                if (json != null) {
                    items.add(new AdItemInfo(json));
                }
            }
        }
    }

    public ArrayList<AdItemInfo> getItems() {
        return items;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItems(ArrayList<AdItemInfo> items) {
        this.items = items;
    }
}
