// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.util.text.crypto.strings;

public final class Decoder {
    public static String decrypt64(byte[] data, int index) {
        return "";
    }
}
