/*
 * Computes the screen rectangle an activity can draw into without overlapping a display cutout.
 * The static entry points start from the window's visible display frame and shrink it by cutout
 * insets. On API 28 and later those insets come from the platform DisplayCutout, on API 26–27 from
 * a brand-specific DisplayInsets helper, and below that they are zero. INSTANCE holds no state and
 * only carries the instance methods the static ones call.
 */
package ad.mediation.core;

import ad.common.text.SecondaryStringDecoder;
import ad.common.text.StringDecoder;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public final class SafeAreaHelper {
    public static final SafeAreaHelper INSTANCE = new SafeAreaHelper();

    public static final Rect safeAreaInsets(Activity act) throws IllegalAccessException, InvocationTargetException {
        Rect safeAreaInsets = INSTANCE.visibleFrame(act);
        // Version decides the inset source. Older devices get an all-zero rect, so the visible
        // frame is returned unchanged.
        Rect rect = Build.VERSION.SDK_INT >= 28 ? INSTANCE.cutoutInsets(act) : Build.VERSION.SDK_INT >= 26 ? INSTANCE.manufacturerInsets(act) : new Rect(0, 0, 0, 0);
        // Left and top move inward by adding, right and bottom by subtracting. For example, a
        // frame of (0,0,1080,2280) with a top inset of 80 becomes (0,80,1080,2280).
        safeAreaInsets.left += rect.left;
        safeAreaInsets.top += rect.top;
        safeAreaInsets.right -= rect.right;
        safeAreaInsets.bottom -= rect.bottom;
        return safeAreaInsets;
    }

    public static final boolean hasDisplayCutout(Activity actvt) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 28) {
            // Any non-null cutout counts, even one whose safe insets are all zero.
            return INSTANCE.getDisplayCutout(actvt) != null;
        } else if (Build.VERSION.SDK_INT >= 26) {
            return INSTANCE.selectBrandHelper().hasNotch(actvt);
        } else {
            return false;
        }
    }

    public final Rect visibleFrame(Activity act) {
        Rect rect = new Rect();
        // The frame is filled in window coordinates and excludes visible system decorations.
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    public final String getBrand() {
        String str = Build.BRAND;
        return str;
    }

    public final Rect manufacturerInsets(Activity act) throws IllegalAccessException, InvocationTargetException {
        DisplayInsets helper = selectBrandHelper();
        // With no notch an empty rect is returned, so the caller's adjustment changes nothing.
        return helper.hasNotch(act) ? helper.getNotchRect(act) : new Rect();
    }

    public final Rect cutoutInsets(Activity act) {
        DisplayCutout it = getDisplayCutout(act);
        if (it == null) {
            return new Rect();
        }
        // Each safe inset is a distance from that screen edge, not a coordinate.
        return new Rect(it.getSafeInsetLeft(), it.getSafeInsetTop(), it.getSafeInsetRight(), it.getSafeInsetBottom());
    }

    public final DisplayCutout getDisplayCutout(Activity act) {
        WindowInsets rootWindowInsets = act.getWindow().getDecorView().getRootWindowInsets();
        return rootWindowInsets.getDisplayCutout();
    }

    // Picks the vendor-specific cutout helper for the device brand, falling back to the default one.
    public final DisplayInsets selectBrandHelper() {
        String brand = getBrand();
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the uppercase form independent of the device's default locale.
        String upperCase = brand.toUpperCase(locale);
        int hashCode = upperCase.hashCode();
        // Hash values only narrow the brand, and each match is then confirmed with equals, because
        // distinct strings can share a hash.
        if (hashCode != -1706170181) {
            if (hashCode != 2432928) {
                if (hashCode == 2141820391 && upperCase.equals(StringDecoder.decode(new byte[]{}, 21))) {
                    return new ScreenBoundsProvider();
                }
                if (hashCode != 2634924 || !upperCase.equals(SecondaryStringDecoder.decode(new byte[]{}, 102))) {
                    // Any brand not matched here falls back to the base DisplayInsets helper.
                    return new DisplayInsets();
                }
                return new ScreenFlagChecker();
            } else if (!upperCase.equals(SecondaryStringDecoder.decode(new byte[]{}, 78))) {
                return new DisplayInsets();
            } else {
                return new FeatureChecker();
            }
        } else if (upperCase.equals(StringDecoder.decode(new byte[]{}, 1))) {
            return new AndroidUtil();
        } else {
            return new DisplayInsets();
        }
    }
}
