package com.vivo.ad.model;

import java.io.Serializable;

/** One text item of an ad's material: its type, its text and its index. */
public class AdMaterial implements Serializable {
    private int type;
    private String text;
    private final int index;

    public AdMaterial(int type, String text, int index) {
        this.type = type;
        this.text = text;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return text;
    }

    public void setTitle(String title) {
        this.text = title;
    }

    public int getIndex() {
        return index;
    }
}
