// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package stringcodec.runtime.core.internal.decoder;

public final class StringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
