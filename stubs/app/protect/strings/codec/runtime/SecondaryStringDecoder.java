// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.protect.strings.codec.runtime;

public final class SecondaryStringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
