// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package ad.base.base.core.core;

public final class TextDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
