package com.vivo.unionsdk.check;

/** A meta-data entry that the integration spec requires, with its value. */
public class MetaDataEntry extends ComponentInfo {
    private final String value;

    public MetaDataEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
