// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package stringprotect.runtime.core.text.decode;

public final class StringDecoder {
    public static String timer(byte[] data, int index) {
        return "";
    }
}
