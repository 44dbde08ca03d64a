package app.config.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.config.ConfigStore;
import com.milelia.MessageActivity;
import com.yh.mtrzz.vivo.R;

import app.ads.splash.AdHost;
import app.base.text.codec.strings.StringDecoder;
import app.cache.timing.LogUtils;

/**
 * The app's splash and consent settings: the game's main Activity and its orientation, and values of the
 * app's config. It gives the consent no third party, age-rating labels or rating.
 */
public class SplashConfig {
    private static final SplashConfig config = new SplashConfig();

    /** Set when an update dialog takes the splash's place. */
    public boolean suppressed;
    private String activityName;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static SplashConfig instance() {
        return config;
    }

    public static SplashConfig getInstance() {
        return config;
    }

    public static SplashConfig getConfig() {
        return config;
    }

    public void init(Activity activity) {
        load(activity);
    }

    /** Reads the game's main Activity (the manifest's launcher) and its orientation. */
    private void load(Context context) {
        if (activityName != null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        Intent launch = pm.getLaunchIntentForPackage(pkg);
        if (launch == null) {
            return;
        }
        try {
            ActivityInfo info = pm.getActivityInfo(launch.getComponent(), 0);
            orientation = info.screenOrientation;
            activityName = info.name.startsWith(pkg + ".") ? info.name.substring(pkg.length() + 1) : info.name;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError("SplashConfig", "no launcher", e);
        }
    }

    /** The game's main Activity, named as {@link Activity#getLocalClassName()} names it. */
    public String getActivityName() {
        load(AdHost.obtain().getApplication());
        return activityName;
    }

    public int getOrientation() {
        load(AdHost.obtain().getApplication());
        return orientation;
    }

    /** The third party whose terms the consent also links to: none. */
    public String getText() {
        return "";
    }

    /** The age-rating labels the consent lists: none, so it shows its default line. */
    public String[] getLabels() {
        return null;
    }

    /** The age rating (1 to 3 pick the age-label image): none. */
    public int getFlag() {
        return 0;
    }

    /** What the age-label image of the given rating stands for; empty for other ratings. */
    public String getLabel(Context context, int flag) {
        switch (flag) {
            case 1:
                return context.getString(R.string.consent_age_label_1);
            case 2:
                return context.getString(R.string.consent_age_label_2);
            case 3:
                return context.getString(R.string.consent_age_label_3);
            default:
                return "";
        }
    }

    /** Shows a message in the top message popup. */
    public void show(Context context, String message) {
        Intent intent = new Intent(context, MessageActivity.class);
        // the name MessageActivity reads the message under
        intent.putExtra(StringDecoder.decode(new byte[0], 241), message);
        context.startActivity(intent);
    }

    /** The placement of the app's own splash: none. */
    public String getPlacementId() {
        return null;
    }

    /** The app's own splash for the placement (the vivo splash's stand-by view): its icon on a plain background. */
    public View createView(Activity activity, String placementId) {
        ImageView view = new ImageView(activity);
        view.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /** The app's config value of the given name. */
    public String setDescription(String name) {
        return ConfigStore.decodeValue(name);
    }
}
