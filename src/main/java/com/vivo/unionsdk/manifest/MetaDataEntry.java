package com.vivo.unionsdk.manifest;

/** A meta-data (or permission) entry the SDK's spec asks for, with its expected value. */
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
