package ads.mediation.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import adsdk.core.util.common.view.ViewUtils;

/** Where the game wants an ad shown: its Activity, over whose content the ad's view is put. */
public class AdShowParams {
    private final Activity activity;

    public AdShowParams(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Puts the ad's view over the game's content, tagged with the given container name. */
    public void show(View view, String key) {
        ViewUtils.removeFromParent(view);
        view.setTag(key);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }
}
