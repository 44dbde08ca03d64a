package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.cookie.WebDialog;
import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.ActivityReporter;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/** Opens pages of the vendor's client (account center, game center, pay) for the game. */
public class JumpUtils {

    /** Opens the SDK's web page in its page host (in the given package), with the parameters as the page's extras. */
    public static void jumpToClientActivity(Activity activity, String action, String packageName, Map params) {
        Intent intent = new Intent(action);
        intent.setClassName(packageName, UnionActivity.class.getName());
        intent.putExtra(UnionActivity.EXTRA_PAGE, WebDialog.class.getName());
        intent.putExtra("packageName", packageName);
        if (params != null) {
            for (Object key : params.keySet()) {
                intent.putExtra(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        start(activity, intent);
    }

    public static void jumpToGameCenter(Activity activity, String uri, String packageName, HashMap params) {
        jumpTo(activity, uri, packageName, params);
    }

    /** Opens a client page by its URI. */
    public static void jumpTo(Activity activity, String uri, String packageName, HashMap params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ActivityReporter.buildUrl(uri, params)));
        intent.putExtra("packageName", packageName);
        start(activity, intent);
    }

    /** Asks the client, through a command, to open a page of the given type. */
    public static void jumpTo(Activity activity, int type, String packageName, HashMap params) {
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, type, params));
    }

    private static void start(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Logger.e("JumpUtils", "no client page: " + intent, e);
        }
    }
}
