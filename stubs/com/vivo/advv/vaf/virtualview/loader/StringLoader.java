package com.vivo.advv.vaf.virtualview.loader;

/** Stand-in for the template renderer's name table: every name has id 0. */
public class StringLoader {

    public int getStringId(String name, boolean create) {
        return 0;
    }
}
