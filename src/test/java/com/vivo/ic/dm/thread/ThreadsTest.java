/*
 * Checks the ad SDK's worker thread: posting the same Runnable twice with a delay leaves a single
 * run, and other work with an earlier due time still runs first.
 */
package com.vivo.ic.dm.thread;

import com.vivo.mobilead.util.threading.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowSystemClock.advanceBy;

/** The ad SDK's worker thread. */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {

    @Test
    public void theWorkerThreadKeepsOtherPendingWorkAndRunsACommandPostedAgainOnce() throws Exception {
        // Written on the worker thread and read here, hence a thread-safe list.
        List<String> ran = new CopyOnWriteArrayList<>();
        Runnable retry = () -> ran.add("retry");
        ThreadUtils.postWorkerDelayed(retry, 1000);
        ThreadUtils.postWorkerDelayed(retry, 1000);
        ThreadUtils.postWorkerDelayed(() -> ran.add("other"), 0);
        // Moves the clock past the 1000 ms delay so the retry is due.
        advanceBy(Duration.ofSeconds(2));
        CountDownLatch done = new CountDownLatch(1);
        // Posted last with no delay, it serves as a marker that the worker has reached the end of
        // what was queued before it.
        ThreadUtils.postWorkerDelayed(done::countDown, 0);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("other", "retry"), ran);
    }
}
