/*
 * Robolectric tests drive the hidden settings screen and the update dialog through their real
 * views and buttons. openSettings builds SettingsActivity after checking that the manifest
 * resolves it. idle drains the paused main looper so that work posted by clicks, such as
 * finishing, toasts and layout, has run before each assertion. The settings tests go from the
 * unlock dialog that covers the screen, to fields filled from DeviceInfo's stored values, to
 * saving those values back with a single toast. The update tests pass UpdateManager.check an
 * UpdateInfo built by update and a plain host activity, then read the newest dialog from
 * ShadowDialog. One test serves a 20000-byte body from a local HttpServer, so the download button
 * has a real file to fetch and then install.
 */
package com.p.i;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.device.util.DeviceInfo;
import com.sun.net.httpserver.HttpServer;
import com.yh.mtrzz.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import app.ads.splash.AdHost;
import app.config.loader.SplashConfig;
import app.core.main.feature.settings.remote.UpdateInfo;
import app.core.main.feature.settings.remote.UpdateManager;
import app.state.util.UnlockState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hidden settings screen (unlock dialog, fields from and to the store), the update dialog from its
 * version check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndDialogsTest {

    /**
     * The resolveActivity assertion names a missing manifest entry before any build is tried.
     * setup runs create, start and resume, so the unlock dialog is already showing when the
     * activity is returned.
     */
    private static SettingsActivity openSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SettingsActivity.class);
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /**
     * Robolectric's main looper is paused, so handlers posted by a click only run when it is
     * idled. Tests that check finishing or toasts after a click depend on this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOpenHiddenBehindTheUnlockDialog() {
        // Until the dialog is passed, layoutNotice stays INVISIBLE. The negative button must end
        // the activity, which shows only once the looper has run.
        SettingsActivity activity = openSettings();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.p8v));
        assertEquals(View.INVISIBLE, activity.layoutNotice.getVisibility());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedWithItsToast() {
        SettingsActivity activity = openSettings();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.p8v)).setText("0000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(UnlockState.unlocked);
        assertEquals(View.INVISIBLE, activity.layoutNotice.getVisibility());
    }

    @Test
    public void fieldsLoadFromTheStore() {
        RuntimeEnvironment.getApplication();
        // Each stored value is written before the activity exists, so openSettings has to read all
        // of them back in onCreate rather than keep defaults.
        DeviceInfo.setStoredCode("code-1");
        DeviceInfo.saveStoredId("id-1");
        DeviceInfo.setStoredOther("other-1");
        // The last-version value is checked through the spinners, not a text field. With "second
        // value" stored, spinnerTimezone is expected at position 1, while spinnerSecurity and
        // spinnerLanguage stay at 0.
        DeviceInfo.saveLastVersion("second value");
        DeviceInfo.saveFallbackName("host-1");
        DeviceInfo.saveChannel("key-1");
        SettingsActivity activity = openSettings();
        // The host and key fields are only final after the posted first layout of their lists has
        // run, so the looper is idled before reading them.
        idle();
        assertEquals("code-1", activity.inputCode.getText().toString());
        // the host and key lists' first layout leaves the stored values in their fields
        assertEquals("host-1", activity.inputHost.getText().toString());
        assertEquals("key-1", activity.inputApiKey.getText().toString());
        assertEquals("id-1", activity.inputDateCode.getText().toString());
        assertEquals("other-1", activity.inputPassword.getText().toString());
        assertEquals(1, activity.spinnerTimezone.getSelectedItemPosition());
        assertEquals(0, activity.spinnerSecurity.getSelectedItemPosition());
        assertEquals(0, activity.spinnerLanguage.getSelectedItemPosition());
    }

    @Test
    public void saveStoresEveryField() {
        SettingsActivity activity = openSettings();
        // The input setters and the DeviceInfo getters do not share names. Code goes to
        // getStoredValue, the date code to getStoredId2, the password to getUserChannel, the host
        // to getStoredKey and the API key to getSafeStoredValue.
        activity.inputCode.setText("code-2");
        activity.inputDateCode.setText("id-2");
        activity.inputPassword.setText("other-2");
        activity.inputHost.setText("host-2");
        activity.inputApiKey.setText("key-2");
        // Position 1 in spinnerAuth and spinnerCipher must store "second value" as both install
        // source and rate count, with getStoredId3 left empty. Language position 1 is saved as the
        // int 1.
        activity.spinnerAuth.setSelection(1);
        activity.spinnerCipher.setSelection(1);
        activity.spinnerLanguage.setSelection(1);
        // ap4 saves all fields synchronously, since the asserts follow without idling. It must
        // show one toast.
        activity.findViewById(R.id.ap4).performClick();
        assertEquals("code-2", DeviceInfo.getStoredValue());
        assertEquals("id-2", DeviceInfo.getStoredId2());
        assertEquals("other-2", DeviceInfo.getUserChannel());
        assertEquals("host-2", DeviceInfo.getStoredKey());
        assertEquals("key-2", DeviceInfo.getSafeStoredValue());
        assertEquals("second value", DeviceInfo.getInstallSource());
        assertEquals("second value", DeviceInfo.getRateCount());
        assertEquals("", DeviceInfo.getStoredId3());
        assertEquals(1, DeviceInfo.getStoredInt());
        assertEquals(1, ShadowToast.shownToastCount());

        // c3m closes the screen.
        activity.findViewById(R.id.c3m).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedAdsSwitchAndConfigLookUpReadTheSettingsFile() {
        RuntimeEnvironment.getApplication();
        // A stored int of 1 must open the language spinner at position 1 and leave AdHost's SDK
        // config empty.
        DeviceInfo.setStoredInt(1);
        SettingsActivity activity = openSettings();
        assertEquals(1, activity.spinnerLanguage.getSelectedItemPosition());
        assertEquals("", AdHost.obtain().getSdkConfig());

        // Looking up an unknown key through zp2 writes the text "null" into tv.
        activity.inputConfigKey.setText("unknown");
        activity.findViewById(R.id.zp2).performClick();
        assertEquals("null", activity.tv.getText().toString());
    }

    /**
     * Only dialogType and versionCode vary between tests. The fixed description is read back from
     * tv_desc, and url stays unset except in the download test.
     */
    private static UpdateInfo update(String dialogType, long versionCode) {
        UpdateInfo info = new UpdateInfo();
        info.dialogType = dialogType;
        info.versionCode = versionCode;
        info.description = "what is new";
        return info;
    }

    /**
     * A bare, fully set-up Activity gives the dialog a window and records started intents on its
     * shadow.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void updateDialogWaitsOrStaysAwayAsItsCheckSays() {
        Activity activity = host();
        new UpdateManager().check(activity, update("2", 0), true);
        idle();
        assertNull("no newer version", ShadowDialog.getLatestDialog());

        // suppressed is reset to false first, so that the later true can only come from this
        // check.
        SplashConfig.getInstance().suppressed = false;
        new UpdateManager().check(activity, update("0", 5), true);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(SplashConfig.getInstance().suppressed);

        new UpdateManager().check(activity, update("1", 5), false);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // idleFor moves the looper clock on 2 s and runs the delayed post that shows the dialog;
        // plain idle does not reach it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateDialogShowsTheOfferAndItsButtonsDownloadInstallCloseAndQuit() throws Exception {
        byte[] apk = new byte[20000];
        // Port 0 lets the system pick a free port, which getAddress reports when the url is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The declared length equals the body, so the client reads a complete fixed-length
            // response of 20000 bytes.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            Activity activity = host();
            UpdateInfo info = update("2", 5);
            info.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            new UpdateManager().check(activity, info, true);
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("what is new", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
            ProgressBar bar = dialog.findViewById(R.id.tv_bar);
            View left = dialog.findViewById(R.id.tv_left_btn);
            // The first click starts the download off the main thread. The loop waits up to 100 ×
            // 50 ms = 5 s, idling each time so progress updates run, until the button's tag holds
            // the saved file's path.
            left.performClick();
            for (int i = 0; i < 100 && left.getTag() == null; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(100, bar.getProgress());
            // The saved file must be exactly 20000 bytes, matching the body the server sent.
            assertEquals(apk.length, new File((String) left.getTag()).length());

            SplashConfig.getInstance().suppressed = false;
            // The same left button, clicked again once the file exists, must start an install
            // activity, close the dialog and set suppressed.
            left.performClick();
            idle();
            assertNotNull("install", shadowOf(activity).getNextStartedActivity());
            assertFalse(dialog.isShowing());
            assertTrue(SplashConfig.getInstance().suppressed);
        } finally {
            // stop(0) returns at once. Keeping it in finally frees the port even if an assertion
            // throws.
            server.stop(0);
        }

        Activity activity = host();
        new UpdateManager().check(activity, update("2", 5), true);
        idle();
        Dialog optional = ShadowDialog.getLatestDialog();
        // With type "2" the right button only dismisses the dialog; with type "1" it must finish
        // the host activity.
        optional.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(optional.isShowing());

        new UpdateManager().check(activity, update("1", 5), true);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        assertTrue("a must-update quits", activity.isFinishing());
    }
}
