package com.vivo.sdkplugin.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** The SDK's dialog: a {@link DialogView} with a title, a text, and the buttons and links that the dialog asks for. */
public class BaseDialog extends Dialog {
    protected final Context context;
    protected DialogView view;
    /** Set once the dialog's action is taken, so that a second click does nothing. */
    public boolean confirmed;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        onCreateView();
    }

    public void onCreateView() {
        DialogView rootView = new DialogView(context, DialogView.ViewStyle.CONFIRM);
        setContentView(rootView, rootView.layoutParams());
        view = rootView;
    }

    public void setTitle(String title) {
        view.getTitleView().setText(title);
    }

    public void setContent(String content) {
        view.getContentView().setText(content);
    }

    public View getContentView() {
        return view.getContentView();
    }

    public View findButton(String name) {
        return view.findButton(name);
    }

    public View findView(String name) {
        return view.findView(name);
    }

    public Activity getActivity() {
        return (Activity) context;
    }

    /** Closes the dialog if it shows. */
    public void onDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }
}
