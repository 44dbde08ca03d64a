/*
 * Keeps a single process-wide table of plugin parameter objects. plugins maps a package name to
 * its params, and pluginNames maps a registration name to the package name used as the key in
 * plugins. init must be called before registerPlugin, because registration compares against the
 * stored application context's package.
 */
package com.vivo.sdkplugin.account;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class PluginRegistry {
    private static PluginRegistry instance;
    private HashMap pluginNames = new HashMap();
    private HashMap plugins = new HashMap();
    private Context context;
    private String hostPackage;

    private PluginRegistry() {
    }

    /**
     * Lazy singleton; the method lock makes concurrent first calls share one instance.
     */
    public static synchronized PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    /**
     * Two-step lookup: name to package through pluginNames, then package to params through
     * plugins; an unknown name or an empty registry returns null.
     */
    public PayParams findPluginByKey(String key) {
        if (!TextUtils.isEmpty(key) && pluginNames.size() > 0) {
            String pkg = (String) pluginNames.get(key);
            if (TextUtils.isEmpty(pkg)) {
                return null;
            }
            PayParams param = (PayParams) plugins.get(pkg);
            return param;
        }
        return null;
    }

    public String getHostPackage() {
        return hostPackage;
    }

    public void setHostPackage(String name) {
        hostPackage = name;
    }

    public PayParams getPlugin(String name) {
        return (PayParams) plugins.get(name);
    }

    public void init(Context ctx) {
        // Only the first call takes effect; the application context is stored so no Activity is
        // kept alive.
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext();
    }

    public void removePlugin(String name, int flags) {
        // Only the name mapping is dropped, so findPluginByKey stops finding the plugin while
        // getPlugin still returns it by package name.
        pluginNames.remove(name);
    }

    public void registerPlugin(String pkgName, PayParams info, PayParams exInfo) {
        String msg = StringDecoder2.decode(new byte[]{}, 34) + pkgName + StringDecoder2.decode(new byte[]{}, 178) + context.getPackageName();
        Logger.log(StringDecoder.decode(new byte[]{}, 132), msg);
        // Registration happens only when pkgName equals the host context's package; any other name
        // is logged and ignored. A null context here throws NullPointerException.
        if (context.getPackageName().equals(pkgName)) {
            synchronized (plugins) {
                plugins.put(info.getPackageName(), info);
                if (exInfo != null) {
                    plugins.put(exInfo.getPackageName(), exInfo);
                }
            }
            // Maps the registration name to info's package only, so exInfo is reachable through
            // getPlugin but not through findPluginByKey.
            pluginNames.put(pkgName, info.getPackageName());
        }
    }
}
