package app.sdk.core.base.registry.stats;

import android.content.Context;

import java.util.HashMap;

/** A statistics service: reports a named event with its values. */
public interface Statistics {
    void report(Context context, String name, HashMap params);
}
