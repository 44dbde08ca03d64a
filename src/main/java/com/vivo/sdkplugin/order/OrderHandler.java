/*
 * Handles payment orders that the host app missed. It asks for them either by sending a
 * QueryOrderCommand through CommandClient or by an HTTP query. The query's response goes to
 * OrderListParser, which passes the order array back into handleMissedOrders. That method builds
 * OrderResultInfo objects, reports the batch and hands it to the MissOrderEventHandler. Completed
 * order numbers go back the same two ways, as a SendCompleteOrderCommand or as an HTTP report.
 * Both are joined first by joinOrderNumbers. Each method uses the context and handler fixed in the
 * constructor.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.HttpRequest;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.report.ReportManager;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.task.AccountManager;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.DeviceInfo;
import com.vivo.unionsdk.utils.Logger;
import com.vivo.sdkplugin.account.PayParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.StringDecoder2;

public class OrderHandler {
    /**
     * May be null, in which case handleMissedOrders parses nothing and never reports.
     */
    private MissOrderEventHandler handler;
    private Context context;

    public OrderHandler(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns null for a null or empty list. Only the first 100 entries are read, and null or
     * empty entries are skipped. If every read entry is empty, the result is an empty string,
     * which the callers treat the same as null.
     */
    private String joinOrderNumbers(List<String> cpOrderNumbers) {
        if (cpOrderNumbers == null || cpOrderNumbers.isEmpty()) {
            return null;
        }
        // The cap applies to list positions, not to kept numbers: a 150-entry list whose first 100
        // entries are empty yields an empty string.
        int maxSize = Math.min(cpOrderNumbers.size(), 100);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < maxSize; i++) {
            if (!TextUtils.isEmpty(cpOrderNumbers.get(i))) {
                // The separator goes in only once something has been appended, so ["a", "", "b"]
                // gives "a", separator, "b", with no leading or doubled separator.
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(new byte[]{}, 95));
                }
                sb.append(cpOrderNumbers.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Only sends the request. Any orders that come back are not handled in this method.
     */
    public void queryOrders() {
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * Expects a JSON array of objects, each holding every key read below. One missing key throws
     * JSONException, which abandons the whole batch: it is logged, nothing is reported and the
     * handler is not called.
     */
    public void handleMissedOrders(String ordersJson) {
        if (TextUtils.isEmpty(ordersJson)) {
            return;
        }

        if (handler != null) {
            try {
                List<OrderResultInfo> missOrders = new ArrayList<OrderResultInfo>();
                JSONArray array = new JSONArray(ordersJson);
                // Collects one extra value per order, read with its own decoded key, to go into
                // the report event.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    // The cast assumes every array element is a JSON object.
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    OrderResultInfo orderInfo = new OrderResultInfo.Builder()
                            .cpOrderNumber(jsonObject.getString(StringDecoder2.decode(new byte[]{}, 232)))
                            .transNo(jsonObject.getString(StringDecoder.decode(new byte[]{}, 188))).build();
                    missOrders.add(orderInfo);
                    builder.append(jsonObject.getString(StringDecoder2.decode(new byte[]{}, 52)));
                    // Adds the separator between entries only, so nothing trails the last value.
                    if (i < array.length() - 1) {
                        builder.append(StringDecoder2.decode(new byte[]{}, 197));
                    }
                }

                // An empty array ends here, so no report is sent and the handler gets no empty
                // list.
                if (missOrders.isEmpty()) {
                    return;
                }
                // The report is sent before handler.process, so the batch is recorded even if
                // processing fails.
                ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 61), new String[]{builder.toString()});
                handler.process(missOrders);
            } catch (JSONException e) {
                String message = e.getMessage();
                Logger.error(StringDecoder2.decode(new byte[]{}, 190), message);
            }
        }
    }

    /**
     * Posts device info, SDK version, a fixed value, package name, app version and OS version,
     * plus the current account identifier when known and extInfo. OrderListParser turns the
     * response into a handleMissedOrders call, and QueryCallback only logs the outcome.
     */
    public void sendQueryRequest(String versionName, String extInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        ReportManager.fillDeviceInfo(params, context);
        String sdkVersion = AppUtils.getSdkVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 222), sdkVersion);
        params.put(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 16));
        String packageName = context.getPackageName();
        params.put(StringDecoder2.decode(new byte[]{}, 30), packageName);
        String gameVersion = DeviceInfo.getAppVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 102), gameVersion);
        String osVersion = DeviceInfo.getOsVersion();
        params.put(StringDecoder2.decode(new byte[]{}, 62), osVersion);
        // When no one is logged in, the identifier parameter is left out rather than sent as null.
        PayParams loginInfo = AccountManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String openid = loginInfo.getIdentifier();
            params.put(StringDecoder.decode(new byte[]{}, 141), openid);
        }
        params.put(StringDecoder.decode(new byte[]{}, 220), extInfo);
        HttpRequest.send(SdkConfig.QUERY_ORDER_URL, params, new QueryCallback(this), new OrderListParser(this));
    }

    /**
     * Nothing is sent when joinOrderNumbers gives null or an empty string.
     */
    public void sendCompleteOrders(List<String> cpOrderNumbers) {
        String missOrders = joinOrderNumbers(cpOrderNumbers);
        if (!TextUtils.isEmpty(missOrders)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(missOrders);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        }
    }

    /**
     * Uses the same parameter set as sendQueryRequest, but also carries the joined order numbers
     * and versionName. A null or empty join skips the request entirely.
     */
    public void sendCompletedOrderReport(List<String> cpOrderNumbers, String versionName) {
        String missOrders = joinOrderNumbers(cpOrderNumbers);
        if (TextUtils.isEmpty(missOrders)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        ReportManager.fillDeviceInfo(params, context);
        String sdkVersion = AppUtils.getSdkVersion(context);
        params.put(StringDecoder2.decode(new byte[]{}, 167), sdkVersion);
        params.put(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 32));
        String packageName = context.getPackageName();
        params.put(StringDecoder2.decode(new byte[]{}, 181), packageName);
        String gameVersion = DeviceInfo.getAppVersion(context);
        params.put(StringDecoder2.decode(new byte[]{}, 208), gameVersion);
        String osVersion = DeviceInfo.getOsVersion();
        params.put(StringDecoder.decode(new byte[]{}, 179), osVersion);
        params.put(StringDecoder2.decode(new byte[]{}, 200), missOrders);
        // The identity comes from the stored plugin info through CookieHelper, not from
        // AccountManager as in sendQueryRequest.
        PayParams loginInfo = CookieHelper.parsePluginInfo(SdkConfig.PLUGIN_INFO_KEY);
        if (loginInfo != null) {
            String openid = loginInfo.getIdentifier();
            params.put(StringDecoder.decode(new byte[]{}, 69), openid);
        }
        params.put(StringDecoder2.decode(new byte[]{}, 205), versionName);
        HttpRequest.send(SdkConfig.COMPLETE_ORDER_URL, params, new SubmitCallback(this), new CompleteOrderParser(this));
    }
}
