package app.config;

import android.app.Activity;
import android.content.Intent;

import com.braberel.WebViewActivity;

import app.base.text.codec.strings.StringDecoder2;

/**
 * The consent's remote settings: the agreement version, and the pages its links open in the in-app web
 * page, by company index. Nothing sets them: the version is -1 and no page has an address.
 */
public class RemoteConfig {
    private static final RemoteConfig config = new RemoteConfig();

    public static RemoteConfig instance() {
        return config;
    }

    /** The agreement version, which picks the consent's buttons and dialogs; -1 while none is set. */
    public int getVersion() {
        return -1;
    }

    /** The privacy policy page. */
    public void openPage(Activity activity, int index) {
        open(activity);
    }

    /** The age-rating page. */
    public void openLevelPage(Activity activity, int index) {
        open(activity);
    }

    /** The third party's page. */
    public void openTarget(Activity activity, int index) {
        open(activity);
    }

    /** Opens the page in the in-app web page; with no address the web page says so and closes. */
    private static void open(Activity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // the name WebViewActivity reads the address under
        intent.putExtra(StringDecoder2.decode(new byte[0], 131), (String) null);
        activity.startActivity(intent);
    }
}
