// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.strings.strings.decode.decode;

public final class StringDecoder2 {
    public static String instanceRegistry(byte[] data, int index) {
        return "";
    }
}
