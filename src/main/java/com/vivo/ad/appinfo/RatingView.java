package com.vivo.ad.appinfo;

import android.content.Context;
import android.widget.RatingBar;

/** An app's score as five small stars, shown only. */
public class RatingView extends RatingBar {

    public RatingView(Context context) {
        super(context, null, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.1f);
        setIsIndicator(true);
    }

    /** The app's download count beside the score, read out as the stars' description. */
    public void setDownloadStr(String downloadStr) {
        setContentDescription(downloadStr);
    }
}
