/*
 * Throws a NullPointerException, with no message, at the first null among the values; a call with
 * no values passes.
 */
package com.vivo.mobilead.cache;

/** Argument checks. */
public class Preconditions {

    public static void checkNotNull(Object... values) {
        for (Object value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
        }
    }
}
