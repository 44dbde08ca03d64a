package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.commands.PayCommand;
import com.vivo.sdkplugin.commands.ResultCallback;
import com.vivo.unionsdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The receiving side of the vendor client's commands: runs the game's callback for each command id the client sends. */
public class CommandServer {
    private static CommandServer instance;
    private final Context context;
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    private CommandServer(Context context) {
        this.context = context.getApplicationContext();
        register(new PayCommand());
        register(new ResultCallback());
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer(context);
        }
        return instance;
    }

    private void register(Callback callback) {
        callbacks.put(callback.getId(), callback);
    }

    /** A command from the client (its binder callback): the callback of that id runs with the client's parameters. */
    public void dispatch(int id, String json) {
        Callback callback = callbacks.get(id);
        if (callback == null) {
            Logger.w("CommandServer", "no callback for command " + id);
            return;
        }
        boolean parsed = true;
        try {
            callback.setParams(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            parsed = false;
        }
        callback.doExec(context, parsed);
    }

    /** The app type the client told for another package: none (-1). */
    public int getAppType(String packageName) {
        return -1;
    }
}
