// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.core.text.codec.strings;

public final class TextDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
