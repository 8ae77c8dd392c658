package com.vivo.ad.badge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.ad.dialog.tag.AdTagDialogBuilder;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache.DiskCache;

/** The ad mark of a dialog: the source's logo and tag; a tap opens the ad's tags, telling the dialog's listeners. */
public class AdBadgeView extends AdTagView {
    private Builder builder;

    public AdBadgeView(Context context) {
        super(context);
        setOnClickListener(v -> {
            AlertDialog dialog = new AdTagDialogBuilder(getContext()).setAdInfo(builder.adInfo)
                    .setSourceAppend(builder.posId).show();
            if (dialog != null) {
                dialog.setOnDismissListener(builder.dismissListener);
                if (builder.showListener != null) {
                    builder.showListener.onShow(dialog);
                }
            }
        });
    }

    /** Shows the ad's mark and takes the builder's listeners. */
    public void update(Builder builder) {
        this.builder = builder;
        AdInfo adInfo = builder.adInfo;
        if (adInfo != null) {
            setTagInfo(DiskCache.getInstance().getBitmap(adInfo.getAdTag()), adInfo.getLogoUrl(), adInfo.getPosId());
        }
    }

    public static class Builder {
        private final Context context;
        private final AdInfo adInfo;
        private final String posId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdInfo adInfo, String posId) {
            this.context = context;
            this.adInfo = adInfo;
            this.posId = posId;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public AdBadgeView build() {
            AdBadgeView view = new AdBadgeView(context);
            view.update(this);
            return view;
        }
    }
}
