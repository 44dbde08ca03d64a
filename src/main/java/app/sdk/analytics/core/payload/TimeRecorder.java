package app.sdk.analytics.core.payload;

import app.events.queue.EventQueue;
import app.json.payload.ReportScheduler;

/** Starts the timed uploads, and tells whether an upload would run now. */
public class TimeRecorder {
    private static final TimeRecorder instance = new TimeRecorder();

    public static TimeRecorder getInstance() {
        return instance;
    }

    public void register() {
        ReportScheduler.getInstance().start();
    }

    public boolean shouldSkipUpload() {
        return EventQueue.getInstance().shouldSkipUpload();
    }
}
