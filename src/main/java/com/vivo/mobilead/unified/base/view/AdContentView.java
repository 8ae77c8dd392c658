package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.zqps.vivo.R;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.dialog.PermissionDialogListener;

/**
 * The ad app's details row on a card: its developer, and links to the app's permissions and privacy policy, which
 * open the details dialog (pages 1 and 2) and tell the listener when it shows and goes.
 */
public class AdContentView extends LinearLayout {
    private PermissionDialogListener permissionListener;

    public AdContentView(Context context) {
        super(context);
    }

    /** Lays the row out for the ad: in a column when vertical, else in a line; an ad without an app shows none. */
    public void bindData(final AdInfo adInfo, boolean vertical, String source) {
        removeAllViews();
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        AdAppInfo app = adInfo == null ? null : adInfo.getEndCardInfo();
        if (app == null) {
            return;
        }
        TextView developer = new TextView(getContext());
        developer.setText(app.getDeveloper());
        addView(developer);
        addView(link(adInfo, R.string.unified_link_permissions, 1));
        addView(link(adInfo, R.string.unified_link_privacy, 2));
    }

    private TextView link(final AdInfo adInfo, int text, final int page) {
        TextView link = new TextView(getContext());
        link.setText(text);
        link.setPaintFlags(link.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        link.setOnClickListener(v -> {
            AdDialog dialog = new AdDialog(getContext(), adInfo, "");
            if (permissionListener != null) {
                dialog.setOnShowListener(d -> permissionListener.onShow());
                dialog.setOnDismissListener(d -> permissionListener.dismiss());
            }
            dialog.showForIndex(page);
        });
        return link;
    }

    public void setPermissionDialogListener(PermissionDialogListener listener) {
        this.permissionListener = listener;
    }
}
