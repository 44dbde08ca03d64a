// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.guard.strings.decode.runtime;

public final class StringDecoder {
    public static String timer(byte[] data, int index) {
        return "";
    }
}
