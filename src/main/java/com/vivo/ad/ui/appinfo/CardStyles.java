package com.vivo.ad.ui.appinfo;

/** The layouts of an end card, as its show report names them. */
public class CardStyles {

    public static class Style {
        public static final int BOTTOM = 1;
        public static final int CARD = 2;
    }
}
