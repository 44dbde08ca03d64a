// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package guard.text.strings.decode.runtime;

public final class StringDecoder {
    public static String timer(byte[] data, int index) {
        return "";
    }
}
