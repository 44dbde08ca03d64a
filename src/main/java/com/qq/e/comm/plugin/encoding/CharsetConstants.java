/*
 * Exposes the plugin's one charset, UTF-8 from CharsetHolder, under this class's name.
 */
package com.qq.e.comm.plugin.encoding;

import com.qq.e.comm.plugin.common.CharsetHolder;

import java.nio.charset.Charset;

public class CharsetConstants {
    public static final Charset DEFAULT_CHARSET = CharsetHolder.CHARSET;
}
