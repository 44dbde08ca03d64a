package ad.mediation.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;

/**
 * A device's notch: none by default; the vendor subclasses ask the system.
 */
public class DisplayInsets {

    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        return false;
    }

    /** The status bar's height, where the vendor gives no notch size. */
    public Rect getNotchRect(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return makeInsetRect(context, id == 0 ? 0 : context.getResources().getDimensionPixelSize(id));
    }

    /** The notch's height off the top in portrait, off the left in landscape. */
    public Rect makeInsetRect(Context context, int notchHeight) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new Rect(notchHeight, 0, 0, 0);
        }
        return new Rect(0, notchHeight, 0, 0);
    }
}
