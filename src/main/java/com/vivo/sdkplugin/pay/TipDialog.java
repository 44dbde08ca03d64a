/*
 * Shows a message dialog as a UI task. onCreateView reads a message from the task params and shows
 * a MessageDialog with it. The dialog falls back to a fixed text when the message is null or
 * empty, uses a TIP-style DialogView on a transparent window background, ignores the back key and
 * routes its button to MessageButtonClickListener.
 */
package com.vivo.sdkplugin.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import app.shield.strings.decode.runtime.StringDecoder;
import app.shield.strings.decode.runtime.StringDecoder2;
import com.vivo.unionsdk.ui.BaseUiTask;
import com.vivo.unionsdk.utils.Logger;

public class TipDialog extends BaseUiTask {
    public static class MessageDialog extends BaseDialog {

        /**
         * setupViews replaces this with a fixed text when it is null or empty.
         */
        public String message;

        public MessageDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupViews();
        }

        /**
         * Left empty, so the back key neither closes the dialog nor runs the base handling.
         */
        @Override
        public void onBackPressed() {
        }

        public void setupViews() {
            setTitle(StringDecoder2.instanceRegistry(new byte[]{}, 30));
            if (TextUtils.isEmpty(message)) {
                message = StringDecoder2.instanceRegistry(new byte[]{}, 121);
            }
            setContent(message);

            // The 16 dp left padding is converted to pixels for the screen density, for example 32
            // px at a density of 2.0. It is applied only when the content view is a TextView.
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                contentView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        context.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            findButton(StringDecoder2.instanceRegistry(new byte[]{}, 239)).setOnClickListener(new MessageButtonClickListener(this));
        }

        @Override
        public void onCreateView() {
            // Replaces the base view creation. A TIP-style DialogView becomes the content and is
            // stored in view.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogView rootView = new DialogView(context, DialogView.ViewStyle.TIP);
            setContentView(rootView, rootView.layoutParams());
            view = rootView;
        }
    }

    public TipDialog(Activity activity, Map params) {
        super(activity, params);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
        Logger.log(StringDecoder.timer(new byte[]{}, 239), StringDecoder2.instanceRegistry(new byte[]{}, 66));
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isValid() {
        Logger.log(StringDecoder2.instanceRegistry(new byte[]{}, 188), StringDecoder.timer(new byte[]{}, 199));
        // Unlike PayConfirmDialog, this does not defer to the base check, so the task always
        // reports itself valid.
        return true;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        String message = (String) params.get(StringDecoder2.instanceRegistry(new byte[]{}, 111));
        // The dialog is not kept in a field, so this task's onShow and onDismiss have no handle on
        // it.
        new MessageDialog(activity, message).show();
    }
}
