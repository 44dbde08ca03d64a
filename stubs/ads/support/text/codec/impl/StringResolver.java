// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package ads.support.text.codec.impl;

public final class StringResolver {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
