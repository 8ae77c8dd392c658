package com.welvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.MeasureSpec;

import com.ex.zqps.vivo.R;
import com.galdalia.MovieView;
import com.quadevio.RoundedImageView;
import com.zendevex.JustifiedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The small folders' views measure, lay out and draw. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layOut(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void rippleLoadingViewSizesItsRingsAndText() {
        RippleLoadingView view = new RippleLoadingView(activity);
        view.setRingColor(Color.RED);
        view.setCenterColor(Color.BLUE);
        activity.setContentView(view);
        layOut(view, 300, 90);

        assertEquals(R.id.edc, view.getCenterText().getId());
        assertEquals(60, view.getCenterText().getLayoutParams().height);
        assertEquals(Math.min(60 * 5, 300 * 4 / 5), view.getCenterText().getLayoutParams().width);
        draw(view);
    }

    @Test
    public void roundedImageViewDrawsItsImage() {
        RoundedImageView view = new RoundedImageView(activity);
        view.setRadius(12);
        view.setImageDrawable(new ColorDrawable(Color.GREEN));
        layOut(view, 40, 40);

        draw(view);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void justifiedTextViewDrawsSeveralLines() {
        JustifiedTextView view = new JustifiedTextView(activity);
        view.setText("one two three\nfour five six\nseven eight nine");
        layOut(view, 120, 400);

        draw(view);
        assertTrue(view.getLayout().getLineCount() > 1);
    }

    @Test
    public void aShortParagraphAboveTheLastLineIsNotStretched() {
        JustifiedTextView view = new JustifiedTextView(activity);
        view.setText("ab\ncdefgh");
        layOut(view, 400, 200);
        final float[] secondLetterX = {-1};
        view.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.equals("b") && secondLetterX[0] < 0) {
                    secondLetterX[0] = x;
                }
            }
        });

        assertEquals(2, view.getLayout().getLineCount());
        assertTrue(secondLetterX[0] < 100);
    }

    @Test
    public void movieViewWithoutMovieTakesTheSuggestedSize() {
        MovieView view = new MovieView(activity);
        view.setMinimumWidth(30);
        view.setMinimumHeight(20);
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        assertEquals(30, view.getMeasuredWidth());
        assertEquals(20, view.getMeasuredHeight());
        draw(view);
    }
}
