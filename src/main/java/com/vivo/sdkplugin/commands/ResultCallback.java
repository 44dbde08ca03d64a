/*
 * Handles the callback registered under code 50202 by reading a result code from its parameters
 * and reporting it to the VivoUnionManager sign listener. When doExec is called with success
 * false, nothing is reported.
 */
package com.vivo.sdkplugin.commands;

import android.content.Context;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.task.VivoUnionManager;
import com.vivo.unionsdk.utils.Logger;

import app.guard.strings.codec.text.StringDecoder;
import app.guard.strings.codec.text.AltStringDecoder;

public class ResultCallback extends Callback {

    public ResultCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean success) {
        if (!success) {
            return;
        }

        // 103 is reported only if an Error, which the catch below does not take, escapes the try;
        // the finally block still runs with it.
        int code = 103;
        try {
            final String logKey = AltStringDecoder.decode(new byte[]{}, 215);

            final String codeKey = AltStringDecoder.decode(new byte[]{}, 240);

            final String str = this.getParam(logKey);
            final String codeParam = this.getParam(codeKey);
            Logger.d(StringDecoder.decode(new byte[]{}, 198), AltStringDecoder.decode(new byte[]{}, 145) + str
                    + AltStringDecoder.decode(new byte[]{}, 27) + codeParam);
            // A code parameter of "0" reports 0, while null, empty or non-numeric text such as
            // "ok" throws NumberFormatException and leads to 104.
            code = Integer.valueOf(codeParam);
        } catch (Exception e) {
            // 参数读取或解析失败
            code = 104;
            Logger.e(AltStringDecoder.decode(new byte[]{}, 74), AltStringDecoder.decode(new byte[]{}, 6) + e);
        } finally {
            // Runs once per successful call, whether parsing worked or not.
            VivoUnionManager.getInstance().notifySignListener(code);
        }
    }
}
