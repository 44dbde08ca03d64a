package com.vivo.mobilead.util.broadcast;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.mobilead.activitytrack.ActivityTracker;
import com.vivo.mobilead.manager.ContextManager;
import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void adListenersGetTheirEventsInTheForegroundAndMissedStatesOnResume() {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.getInstance().init(app, "app-key");
        ActivityTracker.getInstance().getActivityStack().clear();
        ActivityTracker.getInstance().registerLifecycle(app);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();

        final List<String> heard = new ArrayList<>();
        ReportListener listener = new ReportListener() {
            @Override
            public void onEvent(CacheEvent event) {
                heard.add(event.getKey() + ":" + event.getType());
            }
        };
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        dispatcher.addListener("ad-1", listener);
        dispatcher.ensureRegistered("ad-1");

        // the action and the extras' names are hidden: the type and the key share one extra
        app.sendBroadcast(new Intent("").putExtra("", "ad-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ad-1:0"), heard);

        game.pause();
        app.sendBroadcast(new Intent("").putExtra("", "ad-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertTrue(EventDispatcher.getPendingEvents(dispatcher).containsKey("ad-1"));

        // an event that reached state 3 while away is replayed with the states before it
        EventDispatcher.setPendingEvents(dispatcher, new ConcurrentHashMap<>());
        EventDispatcher.getPendingEvents(dispatcher).put("ad-1", new CacheEvent(3, "ad-1"));
        game.resume();
        assertEquals(Arrays.asList("ad-1:0", "ad-1:1", "ad-1:2", "ad-1:3"), heard);
        assertTrue(EventDispatcher.getPendingEvents(dispatcher).isEmpty());

        dispatcher.removeListener(listener);
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("")).size());
    }
}
