package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.D.d;
import com.qq.e.comm.plugin.report.EventReporter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Ad durations (how long an ad plays or shows): started, paused, resumed and ended at the times given; an
 * ended duration, or a range given at once, is written to the stat log with what it is about.
 */
public class s {
    private static final Map<d, long[]> running = new WeakHashMap<>();

    /** Starts timing: {time counted so far, time of the last start or resume (0: paused)}. */
    public static synchronized void a(d info, long time) {
        running.put(info, new long[]{0, time});
    }

    public static void a(d info, long from, long to) {
        log(info, to - from);
    }

    public static synchronized void c(d info, long time) {
        long[] timing = running.remove(info);
        if (timing != null) {
            log(info, timing[0] + (timing[1] > 0 ? time - timing[1] : 0));
        }
    }

    public static synchronized void d(d info, long time) {
        long[] timing = running.get(info);
        if (timing != null && timing[1] > 0) {
            timing[0] += time - timing[1];
            timing[1] = 0;
        }
    }

    public static synchronized void e(d info, long time) {
        long[] timing = running.get(info);
        if (timing != null && timing[1] == 0) {
            timing[1] = time;
        }
    }

    private static void log(d info, long duration) {
        android.util.Log.i(EventReporter.TAG, "duration " + duration + " ms about " + info);
    }
}
