/*
 * Builds a new dialog on each show() call, holding the ad's title and three buttons. Each button
 * dismisses the dialog, then reports its action code, touch point and ClickInfo.CLICK to the
 * action listener. The setters only store the ad, the action listener and the dialog's show and
 * dismiss listeners. These are read when show() runs or a button is tapped, so set them before
 * show(). Subclasses choose the leave and open codes through the package constructor.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.report.ClickInfo;
import com.vivo.mobilead.unified.base.view.panel.PanelController;
import com.vivo.mobilead.unified.base.view.panel.listener.PanelActionListener;
import com.vivo.mobilead.unified.base.view.panel.model.ActionInfo;

/**
 * The retain panel, shown when the user would leave a reward video before its reward: watch on
 * (502), leave (the close code) or open the ad (the click code).
 */
public class PanelView implements PanelController<AdModel> {

    private final Context context;
    private AdModel adModel;
    private PanelActionListener listener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    private final int closeCode;
    private final int clickCode;

    public PanelView(Context context) {
        // Defaults are 501 for leaving and 503 for opening; the watch-on button's 502 is fixed in
        // show().
        this(context, 501, 503);
    }

    PanelView(Context context, int closeCode, int clickCode) {
        this.context = context;
        this.closeCode = closeCode;
        this.clickCode = clickCode;
    }

    @Override
    public void setAd(AdModel adModel) {
        this.adModel = adModel;
    }

    @Override
    public void setActionListener(PanelActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void show() {
        // A fresh Dialog is made per call, so calling show() twice stacks two panels.
        Dialog dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        // With no ad set, the title is left empty rather than failing.
        title.setText(adModel == null ? "" : adModel.getTitle());
        content.addView(title);
        content.addView(button(dialog, "Watch on", 502));
        content.addView(button(dialog, "Leave", closeCode));
        content.addView(button(dialog, "Open", clickCode));
        dialog.setContentView(content);
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private Button button(final Dialog dialog, String text, final int code) {
        final Button button = new Button(context);
        button.setText(text);
        // Each button has its own holder, written by the touch listener and read by the click
        // listener; it stays at 0,0 if a click comes without a touch, such as from a key.
        final int[] touch = new int[2];
        button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touch[0] = (int) event.getRawX();
                touch[1] = (int) event.getRawY();
            }
            // Returning false lets the Button's own handling go on, so the click still fires after
            // ACTION_UP has stored the point.
            return false;
        });
        button.setOnClickListener(v -> {
            // Dismissing first means the panel closes even when no listener is set.
            dialog.dismiss();
            if (listener != null) {
                listener.onAction(code, new ActionInfo(touch[0], touch[1]), ClickInfo.CLICK);
            }
        });
        return button;
    }
}
