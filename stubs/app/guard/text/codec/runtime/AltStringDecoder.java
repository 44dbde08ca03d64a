// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.guard.text.codec.runtime;

public final class AltStringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
