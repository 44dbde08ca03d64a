package com.vivo.mobilead.activitytrack;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.AppDownloadTask;
import com.yh.mtrzz.vivo.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import ad.interstitial.cache.sdk.AdSdkStartTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void installOfADownloadedAppOffersToOpenItOverTheCurrentActivity() throws Exception {
        // the SDK's start registers the tracker with the app
        Application app = AdSdkStartTest.startWithConsent();
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.advertised";
        info.nonLocalizedLabel = "Advertised Game";
        PackageInfo installed = new PackageInfo();
        installed.packageName = info.packageName;
        installed.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(installed);

        ActivityTracker tracker = ActivityTracker.getInstance();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // the tracker outlives each test's app: an earlier test's install left it waiting there
        tracker.unregisterPackageReceiver();
        // the ad's download task starts the install (every model key is hidden: the package is the string under "")
        new AppDownloadTask(new AdModel(new JSONObject().put("", new JSONObject().put("", info.packageName)))).installApk();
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
