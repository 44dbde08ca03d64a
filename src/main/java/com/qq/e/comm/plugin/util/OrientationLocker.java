/*
 * Pins an activity to the orientation it currently shows and later puts back the requested
 * orientation it had before. forceLockOrientation records each activity's original value in a weak
 * map. restoreAllOrientations applies every recorded value to its non-null activity and clears the
 * map, so each lock is undone by the next restore. lockOrientation and restoreOrientation are
 * wrappers that log IllegalStateException instead of throwing it.
 */
package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.guard.strings.decode.runtime.StringDecoder;
import app.guard.strings.decode.runtime.StringDecoder2;

public class OrientationLocker {
    /**
     * These are the requested-orientation values that follow the device or user: unspecified,
     * user, sensor, full sensor, and from API 18 full user. Only activities requesting one of
     * these get locked.
     */
    private static final Set<Integer> supportedOrientations;
    /**
     * Maps each locked activity to its requested orientation from before locking. Weak keys let a
     * finished activity drop out without a restore.
     */
    private Map<Activity, Integer> savedOrientations = new WeakHashMap<>(1);

    static {
        Set<Integer> set;
        if (Build.VERSION.SDK_INT >= 18) {
            set = new HashSet<>(Arrays.asList(-1, 2, 10, 4, 13));
        } else {
            set = new HashSet<>(Arrays.asList(-1, 2, 10, 4));
        }
        supportedOrientations = Collections.unmodifiableSet(set);
    }

    /**
     * The reverse portrait and reverse landscape values need API 9, so below that only the plain
     * values are used.
     */
    private boolean isRotationSupported() {
        return Build.VERSION.SDK_INT > 8;
    }

    public void lockOrientation(Activity activity) {
        try {
            forceLockOrientation(activity);
        } catch (IllegalStateException e) {
            GDTLogger2.error(StringDecoder2.instanceRegistry(new byte[]{}, 19), e);
        }
    }

    public void restoreOrientation() {
        try {
            restoreAllOrientations();
        } catch (IllegalStateException e) {
            GDTLogger2.error(StringDecoder2.instanceRegistry(new byte[]{}, 19), e);
        }
    }

    public void forceLockOrientation(Activity activity) {
        String orientationLabel;
        int requestedOrientation = activity.getRequestedOrientation();
        // A second lock on the same activity sees 0, 1, 8 or 9, none of which is in the set, so
        // the first recorded value is kept.
        if (supportedOrientations.contains(Integer.valueOf(requestedOrientation))) {
            Configuration configuration = activity.getResources().getConfiguration();
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.timer(new byte[]{}, 226));
            if (configuration.orientation == 2) {
                orientationLabel = StringDecoder2.instanceRegistry(new byte[]{118, 23, 121, 29, 110, 13, 108, 28, 121}, 26);
            } else {
                orientationLabel = StringDecoder.timer(new byte[]{111, 56, 75, 50, 120, 65, 61, 61, 10}, 211);
            }
            sb.append(orientationLabel);
            sb.append(StringDecoder2.instanceRegistry(new byte[]{}, 196));
            sb.append(rotation);
            GDTLogger2.debug(sb.toString(), new Object[0]);
            // 2 is Configuration.ORIENTATION_LANDSCAPE. Landscape at rotation 2 or 3 locks to 8
            // (reverse landscape), otherwise to 0. Portrait at rotation 1 or 2 locks to 9 (reverse
            // portrait), otherwise to 1. For example, a landscape screen at rotation 3 is locked
            // to 8.
            if (configuration.orientation == 2) {
                if (!isRotationSupported() || (rotation != 2 && rotation != 3)) {
                    activity.setRequestedOrientation(0);
                } else {
                    activity.setRequestedOrientation(8);
                }
            } else if (!isRotationSupported() || (rotation != 2 && rotation != 1)) {
                activity.setRequestedOrientation(1);
            } else {
                activity.setRequestedOrientation(9);
            }
            this.savedOrientations.put(activity, Integer.valueOf(requestedOrientation));
        }
    }

    public void restoreAllOrientations() {
        if (this.savedOrientations == null) {
            GDTLogger2.log(StringDecoder2.instanceRegistry(new byte[]{}, 192));
            return;
        }
        if (this.savedOrientations.size() > 1) {
            GDTLogger2.log(StringDecoder.timer(new byte[]{}, 22));
        }
        // Every saved activity is restored, not only the last one locked. Clearing afterwards
        // makes a repeated restore do nothing.
        for (Activity activity : this.savedOrientations.keySet()) {
            if (activity != null) {
                activity.setRequestedOrientation(this.savedOrientations.get(activity).intValue());
            }
        }
        this.savedOrientations.clear();
    }
}
