package com.vivo.ad.view;

import android.content.Context;
import android.view.ViewGroup;

import com.vivo.ad.model.AdMaterialInfo;

/** An image a card lays over one of its buttons: the material's icon, at the material's size. */
public class AdOverlayView extends AdImageView {

    public AdOverlayView(Context context) {
        super(context);
    }

    public void setDataToView(AdMaterialInfo material) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(material.resolveWidth(getContext(), 16),
                material.resolveHeight(getContext(), 16));
        setLayoutParams(lp);
        MaterialImages.load(this, material.getIconUrl());
    }
}
