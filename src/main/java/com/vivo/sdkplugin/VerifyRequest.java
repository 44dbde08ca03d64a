/*
 * Carries one verification's inputs through the task chain held by Request2: each Task reads the
 * callback, activity, app id, account and sign from these getters. All fields are fixed at
 * construction. onComplete reports success to the process-wide AuthSession.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.verify.Request2;
import com.vivo.sdkplugin.verify.Task;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.task.AuthSession;

import java.util.List;

/** A player's verification for a game: the game's app id, the account (uid, token) and the game's sign; done when all steps pass. */
public class VerifyRequest extends Request2 {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String uid;
    private final String token;
    private final String sign;

    public VerifyRequest(List<Task> tasks, AuthenticCallback callback, Activity activity, String appId, String uid,
                         String token, String sign) {
        // The task list is handed to Request2, which owns it; this class keeps only the request's
        // data.
        super(tasks);
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.uid = uid;
        this.token = token;
        this.sign = sign;
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    @Override
    protected void onComplete() {
        // Success is signalled through the AuthSession singleton rather than this request's
        // callback field, which this method does not touch. The signal carries no data, such as
        // the uid or token.
        AuthSession.getInstance().onAuthSuccess();
    }
}
