package com.vivo.mobilead.database;

import android.app.Application;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ad.interstitial.cache.sdk.AdManagerInstance;
import core.agreement.AgreementStore;

import static org.junit.Assert.assertEquals;

/** The ad SDK's stores, after its start. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private Application app;

    @Before
    public void startSdk() {
        app = RuntimeEnvironment.getApplication();
        AgreementStore.get(app).save();
        AdManagerInstance.getInstance().init(app, "app-key");
    }

    @Test
    public void theAdRecordStoreInsertsUpdatesAndDeletesOnItsThreadUpToItsHiddenDatabase() throws Exception {
        DatabaseManager store = DatabaseManager.getInstance();
        store.init(app);
        AdRecord record = new AdRecord("key", "path");
        store.insertRecord(record);
        store.updateRecord(record);
        store.deleteRecord(record);
        List<String> errors = new ArrayList<>();
        for (int i = 0; i < 50 && errors.size() < 3; i++) {
            Thread.sleep(100);
            errors.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.type == Log.ERROR && item.tag.isEmpty()) {
                    errors.add(item.msg);
                }
            }
        }
        assertEquals(3, errors.size());
        assertEquals(-1, record.getRowId());
    }
}
