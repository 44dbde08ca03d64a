/*
 * Content observer that, on a change notification, asks its StatsReporter to send a new lookup
 * request for its stored type and key, or only logs an error when it has no owner.
 */
package com.vivo.mobilead.provider;

import android.database.ContentObserver;

import app.shield.runtime.strings.codec.StringDecoder;

public class SettingObserver extends ContentObserver {
    private int type;
    private String value;
    private StatsReporter owner;

    public SettingObserver(StatsReporter reporter, int type, String value) {
        // A null Handler makes onChange run directly on the thread that delivers the notification.
        super(null);
        this.owner = reporter;
        this.type = type;
        this.value = value;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner != null)
            owner.sendRequest(type, value);
        else {
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 27));
        }
    }
}
