// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package stringguard.runtime.support.codec.decode;

public final class StringDecoder2 {
    public static String instanceRegistry(byte[] data, int index) {
        return "";
    }
}
