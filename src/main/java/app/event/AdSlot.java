/*
 * notifyCallback is the entry point. It stores the current time for every slot id. For one fixed
 * slot id with non-null params, it also raises two preference counters and then forwards the event
 * if that id is monitored and a callback is set. setMonitorEvents and setCallback must succeed
 * before any forwarding can happen. The getters read back the stored counters and times by slot
 * id.
 */
package app.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.cache.timing.LogUtils;
import app.cache.timing.Preferences;
import app.util.text.codec.decode.StringDecoder;
import app.util.text.codec.decode.StringDecoder2;

/**
 * Singleton that counts slot events in the preferences and forwards them to a registered callback.
 */
public class AdSlot {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static AdSlot instance;

    public ArrayList<String> monitorEvents;
    public AdEvents.Callback2 callback;
    /**
     * Wall-clock milliseconds of the last notifyCallback for each slot id. It is held only in
     * memory, so it starts empty with each new instance.
     */
    private final HashMap<String, Long> newTimes = new HashMap<>();

    public static AdSlot getInstance() {
        if (instance == null) {
            instance = new AdSlot();
        }
        return instance;
    }

    public void notifyCallback(String slotId, HashMap<String, String> params) {
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 249) + slotId + StringDecoder.decode(new byte[]{}, 94) + params);
        // The time is stamped before the id filter below, so getNewTime reflects every
        // notification, including ones that are not counted.
        newTimes.put(slotId, System.currentTimeMillis());
        // Only one fixed slot id updates the counters. A null params map skips counting and
        // forwarding, but the time above is still stored.
        if (StringDecoder.decode(new byte[]{}, 170).equals(slotId) && params != null) {
            incrementCount(params);
            recordEvent(params);

            // Forwarding needs a monitored list that contains this id and a callback. Until
            // setMonitorEvents succeeds, the event is counted but not forwarded.
            if (monitorEvents != null) {
                if (monitorEvents.contains(slotId) && callback != null) {
                    callback.onEvent(slotId, params);
                }
            }
        }
    }

    public void setMonitorEvents(ArrayList<String> monitorEvents){
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 196) + monitorEvents);
        // A null or empty list is ignored and the previous list stays. The list is kept by
        // reference, not copied.
        if (monitorEvents != null && monitorEvents.size() > 0){
            this.monitorEvents = monitorEvents;
        }
    }

    public void setCallback(AdEvents.Callback2 adCallback2){
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 200) + adCallback2);
        // Null is ignored, so an existing callback cannot be cleared through this method.
        if (adCallback2 != null){
            this.callback = adCallback2;
        }
    }

    public final void incrementCount(HashMap<String, String> params){
        String message = StringDecoder.decode(new byte[]{}, 95) + params;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 22), message);
        // The slot id comes from a params entry, not from notifyCallback's argument. If the entry
        // is missing, the value is null and is appended as the text "null".
        String slotId = params.get(StringDecoder2.decode(new byte[]{}, 155));
        String slotFlagKey = StringDecoder2.decode(new byte[]{}, 35) + slotId;
        // Reads the value under the flag prefix (0 if absent), adds one and writes it under the
        // count prefix that getDisplayCount reads. For example, a stored 2 under the flag key
        // gives 3 under the count key.
        int slotFlagVal = Preferences.getInt(slotFlagKey, 0);
        slotFlagVal ++;
        String slotCountKey = StringDecoder.decode(new byte[]{}, 246) + slotId;
        Preferences.putInt(slotCountKey, slotFlagVal);
    }

    public final void recordEvent(HashMap<String, String> params){
        String message = StringDecoder.decode(new byte[]{}, 23) + params;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 216), message);
        String commonEventKey = StringDecoder2.decode(new byte[]{}, 5) + params.get(StringDecoder2.decode(new byte[]{}, 220));
        String eventName = params.get(StringDecoder.decode(new byte[]{}, 81));
        // An empty or null event name, or one specific name, returns here without changing the
        // counter.
        if (TextUtils.isEmpty(eventName) || StringDecoder2.decode(new byte[]{}, 232).equals(eventName)) {
            return;
        }
        int commonEventValue = Preferences.getInt(commonEventKey, 0);
        // Writes under the prefix that getDisplayIgnoreAdOutsideCount reads, keyed by the same
        // params entry. The pre-increment stores the new value, so a read of 4 is stored as 5.
        Preferences.putInt(StringDecoder.decode(new byte[]{}, 158) + params.get(StringDecoder2.decode(new byte[]{}, 220)), ++commonEventValue);
    }

    /** Whether the event is one of the monitored ones. */
    public boolean isQueryEventTrigger(String slotId) {
        return monitorEvents != null && monitorEvents.contains(slotId);
    }

    /** How often the slot was shown, as {@link #incrementCount} counts it. */
    public int getDisplayCount(String slotId) {
        return Preferences.getInt(StringDecoder.decode(new byte[]{}, 246) + slotId, 0);
    }

    /** How often the slot's event was recorded, as {@link #recordEvent} counts it. */
    public int getDisplayIgnoreAdOutsideCount(String slotId) {
        return Preferences.getInt(StringDecoder.decode(new byte[]{}, 158) + slotId, 0);
    }

    /** When the event last came, in milliseconds; 0 if it has not come. */
    public long getNewTime(String slotId) {
        Long time = newTimes.get(slotId);
        return time == null ? 0L : time;
    }
}
