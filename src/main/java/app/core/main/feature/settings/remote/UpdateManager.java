package app.core.main.feature.settings.remote;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yh.mtrzz.vivo.R;

import java.io.File;

import app.cache.timing.FileOpener;
import app.cache.timing.LogUtils;
import app.cache.timing.ThreadHelper;
import app.sdk.core.internal.registry.version.AppVersionChecker;

/**
 * Checks an offered update against the app's version and shows the update dialog.
 */
public class UpdateManager {
    private UpdateInfo info;

    public static UpdateInfo instanceRegistry(UpdateManager manager) {
        return manager.info;
    }

    /** Offers the update when its version is above the installed one: the dialog now, or 2 s later unless immediate. */
    public void check(Activity activity, UpdateInfo info, boolean immediate) {
        LogUtils.logInfo("UpdateManager", "version " + info.versionCode + " offered, " + AppVersionChecker.getVersionCode(activity) + " installed");
        if (info.versionCode <= AppVersionChecker.getVersionCode(activity)) {
            return;
        }
        this.info = info;
        String savePath = new File(activity.getCacheDir(), "update.apk").getPath();
        ThreadHelper.post(new UpdateDialogRunnable(this, immediate, activity, new UpdateDownloader(info.url, savePath)));
    }

    /** Shows the app's own update layout in place of the built-in one. */
    public static void showCustomDialog(UpdateManager manager, Activity activity, int layoutId, UpdateDownloader downloader, int dialogType) {
        Dialog dialog = new Dialog(activity, R.style.i9n);
        dialog.setContentView(layoutId);
        dialog.setCancelable(dialogType != 1);
        dialog.show();
    }

    /** Installs the downloaded package (the button's tag), or downloads it with its progress on the bar. */
    public static void downloadOrInstall(UpdateDialogRunnable runnable, final TextView button, final ProgressBar bar) {
        final UpdateDownloader downloader = runnable.downloader;
        if (downloader.isFileReady()) {
            FileOpener.openFile(runnable.activity, new File((String) button.getTag()));
        } else if (!downloader.isDownloading()) {
            downloader.start(new UpdateDownloader.Listener() {
                @Override
                public void onProgress(int percent) {
                    bar.setProgress(percent);
                }

                @Override
                public void onDone(File file) {
                    downloader.setFileReady(true);
                    button.setTag(file.getPath());
                    bar.setProgress(100);
                }
            });
        }
    }
}
