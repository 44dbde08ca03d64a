/*
 * Declares the contract a full-screen ad body must meet: listeners for media and reward events,
 * the ad data with its position and back-URL info, and hooks for the hosting Activity's pause,
 * resume, stop, back press and teardown. Subclasses supply all the behaviour; extending
 * FrameLayout lets the body be set as the screen's content.
 */
package com.vivo.mobilead.unified.base.view.rewardvideo;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** The body of a full-screen ad's screen, which its Activity drives through its life. */
public abstract class AdBaseView extends FrameLayout {

    public AdBaseView(Context context) {
        super(context);
    }

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void setData(AdModel adModel, BackUrlInfo backUrlInfo, String posId, int position, int type);

    public abstract void pause();

    public abstract void resume();

    public abstract void onStop();

    public abstract void onBackPressed();

    public abstract void destroy();
}
