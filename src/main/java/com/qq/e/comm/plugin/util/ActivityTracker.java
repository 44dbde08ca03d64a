/*
 * Tracks the last lifecycle state of each activity, grouped by Android task id and keyed by the
 * activity's hashCode, in insertion-ordered maps. Each callback stores a state code: 1 created, 2
 * started, 3 resumed, 4 paused, 5 stopped, and 6 destroyed during a configuration change.
 * onActivityCreated reads the entry added most recently in the same task before storing its own
 * state. It uses that entry to drop a leftover configuration-change entry or to record the new
 * activity as the top one. One shared instance is handed out by getInstance.
 */
package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.encrypted.strings.decoder.runtime.StringDecoder;
import app.encrypted.strings.decoder.runtime.StringDecoder2;

/**
 * 
 * 用于跟踪Activity的生命周期
 *
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	    // In a LinkedHashMap, re-putting an existing key keeps its original position. So this is
	    // the activity first added most recently to the task, not the one updated last.
	    Map.Entry<Integer, Integer> cur = getLastEntry(activity);
	    if (null != cur) {
		    // State 6 is an instance destroyed for a configuration change. onActivityDestroyed
		    // keeps it instead of removing it, so its stale entry is removed here once the
		    // replacement is created.
		    if (cur.getValue() == 0x6) {
			    // corner case: rotation or other configuration changing
			    getTaskMap(activity).remove(cur.getKey());
		    } else if(cur.getValue() == 0x5){
			    // The newest earlier activity in the task is stopped, so this new activity is
			    // recorded as the top one.
			    this.topActivityId = activity.hashCode();
		    }
	    }
        logEvent(activity, StringDecoder.decode(new byte[]{}, 148));
        // Recorded after the lookup above, so getLastEntry sees the previous activity rather than
        // this one.
        recordState(activity, 0x1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    	if (activity.isChangingConfigurations()) {
    		// Kept with state 6 so the next onActivityCreated in this task can find and remove it.
    		// In every other case the entry is removed at once.
    		recordState(activity, 0x6);
        } else {
    	    getTaskMap(activity).remove(Integer.valueOf(activity.hashCode()));
        }
	    // 0 afterwards means no top activity is recorded.
	    if(activity.hashCode() == this.topActivityId) { this.topActivityId = 0;  }
        logEvent(activity, StringDecoder2.decode(new byte[]{}, 226));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logEvent(activity, StringDecoder.decode(new byte[]{}, 65));
        recordState(activity, 0x4);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logEvent(activity, StringDecoder2.decode(new byte[]{}, 92));
        recordState(activity, 0x3);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logEvent(activity, StringDecoder.decode(new byte[]{}, 132));
        recordState(activity, 0x2);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logEvent(activity, StringDecoder2.decode(new byte[]{}, 51));
        recordState(activity, 0x5);
    }

    /**
     * volatile so the double-checked locking in getInstance never exposes a half-built instance.
     */
    private static volatile ActivityTracker instance;

    // task id -> (activity hash code -> last lifecycle state)
    public SparseArray<LinkedHashMap<Integer, Integer>> taskStates = new SparseArray<LinkedHashMap<Integer, Integer>>();

    /**
     * hashCode of the activity set in onActivityCreated; 0 when unset or cleared on destroy.
     */
    private int topActivityId;
	/**
	 * Creates the task's map on first use, so callers never get null. A plain lookup through
	 * getLastEntry also creates an empty map for a new task.
	 */
	private LinkedHashMap<Integer, Integer> getTaskMap(Activity activity) {
		LinkedHashMap<Integer, Integer> tasks = taskStates.get(activity.getTaskId());
		if (null == tasks) {
			tasks = new LinkedHashMap<>();
			taskStates.put(activity.getTaskId(), tasks);
		}
		return tasks;
	}

    private void recordState(Activity activity, int state) {
        getTaskMap(activity).put(activity.hashCode(), state);
    }

    private void logEvent(Activity activity, String eventName) {

    }

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Walks every entry to reach the last one; returns null for an empty task.
     */
    private Map.Entry<Integer, Integer> getLastEntry(Activity activity) {
        LinkedHashMap<Integer, Integer> tasks = getTaskMap(activity);
        Map.Entry<Integer, Integer> cur = null;
        Iterator<Map.Entry<Integer, Integer>> it = tasks.entrySet().iterator();
        while (it.hasNext()) {
            cur = it.next();
        }
        return cur;
    }

	/**
	 * 获取当前最上层的ActivityID
	 */
	public int getTopActivityId() {
		return topActivityId;
	}
}
