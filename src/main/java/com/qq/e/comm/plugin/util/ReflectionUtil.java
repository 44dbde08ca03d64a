/*
 * Thin wrappers over Java reflection for loading classes, creating instances, looking up and
 * invoking methods, and reading and setting fields. Checked reflection failures are logged or
 * printed and reported as null or false. Only setFieldByName turns a failure into a
 * ReflectionException. The forcePublic flag picks public lookup, which includes inherited members,
 * when true, and declared-only lookup when false. When false, the member is also made accessible
 * before use, so callers should pass the same flag to lookup and use. Overloads without the flag
 * pass true.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.shield.strings.decode.runtime.StringDecoder;
import app.shield.strings.decode.runtime.StringDecoder2;

public class ReflectionUtil {

    public static class ReflectionException extends Exception {
        public ReflectionException(String msg) {
            super(msg);
        }
    }

    /**
     * Returns null and logs through PluginLogger when the class cannot be found; callers must
     * null-check.
     */
    public static Class loadClass(String clzName) {
        Class cl = null;
        try {
            cl = Class.forName(clzName);
        } catch (ClassNotFoundException e) {
            PluginLogger.log(e.toString(), new Object[0]);
        }

        return cl;
    }

    /**
     * Needs an accessible no-argument constructor; access and instantiation failures give null,
     * while other exceptions are not caught here.
     */
    public static Object newInstance(Class clz) {
        if (null != clz) {
            try {
                return clz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns null both on failure and when the invoked method returns null or is void, so the
     * result alone cannot tell them apart. The receiver must be non-null even for static methods,
     * or nothing is invoked.
     */
    public static Object invokeMethod(Object obj, Method m, boolean forcePublic, Object... args) {
        if (null != obj && null != m) {
            try {
                // non-public members are made accessible before use
                if (!forcePublic && !m.isAccessible()) {
                    m.setAccessible(true);
                }
                return m.invoke(obj, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Exceptions thrown inside the target method arrive wrapped here and are only
                // printed.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Passes forcePublic true, so setAccessible is never called and non-public methods fail with
     * IllegalAccessException.
     */
    public static Object invokeMethod(Object obj, Method m, Object... args) {
        return invokeMethod(obj, m, true, args);
    }


    public static Field getField(Class clz, String fieldName) {
        return getField(clz, fieldName, true);
    }

    /**
     * A null class or a null or empty name returns null without a lookup. With forcePublic false
     * only fields declared on clz itself are found, not those of superclasses.
     */
    public static Field getField(Class clz, String fieldName, boolean forcePublic) {
        Field field = null;
        if (null != clz && !TextUtils.isEmpty(fieldName)) {
            try {
                if (forcePublic) {
                    field = clz.getField(fieldName);
                } else {
                    field = clz.getDeclaredField(fieldName);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return field;
    }

    /**
     * The parameter classes must match the declared signature exactly; a missing method yields
     * null after printing the stack trace.
     */
    public static Method getMethod(Class clz, String methodName, boolean forcePublic, Class... paramClz) {
        Method method = null;
        if (null != clz && !TextUtils.isEmpty(methodName)) {
            try {
                if (forcePublic) {
                    method = clz.getMethod(methodName, paramClz);
                } else {
                    method = clz.getDeclaredMethod(methodName, paramClz);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return method;
    }

    public static Method getMethod(Class clz, String methodName, Class... paramClz) {
        return getMethod(clz, methodName, true, paramClz);
    }

    /**
     * Never returns false: it returns true on success and otherwise throws, with one message when
     * the field is not found and another when setting fails. A null obj makes setFieldValue return
     * false, so static fields cannot be set through this method.
     */
    public static boolean setFieldByName(Class clz, String fieldName, Object obj, boolean forcePublic, Object value)
            throws ReflectionException {
        final Field field = getField(clz, fieldName, forcePublic);

        if (field != null) {
            if (!setFieldValue(field, obj, forcePublic, value)) {
                throw new ReflectionException(StringDecoder2.instanceRegistry(new byte[]{},
                                                                              29));
            }
            return true;
        } else {
            throw new ReflectionException(StringDecoder.timer(new byte[]{}, 94));
        }
    }

    public static boolean setFieldValue(Field field, Object obj, Object value) {
        return setFieldValue(field, obj, true, value);
    }

    /**
     * A null field or null target object returns false without trying. Only IllegalAccessException
     * is caught, and it is reported as false.
     */
    public static boolean setFieldValue(Field field, Object obj, boolean forcePublic, Object value) {
        boolean success = false;
        if (null != field && null != obj) {
            try {
                if (!forcePublic && !field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(obj, value);
                success = true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
