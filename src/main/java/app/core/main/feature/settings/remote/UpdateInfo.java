package app.core.main.feature.settings.remote;

/**
 * An update on offer: its version, its package's address, and how its dialog asks (0 none, 1 must, 2 may).
 */
public class UpdateInfo {
    public long versionCode;
    public String url;
    public String dialogType;
    public String description;

    public String getDialogType() {
        return dialogType;
    }

    public String getDescription() {
        return description;
    }
}
