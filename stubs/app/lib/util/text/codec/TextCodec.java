// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.lib.util.text.codec;

public final class TextCodec {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
