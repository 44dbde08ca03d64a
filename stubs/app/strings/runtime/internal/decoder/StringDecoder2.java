// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.strings.runtime.internal.decoder;

public final class StringDecoder2 {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
