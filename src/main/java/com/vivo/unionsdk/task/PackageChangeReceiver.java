/*
 * Receives package broadcasts, takes the package name from the intent's data URI and logs it
 * together with the action. Only for one expected package name and one of two expected actions
 * does it restart the manager's resume task. That task then runs on the main handler half a second
 * later.
 */
package com.vivo.unionsdk.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.strings.codec.runtime.impl.StringDecoder;
import app.strings.codec.runtime.impl.StringDecoder2;

import com.vivo.unionsdk.utils.Logger;

public class PackageChangeReceiver extends BroadcastReceiver {
    public final VivoUnionManager manager;

    public PackageChangeReceiver(VivoUnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Uri uri = intent.getData();
        String packageName = null;
        if (uri != null) {
            // For a package URI the scheme-specific part is the bare package name; without data
            // the name stays null, and the equals check below then returns early, since
            // String.equals(null) is false.
            packageName = uri.getSchemeSpecificPart();
        }
        String logContent = StringDecoder.decode(new byte[]{}, 148) + action + StringDecoder.decode(new byte[]{}, 209) + packageName;
        Logger.debug(StringDecoder.decode(new byte[]{}, 149), logContent);
        if (!StringDecoder2.decode(new byte[]{}, 252).equals(packageName)) {
            return;
        }
        // Re-schedule the resume task shortly after the watched package changes
        if (StringDecoder.decode(new byte[]{}, 164).equals(action) || StringDecoder.decode(new byte[]{}, 118).equals(action)) {
            // Removing any pending post first means a burst of broadcasts leaves a single run, 500
            // ms after the last one.
            VivoUnionManager.mainHandlerOf(manager).removeCallbacks(VivoUnionManager.resumeTaskOf(manager));
            VivoUnionManager.mainHandlerOf(manager).postDelayed(VivoUnionManager.resumeTaskOf(manager), 500L);
        }
    }
}
