// Stand-in for a hidden-string decoder: it decodes nothing and returns "".
package strguard.runtime.core.decode.impl;

public final class StringDecoder {
    public static String timer(byte[] data, int index) {
        return "";
    }
}
