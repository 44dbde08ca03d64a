package app.config;

import android.app.Activity;
import android.content.Intent;

import com.braberel.WebViewActivity;

import app.base.text.codec.strings.StringDecoder2;

/**
 * The consent's remote settings: the agreement version, and the pages its links open in the in-app web
 * page, by company index.
 */
public class RemoteConfig {
    private static final RemoteConfig config = new RemoteConfig();

    /** The agreement version, which picks the consent's buttons and dialogs; -1 while none is set. */
    public int version = -1;
    /** The privacy policy, age-rating and third-party pages' addresses. */
    public String[] pages = {};
    public String[] levelPages = {};
    public String[] targets = {};

    public static RemoteConfig instance() {
        return config;
    }

    public int getVersion() {
        return version;
    }

    public void openPage(Activity activity, int index) {
        open(activity, pages, index);
    }

    public void openLevelPage(Activity activity, int index) {
        open(activity, levelPages, index);
    }

    public void openTarget(Activity activity, int index) {
        open(activity, targets, index);
    }

    /** Opens the page in the in-app web page; with no address the web page says so and closes. */
    private static void open(Activity activity, String[] urls, int index) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // the name WebViewActivity reads the address under
        intent.putExtra(StringDecoder2.decode(new byte[0], 131), index < urls.length ? urls[index] : null);
        activity.startActivity(intent);
    }
}
