/*
 * Dismisses the manager's progress dialog for the given activity, then shows a short toast if a
 * login manager exists and its state is not 0.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.unionsdk.SdkConfig;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;

public class NoticeTask implements Runnable {

    public final VivoUnionManager outer;
    public final Activity activity;

    public NoticeTask(VivoUnionManager v, Activity w) {
        outer = v;
        activity = w;
    }

    @Override
    public void run() {
        VivoUnionManager.callDismissProgressDialog(outer, activity);
        // The null check runs first so getState is never called on a missing login manager.
        if ((VivoUnionManager.loginManagerOf(outer) != null) && (VivoUnionManager.loginManagerOf(outer).getState() != 0)) {
            Toast.makeText(VivoUnionManager.appContextOf(outer), SdkConfig.getString(StringDecoder.decode(new byte[] {}, 20)), 0).show();
        }
    }
}
