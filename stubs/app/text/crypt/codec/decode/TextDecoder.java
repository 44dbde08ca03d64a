// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.text.crypt.codec.decode;

public final class TextDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
