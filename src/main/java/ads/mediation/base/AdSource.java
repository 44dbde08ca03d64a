package ads.mediation.base;

/** An ad network's account: the app id the network's SDK starts with. */
public class AdSource {
    private final String appId;

    public AdSource(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
