package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

/** A command that the vendor's client sends to the game, known by its id; {@link CommandServer} runs it. */
public abstract class Callback {
    private final int id;
    private JSONObject params = new JSONObject();

    public Callback(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The client's parameter of that name; null when it sent none. */
    public String getParam(String name) {
        return params.has(name) ? params.optString(name) : null;
    }

    void setParams(JSONObject params) {
        this.params = params;
    }

    public abstract void doExec(Context context, boolean success);
}
