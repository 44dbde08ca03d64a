// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package protect.runtime.strings.codec.impl;

public final class StringDecryptor {
    public static String decrypt(byte[] data, int index) {
        return "";
    }
}
