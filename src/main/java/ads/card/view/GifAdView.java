/*
 * Shows a wide strip ad whose height depends on the template type and whose width is always six
 * times its height. initView inflates the layout, loads a drawable into gifView with Glide and
 * makes the close button call destroy. getView sizes the card and gifView, then widens a shared
 * host column from AdManager3 when the strip is wider than it and saves the old width in
 * originalWidth. destroy puts that saved width back before the base cleanup. setBitmap and
 * addChildView both place content into gifContainer.
 */
package ads.card.view;

import app.ads.manager.AdManager3;
import app.ads.core2.AdItemView;
import app.ads.core2.AdViewHolder;
import ad.view.BaseAdView;
import app.toast.DensityUtil2;
import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.zqps.vivo.R;
import com.widget.AspectRatioFrameLayout;

public class GifAdView extends BaseAdView {

    public ImageView closeButton;
    /**
     * Zero means the host column was never widened, and destroy then leaves it alone.
     */
    public int originalWidth;
    public ImageView gifView;
    public AspectRatioFrameLayout gifContainer;
    public View contentView;

    public GifAdView(@NonNull Context context, AdItemView adInstance) {
        super(context, adInstance);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The image keeps its natural width and fills the container's height.
        gifContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void destroy() {
        ViewGroup relColumn = AdManager3.sharedInstance().getLayout(StringDecoder2.decode(new byte[]{}, 172));
        // Restores the column only when getView widened it, so its layout params are not changed
        // otherwise.
        if (relColumn != null && originalWidth != 0) {
            ViewGroup.LayoutParams relLayoutParams = relColumn.getLayoutParams();
            relLayoutParams.width = originalWidth;
            relColumn.setLayoutParams(relLayoutParams);
        }
        super.destroy();
    }

    @Override
    public boolean getView() {
        int templateType = adInstance.getTemplateType();
        // Strip height is 50 dp by default, 80 dp for template 7 and 100 dp for template 8; at 2x
        // density template 8 gives 200 px, so the strip is 1200 px wide.
        int templateWidth = DensityUtil2.dpToPx(getContext(), 50.0F);
        ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
        if (templateType == 7) {
            int height = DensityUtil2.dpToPx(getContext(), 80.0F);
            templateWidth = height;
            // The close button is a quarter of the height for template 7 (20 dp) and a fifth for
            // template 8 (20 dp); other templates keep the layout's size.
            closeParams.height = height / 4;
            closeButton.setLayoutParams(closeParams);
        } else if (templateType == 8) {
            int height = DensityUtil2.dpToPx(getContext(), 100.0F);
            templateWidth = height;
            closeParams.height = height / 5;
            closeButton.setLayoutParams(closeParams);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(templateWidth * 6, templateWidth);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);
        ViewGroup.LayoutParams imageLayoutParams = gifView.getLayoutParams();
        imageLayoutParams.width = templateWidth * 6;
        imageLayoutParams.height = templateWidth;
        gifView.setLayoutParams(imageLayoutParams);
        // widen the host column when the ad is wider; destroy() restores the saved width
        ViewGroup relColumn = AdManager3.sharedInstance().getLayout(StringDecoder2.decode(new byte[]{}, 151));
        if (relColumn != null) {
            ViewGroup.LayoutParams relLayoutParams = relColumn.getLayoutParams();
            // Widens the column only when needed; on a second call the column already matches the
            // strip, so the first saved width stays in originalWidth.
            if ((templateWidth * 6) > relLayoutParams.width) {
                originalWidth = relLayoutParams.width;
                relLayoutParams.width = templateWidth * 6;
                relColumn.setLayoutParams(relLayoutParams);
            }
        }
        return true;
    }

    @Override
    public void addChildView(View childView) {
        gifContainer.addView(childView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initView() {

        // Inflated without a parent, then added with this view's default layout params.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dcf, null);
        addView(contentView);
        gifContainer = contentView.findViewById(R.id.wh3);
        closeButton = contentView.findViewById(R.id.o8n);
        LinearLayout actionBar = contentView.findViewById(R.id.l3y);
        gifView = contentView.findViewById(R.id.qzv);
        // The CTA role maps to gifContainer and the title role to actionBar; no other roles are
        // set.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(contentView);

        builder.setCtaId(R.id.wh3);
        builder.setTitleId(R.id.l3y);
        adState = builder;
        gifContainer.setRatio(1.6f);
        gifContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The background drawable is loaded into gifView through Glide, bound to this view's
        // context.
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifView);
        addLogoViews(actionBar);
        childViews.add(contentView);
        childViews.add(gifContainer);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
    }

    @Override
    public String getAdType() {
        return  StringDecoder.decryptString(new byte[]{}, 171);
    }
}
