// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package core.res.text.internal.codec;

public final class TextDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
