// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package ads.security.strings.codec.impl;

public final class StringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
