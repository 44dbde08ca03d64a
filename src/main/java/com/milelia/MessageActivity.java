/*
 * Shows a text message from the launching Intent in a small window pinned to the top of the
 * screen, which closes on its button or on any touch outside it. onCreate sets the orientation,
 * window flags and window attributes before calling super.onCreate and inflating the layout. It
 * then fills the text view and records a boolean in DownloadPrefs. With orientation 0 (landscape)
 * the window spans the full width at the very top with compact text; other orientations move it
 * down by getTopOffset.
 */
package com.milelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.mtrzz.vivo.R;

import app.base.text.codec.strings.StringDecoder;
import app.base.text.codec.strings.StringDecoder2;
import app.config.loader.SplashConfig;
import app.cache.timing.DownloadPrefs;
import app.cache.timing.LogUtils;
import app.ui.util.DimenUtils;

public class MessageActivity extends Activity {

    public String message;
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int version = getApplicationInfo().targetSdkVersion;
        int orientation = SplashConfig.getInstance().getOrientation();
        // When the app targets API 28 or higher and the device runs API 26 or 27, the requested
        // orientation is only logged and never applied.
        if (version >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtils.logWarn(StringDecoder.decode(new byte[0], 206), StringDecoder2.decode(new byte[0], 164));
        } else {
            setRequestedOrientation(orientation);
        }
        // Touches outside this window go to the windows behind it instead of being blocked.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Outside touches also reach onTouchEvent as ACTION_OUTSIDE, which finishes the activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        //取消顶部和底部间隙
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.TOP;
        p.horizontalMargin = 0;
        // Orientation 0 is the value setRequestedOrientation treats as landscape.
        if (orientation == 0) {
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.verticalMargin = 0;
            p.y = 0;
        } else {
            // Other orientations keep the default width and shift the window down from the top
            // edge.
            p.y = getTopOffset();
        }
        window.setAttributes(p);
        // The window attributes are already in place before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wef);
        findViewById(R.id.zn7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageActivity.this.finish();
            }
        });
        Intent intent = getIntent();
        // If the extra is absent, message is null and the TextView shows empty text.
        message = intent.getStringExtra(StringDecoder.decode(new byte[0], 241));
        messageView = findViewById(R.id.y8c);
        // In landscape, the text is 10sp and left-aligned, with 10dp side margins and a 2dp top
        // margin.
        if (orientation == 0) {
            LogUtils.logInfo(StringDecoder.decode(new byte[0], 232), StringDecoder.decode(new byte[0], 236));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DimenUtils.dp2px(this, 10f);
            layoutParams.rightMargin = DimenUtils.dp2px(this, 10f);
            layoutParams.topMargin = DimenUtils.dp2px(this, 2f);
            messageView.setLayoutParams(layoutParams);
        }
        messageView.setText(message);
        // This flag is set to true on every creation, whatever the message.
        DownloadPrefs.putBoolean(StringDecoder2.decode(new byte[0], 162), StringDecoder2.decode(new byte[0], 183), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            MessageActivity.this.finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取窗口顶部偏移量（像素），查找失败时为30dp
     */
    public int getTopOffset() {
        // If no resource matches (id 0), the offset stays 0; only an exception falls back to 30dp.
        int offset = 0;
        try {
            // The dimension resource is looked up by name, type and package from decoded strings.
            int resourceId = getResources().getIdentifier(StringDecoder2.decode(new byte[0], 22), StringDecoder2.decode(new byte[0], 114), StringDecoder.decode(new byte[0], 119));
            if (resourceId > 0) offset = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            offset = DimenUtils.dp2px(this, 30f);
        }
        return offset;
    }
}
