/*
 * Builds the parameter map of a game-made order from the pay parameters plus the game's order
 * number, pay order id, extra data and callback url. It wraps the map in a jump command and sends
 * it to the client under the activity's package name. The values are captured in the constructor
 * because the work runs later as a task.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;

import java.util.Map;

/** Sends a game-made order (order, pay id, extra, callback url) to the client's pay page. */
public class AccountInfoTask implements Runnable {
    private final VivoUnionManager manager;
    private final PayParams params;
    private final String cpOrder;
    private final String payOrderId;
    private final String payExtra;
    private final String callbackUrl;
    private final Activity activity;

    public AccountInfoTask(VivoUnionManager manager, PayParams params, String cpOrder, String payOrderId,
                           String payExtra, String callbackUrl, Activity activity) {
        this.manager = manager;
        this.params = params;
        this.cpOrder = cpOrder;
        this.payOrderId = payOrderId;
        this.payExtra = payExtra;
        this.callbackUrl = callbackUrl;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without an activity there is neither a package name nor a page to jump from, so nothing
        // is sent.
        if (activity == null) {
            return;
        }
        // The four order fields are put after the pay parameters, so they replace any key of the
        // same name that came from params.
        Map map = params.toMap();
        map.put("cpOrder", cpOrder);
        map.put("payOrderId", payOrderId);
        map.put("payExtra", payExtra);
        map.put("callbackUrl", callbackUrl);
        JumpCommand command = new JumpCommand(activity, 3, map);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }
}
