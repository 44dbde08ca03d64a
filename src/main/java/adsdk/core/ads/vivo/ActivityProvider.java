/*
 * Loads vivo native express ads through the vivo SDK, keeps the loaded views, and shows one inside
 * a full-screen splash layout with a skip countdown. loadMsg delays only the first load until
 * three seconds after the ad manager's init time, then loadModelMsg works out a pixel size with
 * geModelSize and starts the request, giving the results to a NativeAdListener2 built with this
 * provider, the slot and that size. A slot id of -1 uses the single splashView field, and other
 * ids use mNativeViews keyed by slot id; openSplash, clearTimeOutAd and closeSplash all branch on
 * this. openSplash inflates the layout, reports the show, calls register to reshape the close
 * button and cap the width after layout, and starts a timer that ends in closeSplash.
 */
package adsdk.core.ads.vivo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pkgtools.PackageChecker;
import com.widgets.SplashAdContainer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.yh.mtrzz.vivo.R;

import java.util.HashMap;

import ad.interstitial.cache.sdk.AdManagerInstance;
import adsdk.core.platform.binder.ViewBinder;
import ads.mediation.core.base.AdManager;
import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import app.ads.splash.AdHost;
import adsdk.core.util.common.report.Reporter;
import app.cache.timing.LogUtils;
import app.cache.timing.DownloadPrefs;
import app.cache.timing.IntPair;
import app.cache.timing.ThreadHelper;
import app.cache.timing.DeviceInfo;
import app.ui.util.DimenUtils;
import adsdk.core.util.common.view.ViewUtils;
import adsdk.res.strings.enc.pool.StringPool;
import adsdk.res.strings.enc.pool.TextPool;

/**
 * One instance holds at most one splash layout at a time, because openSplash replaces
 * splashViewGroup each time it runs.
 */
public class ActivityProvider {
    /**
     * Four-second countdown created by openSplash. closeSplash cancels it first, so a skip tap
     * stops the timer from running closeSplash a second time when it finishes.
     */
    private CountDownTimer countDownTimer;

    private ViewGroup mClickView;
    ViewBinder mViewBinder;
    /**
     * The view most recently passed to register. onPause and onResume forward lifecycle calls to
     * it, and neither closeSplash nor onDestroy clears it.
     */
    VivoNativeExpressView showingView;
    /**
     * Ad view for the slot with id -1. openSplash reads it, clearTimeOutAd destroys it, and
     * closeSplash drops the reference.
     */
    VivoNativeExpressView splashView;
    /**
     * Root of the inflated splash layout. It is replaced on each openSplash and detached from its
     * parent by closeSplash.
     */
    private ViewGroup splashViewGroup;
    private final String TAG = StringPool.decode(new byte[]{}, 210);
    /**
     * Loaded ad views keyed by slot id for every slot other than -1. clearTimeOutAd destroys and
     * removes them one slot at a time, and onDestroy does it for all of them.
     */
    SparseArray<VivoNativeExpressView> mNativeViews = new SparseArray<>();
    /**
     * Size pairs keyed by slot id. register reads the second value as a height in one branch and
     * expects an entry for that slot there.
     */
    SparseArray<IntPair> mSizes = new SparseArray<>();

    /**
     * Cleared on the first loadMsg call, so only that call is checked against the init delay.
     */
    private boolean isFirstTime = true;
    int showAdId = -2;
    /**
     * Reset to zero by register every time a view is registered.
     */
    private int backCount = 0;
    private int lastShowId = 0;

    int lastClickId = 0;
    /**
     * Screen size read once when the object is built. register uses the first value as the screen
     * width, and geModelSize takes the smaller of the two values as the short side.
     */
    private IntPair size = DeviceInfo.getScreenSize(AdHost.getInstance().getApplication());

