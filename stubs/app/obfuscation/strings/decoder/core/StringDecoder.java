// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.obfuscation.strings.decoder.core;

public final class StringDecoder {
    public static String instanceRegistry(byte[] data, int index) {
        return "";
    }
}
