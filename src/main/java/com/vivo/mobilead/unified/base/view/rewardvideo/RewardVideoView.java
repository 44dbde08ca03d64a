/*
 * Runs a reward-video ad inside a virtual-view template and decides when the viewer earns the
 * reward and how the ad ends. setData stores the ad and its config, finds the named views in the
 * template, wires the video view, the player view and the end-card controller, and then starts
 * playback. The videoListener callbacks update shared flags: rewardGranted, nearEnd, interrupted,
 * pausedByWindow, completionReported and inputEnabled. These flags decide when onRewardVerify
 * fires, when the countdown shows, when a stalled video counts as an error and which path close
 * takes. Template events come in through process and are swallowed until the video is prepared or
 * fails. Closing or ending goes through handleClose and handleVideoEnd, which show the retain
 * panel or the end card, jump to a landing or end page, or finish the Activity through closeAd.
 */
package com.vivo.mobilead.unified.base.view.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.feedback.dialog.FeedbackDialogBuilder;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.ad.model.AppInfo2;
import com.vivo.ad.model.ExposureInfo;
import com.vivo.ad.model.RetainItem;
import com.vivo.ad.view.DialogView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.report.ClickInfo;
import com.vivo.mobilead.model.report.ReportEventType;
import com.vivo.mobilead.report.params.ReportParams;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.text.StringTable;
import com.vivo.mobilead.unified.base.vaf.AdVideoCallback;
import com.vivo.mobilead.unified.base.vaf.VafHelper;
import com.vivo.mobilead.unified.base.vaf.view.AdProgressView;
import com.vivo.mobilead.unified.base.vaf.view.AdRatingView;
import com.vivo.mobilead.unified.base.vaf.view.AdStarView;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.vaf.view.AdVideoView;
import com.vivo.mobilead.unified.base.view.AltPanelView;
import com.vivo.mobilead.unified.base.view.PanelView;
import com.vivo.mobilead.unified.base.view.TipsView;
import com.vivo.mobilead.unified.base.view.panel.PanelController;
import com.vivo.mobilead.unified.base.view.panel.listener.PanelActionListener;
import com.vivo.mobilead.unified.base.view.panel.model.ActionInfo;
import com.vivo.mobilead.unified.base.view.overlay.AdOverlayController;
import com.vivo.mobilead.unified.base.view.rewardvideo.overlay.OverlayListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdButtonUtils;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.ClickUtils;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.AssetUtils;
import com.vivo.mobilead.util.TextUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.video.VideoPlaybackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;

public class RewardVideoView extends AdBaseView implements IEventProcessor, AdVideoCallback {

    /**
     * Total video length in milliseconds, as last reported by onProgress; onVideoComplete uses it
     * when videoView has already been released.
     */
    public long duration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardListener;
    public ViewBase clickArea;
    public AdProgressView videoView;
    public AdTextView adInfoView;
    private NativeText titleText;
    private NativeImage bgImage;
    private NativeImage logoImage;
    private NativeText hintText;
    private NativeText countdownText;
    private NativeLine dividerLine;
    public AdVideoView playerView;
    public AdRatingView starRatingView;
    public AdModel adModel;
    public BackUrlInfo backUrlInfo;
    /**
     * Single-thread poller created on each video start; it replaces and shuts down any earlier
     * one, and it shuts itself down after reporting exposure.
     */
    private ScheduledExecutorService progressExecutor;
    /**
     * Passed unchanged into every report, click and jump call this view makes.
     */
    public String sourceAppend;
    /**
     * Makes onVideoStop send its stop report at most once, however many stop callbacks arrive.
     */
    private boolean stopReported;
    public int adPosition;
    /**
     * Holds the value returned by the last ClickUtils.click in handleViewClick; later click and
     * panel reports send it along.
     */
    public int clickId;
    /**
     * Mirrors the window focus. onPlayStateChanged starts the video only while this is true, and
     * otherwise marks pausedByWindow.
     */
    private boolean windowFocused;
    public String adId;
    /**
     * Read from playerView in initViews and passed as the report flag for template clicks.
     */
    private String trackingId;
    /**
     * Screen coordinates of the latest touch, stored by dispatchTouchEvent; panel clicks report
     * them because panel callbacks do not carry raw coordinates.
     */
    private int touchRawX;
    private int touchRawY;
    /**
     * Set by prepareVideo from the ad's video URL (empty when there is no app detail) and sent
     * with the stop report.
     */
    private String appName;
    /**
     * Set once by onVideoComplete; openLandingPage and closeAd use it, together with interrupted,
     * to pick the report text.
     */
    public boolean completionReported;
    /**
     * Set when playback fails. Afterwards resume does nothing, and handleClose shows the retain
     * panel instead of ending.
     */
    private boolean interrupted;
    /**
     * Comes from the config in setData and selects which of the two decision trees handleClose
     * follows.
     */
    public boolean endCardEnabled;
    private boolean rewardPending;
    private DialogView rewardDialog;
    /**
     * True between a dialog's or panel's show and dismiss callbacks; while it is set, resume does
     * nothing so the video stays paused behind the dialog.
     */
    public boolean dialogShowing;
    /**
     * Marks playback that has to be restarted later: it is set when the video wanted to play
     * without window focus, or after an error with no network.
     */
    private boolean pausedByWindow;
    /**
     * Position saved by onError; resume seeks back to it when it restarts a video that was paused
     * by the window.
     */
    private long seekPosition;
    public long playPosition;
    /**
     * Taken from AdInfoUtils in setData. When true, jumps and video end open the end card instead
     * of a landing page.
     */
    private boolean interactiveAd = false;
    public boolean muted = false;
    private boolean finishing = false;
    private boolean autoStart = false;
    private boolean endCardOnly = false;
    /**
     * True once onRewardVerify has fired. Every grant path checks it first (start, progress,
     * completion, panel clicks), so the reward callback is sent at most once.
     */
    public volatile boolean rewardGranted = false;
    /**
     * Set when progress passes the near-end threshold, or on error. It stops the threshold check
     * from running again, and it makes close show the retain panel.
     */
    private boolean nearEnd = false;
    public boolean jumpShown = false;
    /**
     * Percentage of the video after which the countdown shows; the default is 80 and setData
     * overwrites it from the config.
     */
    private int completePercent = 80;
    /**
     * Number of progress ticks between stall checks; a value of 0 or less turns the check off.
     */
    private int checkInterval = 5;
    /**
     * Seconds of playback needed for the reward; with 0 the reward is granted as soon as the video
     * starts.
     */
    private int rewardDuration = 30;
    private int tickCount = 0;
    private long lastCheckpoint = 0L;
    /**
     * Countdown start value in seconds, computed by updateSkipSeconds once the video is prepared.
     */
    private int skipSeconds = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay before the end card appears, in seconds; enterEndCard multiplies it by 1000 to get
     * milliseconds.
     */
    private long endCardDelay = 0L;
    /**
     * Gate for template events in process; it starts false in setData and becomes true on prepare
     * or error.
     */
    private boolean inputEnabled = false;
    private boolean clickable = true;
    private boolean playStarted = false;
    /**
     * Set by enterEndCard: true when the end card follows the end of the video, false when a click
     * opened it mid-play. It decides what closing the end card does.
     */
    private boolean replayMode = false;
    /**
     * Read by initViews to hide the progress bar, so setData must assign it from the config before
     * calling initViews.
     */
    private boolean showProgress = true;

    private Context context;
    private AdContainer adContainer;
    private int templateType;
    /**
     * True only for template type 45; it changes end-card show and click handling.
     */
    private boolean fullScreenLayout;
    private TipsView tipsView;
    /**
     * Starts as a PanelView and is replaced in setData by AltPanelView or a fresh PanelView,
     * depending on the retain config.
     */
    private PanelController<AdModel> panelView;
    public AdOverlayController endCardView;

    /**
     * Hook passed to ClickUtils. It returns true in the branches where it has opened the end card
     * or a landing page itself, and false when none applies.
     */
    private ClickUtils.Callback adClickListener = new ClickUtils.Callback() {
            @Override
            public boolean interceptJump(AdModel adModel, boolean click) {
                // For a jump that is not a click: interactive ads open the end card mid-play, and
                // auto-open ads go straight to the landing page.
                if (!click) {
                    if (isInteractive(RewardVideoView.this)) {
                        openLanding(RewardVideoView.this, false, 1);
                        return true;
                    }
                    if (adModel.isAutoOpen()) {
                        setRewardPending(RewardVideoView.this, true);
                        applyPlayStateFor(RewardVideoView.this, false, 1);
                        return true;
                    }
                }

                // For a click, the switch flag on the app detail decides: interactive ads open the
                // end card, and auto-open ads whose package is not installed go to the landing
                // page.
                AppInfo2 info = adModel.getAppDetail();
                if (click && isInteractive(RewardVideoView.this) && info != null && info.isSwitchFlag()) {
                    openLanding(RewardVideoView.this, false, 1);
                    return true;
                }
                if (click && info != null && info.isSwitchFlag() && adModel.isAutoOpen()
                        && !AdJumpUtils.isAppInstalled(getHostContext(RewardVideoView.this), info.getPackageName())) {
                    setRewardPending(RewardVideoView.this, true);
                    applyPlayStateFor(RewardVideoView.this, false, 1);
                    return true;
                }
                return false;
            }

            @Override
            public void onJumpFinished(AdModel adModel) {
                if (isInteractive(RewardVideoView.this)) {
                    openLanding(RewardVideoView.this, false, 1);
                } else {
                    applyPlayStateFor(RewardVideoView.this, false, 1);
                }
            }
        };

