package adsdk.core.util.common.report;

import android.content.Context;

import java.util.HashMap;

/** Where the ad layer's own reports go, if the host sets one. */
public abstract class Reporter {
    public static Reporter instance;

    public abstract void report(Context context, String name, HashMap<String, String> values);
}
