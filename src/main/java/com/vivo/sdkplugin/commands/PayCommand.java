/*
 * Handles the callback registered under code 50203 by turning its parameters into a VivoPayInfo
 * and handing it to the VivoUnionManager pay listener. doExec calls buildPayInfo, which first
 * checks a state parameter. Only when that state matches does it copy each order field from a
 * named parameter into the builder. For any other state the listener receives null.
 */
package com.vivo.sdkplugin.commands;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.task.VivoUnionManager;
import com.vivo.unionsdk.utils.Logger;

import app.guard.strings.codec.text.StringDecoder;
import app.guard.strings.codec.text.AltStringDecoder;

public class PayCommand extends Callback {
    public PayCommand() {
        super(50203);
    }

    @Override
    public void doExec(Context context, boolean success) {
        VivoPayInfo payInfo = this.buildPayInfo();

        VivoUnionManager.getInstance().notifyPayListener(payInfo);
    }

    private VivoPayInfo buildPayInfo() {
        final String paramState = StringDecoder.decode(new byte[]{}, 135);

        String param = this.getParam(paramState);
        // Logs the state value as read, before it is compared, so a mismatch can be seen in the
        // log.
        Logger.d(StringDecoder.decode(new byte[]{}, 107), AltStringDecoder.decode(new byte[]{}, 154) + param);
        // Any other state value skips building entirely and yields null.
        if (TextUtils.equals(param, StringDecoder.decode(new byte[]{}, 207))) {
            final VivoPayInfo.Builder payBuilder = new VivoPayInfo.Builder();

            final String appId = getParam(AltStringDecoder.decode(new byte[]{}, 253));
            payBuilder.setAppId(appId);
            final String transNo = getParam(AltStringDecoder.decode(new byte[]{}, 151));
            // The transaction number read from the parameters becomes the builder's CP order
            // number.
            payBuilder.setCpOrderNo(transNo);

            final String productName = getParam(AltStringDecoder.decode(new byte[]{}, 255));
            payBuilder.setProductName(productName);

            final String productDesc = getParam(StringDecoder.decode(new byte[]{}, 217));
            payBuilder.setProductDesc(productDesc);

            final String orderAmount = getParam(AltStringDecoder.decode(new byte[]{}, 228));
            payBuilder.setOrderAmount(orderAmount);

            final String vivoSignature = getParam(AltStringDecoder.decode(new byte[]{}, 38));
            payBuilder.setVivoSignature(vivoSignature);
            final String extUid = getParam(AltStringDecoder.decode(new byte[]{}, 104));
            payBuilder.setExtUid(extUid);

            final String notifyUrl = getParam(AltStringDecoder.decode(new byte[]{}, 23));
            payBuilder.setNotifyUrl(notifyUrl);

            final String expireTime = getParam(AltStringDecoder.decode(new byte[]{}, 206));
            payBuilder.setExpireTime(expireTime);

            // Two ext params are appended. The first pair is fixed, and the second takes its value
            // from a parameter, which may be null when that parameter is absent.
            payBuilder.appendExtParams(StringDecoder.decode(new byte[]{}, 152),
                    AltStringDecoder.decode(new byte[]{}, 165));
            final String extParam = getParam(StringDecoder.decode(new byte[]{}, 74));
            payBuilder.appendExtParams(StringDecoder.decode(new byte[]{}, 180), extParam);

            final String extInfo = getParam(AltStringDecoder.decode(new byte[]{}, 76));
            payBuilder.setExtInfo(extInfo);
            // Fields read as null are passed to the builder as they are; what build does with them
            // is up to VivoPayInfo.Builder.
            return payBuilder.build();
        } else {
            return null;
        }
    }
}