    /**
     * Dialog, feedback and panel shows pause the video and end card through onDialogShow; dismiss
     * resumes them through onDialogDismiss.
     */
    private DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                RewardVideoView.this.onDialogShow();
            }
        };

    private DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RewardVideoView.this.onDialogDismiss();
            }
        };

    /**
     * Receives the video view's callbacks once prepareVideo has attached it; these callbacks drive
     * the reward, the countdown, stall detection and end handling.
     */
    public VideoPlaybackListener videoListener = new VideoPlaybackListener() {
            // Makes sure the near-end input reset is posted only once for the whole playback.
            public boolean checkpointReached = false;
            // Turns template input back on 500 ms after the final half-second of playback has
            // disabled it.
            public Runnable resetTask = new Runnable() {
                @Override
                public void run() {
                    RewardVideoView.enableInputFor(RewardVideoView.this);
                }
            };

            @Override
            public void onError(int errorCode, int errorType, String errorMsg) {
                RewardVideoView.setNearEnd(RewardVideoView.this, true);
                RewardVideoView.setInterrupted(RewardVideoView.this, true);
                RewardVideoView.enableInputFor(RewardVideoView.this);
                RewardVideoView.this.hideCountdown();
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(StringTable.parseCodeF(errorCode), errorMsg));
                }
                // Saves the failed position so that a later restart from resume can seek back to
                // it.
                AdProgressView pv = videoView;
                if (pv != null) {
                    RewardVideoView.setSeekPosition(RewardVideoView.this, pv.getPlayPosition());
                }
                // Without network the video is flagged for a restart, so the next window focus or
                // resume starts it again.
                if (!NetUtils.isNetworkAvailable(RewardVideoView.this.getContext())) {
                    RewardVideoView.setPausedByWindow(RewardVideoView.this, true);
                }
                AdReporter.reportVideoError(adModel, 1, sourceAppend, adId);
            }

            @Override
            public void onPrepared() {
                RewardVideoView.updateSkip(RewardVideoView.this);
                RewardVideoView.this.updateCountdown(RewardVideoView.getSkipSeconds(RewardVideoView.this), 0L);
                RewardVideoView.enableInputFor(RewardVideoView.this);
            }

            @Override
            public void onVideoCompletion() {
                RewardVideoView.this.onVideoComplete();
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoStart() {
                AdProgressView pv = videoView;
                if (pv != null) {
                    pv.onPlayStarted();
                }
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                    mediaListener.onVideoPlay();
                }
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
                // A reward duration of 0 grants the reward at the very first start instead of
                // waiting for progress.
                if (!rewardGranted && RewardVideoView.getRewardDuration(RewardVideoView.this) == 0) {
                    rewardGranted = true;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    RewardVideoView.this.hideCountdown();
                }

                AdReporter.reportVideoStart(adModel, sourceAppend, adId, "" + ReportParams.sourceType);
                if (!RewardVideoView.isPlayStarted(RewardVideoView.this)) {
                    RewardVideoView.setPlayStarted(RewardVideoView.this, true);
                    AdEventReporter.report(adModel, ReportEventType.VIDEO_START, sourceAppend);
                }
                RewardVideoView.this.showDefaultTips();
                RewardVideoView.startPolling(RewardVideoView.this);
            }

            @Override
            public void onPlayStateChanged(int state) {
                AdProgressView pv = videoView;
                if (pv != null && state != 0) {
                    if (RewardVideoView.isWindowFocused(RewardVideoView.this)) {
                        pv.startVideo();
                    } else {
                        RewardVideoView.setPausedByWindow(RewardVideoView.this, true);
                    }
                }
            }

            @Override
            public void onProgress(long currentPosition, long totalDuration) {
                playPosition = currentPosition;
                duration = totalDuration;
                // The last 500 ms block input. For example, total 30000 and current 29600 leaves
                // 400, so input is disabled and the reset is posted once.
                if (totalDuration - currentPosition <= 500L) {
                    RewardVideoView.disableInputFor(RewardVideoView.this);
                    if (!checkpointReached) {
                        checkpointReached = true;
                        RewardVideoView.this.postDelayed(resetTask, 500L);
                    }
                }
                // The tick counter drives the stall check below. Example: with an interval of 5,
                // the check runs on ticks 5, 10, 15 and so on.
                RewardVideoView.setTickCount(RewardVideoView.this, RewardVideoView.getTickCountOf(RewardVideoView.this) + 1);
                // every checkInterval ticks an unchanged position means the video is stalled (no check without an interval)
                if (RewardVideoView.getCheckInterval(RewardVideoView.this) > 0
                        && RewardVideoView.getTickCountOf(RewardVideoView.this) % RewardVideoView.getCheckInterval(RewardVideoView.this) == 0) {
                    // If the position moved less than one second since the last checkpoint, for
                    // example 12000 then 12400, playback is stopped, error 40221 is reported and
                    // end handling runs. The return skips the reward logic.
                    if (Math.abs(RewardVideoView.getLastCheckpoint(RewardVideoView.this) - currentPosition) < 1000L) {
                        RewardVideoView.this.stopPlayback();
                        if (mediaListener != null) {
                            mediaListener.onVideoError(new VivoAdError(40221,
                                    u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 121)));
                        }
                        AdProgressView pv = videoView;
                        if (pv != null) {
                            pv.showPlayError();
                        }
                        RewardVideoView.showEndCardStatic(RewardVideoView.this, adModel);
                        return;
                    }
                    // Only a check that finds the position moving records a new checkpoint for the
                    // next comparison.
                    RewardVideoView.setLastCheckpoint(RewardVideoView.this, currentPosition);
                }

                // Whole seconds are compared, because the integer division truncates: with
                // rewardDuration 30, position 29999 gives 29 and waits, while 30000 gives 30 and
                // grants.
                if (!rewardGranted && currentPosition / 1000L >= RewardVideoView.getRewardDuration(RewardVideoView.this)) {
                    rewardGranted = true;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    RewardVideoView.this.hideCountdown();
                }

                // Until the reward is granted, the countdown shows the seconds left; once granted
                // it is no longer refreshed.
                if (!rewardGranted) {
                    RewardVideoView.this.updateCountdown(RewardVideoView.getSkipSeconds(RewardVideoView.this), currentPosition / 1000L);
                }

                // Near end means one second ahead of the position is past the percentage. Total
                // 30000 at 80%: current 23100 gives 24100/30000 = 0.803 > 0.8, so this is near
                // end. A zero total divides to infinity, which also counts as near end.
                if (!RewardVideoView.isNearEnd(RewardVideoView.this)
                        && (float) (currentPosition + 1000L) / totalDuration > RewardVideoView.getCompletePercent(RewardVideoView.this) / 100.0F) {
                    RewardVideoView.setNearEnd(RewardVideoView.this, true);
                    if (rewardGranted) {
                        RewardVideoView.this.hideCountdown();
                    } else {
                        RewardVideoView.this.showCountdown();
                    }
                }
            }

            @Override
            public void onVideoStop() {
                if (!RewardVideoView.isStopReported(RewardVideoView.this)) {
                    RewardVideoView.setStopReported(RewardVideoView.this, true);
                    AdProgressView pv = videoView;
                    long playTime = pv == null ? 0L : pv.getPlayTime();
                    AdReporter.reportVideoStop(adModel, sourceAppend, adId, "" + ReportParams.sourceType, playTime,
                            RewardVideoView.getAppName(RewardVideoView.this));
                }
            }
        };

    /**
     * Same pause and resume pairing as the dialog listeners above, used for the DialogView opened
     * by showDialog.
     */
    private DialogView.DialogListener dialogListener = new DialogView.DialogListener() {
        @Override
        public void dismiss() {
            RewardVideoView.this.onDialogDismiss();
        }

        @Override
        public void onShow() {
            RewardVideoView.this.onDialogShow();
        }
    };

    /**
     * Creates the tips view, a default panel and the end-card controller up front, so methods
     * called before setData have objects to work with.
     */
    public RewardVideoView(Context context, AdContainer adContainer, int type) {
        super(context);
        this.context = context;
        this.adContainer = adContainer;
        this.templateType = type;
        fullScreenLayout = type == 45;
        tipsView = new TipsView(context);
        panelView = new PanelView(context);
        endCardView = new AdOverlayController(context);
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        windowFocused = hasWindowFocus;
        if (windowFocused) {
            AdProgressView pv = videoView;
            if (!pausedByWindow || pv == null) {
                return;
            }

            pv.startVideo();
            pausedByWindow = false;
        }
    }

    @Override
    public boolean process(EventData data) {
        if (data != null) {
            ViewBase eventView = data.mVB;
            if (eventView != null && data.mContainer != null) {
                if (!inputEnabled) {
                    return true;
                }
                String action = eventView.getAction();
                int rawX = data.rawX;
                int rawY = data.rawY;
                int clickX = data.x;
                int clickY = data.y;
                String log = u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 76) + action + u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{},
                        240) + data.mView.getVisibility() + u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 94) + data.mVB.decideFinalVisibility();
                VOpenLog.d(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 8), log);
                // The main click action reads one field from the action param JSON as the click
                // parameter. If parsing fails it stays empty, and the click still goes through
                // handleViewClick.
                boolean isAdClick = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 157).equals(action);
                String clickParam = "";
                if (isAdClick) {
                    boolean autoDownload = data.mVB.isAutoDL();
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        String actionParam = data.mVB.getActionParam();
                        if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                            try {
                                JSONObject object = new JSONObject(actionParam);
                                byte[] bs = new byte[9];
                                bs[0] = 69;
                                bs[1] = 41;
                                bs[2] = 64;
                                bs[3] = 35;
                                bs[4] = 72;
                                bs[5] = 9;
                                bs[6] = 123;
                                bs[7] = 30;
                                bs[8] = 127;
                                clickParam = JsonParserUtil.getString(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(bs, 38),
                                        object);
                            } catch (Exception e) {
                                String msg = "" + e.getMessage();
                                Logger.error(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 188), msg);
                            }
                        }
                    }
                    handleViewClick(autoDownload, null, rawX, rawY, clickX, clickY, clickParam, trackingId, adClickListener, ClickInfo.CLICK);
                } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                    boolean autoDownload = data.mVB.isAutoDL();
                    String param;
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        try {
                            JSONObject object = new JSONObject(data.mVB.getActionParam());
                            byte[] bs = new byte[13];
                            bs[0] = 75;
                            bs[1] = 107;
                            bs[2] = 89;
                            bs[3] = 118;
                            bs[4] = 84;
                            bs[5] = 67;
                            bs[6] = 100;
                            bs[7] = 109;
                            bs[8] = 70;
                            bs[9] = 72;
                            bs[10] = 69;
                            bs[11] = 81;
                            bs[12] = 10;
                            param = JsonParserUtil.getString(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(bs, 73),
                                    object);
                        } catch (Exception e) {
                            String msg = u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 188) + e.getMessage();
                            Logger.error(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 62), msg);
                            param = "";
                        }
                    } else {
                        param = "";
                    }
                    AdReporter.reportClick(adModel, param, rawX, rawY, clickX, clickY, clickId, sourceAppend, adId,
                            "" + ReportParams.sourceType, 1, "", autoDownload, -1, trackingId);
                }
                boolean isFeedback = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 32).equals(action);
                int gravity = 17;
                // Feedback opens only while the logo image is shown (visibility 1). Either way the
                // event is consumed and no later branch runs.
                if (isFeedback) {
                    ViewBase logo = logoImage;
                    if (logo != null && logo.getVisibility() == 1) {
                        float offset = 0.0F;
                        if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                            try {
                                JSONObject object = new JSONObject(data.mVB.getActionParam());
                                int position = JsonParserUtil.getInt(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 244), object);
                                // The JSON position chooses the Android gravity: 2 gives BOTTOM
                                // (80), 3 gives TOP (48), and 1 or anything else gives CENTER
                                // (17). A parse error keeps CENTER and offset 0.
                                if (position != 1) {
                                    if (position == 2) {
                                        gravity = 80;
                                    } else if (position == 3) {
                                        gravity = 48;
                                    } else {
                                        gravity = 17;
                                    }
                                } else {
                                    gravity = 17;
                                }
                                offset = JsonParserUtil.getFloat(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 33), object);
                            } catch (Exception e) {
                                String msg = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 64) + e.getMessage();
                                Logger.error(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 121), msg);
                            }
                        }
                        // The feedback dialog uses the shared listeners, so the video pauses while
                        // it is open.
                        new FeedbackDialogBuilder(context).withAd(adModel).withSourceAppend(sourceAppend)
                                .withShowListener(dialogShowListener).withDismissListener(dialogDismissListener).show(gravity, offset);
                        return true;
                    }
                    return true;
                }
                // Play and pause actions look up the progress view by name in the container, and
                // act only if it has the expected type.
                if (u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 98)
                        .equals(action)) {
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase base = virtualView.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 86));
                        if (base instanceof AdProgressView) {
                            ((AdProgressView) base).playVideo();
                        }
                    }
                } else if (u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 145).equals(action)) {
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase base = virtualView.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 149));
                        if (base instanceof AdProgressView) {
                            ((AdProgressView) base).pauseVideo();
                        }
                    }
                }
                if (u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{},
                        163).equals(action)) {
                    // Mute toggling is ignored while clickable is false. When it is allowed, the
                    // toggled state goes to the video and the matching icon goes to the rating
                    // view.
                    if (!clickable) {
                        return true;
                    }
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase base = virtualView.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 165));
                        if (base instanceof AdProgressView) {
                            ((AdProgressView) base).setMute(muted ^= true);
                            ViewBase muteBase = virtualView.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 81));
                            if (muteBase instanceof AdRatingView) {
                                AdRatingView muteView = (AdRatingView) muteBase;
                                if (muted) {
                                    muteView.showMuted();
                                } else {
                                    muteView.showUnmuted();
                                }
                            }
                        }
                    }
                } else if (u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 26).equals(action)) {
                    AdReporter.reportDialogOpen(adModel, sourceAppend);
                    showDialog(1);
                } else if (u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{},
                        172).equals(action)) {
                    AdReporter.reportDialogOpen(adModel, sourceAppend);
                    showDialog(0);
                } else if (u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 203).equals(action)) {
                    VOpenLog.w(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{},
                            133),
                            u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 164));
                    // The close action follows the same decision tree as the back-close path in
                    // handleClose.
                    onCloseClick();
                } else if (u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 8)
                        .equals(action)) {
                    VOpenLog.w(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{},
                            137),
                            u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{},
                            11));
                    handleEndCardClose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the countdown, divider and hint, changing visibility only when it differs from shown
     * (1).
     */
    public void showCountdown() {
        ViewBase countdown = countdownText;
        if (countdown != null && countdown.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }

        ViewBase divider = dividerLine;
        if (divider != null && divider.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }

        ViewBase hint = hintText;
        if (hint != null && hint.getVisibility() != 1) {
            hintText.setVisibility(1);
        }
    }

    /**
     * Shows the default tip once the video starts; it does nothing if there is no tips view.
     */
    public void showDefaultTips() {
        if (tipsView == null) {
            return;
        }
        tipsView.showTip(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 216));
    }

    public void hideTips() {
        if (tipsView != null) {
            tipsView.hideTip();
        }
    }

    public void onCloseClick() {
        handleClose();
    }

    /**
     * Clears the dialog flag before resuming, because resume returns early while dialogShowing is
     * set.
     */
    public void onDialogDismiss() {
        dialogShowing = false;
        resume();
    }

    public void closeFromPanel() {
        closeWithoutReward();
    }

    public void onDialogShow() {
        dialogShowing = true;
        pause();
    }

    /**
     * Closing the end card either ends the ad or, for an interactive ad opened mid-play, goes back
     * to the video. Errors are logged and not thrown.
     */
    public void handleEndCardClose() {
        try {
            // After the video has ended (replay mode) or for a non-interactive ad, the end card
            // close finishes the Activity and reports a skip.
            if (replayMode || !interactiveAd) {
                if (playerView != null) {
                    playerView.stop();
                }
                closeAd(true);
                AdReporter.reportSkip(adModel, sourceAppend);
            } else {
                if (playerView != null) {
                    playerView.start();
                }
                if (videoView != null) {
                    videoView.resumeVideo();
                }
                showClickArea();
                endCardView.dismissEndCard();
            }
        } catch (Exception e) {
            String msg = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 210) + e.getMessage();
            Logger.error(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 72), msg);
        }
    }

    /**
     * Visibility 2 hides the click area, as opposed to 1 in showClickArea.
     */
    public void hideClickArea() {
        if (clickArea != null) {
            clickArea.setVisibility(2);
        }
    }

    /**
     * Stops the video, hides tips and shuts down the exposure poller; closeAd, onVideoComplete,
     * handleClose and the stall path all call it.
     */
    public void stopPlayback() {
        clickable = true;
        hideTips();
        if (videoView != null) {
            videoView.stopVideo();
        }
        try {
            if (progressExecutor != null) {
                progressExecutor.shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * After this, videoView is null, so position reads fall back to playPosition and duration, and
     * closeAd reports progress 0.
     */
    public void releaseVideoView() {
        if (videoView != null) {
            videoView.stopVideo();
            videoView.setVisibility(2);
            videoView = null;
        }
    }

    /**
     * Reads the player's size and length before stopping, so the info report carries them; all
     * values are 0 if there is no player.
     */
    @Override
    public void destroy() {
        double videoWidth = 0.0;
        double videoHeight = 0.0;
        double videoDuration = 0.0;

        if (playerView != null) {
            videoWidth = playerView.getVideoWidth();
            videoHeight = playerView.getVideoHeight();
            videoDuration = playerView.getVideoDuration();
        }

        AdReporter.reportVideoInfo(adModel, sourceAppend, videoWidth, videoHeight, videoDuration);
        stopPlayback();
        endCardView.destroyPlayer();
        if (adContainer != null) {
            adContainer.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        showBackTips();
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pauseVideo();
        }
        endCardView.pausePlayer();
    }

    @Override
    public void resume() {
        if (dialogShowing || interrupted) {
            return;
        }

        AdProgressView pv = videoView;
        if (pausedByWindow && pv != null) {
            pausedByWindow = false;
            pv.stopVideo();
            pv.seekTo(seekPosition);
        }

        // A playing end card takes over resume; otherwise the main video resumes.
        if (!endCardView.isEndCardPlaying()) {
            if (pv != null) {
                pv.resumeVideo();
            }
        } else {
            endCardView.resumeEndCard();
        }
    }

    /**
     * Grants the reward if progress had not already, reports completion with the live or stored
     * position, sends VIDEO_COMPLETE once, then stops and runs end handling.
     */
    public void onVideoComplete() {
        if (!rewardGranted) {
            rewardGranted = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
            hideCountdown();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        AdProgressView pv = videoView;
        // The stored values cover the case where videoView was released earlier, for example
        // position 29800 of 30000 taken from the last progress tick.
        int position = pv == null ? (int) playPosition : pv.getCurrentPosition();
        int total = pv == null ? (int) duration : pv.getDuration();
        AdReporter.reportVideoComplete(adModel, position, total, 1, sourceAppend, adId);
        if (!completionReported) {
            completionReported = true;
            AdEventReporter.report(adModel, ReportEventType.VIDEO_COMPLETE, sourceAppend);
        }
        stopPlayback();
        handleVideoEnd(adModel);
    }

    /**
     * Does nothing once handleVideoEnd has set finishing; otherwise shows one of two tips
     * depending on whether the hint or end card is visible.
     */
    public void showBackTips() {
        if (finishing || getContext() == null) {
            return;
        }

        String tip = isHintVisible() ? u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 148)
                : u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 97);
        showTips(tip);
    }

    /**
     * Hides the countdown and divider once the reward is granted or the video fails.
     */
    public void hideCountdown() {
        ViewBase countdown = countdownText;
        if (countdown != null && countdown.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }

        ViewBase divider = dividerLine;
        if (divider != null && divider.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }

        ViewBase hint = hintText;
        if (hint != null && hint.getVisibility() != 1) {
            hintText.setVisibility(1);
        }
    }

    public void showClickArea() {
        if (clickArea != null) {
            clickArea.setVisibility(1);
        }
    }

    /**
     * Sets up and shows the retain panel. Its show and dismiss go through the shared listeners,
     * and its actions map to close, resume or reward-granting clicks.
     */
    public void showRetainPanel() {
        panelView.setActionListener(new PanelActionListener() {
            @Override
            public void onAction(int type, ActionInfo actionInfo, ClickInfo clickInfo) {
                RewardVideoView view = RewardVideoView.this;
                AdModel appInfo = view.adModel;
                // 501 closes without reward, 502 resumes, 503 and 505 perform a click and grant
                // the reward, and 504 closes without reward when an ad is present.
                switch (type) {
                    case 501:
                        closeNoReward(view);
                        break;
                    case 502:
                        view.resume();
                        break;
                    case 503:
                        if (appInfo != null && actionInfo != null) {
                            view.onPanelAdClick(actionInfo.getX(), actionInfo.getY(), type, RewardVideoView.this.adModel, clickInfo);
                        }
                        break;
                    case 504:
                        if (appInfo != null) {
                            view.closeFromPanel();
                        }
                        break;
                    case 505:
                        if (appInfo != null) {
                            view.onPanelContinueClick(actionInfo.getX(), actionInfo.getY(), type, appInfo, clickInfo);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        panelView.setOnDismissListener(dialogDismissListener);
        panelView.setOnShowListener(dialogShowListener);
        panelView.show();
    }

    /**
     * Continue-button click. 505 runs the full click with the jump callback and grants the reward;
     * other types only do a plain click. onAdClick fires in both cases.
     */
    public void onPanelContinueClick(int x, int y, int actionType, AdModel adModel, ClickInfo clickInfo) {
        boolean autoDownload = AdButtonUtils.isAutoDownloadForContinue(adModel);
        if (actionType == 505) {
            performClickWithCallback(autoDownload, 4, 1, x, y, adClickListener, actionType, clickInfo);
            grantReward();
        } else {
            performSimpleClick(autoDownload, 4, 1, x, y, clickInfo);
        }
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /**
     * Panel ad click. 503 runs the full click with callback toward target 1 and grants the reward;
     * other types do a plain click toward target 2, which marks it as a video click.
     */
    public void onPanelAdClick(int x, int y, int actionType, AdModel adModel, ClickInfo clickInfo) {
        boolean autoDownload = AdButtonUtils.isAutoDownloadForStop(adModel);
        if (actionType == 503) {
            performClickWithCallback(autoDownload, 4, 1, x, y, adClickListener, actionType, clickInfo);
            grantReward();
        } else {
            performSimpleClick(autoDownload, 4, 2, x, y, clickInfo);
        }
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /**
     * The static helpers below let the anonymous listeners read and write this view's private
     * state; each setter returns the value it stored.
     */
    public static boolean isInteractive(RewardVideoView view) {
        return view.interactiveAd;
    }

    public static int getSkipSeconds(RewardVideoView view) {
        return view.skipSeconds;
    }

    public static void enableInputFor(RewardVideoView view) {
        view.enableInput();
    }

    public static int getRewardDuration(RewardVideoView view) {
        return view.rewardDuration;
    }

    public static boolean isPlayStarted(RewardVideoView view) {
        return view.playStarted;
    }

    public static void startPolling(RewardVideoView view) {
        view.startProgressPolling();
    }

    public static boolean isNearEnd(RewardVideoView view) {
        return view.nearEnd;
    }

    public static void disableInputFor(RewardVideoView view) {
        view.disableInput();
    }

    public static int getTickCountOf(RewardVideoView view) {
        return view.tickCount;
    }

    public static int getCheckInterval(RewardVideoView view) {
        return view.checkInterval;
    }

    public static long getLastCheckpoint(RewardVideoView view) {
        return view.lastCheckpoint;
    }

    public static int getCompletePercent(RewardVideoView view) {
        return view.completePercent;
    }

    public static boolean isWindowFocused(RewardVideoView view) {
        return view.windowFocused;
    }

    public static boolean isStopReported(RewardVideoView view) {
        return view.stopReported;
    }

    public static String getAppName(RewardVideoView view) {
        return view.appName;
    }

    public static void reportClose(RewardVideoView view) {
        view.reportExposure();
    }

    public static ScheduledExecutorService getProgressExecutor(RewardVideoView view) {
        return view.progressExecutor;
    }

    public static Context getHostContext(RewardVideoView view) {
        return view.context;
    }

    public static boolean isFullScreenLayout(RewardVideoView view) {
        return view.fullScreenLayout;
    }

    public static void closeNoReward(RewardVideoView view) {
        view.closeWithoutReward();
    }

    public static void updateSkip(RewardVideoView view) {
        view.updateSkipSeconds();
    }

    public static void openLanding(RewardVideoView view, boolean fromDialog, int requestId) {
        view.enterEndCard(fromDialog, requestId);
    }

    public static boolean setNearEnd(RewardVideoView view, boolean value) {
        view.nearEnd = value;
        return value;
    }

    public static boolean setInterrupted(RewardVideoView view, boolean value) {
        view.interrupted = value;
        return value;
    }

    public static boolean setPausedByWindow(RewardVideoView view, boolean value) {
        view.pausedByWindow = value;
        return value;
    }

    public static boolean setRewardPending(RewardVideoView view, boolean value) {
        view.rewardPending = value;
        return value;
    }

    public static boolean setStopReported(RewardVideoView view, boolean value) {
        view.stopReported = value;
        return value;
    }

    public static boolean setAutoStart(RewardVideoView view, boolean value) {
        view.autoStart = value;
        return value;
    }

    public static boolean setEndCardOnly(RewardVideoView view, boolean value) {
        view.endCardOnly = value;
        return value;
    }

    public static boolean setPlayStarted(RewardVideoView view, boolean value) {
        view.playStarted = value;
        return value;
    }

    public static long setLastCheckpoint(RewardVideoView view, long value) {
        view.lastCheckpoint = value;
        return value;
    }

    public static long setSeekPosition(RewardVideoView view, long value) {
        view.seekPosition = value;
        return value;
    }

    /**
     * Despite its name, this opens the landing page with the given replay flag and dialog type.
     */
    public static void applyPlayStateFor(RewardVideoView view, boolean paused, int reason) {
        view.openLandingPage(paused, reason);
    }

    public static int setTickCount(RewardVideoView view, int value) {
        view.tickCount = value;
        return value;
    }

    /**
     * Used by the stall path to run the same end handling as a finished video.
     */
    public static void showEndCardStatic(RewardVideoView view, AdModel adModel) {
        view.handleVideoEnd(adModel);
    }

    private void enableInput() {
        inputEnabled = true;
    }

    /**
     * Grants the reward once and returns true only if a listener was told. A call after the reward
     * was already granted returns false and changes nothing.
     */
    private boolean grantReward() {
        boolean granted = rewardGranted;
        boolean notified = false;
        if (!granted) {
            rewardGranted = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
                notified = true;
            }
            hideCountdown();
        }
        return notified;
    }

    /**
     * True when the hint text is shown (visibility 1) or the end card is showing; showBackTips
     * uses it to choose its tip.
     */
    private boolean isHintVisible() {
        ViewBase hint = hintText;
        if (hint != null && hint.getVisibility() == 1) {
            return true;
        }

        return endCardView.isEndCardShowing();
    }

    /**
     * With endCardEnabled, a granted reward closes without reward reporting, and an ungranted one
     * pauses and shows the retain panel.
     */
    private void handleClose() {
        if (endCardEnabled) {
            if (rewardGranted) {
                closeWithoutReward();
            } else {
                if (videoView != null) {
                    videoView.pauseVideo();
                }
                showRetainPanel();
            }
        } else {
            // Without endCardEnabled: granted ends the video normally; near end or interrupted
            // pauses and shows the retain panel; early in playback it ends the video at once.
            if (rewardGranted) {
                stopPlayback();
                handleVideoEnd(adModel);
                return;
            }
            if (nearEnd || interrupted) {
                if (videoView != null) {
                    videoView.pauseVideo();
                }
                showRetainPanel();
                return;
            }
            stopPlayback();
            handleVideoEnd(adModel);
        }
    }

    /**
     * Sends both the show report and the SHOW event; the poller calls it once a position above
     * zero is seen.
     */
    private void reportExposure() {
        AdReporter.reportAdShow(adModel, sourceAppend, adId, "" + ReportParams.sourceType, 1, trackingId);
        AdEventReporter.report(adModel, ReportEventType.SHOW, sourceAppend);
    }

    private void disableInput() {
        inputEnabled = false;
    }

    /**
     * The countdown starts at the shorter of video and reward length: a 15000 ms video with
     * rewardDuration 30 gives 15, and a 45000 ms video gives 30.
     */
    private void updateSkipSeconds() {
        AdProgressView pv = videoView;
        if (pv != null) {
            skipSeconds = Math.min(pv.getDuration() / 1000, rewardDuration);
        }
    }

    private void closeWithoutReward() {
        closeAd(false);
    }

    /**
     * Polls every 100 ms on its own thread. The first non-zero position, read from the live view
     * or from playPosition, reports exposure and stops the poller, so exposure is sent once per
     * start.
     */
    private void startProgressPolling() {
        if (progressExecutor != null) {
            progressExecutor.shutdown();
        }
        progressExecutor = new ScheduledThreadPoolExecutor(1);
        progressExecutor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdProgressView pv = videoView;
                int currentMillis = pv == null ? (int) playPosition : pv.getCurrentPosition();
                if (currentMillis > 0) {
                    RewardVideoView.reportClose(RewardVideoView.this);
                    RewardVideoView.getProgressExecutor(RewardVideoView.this).shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Entry point. It stores the ad and context values, picks the retain panel, loads config
     * values, then builds the views, which also starts playback, and finally loads the end card.
     */
    @Override
    public void setData(AdModel adModel, BackUrlInfo backUrlInfo, String append, int pos, int type) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = append;
        this.adId = adModel.getAdKey();
        this.adPosition = pos;
        this.interactiveAd = AdInfoUtils.isInteractive(adModel);

        boolean isAltPanel = false;
        if (adModel != null) {
            if ((adModel.getConfig() != null) && (this.context != null)) {
                // Retain type 1 with any layout other than 1 uses the alternative panel; otherwise
                // a new standard panel is made. This happens only when config and context exist.
                if ((adModel.getConfig().getRetainType() == 1) && (adModel.getConfig().getRetainLayout() != 1)) {
                    isAltPanel = true;
                }
                if (isAltPanel) {
                    panelView = new AltPanelView(this.context);
                } else {
                    panelView = new PanelView(this.context);
                }
            }
            PanelController<AdModel> temp = panelView;
            if (temp != null) {
                temp.setAd(adModel);
            }
        }
        // Input stays off from here until the video reports prepared or an error.
        disableInput();
        AdConfig config = adModel.getConfig();
        if (config != null) {
            // endCardEnabled is true when the switch lookup on the config value, with 3 as its
            // second argument, returns 1.
            endCardEnabled = AdJumpUtils.getSwitchValue(config.getMaxRetry(), 3) == 1;

            // These config values replace the field defaults for the near-end percent, stall-check
            // interval, reward seconds, end-card delay and progress visibility, and they must be
            // set before initViews reads showProgress.
            this.completePercent = config.getMaxVideoSize();
            this.checkInterval = config.getSplashType();
            config.getAdType();
            this.rewardDuration = config.getMaxDuration();
            this.endCardDelay = config.getPlayEndTime();
            this.showProgress = config.isAutoClose();
        }
        this.endCardView.bindAdInfo(adModel, append, backUrlInfo, pos, type);
        initViews(adModel, null, this.context);
        this.endCardView.setInteractive(this.interactiveAd);
        this.endCardView.setFullScreen(fullScreenLayout);
        // End-card events. The full-screen layout resets jumpShown on show and turns end-card
        // clicks into panel click reports; other layouts mark autoStart and log the first show
        // only.
        this.endCardView.setListener(new OverlayListener() {
            private boolean loggedOnce = false;

            @Override
            public void onEndCardShow(String s) {
                if (RewardVideoView.isFullScreenLayout(RewardVideoView.this)) {
                    RewardVideoView.this.jumpShown = false;
                } else {
                    RewardVideoView.setAutoStart(RewardVideoView.this, true);
                    if (!this.loggedOnce) {
                        AdReporter.reportEvent(RewardVideoView.this.adModel, u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 69), append, "");
                        this.loggedOnce = true;
                    }
                }
            }

            @Override
            public void onJump() {
                RewardVideoView.this.jumpShown = true;
                RewardVideoView.setEndCardOnly(RewardVideoView.this, true);
            }

            @Override
            public void onEndCardClick(int type, boolean value, ClickInfo clickInfo) {
                // Only the full-screen layout reports end-card clicks here, with fixed placeholder
                // coordinates and click source -1, and forwards onAdClick.
                if (RewardVideoView.isFullScreenLayout(RewardVideoView.this)) {
                    RewardVideoView.this.trackPanelClick(-999, -999, -999, -999, 0.0, 0.0, 6, 1, false, "", value, -1, clickInfo);
                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }
            }

            @Override
            public void onEndCardHide() {
            }
        });
        this.endCardView.load();
    }

    /**
     * Runs only when the container's root view is a template container. It binds each named view,
     * then registers for events, adds the root and starts the video.
     */
    private void initViews(AdModel adModel, AdParams paramsHost, Context context) {
        if (paramsHost != null) {
            this.sourceAppend = paramsHost.getSourceAppend();
        }

        if (paramsHost != null) {
            paramsHost.getVideoPolicy();
        }

        View root = this.adContainer.getView();
        if (root instanceof IContainer) {
            ViewBase virtualView = ((IContainer) root).getVirtualView();
            if (virtualView != null) {
                // The click area starts shown and is hidden again when the end card or end page
                // appears.
                clickArea = virtualView.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 11));
                if (clickArea != null) {
                    clickArea.setVisibility(1);
                }

                this.endCardView.bindViews(this, virtualView);

                // The progress view is set to autoplay with its cover shown, gets the video id,
                // cover, material and request ids, and picks up the current mute state.
                ViewBase progressVB = virtualView.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 6));
                if (progressVB instanceof AdProgressView) {
                    videoView = (AdProgressView) progressVB;
                    videoView.setAutoPlay(true);
                    AdVideoInfo adInfo = adModel.getAppDetail();
                    if (adInfo != null) {
                        videoView.setVideoId(adInfo.getMd5());
                        videoView.setCoverUrl(adInfo.getCoverUrl());
                    }
                    videoView.setMaterialId(adModel.getSourceId());
                    videoView.setRequestId(adModel.getRequestId());
                    if (!showProgress) {
                        videoView.setProgressVisible(false);
                    }
                    videoView.setCoverVisible(true);
                    videoView.setMute(muted);
                }

                // Only ad type 4 keeps the rating view, which serves as the mute toggle icon; for
                // any other type it is hidden.
                int adType = adModel.getType();
                boolean isApp = false;
                if (adType == 4) {
                    isApp = true;
                }

                ViewBase ratingView = virtualView.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 50));
                if (ratingView instanceof AdRatingView) {
                    starRatingView = (AdRatingView) ratingView;
                    if (isApp) {
                        String unUnMuted = starRatingView.getMuteIcon();
                        String unMuted = starRatingView.getUnmuteIcon();

                        // If either template icon is missing, both are replaced by built-in
                        // assets; the icons are set only if both bitmaps load.
                        if (com.vivo.advv.TextUtils.isEmpty(unUnMuted) || com.vivo.advv.TextUtils.isEmpty(unMuted)) {
                            unUnMuted = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 190);
                            unMuted = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 216);
                        }

                        Bitmap bitmap1 = AssetUtils.loadBitmap(context, unUnMuted);
                        Bitmap bitmap2 = AssetUtils.loadBitmap(context, unMuted);
                        if (bitmap1 != null && bitmap2 != null) {
                            starRatingView.setIcons(new Bitmap[] {bitmap1, bitmap2});
                        }
                        if (muted) {
                            starRatingView.showMuted();
                        } else {
                            starRatingView.showUnmuted();
                        }
                    } else {
                        ratingView.setVisibility(2);
                    }
                }

                // Title, countdown, app info and rating views are bound from the same virtual view
                // before the end card is updated and reported shown.
                bindTitleBar(virtualView, adModel, context);
                bindCountdownViews(virtualView);
                bindAppInfo(virtualView, adModel);
                bindAppRating(virtualView, adModel, context);
                this.endCardView.updateAdInfo(context);

                ViewBase adInfoBase = virtualView.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 17));
                if (adInfoBase instanceof AdTextView) {
                    this.adInfoView = (AdTextView) adInfoBase;
                    this.adInfoView.bindAdData(adModel);
                }
                this.endCardView.reportEndCardShown();

                // The player view reports back through this class's AdVideoCallback methods, and
                // its tracking id is kept for click reports.
                ViewBase playerBase = virtualView.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 232));
                if (playerBase instanceof AdVideoView) {
                    this.playerView = (AdVideoView) playerBase;
                    trackingId = this.playerView.getTrackingId();
                    this.playerView.setCallback(this);

                    ViewBase controlsBase = virtualView.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 127));
                    this.playerView.attachAd(this.adModel, controlsBase);
                }
            }

            if (adContainer != null) {
                VafContext subContext = adContainer.getVafContext();
                if (subContext != null) {
                    // Registers for template events with key 0 before adding the root and starting
                    // playback, so events from the shown view reach process.
                    subContext.getEventManager().register(0, this);
                    addView(root);
                    prepareVideo(adModel);
                }
            }
        }
    }

    @Override
    public void onViewClick(ViewBase viewBase, boolean isFromZone, String text, int rawX, int rawY, int clickX, int clickY) {
        // Template clicks, slides and interactions all go through handleViewClick; only the
        // ClickInfo kind and the coordinates differ.
        handleViewClick(isFromZone, null, rawX, rawY, clickX, clickY, text, trackingId, adClickListener, ClickInfo.CLICK);
    }

    @Override
    public void onViewSlide(ViewBase viewBase, boolean isFromZone, String text, int clickType, double distance, int rawX, int rawY, int clickX, int clickY) {
        handleViewClick(isFromZone, null, rawX, rawY, clickX, clickY, text, trackingId, adClickListener, ClickInfo.SLIDE);
    }

    @Override
    public void onViewInteract(ViewBase viewBase, ExposureInfo exposureInfo, boolean isFromZone) {
        handleViewClick(isFromZone, exposureInfo, -999, -999, -99, -999, VafHelper.getActionParamString(viewBase), trackingId, adClickListener,
                ClickInfo.INTERACTION);
    }

    /**
     * Starts playback only when the ad has a non-empty video URL and a progress view exists.
     * Otherwise no listener is attached and none of the videoListener callbacks run.
     */
    private void prepareVideo(AdModel adModel) {
        AdVideoInfo adInfo = adModel.getAppDetail();
        this.appName = "";
        if (adInfo != null) {
            this.appName = adInfo.getVideoUrl();
            AdProgressView adSkipViewBinder = this.videoView;
            if (!TextUtils.isEmpty(this.appName) && adSkipViewBinder != null) {
                adSkipViewBinder.setVideoId(adInfo.getMd5());
                adSkipViewBinder.setCoverUrl(adInfo.getCoverUrl());
                adSkipViewBinder.setMaterialId(adModel.getSourceId());
                adSkipViewBinder.setRequestId(adModel.getRequestId());
                adSkipViewBinder.setMute(this.muted);
                adSkipViewBinder.setVideoListener(this.videoListener);
                adSkipViewBinder.startVideo();
                adSkipViewBinder.playVideo();
            }
        }
    }

    /**
     * Fills the rating, star text, download count and icon only where the template left them
     * empty; with no app detail it hides all five views.
     */
    private void bindAppRating(ViewBase view, AdModel adModel, Context context) {
        AppInfo2 appInfo = adModel.getAppDetail();
        ViewBase ratingView = view.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 61));
        ViewBase starTextView = view.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 34));
        ViewBase packageSizeView = view.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 176));
        ViewBase downloadView = view.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 85));
        ViewBase iconView = view.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 246));

        if (appInfo != null) {
            // the score is clamped to the range 4..5
            float rating = 5.0F;
            float minRating = 4.0F;
            if (appInfo != null) {
                // Examples of the clamp: score 3.2 gives 4, 4.6 stays 4.6, and 7 leaves the
                // default 5.
                float score = appInfo.getRating();
                if (!(score < 4.0F)) {
                    minRating = score;
                }
                if (!(minRating > 5.0F)) {
                    rating = minRating;
                }
            } else {
                rating = 4.0F;
            }
            if (ratingView instanceof AdStarView) {
                ((AdStarView) ratingView).setRating(rating);
            }
            if (starTextView instanceof NativeText) {
                NativeText nativeText = (NativeText) starTextView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText("" + rating);
                }
            }
            if (downloadView instanceof NativeText) {
                NativeText nativeText = (NativeText) downloadView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    String count = appInfo.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(count)) {
                        // The download count is shown with a fixed suffix, and only when the count
                        // is non-empty.
                        nativeText.setText(count + u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 245));
                    }
                }
            }
            if (iconView instanceof NativeImage) {
                NativeImage nativeImage = (NativeImage) iconView;
                if (com.vivo.advv.TextUtils.isEmpty(nativeImage.getSrc())) {
                    nativeImage.setImageDrawable(AssetUtils.getDrawable(context,
                            u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 193)),
                            true);
                }
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (starTextView != null) {
                starTextView.setVisibility(2);
            }
            if (packageSizeView != null) {
                packageSizeView.setVisibility(2);
            }
            if (downloadView != null) {
                downloadView.setVisibility(2);
            }
            if (iconView != null) {
                iconView.setVisibility(2);
            }
        }
    }

    /**
     * Fills name, version, size, two labels and developer only where the template text is empty;
     * without app detail all six views are hidden.
     */
    private void bindAppInfo(ViewBase viewBase, AdModel adModel) {
        ViewBase nameView = viewBase.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 79));
        ViewBase versionView = viewBase.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 130));
        ViewBase sizeView = viewBase.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 235));
        ViewBase firstLabelView = viewBase.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 115));
        ViewBase secondLabelView = viewBase.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 114));
        ViewBase developerView = viewBase.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 242));

        if (adModel.getAppDetail() != null) {
            AppInfo2 appInfo = adModel.getAppDetail();

            if (nameView instanceof NativeText) {
                NativeText nameTextView = (NativeText) nameView;
                if (com.vivo.advv.TextUtils.isEmpty(nameTextView.getText())) {
                    nameTextView.setText(appInfo.getTitle());
                }
            }
            if (versionView instanceof NativeText) {
                NativeText versionTextView = (NativeText) versionView;
                if (com.vivo.advv.TextUtils.isEmpty(versionTextView.getText())) {
                    versionTextView.setText(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 58)
                            + appInfo.getVersionName());
                }
            }
            if (sizeView instanceof NativeText) {
                NativeText sizeTextView = (NativeText) sizeView;
                if (com.vivo.advv.TextUtils.isEmpty(sizeTextView.getText())) {
                    // The file size is divided by 1024 with integer division, so 52428800 shows as
                    // 51200 followed by the unit suffix.
                    sizeTextView.setText(appInfo.getFileSize() / 1024L
                            + u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 222));
                }
            }
            if (firstLabelView instanceof NativeText) {
                NativeText firstLabelTextView = (NativeText) firstLabelView;
                if (com.vivo.advv.TextUtils.isEmpty(firstLabelTextView.getText())) {
                    firstLabelTextView.setText(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 17));
                }
            }
            if (secondLabelView instanceof NativeText) {
                NativeText secondLabelTextView = (NativeText) secondLabelView;
                if (com.vivo.advv.TextUtils.isEmpty(secondLabelTextView.getText())) {
                    secondLabelTextView.setText(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 63));
                }
            }
            if (developerView instanceof NativeText) {
                NativeText developerTextView = (NativeText) developerView;
                if (com.vivo.advv.TextUtils.isEmpty(developerTextView.getText())) {
                    developerTextView.setText(appInfo.getDeveloperName());
                }
            }
            return;
        }

        if (nameView != null) {
            nameView.setVisibility(2);
        }
        if (versionView != null) {
            versionView.setVisibility(2);
        }
        if (sizeView != null) {
            sizeView.setVisibility(2);
        }
        if (firstLabelView != null) {
            firstLabelView.setVisibility(2);
        }
        if (secondLabelView != null) {
            secondLabelView.setVisibility(2);
        }
        if (developerView != null) {
            developerView.setVisibility(2);
        }
    }

    /**
     * Binds the title banner's text, background and logo views, then builds the banner text from
     * the ad title and description.
     */
    private void bindTitleBar(ViewBase viewBase, AdModel adModel, Context context) {
        ViewBase endCardTextBannerView = viewBase.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 64));
        if (endCardTextBannerView != null) {
            ViewBase endCardTextView =
                    endCardTextBannerView.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 225));
            if (endCardTextView instanceof NativeText) {
                this.titleText = (NativeText) endCardTextView;
            }

            ViewBase bgImage = endCardTextBannerView.findViewBaseByName(
                    u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 232));
            if (bgImage instanceof NativeImage) {
                this.bgImage = (NativeImage) bgImage;
            }
        }

        String title = adModel.getTitle();
        String extra = adModel.getDesc();
        if (extra == null) {
            extra = "";
        }

        // When no icon bitmap is cached, the title is shortened and placed before the description
        // instead: a Chinese title keeps 4 characters, any other keeps 8. For example, "Galaxy
        // Runner" with "Play now" becomes "Galaxy RPlay now".
        Bitmap logo = DiskCacheManager.getInstance().getBitmap(adModel.getIconUrl());
        if (logo == null && !TextUtils.isEmpty(title)) {
            if (TextUtil.containsChinese(title)) {
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
            } else if (title.length() > 8) {
                title = title.substring(0, 8);
            }
            extra = title + extra;
        }

        this.bindTitleAndIcon(extra, logo);
        ViewBase candidate = null;
        if (endCardTextBannerView != null) {
            candidate = endCardTextBannerView.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 235));
        }
        ViewBase logoView = candidate;
        // The logo falls back to a built-in drawable when the template gives no source; process
        // later checks its visibility before opening feedback.
        if (logoView instanceof NativeImage) {
            NativeImage nativeImage = (NativeImage) logoView;
            this.logoImage = nativeImage;
            if (com.vivo.advv.TextUtils.isEmpty(nativeImage.getSrc())) {
                nativeImage.setImageDrawable(AssetUtils.getDrawable(
                        context,
                        u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 61)), true);
            }
        }

        // The end card gets the same text and icon as the banner.
        this.endCardView.setImageAndText(extra, logo);
    }

    /**
     * The hint, divider and countdown start hidden (2); showCountdown, hideCountdown and
     * updateCountdown switch them later.
     */
    private void bindCountdownViews(ViewBase viewBase) {
        ViewBase hintBase = viewBase.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 24));
        if (hintBase instanceof NativeText) {
            hintBase.setVisibility(2);
            hintText = (NativeText) hintBase;
            if (com.vivo.advv.TextUtils.isEmpty(hintText.getText())) {
                hintText.setText(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 252));
            }
        }

        ViewBase dividerBase = viewBase.findViewBaseByName(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 142));
        if (dividerBase instanceof NativeLine) {
            dividerBase.setVisibility(2);
            dividerLine = (NativeLine) dividerBase;
        }

        ViewBase countdown = viewBase.findViewBaseByName(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 14));
        if (countdown instanceof NativeText) {
            countdown.setVisibility(2);
            countdownText = (NativeText) countdown;
        }
    }

    /**
     * A bitmap becomes the banner background and a null one hides it; the title text is replaced
     * only when the new text is non-empty.
     */
    public void bindTitleAndIcon(String text, Bitmap background) {
        if (background != null && this.bgImage != null) {
            this.bgImage.setBitmap(background);
        } else if (background == null && this.bgImage != null) {
            this.bgImage.setVisibility(2);
        }
        if (titleText != null && !TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
    }

    /**
     * Builds a new dialog on each call, with listeners that pause and resume the video, and shows
     * it only if it is not already showing.
     */
    private void showDialog(int type) {
        if (adModel == null) {
            return;
        }
        DialogView dialog = this.rewardDialog = new DialogView(getContext(), adModel, sourceAppend);
        DialogView.DialogListener listener = this.dialogListener;
        if (listener != null) {
            dialog.setDialogListener(listener);
        }
        Dialog shown = this.rewardDialog;
        if (shown != null && !shown.isShowing()) {
            this.rewardDialog.showWithType(type);
        }
    }

    /**
     * Full click with the jump callback, zero close offsets and no splash flag; the click source
     * goes on to trackPanelClick.
     */
    private void performClickWithCallback(boolean clickFlag, int clickFrom, int clickTo, int clickX, int clickY, ClickUtils.Callback callback,
            int clickSource, ClickInfo clickInfo) {
        performClick(clickFlag, clickFrom, clickTo, clickX, clickY, 0.0, 0.0, false, clickSource, callback, clickInfo);
    }

    /**
     * Clicks only while the context is an Activity that is not finishing. Target 2 marks a video
     * click, and the report uses the last recorded touch position.
     */
    private void performClick(boolean clickFlag, int clickFrom, int clickTo, int clickX, int clickY, double closeX, double closeY, boolean splash,
            int dialogStatus, ClickUtils.Callback dialogCallback, ClickInfo clickInfo) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean clickVideo = clickTo == 2;
            ClickUtils.click(context, adModel, clickFlag, clickVideo, clickFrom, clickTo, sourceAppend, adId, backUrlInfo, 1, adPosition,
                    dialogCallback);
            trackPanelClick(touchRawX, touchRawY, clickX, clickY, closeX, closeY, clickFrom, clickTo, splash, "", clickFlag, dialogStatus,
                    clickInfo);
        }
    }

    /**
     * Same as performClick but without the jump callback, with source -2 and a fixed text in the
     * report.
     */
    private void performSimpleClick(boolean clickFlag, int clickFrom, int clickTo, int clickX, int clickY, ClickInfo clickInfo) {
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean clickVideo = clickTo == 2;
            ClickUtils.clickWithoutCallback(context, adModel, clickFlag, clickVideo, clickFrom, clickTo, sourceAppend, adId, backUrlInfo, 1,
                    adPosition);
            trackPanelClick(touchRawX, touchRawY, clickX, clickY, 0.0, 0.0, clickFrom, clickTo, false,
                    u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 50), clickFlag, -2, clickInfo);
        }
    }

    public void showTips(String tip) {
        if (tipsView != null) {
            tipsView.showTip(tip);
        }
    }

    /**
     * Displays total minus elapsed between fixed prefix and suffix strings, for example 15 and 4
     * shows 11. Negative inputs leave the view unchanged.
     */
    public void updateCountdown(long total, long elapsed) {
        if (total >= 0L && elapsed >= 0L) {
            ViewBase countdown = countdownText;
            if (countdown != null) {
                if (countdown.getVisibility() != 1) {
                    countdownText.setVisibility(1);
                }
                countdownText.setText(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 87) + (total - elapsed)
                        + u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 204));
            }
        }
    }

    /**
     * Fires onAdClick before anything else, then clicks and reports only for a live Activity. The
     * second and third int arguments carry the raw screen coordinates.
     */
    private void handleViewClick(boolean clickFlag, ExposureInfo exposureInfo, int clickFrom, int clickTo, int clickX, int clickY,
            String clickUrl, String reportFlag, ClickUtils.Callback callback, ClickInfo clickInfo) {
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // The returned click id is stored before trackClick, so the report sends the id of
            // this click.
            clickId = ClickUtils.click(context, adModel, clickFlag, false, -1, -1, sourceAppend, adId, backUrlInfo, 1, adPosition, callback);
            trackClick(exposureInfo, clickFrom, clickTo, clickX, clickY, clickUrl, "", clickFlag, -1, reportFlag, clickInfo);
        }
    }

    /**
     * Sends both the CLICK event and the click report, using the same coordinates and the stored
     * click id.
     */
    public void trackClick(ExposureInfo exposureInfo, int clickFrom, int clickTo, int clickX, int clickY, String clickUrl, String openType,
            boolean clickFlag, int clickFlag2, String reportFlag, ClickInfo clickInfo) {
        AdEventReporter.reportClickEvent(adModel, ReportEventType.CLICK, clickFrom, clickTo, clickX, clickY, -999, -999, -999, -999,
                exposureInfo, sourceAppend, clickInfo);
        AdReporter.reportClick(adModel, clickUrl, clickFrom, clickTo, clickX, clickY, clickId, sourceAppend, adId,
                "" + ReportParams.sourceType, 1, openType, clickFlag, clickFlag2, reportFlag);
    }

    /**
     * Reports a panel or end-card click. The offsets become the exposure width and height, and the
     * panel click report carries the stored click id.
     */
    public void trackPanelClick(int rawX, int rawY, int clickX, int clickY, double offsetX, double offsetY, int clickFrom, int clickTo,
            boolean splash, String text, boolean clickFlag, int clickSource, ClickInfo clickInfo) {
        ExposureInfo exposureInfo = new ExposureInfo(adModel.getActionInfo());
        exposureInfo.setWidth(offsetX);
        exposureInfo.setHeight(offsetY);
        AdEventReporter.reportClickEvent(adModel, ReportEventType.CLICK, rawX, rawY, clickX, clickY, -999, -999, -999, -999, exposureInfo,
                sourceAppend, clickInfo);
        AdModel model = adModel;
        Map<String, String> map = new HashMap<>();
        if ((clickSource == 3 || clickSource == 4 || clickSource == 505 || clickSource == 503) && model != null && model.getConfig() != null
                && model.getConfig().getRetainType() == 1) {
            List<RetainItem> items = model.getConfig().getRetainItems();
            if (items != null && items.size() > 0) {
                RetainItem item = items.get(0);
                if (item != null) {
                    int count = item.getCount();
                    if (clickSource != 505 && clickSource != 503) {
                        if (count > 0) {
                            map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 40), String.valueOf(count));
                        }
                    } else if (count >= 10) {
                        map.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 43), String.valueOf(10));
                    }
                }
            }
        }
        if (clickSource == 505) {
            map.put(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{},
                    121), String.valueOf(0));
        } else if (clickSource == 503) {
            map.put(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 175), String.valueOf(1));
        }
        AdReporter.reportPanelClick(adModel, -1, clickFrom, clickTo, rawX, rawY, clickX, clickY, clickId, sourceAppend, adId,
                "" + ReportParams.sourceType, 1, splash, text, -999, clickFlag);
    }

    /**
     * Opens the landing page. The listener is notified only when not in replay mode and the play
     * was interrupted or completed; the text differs for a clean completion.
     */
    private void openLandingPage(boolean bOpen, int nDialogType) {
        String StaticText = u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 77);
        boolean notifyListener = !bOpen && (this.interrupted || this.completionReported);
        String jStaticText = this.completionReported && !this.interrupted ? u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 130) : StaticText;
        AdProgressView videoview = this.videoView;
        int videoProgress = videoview == null ? (int) this.playPosition : videoview.getCurrentPosition();
        AdJumpUtils.jumpToLanding(this.context, this.adModel, false, false, this.backUrlInfo, this.sourceAppend, -1, 1, this.adPosition, notifyListener,
                jStaticText, videoProgress, bOpen, nDialogType);
    }

    /**
     * Notifies onAdClose first and reports progress 0 if the video view has been released. A close
     * without reward uses the plain report; a close with reward uses the flagged one.
     */
    public void closeAd(boolean reward) {
        if (this.rewardListener != null) {
            this.rewardListener.onAdClose();
        }
        AdProgressView videoview = this.videoView;
        int videoProgress = videoview == null ? 0 : videoview.getCurrentPosition();
        if (!reward) {
            AdReporter.reportAdClose(this.adModel, this.sourceAppend, this.adId, 1, videoProgress, 7);
        } else {
            String hostFlag = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 94);
            // A completed, uninterrupted play picks a different flag string than any other ending.
            if (this.completionReported && !this.interrupted) {
                hostFlag = u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 46);
            }

            AdReporter.reportAdCloseWithFlag(this.adModel, this.sourceAppend, this.adId, -1, videoProgress, 16, hostFlag, -1, null);
        }

        // Playback stops before the Activity is finished; a non-Activity context is left open.
        this.stopPlayback();
        Context context = this.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    /**
     * Ends the video. It sets finishing so back tips stop, releases the video view and picks the
     * end card, the landing page, the built-in end page or an external end page.
     */
    private void handleVideoEnd(AdModel adModel) {
        if (this.playerView != null) {
            this.playerView.stop();
        }
        this.finishing = true;
        if (TextUtils.isEmpty(adModel.getEndPageUrl())) {
            this.releaseVideoView();
            // With no end-page URL: interactive ads enter the end card in replay mode; auto-open
            // ads open the landing page and close with reward.
            if (this.interactiveAd) {
                this.enterEndCard(true, 2);
            } else if (adModel.isAutoOpen()) {
                this.openLandingPage(true, 2);
                this.closeAd(true);
            } else {
                if (this.clickArea != null) {
                    this.clickArea.setVisibility(2);
                }

                this.endCardView.showEndPage();
                String source = this.sourceAppend;
                AdReporter.reportEvent(adModel, u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 219), source, "");
            }
        } else {
            // With an end-page URL the app jumps there and closes through the no-reward path.
            this.releaseVideoView();
            AdJumpUtils.jumpToEndPage(this.getContext(), adModel, false, false, this.backUrlInfo, this.sourceAppend, -1, 1, this.adPosition,
                    false, "", -1, false);
            this.closeWithoutReward();
        }
    }

    @Override
    public void onStop() {
    }

    /**
     * Shows the end card, either at once or after endCardDelay seconds. The replay flag records
     * whether the video has ended or was only paused by a click.
     */
    private void enterEndCard(boolean bOpen, int nDialogType) {
        try {
            this.replayMode = bOpen;
            // A mid-play entry pauses the video so it can resume if the end card is closed.
            if (!bOpen && this.videoView != null) {
                this.videoView.pauseVideo();
            }

            if (this.playerView != null) {
                this.playerView.pause();
            }

            if (this.endCardView != null) {
                // With a delay, for example 3, the card is prepared now and shown after 3000 ms.
                // If a jump marked endCardOnly and autoStart is not set, it shows at once as well.
                if (this.endCardDelay > 0L) {
                    if (!this.autoStart && this.endCardOnly) {
                        this.endCardView.showEndCard();
                    } else {
                        this.endCardView.prepareEndCard();
                    }

                    this.hideClickArea();
                    this.endCardView.resetLayout();
                    this.endCardView.setShowType(nDialogType);
                    this.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardVideoView.this.endCardView.showEndCard();
                        }
                    }, this.endCardDelay * 1000L);
                } else {
                    // With no delay the layout is reset and the card is shown immediately with the
                    // requested type.
                    this.hideClickArea();
                    this.endCardView.resetLayout();
                    this.endCardView.setShowType(nDialogType);
                    this.endCardView.showEndCard();
                }
            }
        } catch (Exception e) {
            String msg = u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 111) + e.getMessage();
            Logger.error(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 119), msg);
        }

    }
}
