/*
 * Holds an integer event type and a string key, built either directly or from a broadcast Intent's
 * extras; with a null Intent the type stays 0 and the key stays null.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

public class CacheEvent {
    public int type;
    public String key;

    public CacheEvent(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public int getType() {
        return this.type;
    }

    public String getKey() {
        return this.key;
    }

    public CacheEvent(Intent intent) {
        if (intent != null) {
            // A missing type extra yields 0, which no replay case in the dispatcher handles.
            this.type = intent.getIntExtra(StringDecoder2.decode(new byte[] {  }, 22), 0);
            this.key = intent.getStringExtra(StringDecoder.decode(new byte[] {  }, 23));
        }

    }
}
