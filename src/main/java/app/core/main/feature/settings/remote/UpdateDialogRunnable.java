/*
 * Decides whether to show an app-update prompt and builds it. When `immediate` is set, it reads
 * the dialog type from the update manager's registry. Type 0 turns on splash suppression and
 * stops. A layout found by name is handed to the manager's custom dialog. Types 1 and 2 build a
 * built-in dialog whose left button reflects whether the downloaded file already exists. Otherwise
 * it posts a `DelayedShowTask` wrapping itself after two seconds, and the button listeners also
 * receive this instance.
 */
package app.core.main.feature.settings.remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmetec.AnalyticsHelper;
import com.yh.mtrzz.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.config.loader.SplashConfig;
import app.cache.timing.DownloadPrefs;
import app.cache.timing.ThreadHelper;
import app.ui.util.DimenUtils;

/**
 * Keeps everything a run needs, so the delayed task and the click listeners can reach the manager,
 * activity and downloader through this one object.
 */
public class UpdateDialogRunnable implements Runnable {
    public final UpdateManager outer;
    /**
     * When false, `run` shows nothing and only schedules the delayed task.
     */
    public final boolean immediate;
    public final Activity activity;
    public final UpdateDownloader downloader;

    public UpdateDialogRunnable(UpdateManager outer, boolean immediate, Activity activity, UpdateDownloader downloader) {
        this.outer = outer;
        this.immediate = immediate;
        this.activity = activity;
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (immediate) {
            // Nothing is shown when the registry or its dialog type is null, and a non-numeric
            // type makes `parseInt` throw `NumberFormatException`.
            if (UpdateManager.instanceRegistry(outer) != null && UpdateManager.instanceRegistry(outer).getDialogType() != null) {
                int dialogType = Integer.parseInt(UpdateManager.instanceRegistry(outer).getDialogType());
                // Type 0 means no prompt, so splash suppression is set and the method ends before
                // any view is built.
                if (dialogType == 0) {
                    SplashConfig.getInstance().setSuppressed(true);
                    return;
                }
                Resources resources = activity.getResources();
                // `getIdentifier` returns 0 when no resource with that name exists in the app's
                // package.
                int update_dialog =
                        resources.getIdentifier(
                                StringDecoder2.decode(new byte[]{}, 98),
                                StringDecoder2.decode(new byte[]{}, 203),
                                activity.getPackageName());
                // A positive id means a custom layout exists, so the manager shows it and the
                // built-in layout below is never inflated.
                if (update_dialog > 0) {
                    UpdateManager.showCustomDialog(outer, activity, update_dialog, downloader, dialogType);
                    return;
                }
                LinearLayout rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout
                        .t2h, null);
                ImageView ivLogo = (ImageView) rootView.findViewById(R.id.wyw);
                TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_tittle);
                TextView tvMessage = (TextView) rootView.findViewById(R.id.tv_desc);
                TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_left_btn);
                TextView tvConfirm = (TextView) rootView.findViewById(R.id.tv_right_btn);
                ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.tv_bar);
                final Dialog dialog = new Dialog(activity, R.style.i9n);
                // Feature 1 is `Window.FEATURE_NO_TITLE`, and it must be requested before
                // `setContentView`.
                dialog.requestWindowFeature(1);
                // Back presses cannot close the dialog, so only the button listeners or dismissal
                // end it.
                dialog.setCancelable(false);
                int width = DimenUtils.dpToPx(activity, 300.0f);
                if (dialog.getWindow() != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    // Caps the width to fit the screen: 300dp at density 3 is 900px, so on a
                    // 720px-wide screen the width becomes 720*9/10 = 648.
                    if (width > screenWidth) {
                        width = (screenWidth * 9) / 10;
                    }
                }
                // Height -2 is `WRAP_CONTENT`, and gravity 17 is `Gravity.CENTER`.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, -2);
                layoutParams.gravity = 17;
                dialog.setContentView(rootView, layoutParams);
                ivLogo.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo()));
                tvTitle.setText(StringDecoder.decode(new byte[]{}, 110));
                // Lets a long update description scroll inside the dialog.
                tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
                tvMessage.setText(UpdateManager.instanceRegistry(outer).getDescription());
                if (dialogType == 1) {
                    String filePath = downloader.getSavePath();
                    // The stored full path is looked up under the downloader's save path. An empty
                    // result or a missing file counts as not yet downloaded.
                    String fullPath = DownloadPrefs.getString(StringDecoder.decode(new byte[]{}, 128), filePath, "");
                    if (TextUtils.isEmpty(fullPath) || !new File(fullPath).exists()) {
                        // Both arms mark the file not ready, and only the left button label
                        // depends on whether a download is running.
                        if (downloader.isDownloading()) {
                            downloader.setFileReady(false);
                            tvCancel.setText(StringDecoder.decode(new byte[]{}, 20));
                        } else {
                            downloader.setFileReady(false);
                            tvCancel.setText(StringDecoder2.decode(new byte[]{}, 13));
                        }
                    } else {
                        // The file exists, so it is marked ready, its path rides on the button tag
                        // and the progress bar shows full.
                        downloader.setFileReady(true);
                        tvCancel.setText(StringDecoder.decode(new byte[]{}, 22));
                        tvCancel.setTag(fullPath);
                        progressBar.setProgress(100);
                    }
                    // In type 1 the left button's listener gets the title view, while in type 2
                    // its listener gets the dialog.
                    tvCancel.setOnClickListener(new ProgressClickListener(this, tvCancel, tvTitle, progressBar, dialogType));
                    tvConfirm.setText(StringDecoder.decode(new byte[]{}, 155));
                    tvConfirm.setOnClickListener(new CancelClickListener(this, dialogType));
                } else if (dialogType == 2) {
                    String filePath2 = downloader.getSavePath();
                    String fullPath2 = DownloadPrefs.getString(StringDecoder2.decode(new byte[]{}, 105), filePath2, "");
                    // Same existence check as type 1, but with its own label strings.
                    if (TextUtils.isEmpty(fullPath2) || !new File(fullPath2).exists()) {
                        tvCancel.setText(downloader.isDownloading() ? StringDecoder.decode(new byte[]{}, 82) : StringDecoder2.decode(new byte[]{}, 81));
                        downloader.setFileReady(false);
                    } else {
                        progressBar.setProgress(100);
                        tvCancel.setText(StringDecoder.decode(new byte[]{}, 248));
                        downloader.setFileReady(true);
                        tvCancel.setTag(fullPath2);
                    }
                    tvCancel.setOnClickListener(new RetryClickListener(this, dialog, tvCancel, progressBar, dialogType));
                    tvConfirm.setText(StringDecoder.decode(new byte[]{}, 159));
                    tvConfirm.setOnClickListener(new ConfirmClickListener(this, dialogType, dialog));
                } else {
                    // Any other type returns without showing the dialog or sending the analytics
                    // event.
                    return;
                }
                // The event is sent only for types 1 and 2, with the dialog type as its parameter.
                Map<String, Object> params = new HashMap<>();
                params.put(StringDecoder.decode(new byte[]{}, 211), Integer.valueOf(dialogType));
                AnalyticsHelper.trackEventWithParams(StringDecoder2.decode(new byte[]{}, 77), params);
                dialog.show();
                // Registered after `show`, it still fires on a later dismissal and turns on splash
                // suppression, as type 0 does.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SplashConfig.getInstance().setSuppressed(true);
                    }
                });
                return;
            }
            return;
        }
        // Not immediate: the task receives this runnable and runs after 2000 ms.
        ThreadHelper.postDelayed(new DelayedShowTask(this), 2000L);
    }
}
