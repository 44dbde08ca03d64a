/*
 * Keeps process-wide account state for the SDK through one lazily created instance. init captures
 * the application context, package name and app type once and registers activity lifecycle
 * callbacks, while activities register account callbacks keyed by their class name.
 * notifyLoginState later records the login outcome in default shared preferences and passes it to
 * every registered callback, reporting login and cancel events through ReportHelper. Static
 * accessors that take the instance expose the current activity, callback map, flags and pending
 * state to other classes. init must run before anything that reads context, packageName or
 * appType, since these stay null or zero until then.
 */
package com.vivo.unionsdk.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.account.PayParams;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import obfuscation.strings.strings.decoder.decoder.StringDecoder;
import obfuscation.strings.strings.decoder.decoder.StringDecoder2;

public class AccountManager {
    private static AccountManager instance = null;
    private String packageName;
    private Context context;
    /**
     * Set through setActivity; when it is non-null, openUrlInClient launches from it instead of
     * from the activity passed in.
     */
    private Activity currentActivity = null;
    private int appType;
    private boolean pending = false;
    private PayParams loginInfo;
    private HashMap accountCallbacks;//记录正在登录时回调的activity

    /**
     * Maps arbitrary keys to Boolean values; isAnyFlagSet only asks whether some value is true, so
     * the keys play no part in that check.
     */
    private HashMap flags = new HashMap();

    public static Activity getActivity(AccountManager accountManager) {
        return accountManager.currentActivity;
    }

    public static HashMap getCallbacks(AccountManager accountManager) {
        return accountManager.accountCallbacks;
    }

    /**
     * Returns the activity it stored, so callers can assign it and use it in one expression.
     */
    public static Activity setActivity(AccountManager accountManager, Activity activity) {
        accountManager.currentActivity = activity;
        return activity;
    }

    public static synchronized AccountManager getInstance() {
        AccountManager accountManager;
        synchronized (AccountManager.class) {
            // The class lock makes the null check and the creation one step, so concurrent first
            // calls still share a single instance.
            if (instance == null) {
                instance = new AccountManager();
            }
            accountManager = instance;
        }
        return accountManager;
    }

    public static HashMap getFlags(AccountManager accountManager) {
        return accountManager.flags;
    }

    /**
     * The event type follows from state: 0 gives one value, 2 leaves it null, and any other state
     * gives a second value, while the remaining entries are fixed.
     */
    private void reportAccountEvent(int state, String name, String openid) {
        String type = null;
        if (state == 0) {
            type = StringDecoder.decode(new byte[]{}, 38);
        } else if (state != 2) {
            type = StringDecoder2.decode(new byte[]{}, 77);
        }
        HashMap params = new HashMap();
        params.put(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 124));
        params.put(StringDecoder.decode(new byte[]{}, 67), type);
        params.put(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 8));
        ReportHelper.report(params, this.context, this.appType, this.packageName, name, openid);
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new AccountLifecycleCallbacks(this));
    }

    public static boolean setPending(AccountManager accountManager, boolean pending) {
        accountManager.pending = pending;
        return pending;
    }

    public PayParams getLoginInfo() {
        return this.loginInfo;
    }

    public boolean isAnyFlagSet() {
        return this.flags.containsValue(Boolean.valueOf(true));
    }

    /**
     * State 0 with non-null payParams counts as a login and 2 as a logout carrying reason;
     * everything else, including 0 with null payParams, counts as a cancel.
     */
    public void notifyLoginState(int state, PayParams payParams, int reason) {
        // The stored flag is true only for a successful login, and commit writes it synchronously.
        // The whole step is skipped while init has not run, because context is still null.
        if (this.context != null) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean(StringDecoder.decode(new byte[]{}, 202), state == 0 && payParams != null).commit();
        }
        if (this.accountCallbacks != null) {
            Iterator iterator = this.accountCallbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                VivoAccountCallback callback = (VivoAccountCallback) entry.getValue();
                // Null callbacks are skipped silently. Each callback triggers its own report, so
                // three registered callbacks mean three login reports for a single login.
                if (callback != null) {
                    if (entry.getKey() instanceof String) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 249) + (String) entry.getKey());
                    }
                    Logger.debug(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 26) + callback.toString());
                    if (state == 0 && payParams != null) {
                        callback.onVivoAccountLogin(payParams.getUserName(), payParams.getIdentifier(), payParams.getAuthToken());
                        reportAccountEvent(state, payParams.getUserName(), payParams.getIdentifier());
                    } else if (state == 2) {
                        callback.onVivoAccountLogout(reason);
                    } else {
                        callback.onVivoAccountLoginCancel();
                        // The original state is passed on, so state 0 with null payParams is
                        // reported with the state-0 event type.
                        reportAccountEvent(state, null, null);
                    }
                }
            }
        }
    }

    /**
     * A null activity is ignored and the map is created on first use. Keys are canonical class
     * names, so a later registration from another instance of the same activity class replaces the
     * earlier callback.
     */
    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity != null) {
            if (this.accountCallbacks == null) {
                this.accountCallbacks = new HashMap();
            }
            this.accountCallbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
        }
    }

    /**
     * Only http and https URLs go on; anything else is dropped without feedback. The package name
     * always comes from the passed activity, so that activity must be non-null even when a current
     * activity is set.
     */
    public void openUrlInClient(Activity activity, String str, int id) {
        if (URLUtil.isNetworkUrl(str)) {
            HashMap params = new HashMap();
            params.put(StringDecoder2.decode(new byte[]{}, 180), String.valueOf(1001));
            params.put(StringDecoder2.decode(new byte[]{}, 168), str);
            params.put(StringDecoder.decode(new byte[]{}, 81), String.valueOf(id));
            Activity target = activity;
            if (this.currentActivity != null) {
                target = this.currentActivity;
            }
            JumpUtils.jumpToClientActivity(target, StringDecoder2.decode(new byte[]{}, 23), activity.getPackageName(), params);
        }
    }

    /**
     * The first call wins; later calls only log a warning and leave the stored context, package
     * name and app type unchanged. vivoConfigInfo must be non-null on that first call.
     */
    public void init(Context context, String appId, boolean debug, VivoConfigInfo vivoConfigInfo) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.packageName = this.context.getPackageName();
            this.appType = vivoConfigInfo.getAppType();
            Logger.info(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 60) + this.packageName + StringDecoder.decode(new byte[]{}, 233) + this.appType);
            // The cast relies on getApplicationContext returning the Application. Because this
            // branch runs only once, the lifecycle callbacks are registered only once.
            registerLifecycle((Application) this.context);
            return;
        }
        Logger.warn(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 78));
    }

    public void setLoginInfo(PayParams payParams) {
        this.loginInfo = payParams;
    }

    public void showMessage(String str) {
        String[] strArr = new String[1];
        // A null or empty str selects the first value and anything else the second; the text of
        // str itself is never reported.
        strArr[0] = TextUtils.isEmpty(str) ? StringDecoder.decode(new byte[]{}, 28) : StringDecoder.decode(new byte[]{}, 23);
        ReportHelper.reportEvent(this.context, StringDecoder.decode(new byte[]{}, 244), strArr);
    }
}
