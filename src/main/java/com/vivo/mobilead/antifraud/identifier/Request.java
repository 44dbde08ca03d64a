/*
 * Holds what one server-identifier upload needs: providers that supply the request body and key
 * lazily, a response callback and retry settings. The static getters and setters let RunTask read
 * the providers and store the values it pulls from them just before sending. execute starts a
 * RunTask only while server-id reporting is enabled in the shared option object.
 */
package com.vivo.mobilead.antifraud.identifier;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.net.HttpClient;

public class Request {
    private static String packageName = "com.vivo.mobilead.antifraud";
    private static String buildType = "release";
    private static String channel = "";
    private static int versionCode = -1;
    private static String versionName = "";
    private static boolean initialized;
    private static boolean debug;
    /**
     * Filled by RunTask from infoProvider when the task runs; stays null until then.
     */
    private String info;
    /**
     * Filled by RunTask from keyProvider when the task runs and used to build the connection
     * config.
     */
    private String key;
    private KeyProvider keyProvider;
    public HttpClient.Callback<?> callback;
    private InfoProvider infoProvider;
    public boolean immediate;
    public int maxRetries;
    private String extra;

    public Request() {
    }

    public Request(InfoProvider infoProvider, KeyProvider keyProvider, boolean immediate, int maxRetries,
            HttpClient.Callback<?> callback,
            String extra) {
        this.info = null;
        this.key = null;
        this.keyProvider = null;
        this.callback = null;
        this.infoProvider = infoProvider;
        this.keyProvider = keyProvider;
        this.immediate = true;
        this.maxRetries = 1;
        this.callback = callback;
        this.extra = extra;
    }

    public static InfoProvider getInfoProvider(Request request) {
        return request.infoProvider;
    }

    /**
     * Returns the value it stored so a caller can assign and use it in one expression; setKey
     * follows the same pattern.
     */
    public static String setInfo(Request request, String info) {
        request.info = info;
        return info;
    }

    /**
     * Reads the shared option on every call, so the option must already be set or this throws a
     * NullPointerException.
     */
    private void execute(boolean immediate) {
        if (VivoAntiFraud.option.isServerIdEnabled()) {
            new RunTask(this, immediate, maxRetries, false, 0L, false).execute();
        }
    }

    public static String getKey(Request request) {
        return request.key;
    }

    public static String getInfo(Request request) {
        return request.info;
    }

    public static KeyProvider getKeyProvider(Request request) {
        return request.keyProvider;
    }

    public static String setKey(Request request, String key) {
        request.key = key;
        return key;
    }

    /**
     * Public entry point; it forwards this instance's own immediate flag to the private overload.
     */
    public final void execute() {
        execute(immediate);
    }

    public interface KeyProvider {
        String getKey();
    }

    public interface InfoProvider {
        String getInfo();
    }
}
