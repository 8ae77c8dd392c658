package com.vivo.mobilead.unified.base.vaf;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A template view's slide area: it keeps a touch's path, and a path that goes further than the slide slop (px) from
 * where it began is a slide click of the owning view.
 */
public class ClickArea implements View.OnTouchListener {
    private final ViewBase owner;
    private final View view;
    private final AdInfo adInfo;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDL;
    private String actionString;
    private int actionType;
    private float slideSlop;
    private ClickListener clickListener;

    public ClickArea(ViewBase owner, View view, AdInfo adInfo) {
        this.owner = owner;
        this.view = view;
        this.adInfo = adInfo;
    }

    public void setAutoDL(boolean autoDL) {
        this.autoDL = autoDL;
    }

    public void setActionString(String actionString) {
        this.actionString = actionString;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setSlideSlop(float slideSlop) {
        this.slideSlop = slideSlop;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /** The furthest the path got from where it began (px). */
    public double getRange() {
        if (points.isEmpty()) {
            return 0;
        }
        Pair<Float, Float> start = points.get(0);
        double range = 0;
        for (Pair<Float, Float> p : points) {
            range = Math.max(range, Math.hypot(p.first - start.first, p.second - start.second));
        }
        return range;
    }

    public boolean isInRange(double range) {
        return range >= slideSlop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }
        addPoint(new Pair<>(event.getRawX(), event.getRawY()));
        if (action == MotionEvent.ACTION_UP) {
            double range = getRange();
            if (isInRange(range) && clickListener != null) {
                clickListener.onSlideClick(owner, autoDL, actionString, actionType, range, (int) event.getRawX(),
                        (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        return true;
    }
}
