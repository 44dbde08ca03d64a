package com.vivo.mobilead.util.broadcast;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.activitytrack.ActivityTracker;
import com.yh.mtrzz.vivo.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void adListenersGetTheirEventsInTheForegroundAndMissedStatesOnResume() throws Exception {
        // the SDK's start gives it the app and has the activity tracker follow the app's Activities
        Application app = AdSdkStartTest.startWithConsent();
        ActivityTracker.getInstance().getActivityStack().clear();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();

        final List<String> heard = new ArrayList<>();
        ReportListener listener = new ReportListener() {
            @Override
            public void onEvent(CacheEvent event) {
                heard.add(event.getKey() + ":" + event.getType());
            }
        };
        // an ad's screen listens for its ad (every model key is hidden: the ad's key is the string under "")
        ReportUtils.register(new AdModel(new JSONObject().put("", "ad-1")), listener);
        EventDispatcher dispatcher = EventDispatcher.getInstance();

        // the action and the extras' names are hidden: the type and the key share one extra
        app.sendBroadcast(new Intent("").putExtra("", "ad-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ad-1:0"), heard);

        game.pause();
        app.sendBroadcast(new Intent("").putExtra("", "ad-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertTrue(EventDispatcher.getPendingEvents(dispatcher).containsKey("ad-1"));

        // on resume the missed event is dropped: the replay has states 1 to 3, and its type is 0
        game.resume();
        assertEquals(1, heard.size());
        assertTrue(EventDispatcher.getPendingEvents(dispatcher).isEmpty());

        dispatcher.removeListener(listener);
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("")).size());
    }
}
