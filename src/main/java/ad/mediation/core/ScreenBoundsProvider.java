/*
 * Answers the inherited notch queries through reflection, loading a class by decoded name from the
 * context's class loader and invoking its no-argument methods with the class object as receiver.
 * getNotchRect combines a Boolean presence result with an int array whose second entry is the
 * height, then passes that height to makeInsetRect. hasNotch reports the context to TraceHook and
 * delegates to queryNotch.
 */
package ad.mediation.core;

import android.content.Context;
import android.graphics.Rect;

import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;
import runtime.hooks.core.TraceHook;

import java.lang.reflect.InvocationTargetException;

public final class ScreenBoundsProvider extends DisplayInsets {
    @Override
    public Rect getNotchRect(Context context) {
        TraceHook.onContext(context,
                StringDecoder.decode(new byte[]{}, 218));
        // Stays 0 unless both reflective calls succeed and presence is true; every caught failure
        // leaves it at 0.
        int notchHeight = 0;
        try {
            Class targetClass = context.getClassLoader()
                    .loadClass(StringDecoder2.decode(new byte[]{}, 194));
            Object result = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 58)).invoke(targetClass);
            // This NullPointerException is absorbed by the Exception catch below, leaving the
            // height at 0.
            if (result == null) {
                throw new NullPointerException(StringDecoder2.decode(new byte[]{}, 89));
            } else {
                boolean notchPresent = (Boolean) result;
                result = targetClass.getMethod(StringDecoder.decode(new byte[]{}, 54)).invoke(targetClass);
                if (result == null) {
                    throw new NullPointerException(StringDecoder2.decode(new byte[]{}, 20));
                } else {
                    int[] values = (int[]) result;
                    // The second entry holds the size; it is only used when the first query reported true
                    if (notchPresent) {
                        // For a returned array {100, 80}, notchHeight becomes 80; an array with
                        // fewer than two entries throws, is caught below, and leaves 0.
                        notchHeight = Integer.parseInt(String.valueOf(values[1]));
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return makeInsetRect(context, notchHeight);
    }

    /**
     * Only a missing class or method is caught here; a null result's NullPointerException and the
     * declared reflective exceptions reach the caller.
     */
    public final boolean queryNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        try {
            Class targetClass = context.getClassLoader()
                    .loadClass(StringDecoder2.decode(new byte[]{}, 29));
            Object result = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 228)).invoke(targetClass);
            if (result == null) {
                throw new NullPointerException(StringDecoder2.decode(new byte[]{}, 189));
            }
            return (Boolean) result;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Reached only after a missing class or method.
        return false;
    }

    @Override
    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        TraceHook.onContext(context,
                StringDecoder.decode(new byte[]{}, 135));
        return queryNotch(context);
    }
}