    /**
     * Normal slots report the close through the slot itself. The -1 slot instead reports three
     * static events (close, dismiss and complete), each with a slot parameter and the position id.
     * The layout is detached and both splash references are dropped before slot.onClosed runs
     * last.
     */
    final void closeSplash(AdRequest slot) {
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        if (slot.getId() != -1) {
            slot.reportClose();
        } else {
            AdRequest.report(slot.getParam(TextPool.decode(new byte[]{}, 167)), AdRequest.Event.CLOSE, slot.getPosId());
            AdRequest.report(slot.getParam(StringPool.decode(new byte[]{}, 150)), AdRequest.Event.DISMISS, slot.getPosId());
            AdRequest.report(slot.getParam(TextPool.decode(new byte[]{}, 4)), AdRequest.Event.COMPLETE, slot.getPosId());
        }
        ViewUtils.removeFromParent(this.splashViewGroup);
        this.splashViewGroup = null;
        this.splashView = null;
        slot.onClosed();
    }

    /**
     * Returns the ad size in pixels. It uses the slot's explicit width and height first, then
     * values stored in DownloadPrefs under the size type, then defaults chosen by size type, and
     * writes any fallback result back into the slot. For example, with the 19/20 type on a
     * 1080x2340 screen: width = 1080*19/20 = 1026, and height = 1026*3/4 = 769 after integer
     * division. A non-numeric explicit value makes Integer.parseInt throw NumberFormatException.
     */
    private IntPair geModelSize(AdRequest slot) {
        String sizeType = slot.getParam(TextPool.decode(new byte[]{}, 164));
        if (TextUtils.isEmpty(sizeType)) {
            // When the slot gives no size type, a fixed default type is used.
            sizeType = TextPool.decode(new byte[]{}, 156);
        }
        int width = TextUtils.isEmpty(slot.getParam(TextPool.decode(new byte[]{}, 191))) ? 0 : Integer.parseInt(slot.getParam(TextPool.decode(new byte[]{}, 250)));
        int height = TextUtils.isEmpty(slot.getParam(TextPool.decode(new byte[]{}, 139))) ? 0 : Integer.parseInt(slot.getParam(TextPool.decode(new byte[]{}, 219)));
        // If either explicit dimension is zero or missing, both are reloaded, so a lone explicit
        // width is thrown away.
        if (width == 0 || height == 0) {
            width = DownloadPrefs.getInt(sizeType, StringPool.decode(new byte[]{}, 239), 0);
            height = DownloadPrefs.getInt(sizeType, TextPool.decode(new byte[]{}, 119), 0);
            // Only a zero from the stored prefs falls through to the computed defaults below.
            if (width == 0) {
                if (TextUtils.equals(sizeType, StringPool.decode(new byte[]{}, 10))) {
                    width = (Math.min(this.size.getSecond(), this.size.getFirst()) * 19) / 20;
                } else if (TextUtils.equals(sizeType, StringPool.decode(new byte[]{}, 48))) {
                    width = Math.min(this.size.getSecond(), this.size.getFirst());
                } else if (TextUtils.equals(sizeType, StringPool.decode(new byte[]{}, 36))) {
                    width = this.size.getFirst();
                } else if (ViewUtils.isLargeScreen(AdHost.getInstance().getActivity())) {
                    width = DimenUtils.dpToPx(AdHost.getInstance().getActivity(), 240.0f);
                } else {
                    width = DimenUtils.dpToPx(AdHost.getInstance().getActivity(), 200.0f);
                }
            }
            if (height == 0) {
                if (TextUtils.equals(sizeType, TextPool.decode(new byte[]{}, 101))) {
                    height = DimenUtils.dpToPx(AdHost.getInstance().getActivity(), 100.0f);
                } else {
                    // The default height gives a 4:3 shape. For example, 600px wide (200dp at
                    // density 3) gives 450px.
                    height = (width * 3) / 4;
                }
            }
            // The chosen pixel sizes are stored back into the slot's params as decimal strings.
            slot.putParam(TextPool.decode(new byte[]{}, 237), width + "");
            slot.putParam(StringPool.decode(new byte[]{}, 113), height + "");
        }
        LogUtils.logInfo(TextPool.decode(new byte[]{}, 96), StringPool.decode(new byte[]{}, 96) + sizeType + TextPool.decode(new byte[]{}, 86) + width + TextPool.decode(new byte[]{}, 223) + height);
        return new IntPair(width, height);
    }

