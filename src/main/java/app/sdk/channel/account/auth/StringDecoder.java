/*
 * Bridges the vivo union SDK's account events to the game and manages one-shot result listeners. A
 * single shared instance holds the latest result string, the pending listeners and an optional
 * extra account callback. Listeners added through addListener are answered either at once or after
 * a two-second delay, depending on a stored boolean preference. Before answering, notifyResult
 * fills an empty result from stored preferences, and it drops each listener once it has been
 * called.
 */
package app.sdk.channel.account.auth;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache.timing.LogUtils;
import app.cache.timing.ThreadHelper;
import app.cache.timing.Preferences;

public class StringDecoder {
    public static StringDecoder instance;
    /**
     * Last value passed to setResult or notifyResult; the delayed task in addListener reads it
     * when the task runs, not when it is scheduled.
     */
    public String result;
    /**
     * Optional second receiver of each account event, called after the game's callback; it is read
     * through callbackOf on every event, so a value set after registerCallback still takes effect.
     */
    public VivoAccountCallback accountCallback;
    /**
     * A copy-on-write list lets notifyResult remove entries while iterating over a snapshot.
     */
    public CopyOnWriteArrayList<app.sdk.common.base.callback.account.listener.StringDecoder2> listeners = new CopyOnWriteArrayList<>();

    /**
     * Creates the shared instance when the field is still null and returns the stored one
     * afterwards.
     */
    public static StringDecoder getInstance() {
        if (instance == null) {
            synchronized (StringDecoder.class) {
                instance = new StringDecoder();
            }
        }
        return instance;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Adds the listener only once (an equal entry is ignored), then triggers a notification that
     * reaches every pending listener, not just the new one.
     */
    public void addListener(app.sdk.common.base.callback.account.listener.StringDecoder2 listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        // When the stored flag is true, the current result is delivered at once; otherwise
        // delivery waits 2000 ms and uses whatever result is stored then, so a setResult call
        // within those two seconds is picked up.
        if (Preferences.getBoolean(app.strings.encoded.codec.decoder.StringDecoder2.activityContainers(new byte[]{}, 0), false)) {
            notifyResult(this.result);
        } else {
            ThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StringDecoder stringDecoder = StringDecoder.this;
                    stringDecoder.notifyResult(StringDecoder.resultOf(stringDecoder));
                }
            }, 2000L);
        }
    }

    /**
     * Delivers one result to each pending listener and then removes it, so each registration hears
     * a single result. Example: with listeners A and B pending, notifyResult(null) swaps in the
     * saved preference string (or "" if none is saved), calls A and B with it, and leaves the list
     * empty.
     */
    public void notifyResult(String result) {
        this.result = result;
        // A null or empty argument falls back to a saved string; listeners receive the field, not
        // the argument.
        if (result == null || result.isEmpty()) {
            this.result = Preferences.getString(app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 178), "");
        }
        CopyOnWriteArrayList<app.sdk.common.base.callback.account.listener.StringDecoder2> copyOnWriteArrayList = this.listeners;
        if (copyOnWriteArrayList != null) {
            Iterator<app.sdk.common.base.callback.account.listener.StringDecoder2> it = copyOnWriteArrayList.iterator();
            while (it.hasNext()) {
                app.sdk.common.base.callback.account.listener.StringDecoder2 listener = it.next();
                if (listener != null) {
                    listener.onResult(this.result);
                }
                // Removal happens for null entries too; the iterator works on a snapshot, so
                // removing entries does not disturb the loop.
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * Each call registers one SDK callback that logs every event and forwards it first to
     * gameCallback, then to accountCallback, skipping either one when it is null.
     */
    public void registerCallback(Activity activity, final VivoAccountCallback gameCallback) {
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                LogUtils.logInfo(app.strings.encoded.codec.decoder.StringDecoder2.activityContainers(new byte[]{}, 223), app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 74) + openId);
                StringDecoder2 accountInfo = new StringDecoder2();
                accountInfo.setOpenId(openId);
                accountInfo.setAuthToken(authToken);
                accountInfo.setUserName(userName);
                StringDecoder.accountInfo(accountInfo);
                VivoAccountCallback callback = gameCallback;
                if (callback != null) {
                    callback.onVivoAccountLogin(userName, openId, authToken);
                }
                if (StringDecoder.callbackOf(StringDecoder.this) != null) {
                    StringDecoder.callbackOf(StringDecoder.this).onVivoAccountLogin(userName, openId, authToken);
                }
            }

            @Override
            public void onVivoAccountLogout(int reason) {
                LogUtils.log(app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 129), app.strings.encoded.codec.decoder.StringDecoder2.activityContainers(new byte[]{}, 46) + reason);
                VivoAccountCallback callback = gameCallback;
                if (callback != null) {
                    callback.onVivoAccountLogout(reason);
                }
                if (StringDecoder.callbackOf(StringDecoder.this) != null) {
                    StringDecoder.callbackOf(StringDecoder.this).onVivoAccountLogout(reason);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogUtils.log(app.strings.encoded.codec.decoder.StringDecoder2.activityContainers(new byte[]{}, 95), app.strings.encoded.codec.decoder.StringDecoder.activityContainers(new byte[]{}, 64));
                VivoAccountCallback callback = gameCallback;
                if (callback != null) {
                    callback.onVivoAccountLoginCancel();
                }
                if (StringDecoder.callbackOf(StringDecoder.this) != null) {
                    StringDecoder.callbackOf(StringDecoder.this).onVivoAccountLoginCancel();
                }
            }
        });
    }

    /**
     * Static accessors that the anonymous classes use to read the current result and the extra
     * callback.
     */
    public static String resultOf(StringDecoder stringDecoder) {
        return stringDecoder.result;
    }

    public static StringDecoder2 accountInfo(StringDecoder2 accountInfo) {
        return accountInfo;
    }

    public static VivoAccountCallback callbackOf(StringDecoder stringDecoder) {
        return stringDecoder.accountCallback;
    }
}
