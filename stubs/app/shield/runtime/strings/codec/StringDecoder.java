// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.shield.runtime.strings.codec;

public final class StringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
