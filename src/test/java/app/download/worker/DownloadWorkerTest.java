package app.download.worker;

import android.app.Application;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The download worker: a run, and a finished download opened through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    @Test
    public void aRunThatCannotBuildItsRequestFailsItsFuture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ListenableFuture<ListenableWorker.Result> run =
                new DownloadWorker(app, new WorkerParameters(new Data(new HashMap<>()))).startWork();

        try {
            run.get(10, TimeUnit.SECONDS);
            fail("the run should fail");
        } catch (ExecutionException expected) {
            assertTrue(run.isDone());
        }
    }

    @Test
    public void aFinishedDownloadIsOpenedThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir(null), "update.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        DownloadWorker worker = new DownloadWorker(app, new WorkerParameters(new Data(new HashMap<>())));

        worker.completeDownload(file.getPath(), "http://127.0.0.1/update.apk", false, true);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.yh.mtrzz.vivo/external_files/update.apk", opened.getData().toString());
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
