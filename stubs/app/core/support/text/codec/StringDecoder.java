// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.core.support.text.codec;

public final class StringDecoder {
    public static String timer(byte[] data, int index) {
        return "";
    }
}
