// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package ad.common.text;

public final class SecondaryStringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
