/*
 * Checks two stores after the SDK starts with consent. In the ad record database, each of three
 * queued operations ends in an error log. In the freshness cache, the value and its time land
 * under one preference key.
 */
package com.vivo.mobilead.database;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.vivo.ad.cache.FreshnessCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The ad SDK's stores, after its start. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private Application app;

    @Before
    public void startSdk() {
        // Starts the SDK with consent before each test and keeps the app for its preferences.
        app = AdSdkStartTest.startWithConsent();
    }

    @Test
    public void theAdRecordStoreInsertsUpdatesAndDeletesOnItsThreadUpToItsHiddenDatabase() throws Exception {
        DatabaseManager store = DatabaseManager.getInstance();
        AdRecord record = new AdRecord("key", "path");
        // Each of the three calls is handled on the store's own thread, so the test polls the log
        // instead of asserting at once.
        store.insertRecord(record);
        store.updateRecord(record);
        store.deleteRecord(record);
        List<String> errors = new ArrayList<>();
        // Polls up to 50 times at 100 ms, five seconds in all, and stops once three errors are
        // found.
        for (int i = 0; i < 50 && errors.size() < 3; i++) {
            Thread.sleep(100);
            // The log keeps every entry, so each pass recounts from scratch.
            errors.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // Only error entries with an empty tag count as the store's failures.
                if (item.type == Log.ERROR && item.tag.isEmpty()) {
                    errors.add(item.msg);
                }
            }
        }
        assertEquals(3, errors.size());
        // No insert reached the database, so the record still reports row id -1.
        assertEquals(-1, record.getRowId());
    }

    @Test
    public void theFreshnessCacheStoresANewValueWhenNoneIsFresh() {
        SharedPreferences prefs = app.getSharedPreferences("freshness", 0);
        String value = FreshnessCache.resolveValue(app, prefs);
        // A fresh value is all digits.
        assertTrue(value.matches("[0-9]+"));
        // the value and its time are kept under one hidden key: the time overwrites the value
        assertEquals(1, prefs.getAll().size());
        try {
            FreshnessCache.resolveValue(app, prefs);
            fail();
        } catch (ClassCastException expected) {
            // reading the value back finds the time
        }
    }
}
