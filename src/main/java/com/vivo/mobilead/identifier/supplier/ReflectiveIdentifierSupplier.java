/*
 * Gets an identifier by loading a class by decoded name, creating it with its no-argument
 * constructor and invoking a public method that takes a Context. Setup happens once in the
 * constructor. Its failures are only logged, which leaves klass or instance null, and isSupported
 * reports whether an instance exists. fetchOaid reports either the returned string or the failure
 * to the callback.
 */
package com.vivo.mobilead.identifier.supplier;

import android.annotation.SuppressLint;
import android.content.Context;

import com.vivo.mobilead.util.IdentifierCallback;
import com.vivo.mobilead.util.IdentifierException;
import com.vivo.mobilead.util.IdentifierSupplier;
import com.vivo.mobilead.util.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

/**
 * Obtains the identifier by reflecting on a class loaded by name.
 */
public class ReflectiveIdentifierSupplier implements IdentifierSupplier {

    private final Context context;
    private Class<?> klass;
    private Object instance;

    @SuppressLint("PrivateApi")
    public ReflectiveIdentifierSupplier(final Context context) {
        this.context = context;
        try {
            // If the class loads but newInstance throws, klass is set while instance stays null,
            // so isSupported is still false.
            klass = Class.forName(StringDecoder2.instanceRegistry(new byte[]{}, 86));
            instance = klass.newInstance();
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    /**
     * Looks the method up on each call. A non-String result throws ClassCastException, which
     * fetchOaid catches and reports.
     */
    private String fetchIdentifier() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Object[] args = new Object[1];
        args[0] = context;
        Method getID = klass.getMethod(StringDecoder.timer(new byte[]{}, 209), Context.class);
        return (String) getID.invoke(instance, args);
    }

    @Override
    public boolean isSupported() {
        return instance != null;
    }

    @Override
    public void fetchOaid(IdentifierCallback identifierCallback) {
        // Returns without calling the callback, so the caller gets no result in this case.
        if (context == null || identifierCallback == null) {
            return;
        }
        // A failed constructor is reported as a failure here, instead of failing on a null klass
        // inside fetchIdentifier.
        if (klass == null || instance == null) {
            identifierCallback.onFailure(new IdentifierException(StringDecoder.timer(new byte[]{}, 5)));
            return;
        }
        try {
            final String vaid = fetchIdentifier();
            // A null or empty result is treated as failure, matching reflection errors.
            if (vaid == null || vaid.length() == 0) {
                throw new IdentifierException(StringDecoder.timer(new byte[]{}, 4));
            }
            LogUtils.log(StringDecoder.timer(new byte[]{}, 107) + vaid);
            // The fetched string is passed to onSuccess as the identifier result.
            identifierCallback.onSuccess(vaid);
        } catch (Exception e) {
            LogUtils.log(e);
            identifierCallback.onFailure(e);
        }
    }
}
