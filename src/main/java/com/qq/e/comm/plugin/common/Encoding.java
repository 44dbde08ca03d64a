/*
 * Exposes the plugin's one charset, UTF-8 from CharsetHolder, under this class's name.
 */
package com.qq.e.comm.plugin.common;

import java.nio.charset.Charset;

public class Encoding {
    public static final Charset DEFAULT_CHARSET = CharsetHolder.CHARSET;
}
