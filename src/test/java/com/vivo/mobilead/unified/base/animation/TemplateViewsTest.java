package com.vivo.mobilead.unified.base.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward template's own views, made by their builders as the template engine does: a text from its attributes
 * and its ad, and an image that switches between its two pictures. (NativeColorView parses a stripped colour ("")
 * when it is made, so it cannot be made at run time.)
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final VafContext vaf = new VafContext(activity);

    @Test
    public void textShowsItsAttributesAndTheAdsBackground() throws Exception {
        NativeTextView text = (NativeTextView) new NativeTextView.TextViewBuilder().build(vaf, new ViewCache());
        text.setAttribute(3556653, "Play now");
        text.setAttribute(-1063571914, 0xFF112233);
        text.setAttribute(-1048634236, 1 | 4);
        text.setAttribute(0, 0xFF00AA00);
        text.setAttribute(506010071, 1); // the text is HTML
        text.onParseValueFinished(1f);
        NativeTextImpl shown = NativeTextView.getNativeView(text);
        LinearLayout root = new LinearLayout(activity);
        root.addView(shown);
        activity.setContentView(root);

        assertTrue(shown.isShown());
        assertEquals("Play now", shown.getText().toString());
        assertEquals(0xFF112233, shown.getCurrentTextColor());
        assertTrue((shown.getPaintFlags() & Paint.FAKE_BOLD_TEXT_FLAG) != 0);
        assertTrue((shown.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertNull(shown.getEllipsize()); // no ellipsize attribute: the text is not cut

        text.bindAd(new AdInfo(new JSONObject().put("", new JSONObject().put("", "3"))));
        assertEquals("", shown.getText().toString()); // the template gives no text for an ad without an app
        assertEquals(0xFF00AA00, ((GradientDrawable) shown.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void imageSwitchesBetweenItsTwoPictures() {
        NativeImageSwitcher image = (NativeImageSwitcher) new NativeImageSwitcher.ImageSwitcherBuilder()
                .build(vaf, new ViewCache());
        Bitmap first = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        image.setBitmaps(new Bitmap[]{first, second});
        ImageView shown = (ImageView) image.getNativeView();
        activity.setContentView(shown);

        image.showFirstImage();
        assertSame(first, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertEquals(20, image.getAutoDimX());
        image.showSecondImage();
        assertSame(second, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertEquals(40, image.getAutoDimY());
    }
}
