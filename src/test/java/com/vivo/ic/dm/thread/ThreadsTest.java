package com.vivo.ic.dm.thread;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.vivo.ic.dm.config.NetworkProbe;
import com.vivo.mobilead.util.threading.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowSystemClock.advanceBy;

/** The ad SDK's thread managers and the network probe that runs on them. */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {

    @Test
    public void namedHandlerThreadsRunPostedWorkReplaceMessagesAndQuitWhenIdle() throws Exception {
        ThreadManager manager = ThreadManager.getInstance();
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        Looper[] looper = new Looper[1];
        manager.post2(() -> {
            looper[0] = Looper.myLooper();
            ran.add(Thread.currentThread().getName());
            await(release);
        }, "probe-worker");
        // a message posted under the same what replaces the one still waiting
        manager.postMessage(() -> ran.add("first"), "probe-worker", 7);
        manager.postMessage(() -> { ran.add("second"); done.countDown(); }, "probe-worker", 7);
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("probe-worker", "second"), ran);

        // idle for 10 s (counted from its last message, which the thread may still be finishing): it quits
        for (int i = 0; i < 50 && looper[0].getThread().isAlive(); i++) {
            advanceBy(Duration.ofSeconds(11));
            looper[0].getThread().join(100);
        }
        assertFalse(looper[0].getThread().isAlive());

        CountDownLatch pooled = new CountDownLatch(1);
        manager.execute(pooled::countDown);
        assertTrue(pooled.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void theWorkerThreadDropsWhatIsPendingWhenNewWorkIsPosted() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.postWorkerDelayed(() -> ran.add("dropped"), 1000);
        ThreadUtils.postWorkerDelayed(() -> { ran.add("kept"); done.countDown(); }, 0);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        advanceBy(Duration.ofSeconds(2));
        CountDownLatch pooled = new CountDownLatch(1);
        ThreadUtils.executeOnLargePool(pooled::countDown);
        assertTrue(pooled.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("kept"), ran);
    }

    @Test
    public void theNetworkProbeRunsOnAHandlerThreadAndFailsWithNoProbeAddress() {
        Application app = AdSdkStartTest.startWithConsent();
        NetworkProbe probe = NetworkProbe.getDataInstance();
        // the probe address is read from the config under a hidden key: none, so the check fails
        assertFalse(probe.isAvailable(app));
        assertEquals(2, NetworkProbe.getState(probe));
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
