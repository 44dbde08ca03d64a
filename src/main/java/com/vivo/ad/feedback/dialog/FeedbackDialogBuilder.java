/*
 * Collects the ad and the show and dismiss listeners through chained setters. Each call to show
 * then builds a new dialog from them: a white vertical panel with the ad's title and a close
 * button. The window is placed by the given gravity and vertical offset before the dialog shows.
 * The shown dialog is returned so that the caller can dismiss it.
 */
package com.vivo.ad.feedback.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/** Builds the ad's feedback dialog: the ad's title and a button that closes it, placed by gravity and offset. */
public class FeedbackDialogBuilder {

    private final Context context;
    private AdModel adModel;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    public FeedbackDialogBuilder(Context context) {
        this.context = context;
    }

    public FeedbackDialogBuilder withAd(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public FeedbackDialogBuilder withSourceAppend(String sourceAppend) {
        return this;
    }

    public FeedbackDialogBuilder withShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
        return this;
    }

    public FeedbackDialogBuilder withDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public Dialog show(int gravity, float offset) {
        Dialog dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        // With no ad set, the title stays empty instead of failing.
        title.setText(adModel == null ? "" : adModel.getTitle());
        content.addView(title);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        content.addView(close);
        dialog.setContentView(content);
        // Null listeners are allowed and mean that nobody hears those events.
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        // A dialog's window can be null; placement is then skipped and the dialog shows at its
        // default position.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            // The offset is cut to whole pixels, so 24.9 becomes 24, and it moves the window up or
            // down from the edge the gravity picks.
            params.y = (int) offset;
            window.setAttributes(params);
        }
        dialog.show();
        return dialog;
    }
}
