/*
 * Gets an ID by reflection: getId loads a class by name, creates an instance with its no-argument
 * constructor, and calls a public method taking a Context, passing the stored context. A missing
 * class or method, or a non-String result, is caught and yields an empty string; a null result is
 * returned as null.
 */
package com.vivo.mobilead.antifraud.devinfo.client;

import android.content.Context;

import java.lang.reflect.Method;

import app.guard.strings.codec.runtime.StringDecoder;
import app.guard.strings.codec.runtime.StringDecoder2;

public final class ReflectiveIdSource extends IdFetcher {
    private Context context;

    public ReflectiveIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        String id = "";
        try {
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 175));
            Object instance = cls.newInstance();
            Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, 194), new Class[]{Context.class});
            Object result = method.invoke(instance, new Object[]{context});
            id = (String) result;
        } catch (Exception ignored) {
        }
        return id;
    }
}
