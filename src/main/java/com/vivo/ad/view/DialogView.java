/*
 * Builds a white vertical panel of text lines from the ad model's app details and shows it as a
 * dialog. The dialog's own show and dismiss events are passed on to at most one listener, which
 * may be set before or after construction.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo2;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The advertised app's details over the ad: its name, developer and version, with its permissions
 * (type 1) or its privacy policy (type 0). The ad's player pauses while it shows.
 */
public class DialogView extends Dialog {

    public interface DialogListener {
        void dismiss();

        void onShow();
    }

    private final AdModel adModel;
    private DialogListener listener;

    public DialogView(Context context, AdModel adModel, String posId) {
        super(context);
        this.adModel = adModel;
        // The listener field is read when each event fires, not here, so a listener set later
        // through setDialogListener still gets the callback; with none set the event is dropped.
        setOnShowListener(dialog -> {
            if (listener != null) {
                listener.onShow();
            }
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new layout and replaces the dialog's content before showing, so repeated
     * calls do not stack lines. Any type other than 1, including 0, shows the privacy address.
     */
    public void showWithType(int type) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels for this screen's density, used on all four sides.
        int padding = DensityUtils.dp2px(getContext(), 16);
        content.setPadding(padding, padding, padding, padding);
        AppInfo2 appInfo = adModel.getAppDetail();
        // Without app details the dialog still shows, as an empty padded white panel.
        if (appInfo != null) {
            addLine(content, appInfo.getTitle());
            addLine(content, appInfo.getDeveloperName());
            addLine(content, appInfo.getVersionName());
            addLine(content, type == 1 ? appInfo.getPermissionUrl() : appInfo.getPrivacyUrl());
        }
        setContentView(content);
        show();
    }

    /**
     * Lines appear top to bottom in the order this is called.
     */
    private static void addLine(LinearLayout content, String text) {
        TextView line = new TextView(content.getContext());
        line.setTextColor(Color.BLACK);
        line.setText(text);
        content.addView(line);
    }
}
