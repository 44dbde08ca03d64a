/*
 * A single receiver for package-added broadcasts that routes each install to the callback
 * registered under that package name. registerReceiver attaches it to the ContextManager context
 * once. addCallback keys callbacks by package, so a later add replaces an earlier one. onReceive
 * removes the matching callback before invoking it, so each registration fires at most once.
 */
package com.vivo.mobilead.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.vivo.mobilead.manager.ContextManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Watches app installs: tells the callback of the package that got installed. */
public class DownloadNotifier extends BroadcastReceiver {

    public interface DownloadReceiverCallback {
        void onReceive(Context context, Intent intent);
    }

    private static final DownloadNotifier INSTANCE = new DownloadNotifier();

    private final Map<String, DownloadReceiverCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Read and set only inside the synchronized registerReceiver; this class never sets it back to
     * false.
     */
    private boolean registered;

    public static DownloadNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver() {
        Context context = ContextManager.getInstance().getContext();
        // With no context yet nothing is registered and the flag stays false, so a later call
        // tries again.
        if (registered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI; the filter must name that scheme to match them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void addCallback(String packageName, DownloadReceiverCallback callback) {
        // A null name or callback is dropped without error, since ConcurrentHashMap rejects nulls.
        if (packageName != null && callback != null) {
            callbacks.put(packageName, callback);
        }
    }

    public void removeCallback(String packageName) {
        if (packageName != null) {
            callbacks.remove(packageName);
        }
    }

    /** Stops waiting for this package's install. */
    public void stopWatching(String packageName) {
        removeCallback(packageName);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // remove, not get, takes the callback out atomically, so a second broadcast for the same
        // package finds nothing. The scheme-specific part of "package:name" is the package name.
        DownloadReceiverCallback callback = data == null ? null : callbacks.remove(data.getSchemeSpecificPart());
        if (callback != null) {
            callback.onReceive(context, intent);
        }
    }
}
