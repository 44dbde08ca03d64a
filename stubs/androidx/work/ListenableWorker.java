// Stand-in for androidx.work's ListenableWorker (Google Maven, not Maven Central): a unit of background
// work that is run by calling startWork() and told onStopped() when it is cancelled.
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return workerParams.getInputData();
    }

    public abstract ListenableFuture<Result> startWork();

    public void onStopped() {
    }

    /** The outcome of a run. */
    public static class Result {
        public static Result success() {
            return new Result();
        }
    }
}
