// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package app.protect.runtime.text.decode;

public final class StringDecoder2 {
    public static String instanceRegistry(byte[] data, int index) {
        return "";
    }
}
