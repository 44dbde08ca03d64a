package com.qq.e.comm.plugin;

/** The plugin's event reporter (report.EventReporter) and its parameters, as the plugin's utilities reach them. */
public class PluginReporter {
    public static final EventReporter eventReporter = new EventReporter();

    public static class EventReporter extends com.qq.e.comm.plugin.report.EventReporter {
        /** Reports a value (such as a consent state) as the event's code. */
        public void reportValue(int eventId, Object info, int value) {
            report(eventId, info, value);
        }
    }

    public static class ReportParams extends com.qq.e.comm.plugin.report.ReportParams {
    }
}
