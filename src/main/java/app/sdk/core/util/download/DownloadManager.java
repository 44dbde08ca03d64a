/*
 * Turns a DownloadWorker (address, notice text, file name) into a request to the system's download
 * service for the given activity. Each file goes to the Downloads folder of the app's external
 * files directory, and the service shows a notice during and after the download.
 */
package app.sdk.core.util.download;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands downloads to the system's download service, saving each in the app's download folder.
 */
public class DownloadManager {
    private final Activity activity;

    private DownloadManager(Activity activity) {
        this.activity = activity;
    }

    public static DownloadManager forActivity(Activity activity) {
        return new DownloadManager(activity);
    }

    public void submit(DownloadWorker worker) {
        // The worker's address is parsed as it stands, with no check of its scheme.
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(worker.url));
        request.setDescription(worker.summary);
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file lands under the app's own external files directory, in Downloads, under the
        // worker's target name.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, worker.target);
        ((android.app.DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** One download: its address, notice text and file name. */
    public static class DownloadWorker {
        private final String url;
        private String summary;
        private String target;

        public DownloadWorker(String url) {
            this.url = url;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }
}
