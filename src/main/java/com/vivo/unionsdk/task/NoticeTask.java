package com.vivo.unionsdk.task;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceHelper;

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
        VivoUnionManager.dismissProgressDialogFor(outer, activity);
        if ((VivoUnionManager.getLoginHandler(outer) != null) && (VivoUnionManager.getLoginHandler(outer).getSessionStatus() != 0)) {
            Toast.makeText(VivoUnionManager.getContext(outer), ResourceHelper.getString(StringDecoder.decode(new byte[] {}, 20)), 0).show();
        }
    }
}