    /**
     * Depth-first search in child order for the first TextView whose text contains any of three
     * markers and is shorter than six characters. It goes into nested groups that are not
     * TextViews and returns null when nothing matches.
     */
    private TextView getClickButtonView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                textView.getContentDescription();
                LogUtils.logDebug(StringPool.decode(new byte[]{}, 174), TextPool.decode(new byte[]{}, 245) + textView.getText());
                if ((textView.getText().toString().contains(StringPool.decode(new byte[]{}, 56)) || textView.getText().toString().contains(TextPool.decode(new byte[]{}, 242)) || textView.getText().toString().contains(StringPool.decode(new byte[]{}, 71))) && textView.getText().toString().length() < 6) {
                    return textView;
                }
            } else if (childAt instanceof ViewGroup) {
                TextView clickButtonView = getClickButtonView((ViewGroup) childAt);
                if (clickButtonView != null) {
                    return clickButtonView;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first RelativeLayout whose content description equals a fixed
     * string. A RelativeLayout that does not match is not searched inside, because only children
     * that are not RelativeLayouts reach the ViewGroup branch.
     */
    final RelativeLayout getCloseView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) childAt;
                CharSequence contentDescription = relativeLayout.getContentDescription();
                if (TextUtils.equals(TextPool.decode(new byte[]{}, 225), contentDescription)) {
                    return relativeLayout;
                }
            } else if (childAt instanceof ViewGroup) {
                RelativeLayout closeView = getCloseView((ViewGroup) childAt);
                if (closeView != null) {
                    return closeView;
                }
            }
        }
        return null;
    }

    /**
     * Looks among the children for a RelativeLayout whose content description equals a fixed
     * string, and returns null when none is found.
     */
    private RelativeLayout getImageView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) childAt;
                CharSequence contentDescription = relativeLayout.getContentDescription();
                if (TextUtils.equals(StringPool.decode(new byte[]{}, 149), contentDescription)) {
                    return relativeLayout;
                }
            } else if (childAt instanceof ViewGroup) {
                RelativeLayout closeView = getCloseView((ViewGroup) childAt);
                if (closeView != null) {
                    return closeView;
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when the key maps to a non-empty package name that is not installed. A
     * missing key, an empty name, or an exception during the lookup all give false.
     */
    private boolean getIsDownloadType(String key, HashMap<String, String> hashMap) {
        boolean z;
        if (hashMap.containsKey(key)) {
            try {
                String packageName = hashMap.get(key);
                LogUtils.logDebug(TextPool.decode(new byte[]{}, 17), StringPool.decode(new byte[]{}, 196) + packageName);
                if (!TextUtils.isEmpty(packageName)) {
                    boolean installed = PackageChecker.isInstalled(AdHost.getInstance().getContext(), packageName);
                    // The entry is removed only after a check that succeeds, so a second call with
                    // the same key returns false. If the check throws, the entry stays.
                    hashMap.remove(key);
                    z = !installed;
                    return z;
                }
            } catch (Exception ignored) {
            }
        } else {
            LogUtils.logDebug(StringPool.decode(new byte[]{}, 12), StringPool.decode(new byte[]{}, 167));
        }
        z = false;
        return z;
    }

    /**
     * The express width is sent to the SDK in dp, converted from the pixel width returned by
     * geModelSize. For example, 1026px at density 3 becomes 342dp. The listener still gets the
     * pixel pair for later sizing.
     */
    private void loadModelMsg(final AdRequest slot) {
        LogUtils.logInfo(TextPool.decode(new byte[]{}, 68), TextPool.decode(new byte[]{}, 77) + slot.getPosId());
        AdParams.Builder builder = new AdParams.Builder(slot.getPosId());
        IntPair geModelSize = geModelSize(slot);
        int expressWidth = DimenUtils.pxToDp(AdHost.getInstance().getApplication(), geModelSize.getFirst());
        LogUtils.logDebug(StringPool.decode(new byte[]{}, 86), StringPool.decode(new byte[]{}, 158) + expressWidth);
        builder.setNativeExpressWidth(expressWidth);
        builder.setVideoPolicy(1);
        // The request is tied to the current activity from AdHost, not the application context
        // used elsewhere.
        new UnifiedVivoNativeExpressAd(AdHost.getInstance().getActivity(), builder.build(), new NativeAdListener2(this, slot, geModelSize)).loadAd();
    }

    /**
     * Makes the view the showing view and may set the container's size. It then waits for the
     * first layout in which the parent is larger than 1x1 to reshape the close button, cap the
     * width and store the final width. Any exception inside the listener is swallowed, so a failed
     * adjustment leaves the view as the SDK laid it out.
     */
    final void register(final VivoNativeExpressView vivoNativeExpressView, final ViewGroup viewGroup, final AdRequest slot) {
        this.backCount = 0;
        if (AdManager.getInstance().findContainer(slot.getContainerKey()) != null) {
            LogUtils.logDebug(StringPool.decode(new byte[]{}, 143), StringPool.decode(new byte[]{}, 102) + slot.getContainerKey());
        }
        this.showingView = vivoNativeExpressView;
        // When this slot param matches, the container gets the slot's height from mSizes and 80%
        // of the screen width. For example, 1080 gives 864.
        if (TextUtils.equals(slot.getParam(TextPool.decode(new byte[]{}, 140)), TextPool.decode(new byte[]{}, 9))) {
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            // A container with no layout params first gets match_parent width and wrap_content
            // height, and both are then overwritten.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-1, -2);
            }
            layoutParams.height = this.mSizes.get(slot.getId()).getSecond();
            layoutParams.width = (this.size.getFirst() * 8) / 10;
            viewGroup.setLayoutParams(layoutParams);
        } else if (vivoNativeExpressView.getLayoutParams() == null) {
            new ViewGroup.LayoutParams(-1, -2);
        }
        vivoNativeExpressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    View view = (View) vivoNativeExpressView.getParent();
                    // A global layout can fire before the parent is measured. The listener waits
                    // until both sides are greater than 1 and then removes itself, so the
                    // adjustment runs exactly once.
                    if (view != null && view.getWidth() > 1 && view.getHeight() > 1) {
                        vivoNativeExpressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = view.getWidth();
                        int height = view.getHeight();
                        LogUtils.logInfo(TextPool.decode(new byte[]{}, 81), TextPool.decode(new byte[]{}, 0) + slot.getParam(StringPool.decode(new byte[]{}, 197)) + StringPool.decode(new byte[]{}, 149) + width + TextPool.decode(new byte[]{}, 137) + height);
                        if (vivoNativeExpressView.getChildCount() > 0) {
                            View childAt = vivoNativeExpressView.getChildAt(0);
                            // The close button is changed only when the view's first child is a
                            // group with its own first child and the slot param matches a fixed
                            // value.
                            if (childAt != null && (childAt instanceof ViewGroup) && ((ViewGroup) childAt).getChildAt(0) != null && TextUtils.equals(slot.getParam(StringPool.decode(new byte[]{}, 81)), TextPool.decode(new byte[]{}, 148))) {
                                RelativeLayout closeView = ActivityProvider.this.getCloseView(vivoNativeExpressView);
                                if (closeView != null) {
                                    ViewGroup.LayoutParams layoutParams = closeView.getLayoutParams();
                                    if (layoutParams instanceof LinearLayout.LayoutParams) {
                                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                                        // The button size comes from the slot's config as an
                                        // integer number of dp.
                                        int layoutParamsId = AdManager.getInstance().getSlotConfig(slot.getId()).getInt(StringPool.decode(new byte[]{}, 201));
                                        // close button size in dp, clamped to 10..20 (0 or above 20 means 20)
                                        int i = 20;
                                        if (layoutParamsId <= 20 && layoutParamsId != 0) {
                                            i = layoutParamsId < 10 ? 10 : layoutParamsId;
                                        }
                                        // The button becomes square. rightMargin = (20 - i) / 2 dp
                                        // keeps it centred where a 20dp button would sit. For
                                        // example, i = 10 gives a 5dp margin, and i = 15 gives 2dp
                                        // after integer division.
                                        linearParams.height = DimenUtils.dpToPx(AdHost.getInstance().getApplication(), i);
                                        linearParams.width = linearParams.height;
                                        LogUtils.logDebug(TextPool.decode(new byte[]{}, 237), StringPool.decode(new byte[]{}, 219) + i);
                                        // 16 is Gravity.CENTER_VERTICAL, which centres the button
                                        // vertically in its LinearLayout row.
                                        linearParams.gravity = 16;
                                        linearParams.rightMargin = DimenUtils.dpToPx(AdHost.getInstance().getApplication(), (20 - i) / 2);
                                    }
                                    closeView.setPadding(0, 0, 0, 0);
                                    // The padding is cleared and rule 13
                                    // (RelativeLayout.CENTER_IN_PARENT) centres the first child
                                    // inside the resized box.
                                    if (closeView.getChildCount() > 0) {
                                        ((RelativeLayout.LayoutParams) closeView.getChildAt(0).getLayoutParams()).addRule(13);
                                    }
                                }
                                // Caps the view's width at the width from geModelSize, and falls
                                // back to the screen's short side if that call throws. For
                                // example, a 1080px parent with a 1026px model width sets the view
                                // to 1026px.
                                int i = width;
                                try {
                                    i = ActivityProvider.this.geModelSize(slot).getFirst();
                                } catch (Exception e) {
                                    i = Math.min(ActivityProvider.this.size.getSecond(), ActivityProvider.this.size.getFirst());
                                }
                                if (width > i) {
                                    ViewGroup.LayoutParams viewParams = vivoNativeExpressView.getLayoutParams();
                                    viewParams.width = i;
                                    vivoNativeExpressView.setLayoutParams(viewParams);
                                    width = i;
                                }
                            }
                        }
                        // On screens that are not large, the final width is stored in
                        // DownloadPrefs under the slot's param through setModelMsgWidth.
                        if (!ViewUtils.isLargeScreen(AdHost.getInstance().getActivity())) {
                            ActivityProvider.this.setModelMsgWidth(slot.getParam(TextPool.decode(new byte[]{}, 127)), width);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends a click report only when Reporter.instance is set. The map has four entries, and the
     * boolean picks one of two values for the first one.
     */
    private void reportX5Click(boolean z, String adId, String url, String extra) {
        if (Reporter.instance != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(TextPool.decode(new byte[]{}, 251), z ? TextPool.decode(new byte[]{}, 226) : StringPool.decode(new byte[]{}, 192));
            hashMap.put(StringPool.decode(new byte[]{}, 157), adId);
            hashMap.put(StringPool.decode(new byte[]{}, 244), url);
            hashMap.put(StringPool.decode(new byte[]{}, 191), extra);
            Reporter.instance.report(AdHost.getInstance().getContext(), TextPool.decode(new byte[]{}, 225), hashMap);
        }
    }

    /**
     * Centres the view inside its parent. Gravity 17 is Gravity.CENTER for FrameLayout params, and
     * rule 13 is CENTER_IN_PARENT for RelativeLayout params. Null params or any other params type
     * are left unchanged.
     */
    private void setLayoutParamsCenter(View vivoSplachView) {
        if (vivoSplachView != null && vivoSplachView.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = vivoSplachView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) layoutParams;
                frameParams.gravity = 17;
                vivoSplachView.setLayoutParams(frameParams);
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeParams.addRule(13);
                vivoSplachView.setLayoutParams(relativeParams);
            }
        }
    }

    /**
     * Heights of zero or less are stored as 180 instead.
     */
    private void setModelMsgHeight(String str, int i) {
        if (i <= 0) {
            i = 180;
        }
        DownloadPrefs.putInt(str, TextPool.decode(new byte[]{}, 37), i);
    }

    /**
     * Widths of zero or less are stored as 240 instead.
     */
    private void setModelMsgWidth(String str, int i) {
        if (i <= 0) {
            i = 240;
        }
        DownloadPrefs.putInt(str, StringPool.decode(new byte[]{}, 171), i);
    }

    /**
     * Throws away a loaded view: it is destroyed and its reference dropped. For the -1 slot, the
     * named splash container is also emptied, but only if a splash view was held.
     */
    public void clearTimeOutAd(AdRequest slot) {
        if (slot.getId() == -1) {
            VivoNativeExpressView vivoNativeExpressView = this.splashView;
            if (vivoNativeExpressView != null) {
                vivoNativeExpressView.destroy();
                this.splashView = null;
                this.splashViewGroup = null;
                AdManager.getInstance().findContainer(TextPool.decode(new byte[]{}, 75)).removeAllViews();
            }
        } else {
            VivoNativeExpressView nativeView = this.mNativeViews.get(slot.getId());
            if (nativeView != null) {
                nativeView.destroy();
                this.mNativeViews.remove(slot.getId());
            }
        }
    }

    /**
     * Only the first call can be delayed. For example, a call 1200ms after init posts loadModelMsg
     * to run 1800ms later. An elapsed time of 3000ms or more, or of zero or less, loads at once.
     */
    public void loadMsg(final AdRequest slot) {
        LogUtils.logInfo(TextPool.decode(new byte[]{}, 79), TextPool.decode(new byte[]{}, 215) + slot.getId());
        if (this.isFirstTime) {
            LogUtils.logDebug(StringPool.decode(new byte[]{}, 41), TextPool.decode(new byte[]{}, 210));
            this.isFirstTime = false;
            long currentTimeMillis = System.currentTimeMillis() - AdManagerInstance.getInstance().getInitTime();
            // the first load waits until three seconds after init
            if (currentTimeMillis < 3000 && currentTimeMillis > 0) {
                ThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logDebug(TextPool.decode(new byte[]{}, 243), StringPool.decode(new byte[]{}, 183));
                        ActivityProvider.this.loadModelMsg(slot);
                    }
                }, 3000 - currentTimeMillis);
                return;
            }
        }
        loadModelMsg(slot);
    }

    /**
     * Destroys every view in mNativeViews and clears the map. splashView and showingView are left
     * unchanged.
     */
    public void onDestroy() {
        for (int i = 0; i < this.mNativeViews.size(); i++) {
            VivoNativeExpressView vivoNativeExpressView = this.mNativeViews.valueAt(i);
            if (vivoNativeExpressView != null) {
                vivoNativeExpressView.destroy();
            }
        }
        this.mNativeViews.clear();
    }

    public void onPause() {
        if (this.showingView != null) {
            LogUtils.logInfo(TextPool.decode(new byte[]{}, 8), StringPool.decode(new byte[]{}, 164));
            this.showingView.pause();
        }
    }

    /**
     * resume is wrapped in a Throwable catch, so a failure inside the SDK only prints a stack
     * trace.
     */
    public void onResume() {
        if (this.showingView != null) {
            LogUtils.logInfo(StringPool.decode(new byte[]{}, 78), TextPool.decode(new byte[]{}, 105));
            try {
                this.showingView.resume();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * If no view is loaded for the slot, the -1 slot reports a no-ad event and other slots report
     * an error. It then returns before anything is inflated.
     */
    public void openSplash(final AdRequest slot, final AdShowParams splashHost) {
        VivoNativeExpressView vivoNativeExpressView = slot.getId() == -1 ? this.splashView : this.mNativeViews.get(slot.getId());
        if (vivoNativeExpressView == null) {
            if (slot.getId() == -1) {
                AdRequest.report(StringPool.decode(new byte[]{}, 162), AdRequest.Event.NO_AD, slot.getPosId());
            } else {
                slot.reportError(StringPool.decode(new byte[]{}, 147), TextPool.decode(new byte[]{}, 2), "", "");
            }
            return;
        }
        Context application = AdHost.getInstance().getApplication();
        // Any earlier splash layout is detached before a new one is inflated, so two layouts never
        // stack on the screen.
        if (this.splashViewGroup != null) {
            ViewUtils.removeFromParent(this.splashViewGroup);
        }
        // The layout is chosen by the current orientation, either landscape or portrait.
        if (DeviceInfo.isLandscape(application)) {
            this.splashViewGroup = (ViewGroup) LayoutInflater.from(application).inflate(R.layout.vivo_splash_land, (ViewGroup) null);
        } else {
            this.splashViewGroup = (ViewGroup) LayoutInflater.from(application).inflate(R.layout.vivo_splash, (ViewGroup) null);
        }
        SplashAdContainer container = (SplashAdContainer) this.splashViewGroup.findViewById(R.id.splash_container);
        container.setStyle(0);
        TextView appNameView = (TextView) this.splashViewGroup.findViewById(R.id.splash_app_name);
        TextView versionView = (TextView) this.splashViewGroup.findViewById(R.id.splash_version);
        ImageView iconView = (ImageView) this.splashViewGroup.findViewById(R.id.splash_icon);
        final TextView skipView = (TextView) this.splashViewGroup.findViewById(R.id.splash_skip);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        // The ad view is added at wrap_content size and centred (gravity 17) in the splash
        // container.
        container.addView(vivoNativeExpressView, layoutParams);
        // The app's name, version and icon are filled in from its own package info. A
        // NameNotFoundException is only printed, which leaves those views as they were inflated.
        try {
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            int i = packageInfo.applicationInfo.labelRes;
            appNameView.setText(application.getResources().getString(i));
            versionView.setText(packageInfo.versionName);
            iconView.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityProvider.this.closeSplash(slot);
            }
        });
        // Runs for 4000ms with 100ms ticks. Each tick shows whole seconds left plus one, so 3950ms
        // left shows 4 and 950ms left shows 1.
        this.countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onFinish() {
                // When the timer ends, the skip text is set to a final string and then the splash
                // is closed just as a skip tap would close it.
                skipView.setText(StringPool.decode(new byte[]{}, 154));
                ActivityProvider.this.closeSplash(slot);
            }

            @Override
            public void onTick(long millisLeft) {
                long seconds = millisLeft / 1000;
                TextView current = skipView;
                if (current != null && seconds < 4) {
                    current.setVisibility(0);
                    skipView.setText(TextPool.decode(new byte[]{}, 182) + (seconds + 1) + TextPool.decode(new byte[]{}, 87));
                }
            }
        };
        // The show is reported before register runs and before the layout is attached: normal
        // slots through the slot's own methods, and the -1 slot through a static event.
        if (slot.getId() != -1) {
            slot.markShown();
            slot.reportShow();
            slot.notifyShow();
        } else {
            AdRequest.report(TextPool.decode(new byte[]{}, 89), AdRequest.Event.SHOW, slot.getPosId());
        }
        register(vivoNativeExpressView, this.splashViewGroup, slot);
        // The splash root is set to match_parent in both directions so it fills the host.
        this.splashViewGroup.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // A given AdShowParams host displays the layout. Without one, the layout is added to a
        // named container through AdManager.
        if (splashHost != null) {
            splashHost.show(this.splashViewGroup, TextPool.decode(new byte[]{}, 2));
        } else {
            AdManager.getInstance().addToContainer(this.splashViewGroup, StringPool.decode(new byte[]{}, 120));
        }
        // The countdown starts last, after the layout has been handed to its host.
        this.countDownTimer.start();
    }

    /**
     * Accepts every view group; the argument is never examined.
     */
    private boolean isVivoAd(ViewGroup viewGroup) {
        return true;
    }
}
