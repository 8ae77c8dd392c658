package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for the Glide image library (an AAR whose androidx parts Maven cannot use): with(context).load(x).into(view)
 * shows a drawable resource at once and fetches a URL's image with OkHttp.
 */
public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
