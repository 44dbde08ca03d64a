/*
 * Runs a DownloadWorker with empty input data and checks that its future completes exceptionally
 * rather than with a result.
 */
package app.download.worker;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The download worker: a run. */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    @Test
    public void aRunThatCannotBuildItsRequestFailsItsFuture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // startWork is called directly, without WorkManager, so the returned future is the only
        // outcome the test can observe.
        ListenableFuture<ListenableWorker.Result> run =
                new DownloadWorker(app, new WorkerParameters(new Data(new HashMap<>()))).startWork();

        try {
            // The ten-second bound keeps a hung run from stalling the suite. ExecutionException,
            // not a timeout, is the expected end of this call.
            run.get(10, TimeUnit.SECONDS);
            fail("the run should fail");
        } catch (ExecutionException expected) {
            assertTrue(run.isDone());
        }
    }
}
