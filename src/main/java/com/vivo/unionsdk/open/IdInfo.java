package com.vivo.unionsdk.open;

/** The device's advertising ids. */
public class IdInfo {
    protected final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
