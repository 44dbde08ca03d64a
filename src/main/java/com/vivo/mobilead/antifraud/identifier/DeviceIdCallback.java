/*
 * Collects id strings into one map, each setter writing its own fixed key. A repeated setter
 * replaces the earlier value but keeps its first position. DeviceInfoCollector fills one instance
 * through AppUidReader and DeviceIdCollector, then reports the map under "ids".
 */
package com.vivo.mobilead.antifraud.identifier;

import java.util.LinkedHashMap;
import java.util.Map;

/** Gathers, for the device report, the ids that each local id store holds and the app's user name. */
public class DeviceIdCallback {
    /**
     * A LinkedHashMap, so iteration follows the order in which each key was first set; null values
     * are stored like any other.
     */
    public final Map<String, String> values = new LinkedHashMap<>();

    public void setHashedPrefsId(String id) {
        values.put("hashedPrefsId", id);
    }

    public void setFileId(String id) {
        values.put("fileId", id);
    }

    public void setSettingsId(String id) {
        values.put("settingsId", id);
    }

    public void setSingleFileId(String id) {
        values.put("singleFileId", id);
    }

    public void setPackagePrefsId(String id) {
        values.put("packagePrefsId", id);
    }

    public void setExternalFileId(String id) {
        values.put("externalFileId", id);
    }

    public void setPrimaryId(String id) {
        values.put("primaryId", id);
    }

    public void onAppUid(String user) {
        values.put("appUser", user);
    }
}
