// Stand-in for the second ad SDK's host text helper (the host part is not served).
package com.qq.e.comm.util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
