package com.vivo.mobilead.lottie;

import com.vivo.ad.view.LottieAnimView;

/**
 * Stand-in for the maker's copy of the Lottie animation library's text delegate (the library is an AAR and no
 * Lottie renderer is here): the texts an animation shows in place of its own; none is given here.
 */
public class TextDelegate {
    private final LottieAnimView animationView;
    private boolean cacheText = true;

    public TextDelegate(LottieAnimView animationView) {
        this.animationView = animationView;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }
}
