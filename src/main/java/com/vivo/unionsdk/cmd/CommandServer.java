package com.vivo.unionsdk.cmd;

import android.content.Context;

/** The receiving side of the vendor client's commands; here no client sends any. */
public class CommandServer {
    private static CommandServer instance;

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    /** The app type the client told for another package: -1, as no client tells one here. */
    public int getAppType(String packageName) {
        return -1;
    }
}
