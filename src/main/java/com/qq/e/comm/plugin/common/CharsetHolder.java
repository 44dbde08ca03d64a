package com.qq.e.comm.plugin.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The plugin's one charset for text to and from bytes. */
public class CharsetHolder {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
