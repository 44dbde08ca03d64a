// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.guard.strings.decode.core;

public final class StringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
