// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package stringcrypt.runtime.text.codec.decode;

public final class StringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
