package com.vivo.unionsdk.check;

/** A named manifest entry (component or meta-data). */
public class ComponentInfo {
    private final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
