package app.core.main.feature.settings.remote;

import java.util.HashMap;

import app.ads.core.settings.provider.SettingsProvider;
import app.cache.queue.SettingsHolder;
import app.config.loader.XmlMapParser;

/**
 * An update on offer: its version, its package's address, and how its dialog asks (0 none, 1 must, 2 may).
 */
public class UpdateInfo {
    public long versionCode;
    public String url;
    public String dialogType;
    public String description;

    /** The update the remote settings offer, read with SettingsHolder's keys (its depth holds a type: DeviceParams keeps the info type there). */
    public static UpdateInfo read() {
        XmlMapParser remote = SettingsProvider.instance().resolver.settings;
        SettingsHolder settings = new SettingsHolder(remote == null ? new HashMap<String, String>() : remote.values);
        UpdateInfo info = new UpdateInfo();
        info.versionCode = settings.getVersion();
        info.url = settings.getUrl();
        info.description = settings.getDescription();
        info.dialogType = String.valueOf(settings.getDepth());
        return info;
    }

    public String getDialogType() {
        return dialogType;
    }

    public String getDescription() {
        return description;
    }
}
