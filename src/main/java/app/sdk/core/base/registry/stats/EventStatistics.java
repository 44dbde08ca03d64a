package app.sdk.core.base.registry.stats;

import android.content.Context;

import com.belrinex.AnalyticsFacade;

import java.util.HashMap;

/** The statistics service the start registers: hands each report on to the app's event reporting. */
public class EventStatistics implements Statistics {
    @Override
    public void report(Context context, String name, HashMap params) {
        AnalyticsFacade.logEventWithParams(name, params);
    }
}
