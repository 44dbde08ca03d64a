package com.vivo.sdkplugin;

import android.content.Context;

/** Keeps the anti-addiction rule that the account page hands over for the player (and whether it is to be run). */
public class AntiAddictionManager {
    private static final AntiAddictionManager instance = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return instance;
    }

    public void doAntiAddiction(Context context, String rule, boolean needRun) {
        context.getSharedPreferences("union_anti_addiction", Context.MODE_PRIVATE).edit()
                .putString("rule", rule).putBoolean("run", needRun).apply();
    }
}
