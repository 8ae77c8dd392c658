package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

/** Stand-in for the phone maker's template (virtual-view) engine, which this program does not have: its text view's helpers. */
public class NativeText {
    /** A text whose lines are all the given height (px). */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {
        public void setContent(CharSequence content, float lineHeight) {
            clear();
            clearSpans();
            append(content);
            final int height = Math.round(lineHeight);
            setSpan(new LineHeightSpan() {
                @Override
                public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lh,
                                         android.graphics.Paint.FontMetricsInt fm) {
                    int extra = height - (fm.descent - fm.ascent);
                    fm.descent += extra / 2;
                    fm.ascent -= extra - extra / 2;
                }
            }, 0, length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
