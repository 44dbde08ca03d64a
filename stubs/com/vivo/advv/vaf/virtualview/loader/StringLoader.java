package com.vivo.advv.vaf.virtualview.loader;

/** Stand-in for the template renderer's name table: an attribute name's id is its hash, as the widgets' own keys are. */
public class StringLoader {

    public int getStringId(String name, boolean create) {
        return name == null ? 0 : name.hashCode();
    }
}
