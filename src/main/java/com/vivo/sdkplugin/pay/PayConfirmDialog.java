/*
 * Runs a payment-confirmation UI task that chooses one of two dialogs from a value in the task's
 * params map. onCreateView reads that value and builds a ConfirmDialog or a RetryDialog; for any
 * other value it finishes the task and fails the session with 107. The chosen dialog gets a
 * DialogCancelListener and is shown. Each dialog wires its buttons to the listener classes in this
 * package, and its back press reports a statistic and fails the shared AuthSession, as its close
 * or cancel view does (101 for confirm, 106 for retry). reportStat is the helper all four click
 * listeners use to send an event with one description string.
 */
package com.vivo.sdkplugin.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import app.shield.strings.decode.runtime.StringDecoder;
import app.shield.strings.decode.runtime.StringDecoder2;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.task.AuthSession;
import com.vivo.unionsdk.ui.BaseUiTask;
import com.vivo.unionsdk.utils.Logger;

public class PayConfirmDialog extends BaseUiTask {

    /**
     * Set in onCreateView only when the parameter matches one of the two dialog types, otherwise
     * it stays null. onShow calls its onDismiss when it is set.
     */
    private BaseDialog dialog;

    /**
     * Its confirm button goes to ConfirmClickListener, and its close view and back press fail the
     * session with 101.
     */
    public static class ConfirmDialog extends BaseDialog {

        public ConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            PayConfirmDialog.reportStat(getContext(), StringDecoder2.instanceRegistry(new byte[]{}, 232), StringDecoder2.instanceRegistry(new byte[]{}, 109));
            AuthSession.getInstance().onAuthFailed(101);
        }

        /**
         * Called from the constructor, so the title, content and both listeners are in place
         * before onCreateView shows the dialog.
         */
        public void setupViews() {
            setTitle(StringDecoder.timer(new byte[]{}, 215));
            setContent(StringDecoder2.instanceRegistry(new byte[]{}, 250));
            findButton(StringDecoder2.instanceRegistry(new byte[]{}, 84)).setOnClickListener(new ConfirmClickListener(this));
            findView(StringDecoder.timer(new byte[]{}, 81)).setOnClickListener(new CloseClickListener(this));
            Logger.log(StringDecoder.timer(new byte[]{}, 35), StringDecoder.timer(new byte[]{}, 103));
        }
    }

    /**
     * Its retry button starts a new pay request through RetryClickListener, and its cancel view
     * and back press fail the session with 106.
     */
    public static class RetryDialog extends BaseDialog {
        public RetryDialog(Context context) {
            super(context);
            setupViews();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            PayConfirmDialog.reportStat(getContext(), StringDecoder2.instanceRegistry(new byte[]{}, 154), StringDecoder.timer(new byte[]{}, 86));
            AuthSession.getInstance().onAuthFailed(106);
        }

        public void setupViews() {
            setTitle(StringDecoder.timer(new byte[]{}, 179));
            setContent(StringDecoder.timer(new byte[]{}, 41));
            findButton(StringDecoder.timer(new byte[]{}, 70)).setOnClickListener(new RetryClickListener(this));
            findView(StringDecoder.timer(new byte[]{}, 140)).setOnClickListener(new CancelClickListener(this));
            Logger.log(StringDecoder.timer(new byte[]{}, 116), StringDecoder.timer(new byte[]{}, 120));
        }
    }

    public PayConfirmDialog(Activity activity, Map params) {
        super(activity, params);
    }

    /**
     * Wraps desc in a one-element array because ReportHelper.reportEvent takes its extra values as
     * a String array. onCreateView calls reportEvent directly with an empty array instead.
     */
    public static void reportStat(Context context, String event, String desc) {
        ReportHelper.reportEvent(context, event, new String[]{desc});
    }

    @Override
    public void onShow() {
        super.onShow();
        Logger.log(StringDecoder2.instanceRegistry(new byte[]{}, 18), StringDecoder2.instanceRegistry(new byte[]{}, 181));
        // If onCreateView produced a dialog, its onDismiss runs on every show of this task, before
        // the parameter check below.
        BaseDialog baseDialog = this.dialog;
        if (baseDialog != null) {
            baseDialog.onDismiss();
        }
        // When the named parameter equals a fixed value, the task finishes and the session fails
        // with 102. TextUtils.equals treats two nulls as equal and a null against a non-null as
        // unequal.
        if (TextUtils.equals((CharSequence) this.params.get(StringDecoder2.instanceRegistry(new byte[]{}, 159)), StringDecoder2.instanceRegistry(new byte[]{}, 225))) {
            finish();
            AuthSession.getInstance().onAuthFailed(102);
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isValid() {
        Logger.log(StringDecoder2.instanceRegistry(new byte[]{}, 244), StringDecoder.timer(new byte[]{}, 131));
        // Only adds a log line before deferring, so the validity rules stay in BaseUiTask.
        return super.isValid();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        String str = (String) this.params.get(StringDecoder2.instanceRegistry(new byte[]{}, 53));
        Logger.log(StringDecoder.timer(new byte[]{}, 168), StringDecoder2.instanceRegistry(new byte[]{}, 208) + str);
        // a missing value is compared as "null"
        String type = String.valueOf(str);
        if (type.equals(StringDecoder.timer(new byte[]{}, 47))) {
            ReportHelper.reportEvent(this.activity, StringDecoder.timer(new byte[]{}, 82), new String[0]);
            this.dialog = new ConfirmDialog(this.activity);
        } else if (type.equals(StringDecoder.timer(new byte[]{}, 176))) {
            ReportHelper.reportEvent(this.activity, StringDecoder.timer(new byte[]{}, 116), new String[0]);
            this.dialog = new RetryDialog(this.activity);
        } else {
            // Any value that matches neither constant ends the task and fails the session with
            // 107. The dialog stays null, so the show step below is skipped.
            finish();
            AuthSession.getInstance().onAuthFailed(107);
        }
        // The cancel listener is set before show(), so it is in place from the moment the dialog
        // appears.
        BaseDialog baseDialog = this.dialog;
        if (baseDialog != null) {
            baseDialog.setOnCancelListener(new DialogCancelListener(this));
            this.dialog.show();
        }
    }

}
