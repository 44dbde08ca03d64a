// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.text.codec.core.decode;

public final class StringCipher {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
