package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.manager.ContextManager;

/** The device's connection. */
public class NetUtils {

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 with none. */
    public static int getConnectionType() {
        NetworkInfo info = connectedNetwork(ContextManager.getInstance().getContext());
        return info != null ? info.getType() : -1;
    }

    public static boolean isNetworkAvailable(Context context) {
        return connectedNetwork(context) != null;
    }

    /** The active network when it is connected, else null. */
    static NetworkInfo connectedNetwork(Context context) {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }
}
