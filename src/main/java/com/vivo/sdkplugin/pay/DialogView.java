package com.vivo.sdkplugin.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK dialog's layout, built in code: a row of links, a title, a text and a row of buttons. A button or a link is
 * made when the dialog first asks for it by its name, and shows that name.
 */
public class DialogView extends LinearLayout {
    /** CONFIRM sits on the dialog window's own background; TIP (on a clear window) draws its own. */
    public enum ViewStyle { CONFIRM, TIP }

    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout linkRow;
    private final LinearLayout buttonRow;
    private final Map<String, View> buttons = new HashMap<>();
    private final Map<String, View> links = new HashMap<>();

    public DialogView(Context context, ViewStyle style) {
        super(context);
        setOrientation(VERTICAL);
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        if (style == ViewStyle.TIP) {
            setBackgroundColor(Color.WHITE);
        }
        linkRow = new LinearLayout(context);
        linkRow.setGravity(Gravity.END);
        addView(linkRow);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        addView(titleView);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        addView(contentView);
        buttonRow = new LinearLayout(context);
        buttonRow.setGravity(Gravity.CENTER);
        addView(buttonRow);
    }

    public ViewGroup.LayoutParams layoutParams() {
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public View findButton(String name) {
        View button = buttons.get(name);
        if (button == null) {
            button = new Button(getContext());
            ((Button) button).setText(name);
            buttonRow.addView(button);
            buttons.put(name, button);
        }
        return button;
    }

    public View findView(String name) {
        View link = links.get(name);
        if (link == null) {
            link = new TextView(getContext());
            ((TextView) link).setText(name);
            ((TextView) link).setTextColor(Color.BLUE);
            linkRow.addView(link);
            links.put(name, link);
        }
        return link;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
