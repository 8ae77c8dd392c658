/*
 * Holds an ad item's data in fields declared on AdHost. The setters write those fields and the
 * getters, some overriding AdHost, read them back, so one instance is filled in and then read by
 * display and tracking code.
 */
package app.ads.core2;

import app.ads.manager.AdRequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public class AdItemView extends AdHost {

    public AdItemView(Context context, AdRequest request) {
        super(context, request);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setAttachListener(AdHost.ViewAttachListener viewAttachListener) {
        this.attachListener = viewAttachListener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public AdHost.AdTracker getHolder() {
        return holder;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public AdRequest getAdInfo() {
        return adRequest;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setClickListener(AdHost.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Appends to the inherited list instead of replacing it, so repeated calls accumulate entries.
     * A null argument makes addAll throw NullPointerException.
     */
    public void addTrackingUrls(List<String> list) {
        this.trackingUrls.addAll(list);
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Writes the same id field that getId returns.
     */
    public void setId2(String id) {
        this.id = id;
    }
}
