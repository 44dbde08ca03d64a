/*
 * Runnable that starts a recharge for an activity. When login is ready it gives the order a fresh
 * transaction number, registers the pay callback under that number, and then either reports the
 * order as failed at once or sends a JumpCommand with code 13 and the order's parameters through
 * CommandClient. When login is not ready it parks the activity, order and callback in the manager
 * and shows a progress dialog.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.utils.AppUtils;

import java.util.Map;

import app.strings.codec.runtime.impl.StringDecoder;
import app.strings.codec.runtime.impl.StringDecoder2;

public class RechargeTask implements Runnable {
    public final VivoUnionManager manager;
    public final VivoRechargeInfo rechargeInfo;
    public final VivoPayCallback payCallback;
    public final Activity activity;

    public RechargeTask(VivoUnionManager manager, VivoRechargeInfo rechargeInfo, VivoPayCallback payCallback, Activity activity) {
        this.manager = manager;
        this.rechargeInfo = rechargeInfo;
        this.payCallback = payCallback;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (VivoUnionManager.callIsLoginReady(manager)) {
            // Resets the manager's pending action to -1 before the order is handled.
            VivoUnionManager.setPendingAction(manager, -1);
            // Any transaction number the caller set is overwritten with the next sequence value;
            // this happens before the params map is built and before the callback is registered
            // under the number.
            rechargeInfo.setTransNo(String.valueOf(VivoUnionManager.nextSequence()));
            Map<String, String> recharge = rechargeInfo.toMapParams();
            VivoUnionManager.payCallbacksOf(manager).put(rechargeInfo.getTransNo(), payCallback);
            // Adds a decoded key with the value "true" to the map that the jump command carries.
            recharge.put(StringDecoder2.decode(new byte[]{}, 122), String.valueOf(true));
            int versionCode = VivoUnionManager.getAppTypeOf(activity, StringDecoder.decode(new byte[]{}, 180));
            // Versions below 622 get the order reported back as failed instead of the jump
            if (versionCode < 622) {
                String transNo = rechargeInfo.getTransNo();
                OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                // The callback is looked up by the same number, given result code -1 and then
                // removed, so no entry is left for an order that was never sent; for example 600
                // takes this path and 622 sends the jump.
                manager.notifyPayResult(-1, resultInfo, (VivoPayCallback) VivoUnionManager.payCallbacksOf(manager).get(transNo));
                VivoUnionManager.payCallbacksOf(manager).remove(transNo);
            } else {
                JumpCommand cmd = new JumpCommand(activity, 13, recharge);
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
            }
        } else {
            // No transaction number is assigned on this path; only the three values are stored on
            // the manager before the dialog is shown.
            VivoUnionManager.setPendingActivity(manager, activity);
            VivoUnionManager.setPendingRechargeInfo(manager, rechargeInfo);
            VivoUnionManager.setPendingPayCallback(manager, payCallback);
            VivoUnionManager.callShowProgressDialog(manager, activity);
        }
    }
}
