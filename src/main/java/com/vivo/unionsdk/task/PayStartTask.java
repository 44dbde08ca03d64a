package com.vivo.unionsdk.task;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.LoginSession;
import com.vivo.unionsdk.plugin.ServicePluginLauncher;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.AppUtils;

import java.util.Map;

import app.guard.strings.codec.decoder.StringDecoder;
import app.guard.strings.codec.decoder.StringDecoder2;

public class PayStartTask implements Runnable {

    public final int payType;

    public final VivoPayCallback callback;

    public final VivoPayInfo payInfo;

    public final Activity activity;

    public final VivoUnionManager manager;

    public PayStartTask(VivoUnionManager manager, VivoPayInfo info, Activity activity, VivoPayCallback callback, int payType) {
        this.manager = manager;
        this.payInfo = info;
        this.activity = activity;
        this.callback = callback;
        this.payType = payType;
    }

    @Override
    public void run() {
        if (VivoUnionManager.isLoginReadyOf(this.manager)) {
            VivoUnionManager.setPendingAction(this.manager, -1);
            if (VivoUnionManager.isDebugMode(this.manager)) {
                Toast.makeText(VivoUnionManager.getContext(this.manager), ResourceHelper.getString(StringDecoder.timer(new byte[]{}, 127)), 1).show();
            }
            boolean newFlag = !TextUtils.isEmpty(this.payInfo.getExtUid());
            if (this.payInfo.hasSecondNum() && !VivoUnionManager.getSecretaryManager(this.manager).isAvailable(this.activity)) {
                return;
            }
            boolean secretaryValid = VivoUnionManager.getSecretaryManager(this.manager).startPay(this.activity, this.payInfo, this.callback, this.payType, VivoUnionManager.getAppType2(this.manager), newFlag);
            if (secretaryValid) {
                VivoUnionManager.showRealNameHintFor(this.manager);
                VivoUnionManager.getPayCallbacks(this.manager).put(this.payInfo.getCallbackKey(), this.callback);
                JumpCommand cmd = null;
                if (!TextUtils.isEmpty(this.payInfo.getExtUid()) || !TextUtils.isEmpty(this.payInfo.getAccessOpenid())) {
                    LoginSession loginSession = VivoUnionManager.getLoginManager(this.manager).getSession();
                    Map<String, String> params = VivoUnionManager.buildPayParamsFor(this.manager, this.payInfo);
                    params.put(StringDecoder2.instanceRegistry(new byte[]{}, 143), String.valueOf(this.payType));
                    if (loginSession instanceof ServicePluginLauncher) {
                        cmd = new JumpCommand(this.activity, 40, params);
                    }
                } else if (AppUtils.getElapsedTime(VivoUnionManager.getContext(this.manager), StringDecoder.timer(new byte[]{}, 77)) < 1500) {
                    this.payInfo.unitConvert();
                    Map<String, String> params = this.payInfo.toMapParams();
                    params.put(StringDecoder.timer(new byte[]{}, 158), String.valueOf(this.payType));
                    LoginSession loginSession = VivoUnionManager.getLoginManager(this.manager).getSession();
                    if (loginSession instanceof ServicePluginLauncher) {
                        ((ServicePluginLauncher) loginSession).registerClient(0);
                        cmd = new JumpCommand(this.activity, 27, params);
                    }
                } else {
                    Map<String, String> params = this.payInfo.toMapParams();
                    params.put(StringDecoder.timer(new byte[]{}, 224), String.valueOf(this.payType));
                    cmd = new JumpCommand(this.activity, 39, params);
                }
                VivoUnionManager.setCurrentPayInfo(this.manager, this.payInfo);
                CommandClient.getInstance().sendCommandToServer(this.activity.getPackageName(), cmd);
                ReportHelper.reportPay(this.activity, this.payInfo);
            }
            return;
        }
        VivoUnionManager.setPendingAction(this.manager, 2);
        VivoUnionManager.setPendingActivity(this.manager, this.activity);
        VivoUnionManager.setPendingPayInfo(this.manager, this.payInfo);
        VivoUnionManager.setPendingPayCallback(this.manager, this.callback);
        VivoUnionManager.setPendingPayMode(this.manager, this.payType);
        VivoUnionManager.showProgressDialogFor(this.manager, this.activity);
    }
}
