package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;

/** The SDK's texts: a string resource of the app, by its name; null when there is none. */
public class AdResourceManager {

    private static final AdResourceManager INSTANCE = new AdResourceManager();

    public static AdResourceManager getInstance() {
        return INSTANCE;
    }

    public String get(String name) {
        Context context = ContextManager.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
