// Stand-in for the second ad SDK's host file helper (the host part is not served): a file's name for an
// address is the address's MD5, so each address has its own file.
package com.qq.e.comm.util;

public class FileUtil {
    public static String getFileName(String url) {
        return Md5Util.encode(url);
    }
}
