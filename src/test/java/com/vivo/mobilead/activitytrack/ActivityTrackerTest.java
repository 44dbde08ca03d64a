package com.vivo.mobilead.activitytrack;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.yh.mtrzz.vivo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void installOfAWaitedAppOffersToOpenItOverTheCurrentActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.advertised";
        info.nonLocalizedLabel = "Advertised Game";
        PackageInfo installed = new PackageInfo();
        installed.packageName = info.packageName;
        installed.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(installed);

        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.registerLifecycle(app);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        tracker.recordPageStart(info.packageName);
        tracker.registerPackageReceiver();
        waitFor(() -> !shadowOf(app).getReceiversForIntent(new Intent("", Uri.parse(info.packageName))).isEmpty());

        // the install broadcast (its action and scheme are hidden names) names the package
        app.sendBroadcast(new Intent("", Uri.parse(info.packageName)));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Advertised Game", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());

        game.pause().stop().destroy();
        assertFalse(offer.isShowing());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
