package com.vivo.mobilead.manager;

import com.vivo.mobilead.util.Logger;

/** Reports the ad SDK's caught failures to its log, and fills text templates. */
public class ExceptionReporter {
    private static final ExceptionReporter INSTANCE = new ExceptionReporter();

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable) {
        Logger.error("ExceptionReporter", String.valueOf(throwable), throwable);
    }

    /** The text with each occurrence of the target replaced; the text as it is when either is missing. */
    public static String replace(String text, String target, String replacement) {
        if (text == null || target == null || target.isEmpty()) {
            return text;
        }
        return text.replace(target, replacement == null ? "" : replacement);
    }
}
