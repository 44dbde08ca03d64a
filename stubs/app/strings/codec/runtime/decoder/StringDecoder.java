// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.strings.codec.runtime.decoder;

public final class StringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }

    public static String timer(byte[] data, int index) {
        return "";
    }
}
