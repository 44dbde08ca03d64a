// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package adsdk.res.strings.enc.pool;

public final class TextPool {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
