// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.util.text.codec.strings;

public final class StringDecoder2 {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
