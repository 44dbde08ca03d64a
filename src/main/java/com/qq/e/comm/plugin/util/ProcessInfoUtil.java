/*
 * Collects details about the current process and thread, and builds parameter sets for reports.
 * getProcessName finds the running process whose pid matches this one through ActivityManager, and
 * isMainProcess compares that name with the package name. buildProcessInfo puts process and thread
 * details, plus an optional object's hash code, into a JSONObject. buildLoginParams and
 * buildClickParams copy fields from load parameters or ad info into ReportParams and return null
 * when their input is null.
 */
package com.qq.e.comm.plugin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.ad.AdPluginInfo;
import com.qq.e.comm.plugin.report.ReportParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.guard.strings.decode.core.StringDecoder;
import app.guard.strings.decode.core.StringDecoder2;

public class ProcessInfoUtil {

    public static int getDefaultValue() {
        return 1;
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        // By default the main process is named after the package, so processes with their own
        // process name, or a failed lookup, give false.
        String processName = getProcessName(context);
        return TextUtils.equals(packageName, processName);
    }

    public static String getProcessName(Context context) {
        // This fallback name is returned when the process list is null or has no entry with this
        // pid.
        String currentProcName = StringDecoder2.decode(new byte[]{},26);
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{},49));
        // getRunningAppProcesses can return null, which is why the list is null-checked before the
        // loop.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (null != appProcesses){
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The first entry with a matching pid wins, and the loop stops there.
                if (appProcess.pid == pid) {
                    currentProcName = appProcess.processName;
                    break;
                }
            }
        }
        return currentProcName;
    }

    /**
     * 构建当前进程与线程信息
     */
    public static JSONObject buildProcessInfo(Context context, Object view) {
        JSONObject processInfo = new JSONObject();
        try {
            processInfo.put(StringDecoder2.decode(new byte[]{},252), android.os.Process.myPid());
            processInfo.put(StringDecoder.decode(new byte[]{},50), ProcessInfoUtil.getProcessName(context));
            processInfo.put(StringDecoder.decode(new byte[]{},25), Thread.currentThread().getId());
            processInfo.put(StringDecoder.decode(new byte[]{},50), Thread.currentThread().getName());
            // The hash code entry is added only when a view object is passed; without one the key
            // is absent.
            if (null != view) {
                processInfo.put(StringDecoder.decode(new byte[]{},131), view.hashCode());
            }
        } catch (JSONException e) {
            // If put throws, the entries added before the failure stay in the object, and that
            // partial object is still returned.
            e.printStackTrace();
        }
        return processInfo;
    }

    public static ReportParams buildLoginParams(LoadAdParams adParams) {
        // A null input gives null rather than an empty set, so callers must check before they use
        // the result.
        if (null == adParams) {
            return  null;
        }
        ReportParams params =  new ReportParams()
                .put(StringDecoder2.decode(new byte[]{},1), adParams.getLoginAppId())
                .put(StringDecoder2.decode(new byte[]{},167), adParams.getLoginType())
                .put(StringDecoder2.decode(new byte[]{},217), adParams.getLoginOpenid())
                .put(StringDecoder.decode(new byte[]{},192), adParams.getExtraInfo());
        return  params;
    }

    public static ReportParams buildClickParams(AdPluginInfo adInfo) {
        // As with buildLoginParams, a null adInfo gives null, and the caller must handle it.
        if (null == adInfo) {
            return null;
        }
        ReportParams params = new ReportParams()
                .put(StringDecoder2.decode(new byte[]{},8), adInfo.getAppId())
                .put(StringDecoder.decode(new byte[]{},145), adInfo.getPosId())
                .put(StringDecoder2.decode(new byte[]{},36), adInfo.getAdType())
                .put(StringDecoder2.decode(new byte[]{},52), adInfo.getTraceId());
        return  params;
    }
}
