package app.ads.core2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.core.view.AdConstants;
import app.ads.manager.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded native ad and the slot it belongs to: what the ad network gave (title, description, icon, images, its
 * own object) and how its views are bound back to the network (attachListener).
 */
public class AdHost {
    protected final Context context;
    protected AdRequest adRequest;
    /** The kind of material (image, video...). */
    protected String key;
    /** The title. */
    protected String label;
    /** The call-to-action text. */
    protected String url;
    /** The icon's URL. */
    protected String subtitle;
    /** The description. */
    protected String id;
    /** The video view, when the ad is a video. */
    protected View view;
    /** The ad network's own ad object. */
    protected Object tag;
    /** The image at hand: the ad network's mark, or the main image once it is fetched. */
    protected Bitmap image;
    /** The main images' URLs. */
    protected final List<String> trackingUrls = new ArrayList<>();
    protected ViewAttachListener attachListener;
    protected AdTracker holder;
    protected ClickListener clickListener;
    private final List<Object> listeners = new ArrayList<>();

    public AdHost(Context context, AdRequest request) {
        this.context = context;
        this.adRequest = request;
    }

    public AdRequest getRequest() {
        return adRequest;
    }

    public AdRequest getSlot() {
        return adRequest;
    }

    public AdRequest getAdSlot() {
        return adRequest;
    }

    public String getUrl() {
        return url;
    }

    public View getView() {
        return view;
    }

    public View getVideoView() {
        return view;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return key;
    }

    public Object getAdObject() {
        return tag;
    }

    public List<String> getLinks() {
        return trackingUrls;
    }

    public String getDefaultLabel() {
        return subtitle;
    }

    public Bitmap getImage() {
        return image;
    }

    public Bitmap getImageBitmap() {
        return image;
    }

    public Bitmap getLogo() {
        return image;
    }

    public Bitmap getLogoBitmap() {
        return image;
    }

    /** The main image to show: the first image URL, else the icon. */
    public String getImageUrl() {
        for (String link : trackingUrls) {
            if (link != null && !link.isEmpty()) {
                return link;
            }
        }
        return subtitle;
    }

    /** The ad source's own words beside the ad mark; the ad network here gives none. */
    public String getSourceText() {
        return null;
    }

    /** The advertised app's facts (download ads); the ad network here gives none, so none are shown. */
    public String getAppName() {
        return null;
    }

    public String getCompany() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    /** Opens the advertised app's permission, privacy or introduction page; shown only with getAppName. */
    public void showAppInfo(AdConstants.Compliance.InfoType type, View anchor) {
    }

    /** Hands the ad's views to the ad network, which makes them clickable and counts the impression. */
    public void attachLayoutParams(AdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (attachListener != null) {
            attachListener.onAttach(holder, clickViews, params);
        }
    }

    public void attachContainer(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        FrameLayout.LayoutParams frameParams = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params : null;
        attachLayoutParams(new AdViewHolder(new AdViewHolder.Builder(container)), clickViews, frameParams);
    }

    /** Who hears the ad's video play (a reward ad waits for its end). */
    public void setHolder(AdTracker holder) {
        this.holder = holder;
    }

    public void setCallback(Callback callback) {
        listeners.add(callback);
    }

    public void requestTexts(TextCallback callback) {
        listeners.add(callback);
    }

    public void addHostListener(Listener listener) {
        listeners.add(listener);
    }

    public void destroy() {
        listeners.clear();
        attachListener = null;
        clickListener = null;
        view = null;
        image = null;
    }

    public interface ViewAttachListener {
        void onAttach(AdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    public interface AdTracker {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdError(int code, String message);

        void onVideoAdComplete();
    }

    public interface ClickListener {
    }

    public interface Callback {
    }

    public interface TextCallback {
    }

    public interface Listener {
    }
}
