package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.Permission;
import com.vivo.ad.view.dialog.PermissionDialogListener;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad app's details that its feedback links open, one page each: 0 the developer and version, 1 the permissions
 * the app asks for, 2 its privacy policy.
 */
public class AdDialog extends Dialog {
    private final AdInfo adInfo;
    private final String sourceAppend;

    public AdDialog(Context context, AdInfo adInfo, String sourceAppend) {
        super(context);
        this.adInfo = adInfo;
        this.sourceAppend = sourceAppend;
    }

    /** Tells the listener when this dialog shows and when it goes. */
    public void setDialogListener(PermissionDialogListener listener) {
        setOnShowListener(d -> listener.onShow());
        setOnDismissListener(d -> listener.dismiss());
    }

    public void showForIndex(int index) {
        AdAppInfo app = adInfo.getEndCardInfo();
        List<String> lines = new ArrayList<>();
        if (app != null) {
            if (index == 0) {
                lines.add(app.getDeveloper());
                lines.add(app.getVersionName());
            } else if (index == 1 && app.getPermissions() != null) {
                for (Permission permission : app.getPermissions()) {
                    lines.add(permission.toString());
                }
            } else if (index == 2) {
                lines.add(app.getPrivacyUrl());
            }
        }
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtils.dp2px(getContext(), 16);
        page.setPadding(pad, pad, pad, pad);
        for (String line : lines) {
            TextView text = new TextView(getContext());
            text.setText(line);
            page.addView(text);
        }
        setTitle(app == null ? adInfo.getTitle() : app.getTitle());
        setContentView(page);
        show();
    }
}
