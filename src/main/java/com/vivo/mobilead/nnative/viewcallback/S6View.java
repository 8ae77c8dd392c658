package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view that shows an ad's content. */
public interface S6View {
}
