package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the client to open a page of a given type with parameters. */
public class JumpCommand extends BaseCommand {

    public JumpCommand(Activity activity, int type, Map params) {
        putParam("type", String.valueOf(type));
        putParam("packageName", activity == null ? null : activity.getPackageName());
        putAll(params);
    }
}
