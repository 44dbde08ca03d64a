/*
 * Robolectric tests for the plugin's start and the work it schedules. startHost gives GDTADManager
 * the application and puts one int setting that the tests vary (1 or 500) to change limits and
 * switches. statEvents gathers what EventReporter logged. The tests run SdkInitializer.initSdk
 * twice, read ActivityTracker's per-task state map, and run CacheCleaner over 2 MB files of set
 * ages. They also wait for CrashReporter's handler to be installed from a pool thread and drive
 * RateLimiter with Robolectric's clock.
 */
package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.app.Application;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.report.EventReporter;
import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The plugin's start as its host calls it, its activity tracking, and the cache cleanup and crash capture the start schedules. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    private static Application startHost(int settings) {
        Application app = RuntimeEnvironment.getApplication();
        GDTADManager.getInstance().initWith(app);
        GDTADManager.getInstance().getSM().put("", settings);
        return app;
    }

    /**
     * Returns the messages logged under EventReporter.TAG, in logging order.
     */
    private static List<String> statEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventReporter.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void startTracksActivitiesAndReportsThePrivacyChoicesOnceThenStopsAtTheDispatchedClassCheck() {
        startHost(1);
        GlobalSetting.setAgreeReadDeviceId(false);
        GlobalSetting.setAgreeReadAndroidId(true);
        // Each of the two starts must throw a NullPointerException whose top frame is in
        // SdkInitializer, yet the privacy event 1130035 must be reported only once across both.
        for (int start = 0; start < 2; start++) {
            try {
                SdkInitializer.initSdk();
                fail("the class check is handed to the code dispatcher, whose stand-in answers null");
            } catch (NullPointerException e) {
                assertEquals(SdkInitializer.class.getName(), e.getStackTrace()[0].getClassName());
            }
        }
        // The activity is built after the start, so the tracker's lifecycle callbacks follow it
        // through setup to state 3, the resumed state.
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(3, (int) ActivityTracker.getInstance().taskStates.get(game.getTaskId()).get(game.hashCode()));
        List<String> events = statEvents();
        assertEquals(1, events.stream().filter(e -> e.startsWith("event 1130035 ")).count());
        assertTrue(events.contains("event 1130035 code 2"));
        assertTrue(events.contains("event 1130036 code 1"));
    }

    @Test
    public void aRecreatedActivityReplacesTheOneItWasRecreatedFrom() {
        // Registers the tracker directly, without the plugin's start.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity first = controller.get();
        // recreate destroys the first instance and creates a second in the same task. The map must
        // drop the first hash code and hold state 3 for the second.
        Activity second = controller.recreate().get();

        Map<Integer, Integer> task = ActivityTracker.getInstance().taskStates.get(second.getTaskId());
        assertFalse(task.containsKey(first.hashCode()));
        assertEquals(3, (int) task.get(second.hashCode()));
    }

    @Test
    public void cleanupDeletesExpiredFilesOnlyWhileTheCacheIsOverItsLimit() throws Exception {
        // With setting 500, a cache of two 2 MB files is left alone, so even the 48-hour-old file
        // survives. With setting 1 the cache (4 MB) is over its 1 MB limit, so the expired file
        // goes and the new one stays.
        Application app = startHost(500);
        File old = file(app, "old", 48);
        File fresh = file(app, "fresh", 0);
        new CacheCleaner().cleanupCache();
        assertTrue(old.exists());

        // 1 MB at most, files older than an hour expire
        GDTADManager.getInstance().getSM().put("", 1);
        new CacheCleaner().cleanupCache();
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    /**
     * setLength makes a 2 MB file without writing its contents. The age is set through the
     * modification time; for 48 hours that is 48 × 3600 × 1000 = 172,800,000 ms. The long literal
     * keeps the product from overflowing int above 596 hours.
     */
    public static File file(Application app, String name, int hoursOld) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(2 * 1024 * 1024);
        }
        file.setLastModified(System.currentTimeMillis() - hoursOld * 3600 * 1000L);
        return file;
    }

    @Test
    public void crashCaptureIsInstalledOnAPoolThreadAndHandsTheCrashOn() throws Exception {
        startHost(1);
        Throwable[] handedOn = new Throwable[1];
        // This handler records what it is given, so the test can see whether the capture passes a
        // crash on.
        Thread.UncaughtExceptionHandler previous = (thread, error) -> handedOn[0] = error;
        Thread.setDefaultUncaughtExceptionHandler(previous);
        try {
            // installed on a pool thread after SystemClock.sleep(3000), which Robolectric does not wait out
            CrashReporter.scheduleCrashUpload();
            // Polls up to 100 × 50 ms = 5 s for the default handler to change.
            for (int i = 0; i < 100 && Thread.getDefaultUncaughtExceptionHandler() == previous; i++) {
                Thread.sleep(50);
            }
            Thread.UncaughtExceptionHandler capture = Thread.getDefaultUncaughtExceptionHandler();
            assertNotSame(previous, capture);
            RuntimeException crash = new RuntimeException("crash");
            // The capture is called directly with a known exception; the same object must arrive
            // at the previous handler.
            capture.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
        } finally {
            // Cleared so that later tests do not inherit either handler.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void aThrottledCallerGetsItsTokenBackWhenATokensTimeHasPassedInSmallSteps() {
        // The test expects 61 calls (0 through 60) to pass and the 62nd to be throttled. After 500
        // ms of clock time it is still throttled; after 1000 ms in total a token is back.
        RateLimiter limiter = new RateLimiter(60);
        for (int call = 0; call <= 60; call++) {
            assertFalse(limiter.isThrottled());
        }
        assertTrue(limiter.isThrottled());

        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertTrue(limiter.isThrottled());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertFalse(limiter.isThrottled());
    }
}
