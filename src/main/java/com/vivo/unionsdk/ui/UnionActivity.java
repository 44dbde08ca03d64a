/*
 * Hosts an SDK page. On create it copies the intent's extras into a string map and builds the page
 * class named by the "page" extra through its (Activity, Map) constructor. It then forwards
 * create, destroy, back and permission results to that page. If the page cannot be built, the
 * activity closes at once.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/** The SDK's page host: shows the page (a {@link BaseActivityPage}) that its intent names, with the intent's extras. */
public class UnionActivity extends Activity {
    /** The extra that names the page's class. */
    public static final String EXTRA_PAGE = "page";
    private BaseActivityPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> extras = new HashMap<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Every extra value becomes its string form, so numbers and booleans reach the
                // page as text (for example, an int 3 arrives as "3"); a null value stays null.
                extras.put(key, value == null ? null : String.valueOf(value));
            }
        }
        try {
            page = (BaseActivityPage) Class.forName(getIntent().getStringExtra(EXTRA_PAGE))
                    .getConstructor(Activity.class, Map.class).newInstance(this, extras);
        } catch (Exception e) {
            Logger.e("UnionActivity", "no page to show", e);
            // A missing or unknown class name, a class without that constructor, or a class that
            // is not a page all land here. The page stays null, so the later callbacks skip it.
            finish();
            return;
        }
        page.onCreate();
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The page gets the back key first; the default close happens only when it returns false
        // or there is no page.
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
