// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package sdk.strings.codec.table.data;

public final class StringPool {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
