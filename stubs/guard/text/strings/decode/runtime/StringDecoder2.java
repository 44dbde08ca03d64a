// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package guard.text.strings.decode.runtime;

public final class StringDecoder2 {
    public static String instanceRegistry(byte[] data, int index) {
        return "";
    }
}
