/*
 * Decides hasNotch by asking a class, loaded by decoded name through Class.forName, about int
 * flags: checkFlag invokes its one-int method on that class and unboxes the Boolean, and hasNotch
 * combines two such checks.
 */
package ad.mediation.core;

import android.annotation.SuppressLint;
import android.content.Context;

import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;
import runtime.hooks.core.TraceHook;

import java.lang.reflect.InvocationTargetException;

public final class ScreenFlagChecker extends DisplayInsets {
    @SuppressLint("PrivateApi")
    public final boolean checkFlag(int flag) throws IllegalAccessException, InvocationTargetException {
        // Stays false when the class or method is missing.
        boolean result = false;
        Class featureClass;
        Object value;
        try {
            featureClass = Class.forName(StringDecoder2.decode(new byte[]{}, 138));
            TraceHook.onClass(featureClass,
                    StringDecoder2.decode(new byte[]{}, 115));
            value = featureClass.getMethod(StringDecoder.decode(new byte[]{},
                    230), Integer.TYPE).invoke(featureClass, flag);
            if (value == null) {
                // Neither catch below handles this, so a null result reaches the caller.
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, 114));
            } else {
                result = (Boolean) value;
                return result;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The non-short-circuit | runs checkFlag(32) and checkFlag(8) both, even when the first is
     * true.
     */
    @Override
    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        TraceHook.onContext(context,
                StringDecoder.decode(new byte[]{}, 75));
        // Either of the two flags counts
        return (checkFlag(32) | checkFlag(8));
    }
}
