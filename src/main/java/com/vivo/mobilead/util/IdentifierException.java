/*
 * A checked exception carrying only a message, handed to IdentifierCallback.onFailure.
 */
package com.vivo.mobilead.util;

public class IdentifierException extends Exception {
    public IdentifierException(String message) {
        super(message);
    }
}
