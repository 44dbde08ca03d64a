// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package stringguard.runtime.internal.codec.support;

public final class StringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
