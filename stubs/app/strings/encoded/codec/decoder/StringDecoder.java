// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.strings.encoded.codec.decoder;

public final class StringDecoder {
    public static String activityContainers(byte[] data, int index) {
        return "";
    }
}
