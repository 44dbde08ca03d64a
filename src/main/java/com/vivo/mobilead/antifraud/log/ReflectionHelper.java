/*
 * Reflection utilities for calling methods and reading fields by name. Methods are matched by
 * exact parameter types, first among the declared members of the class and then of each
 * superclass, and each match is made accessible; getMethod is the last resort. Fields are searched
 * up the same chain, while the static-field and field-list helpers look only at the class named
 * through Class.forName. Lookup and invocation failures all propagate to the caller.
 */
package com.vivo.mobilead.antifraud.log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Calls methods and reads fields by name, public or not (looked up through the class and its supers). */
public final class ReflectionHelper {

    public static Object invoke(Object target, String methodName) throws Exception {
        // Empty type and argument arrays select the overload with no parameters.
        return invoke(target, methodName, new Class[0], new Object[0]);
    }

    public static Object invoke(Object target, String methodName, Class<?>[] types, Object[] args) throws Exception {
        // The search starts at the runtime class of target; an exception thrown by the called
        // method arrives wrapped in InvocationTargetException.
        return find(target.getClass(), methodName, types).invoke(target, args);
    }

    /** Calls the static method of the named class. */
    public static Object invoke(String className, String methodName, Class<?>[] types, Object[] args) throws Exception {
        // A null receiver, as Method.invoke takes for a static method.
        return find(Class.forName(className), methodName, types).invoke(null, args);
    }

    public static Object getField(Object target, String fieldName) throws Exception {
        // The nearest class is tried first, so a subclass field hides a same-named superclass
        // field.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(fieldName);
    }

    public static Field[] getFields(String className) throws Exception {
        // Only the fields that class declares itself, of any access; inherited ones are not
        // included.
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getStaticFieldValue(String className, String fieldName) throws Exception {
        // The field must be declared by that exact class; superclasses are not searched.
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    private static Method find(Class<?> type, String methodName, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Reached only when no class in the chain declares the method; getMethod then finds a
        // public one declared elsewhere, such as in an interface, or throws NoSuchMethodException.
        return type.getMethod(methodName, types);
    }
}
