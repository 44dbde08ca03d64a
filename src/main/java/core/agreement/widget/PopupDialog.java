package core.agreement.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import app.ui.util.DimenUtils;

/**
 * A centred dialog of the given layout and style; a width or height above 0 is in dp, else a layout size.
 */
public class PopupDialog extends Dialog {
    public PopupDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width > 0 ? DimenUtils.dp2px(context, width) : width;
        params.height = height > 0 ? DimenUtils.dp2px(context, height) : height;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
