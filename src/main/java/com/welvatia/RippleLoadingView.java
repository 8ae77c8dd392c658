/*
 * Builds an animated indicator from two rings, a static center shape with a text label, and three
 * dots, all running repeating 2000 ms cycles. The constructor only creates and adds the child
 * views. Nothing is sized or animated until onMeasure has exact, positive width and height, and
 * the first such pass calls startAnimations once, guarded by sizeApplied. Every AnimatorSet goes
 * into the shared animators list, which onDetachedFromWindow cancels and clears. Callers set
 * colors through setCenterColor and setRingColor and reach the label via getCenterText.
 */
package com.welvatia;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.toast.DensityUtil2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.zqps.vivo.R;
import com.quadevio.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RippleLoadingView extends RelativeLayout {

    private RoundedImageView ringOne;
    private RoundedImageView ringTwo;
    private RoundedImageView ringCenter;


    /**
     * Collects every ring and dot AnimatorSet so they can all be started together and cancelled on
     * detach.
     */
    private List<AnimatorSet> animators;

    private ImageView dotFirst;
    private ImageView dotSecond;
    private ImageView dotThird;
    private TextView centerText;

    /**
     * These hold the last exact sizes seen in onMeasure and stay zero until an EXACTLY measure
     * spec arrives.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Once true, later measure passes do not add a second set of animators to the list.
     */
    private boolean sizeApplied;

    public RippleLoadingView(Context context) {
        this(context, null);
    }

    public RippleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RippleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animators = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        ringOne = new RoundedImageView(getContext());
        ringTwo = new RoundedImageView(getContext());
        ringCenter = new RoundedImageView(getContext());
        centerText = new TextView(getContext());

        dotFirst = new ImageView(getContext());
        dotSecond = new ImageView(getContext());
        dotThird = new ImageView(getContext());

        // RelativeLayout draws later children on top, so the label and dots are drawn over the
        // rings and center.
        addView(ringOne);
        addView(ringTwo);
        addView(ringCenter);
        addView(centerText);

        addView(dotFirst);
        addView(dotSecond);
        addView(dotThird);
        centerText.setBackgroundColor(Color.TRANSPARENT);
        centerText.setId(R.id.edc);
        centerText.setGravity(Gravity.CENTER);
        centerText.setTypeface(Typeface.DEFAULT_BOLD);
        centerText.setTextColor(Color.WHITE);
        // The dp value is converted to pixels and then passed to setTextSize, which treats its
        // float argument as scaled pixels.
        centerText.setTextSize(DensityUtil2.dpToPx(getContext(), 9.0F));
    }


    /**
     * centerSize is used as the width and outerSize as the height of each ring and of the label.
     * Ring two starts 1000 ms after ring one, half of a 2000 ms cycle, while the center ring is
     * only sized.
     */
    private void startAnimations(int centerSize, int outerSize) {
        sizeRing(ringCenter, centerSize, outerSize);
        sizeRing(ringOne, centerSize, outerSize);
        animators.add(createRingAnimator(ringOne, 0, centerSize, outerSize));

        sizeRing(ringTwo, centerSize, outerSize);
        animators.add(createRingAnimator(ringTwo, 1000, centerSize, outerSize));

        // This cast holds because addView gave each child default RelativeLayout params.
        LayoutParams params = (LayoutParams) centerText.getLayoutParams();
        params.height = outerSize;
        params.width = centerSize;
        params.addRule(CENTER_IN_PARENT);
        centerText.setLayoutParams(params);

        setupDots(centerSize, outerSize);

        // The sets start only after all ring and dot animators have been added.
        for (AnimatorSet a : animators) a.start();
    }

    private void setupDots(int centerSize, int outerSize) {
        dotFirst.setImageResource(R.drawable.y23);
        dotSecond.setImageResource(R.drawable.y23);
        dotThird.setImageResource(R.drawable.y23);

        positionDot(dotFirst, 0, centerSize, outerSize);
        positionDot(dotSecond, 400, centerSize, outerSize);
        positionDot(dotThird, 800, centerSize, outerSize);
    }

    private void positionDot(ImageView dot, long delay, int centerSize, int outerSize) {
        // Each dot is a square whose side is one fifth of the ring height.
        int circleSize = outerSize / 5;
        int gap = DensityUtil2.dpToPx(getContext(), 10.0F);
        LayoutParams params = new LayoutParams(circleSize, circleSize);
        // Example: with viewWidth 400, centerSize 300 and outerSize 100, (400 - 150) / 2 - 25
        // gives a right margin of 100.
        int rightPos = (viewWidth - centerSize / 2) / 2 - (outerSize / 4);
        params.rightMargin = rightPos;
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        dot.setLayoutParams(params);
        // Continuing the example, if gap is 20 px, the dot travels 100 - (400 - 300) / 2 - 20 =
        // 30.
        int runDist = rightPos - (viewWidth - centerSize) / 2 - gap;
        animators.add(createDotAnimator(dot, delay, runDist));
    }

    private void sizeRing(RoundedImageView ring, int centerSize, int outerSize) {
        LayoutParams params = (LayoutParams) ring.getLayoutParams();
        params.width = centerSize;
        params.height = outerSize;
        params.addRule(CENTER_IN_PARENT);
        ring.setLayoutParams(params);
        // The radius is half of outerSize, the ring's height.
        ring.setRadius(outerSize / 2);
    }

    private AnimatorSet createRingAnimator(RoundedImageView ring, long delay, int centerSize, int outerSize) {
        AnimatorSet set = new AnimatorSet();
        // extra is two thirds of the vertical space left around the ring and is added to both
        // dimensions at full scale. Example: viewHeight 150, outerSize 100 and centerSize 400 give
        // extra 33, scaleW 433/400 ≈ 1.08 and scaleH 133/100 = 1.33. The middle keyframe sits two
        // thirds of the way to each full factor.
        int extra = (viewHeight - outerSize) * 2 / 3;
        float scaleW = (float) (centerSize + extra) / centerSize;
        float scaleH = (float) (outerSize + extra) / outerSize;
        ObjectAnimator sx = ObjectAnimator.ofFloat(ring, StringDecoder2.decode(new byte[]{}, 99), 1.0f, 1.0f + (scaleW - 1.0f) * 2.0f / 3.0f, scaleW);
        ObjectAnimator sy = ObjectAnimator.ofFloat(ring, StringDecoder.decryptString(new byte[]{}, 145), 1.0f, 1.0f + (scaleH - 1.0f) * 2.0f / 3.0f, scaleH);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ring, StringDecoder2.decode(new byte[]{}, 109), 1.0f, 0.7f, 0.0f);

        // Repeats are set on each child animator. The set's 2000 ms duration overrides the
        // children's durations, and its start delay applies only once, when the set starts.
        sx.setRepeatCount(ValueAnimator.INFINITE);
        sy.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(sx).with(sy).with(alpha);
        return set;
    }


    private AnimatorSet createDotAnimator(View dot, long delay, int moveDist) {
        AnimatorSet set = new AnimatorSet();

        // Forty keyframes in all. The first 35 advance in slow steps of moveStep*29/35, and the
        // last five add moveStep/5 each and end exactly at moveDist. For moveDist 30, keyframe 34
        // is about 28.17 and the last five are 29.2, 29.4, 29.6, 29.8 and 30.0.
        float moveStep = (float) moveDist / 30f;
        float slowPart = moveStep * 29f / 35f;
        float fastPart = moveStep / 5f;

        float[] xVals = new float[40];
        for (int i = 0; i < 35; i++) {
            xVals[i] = i * slowPart;
        }
        int ind = 1;
        for (int i = 35; i < 40; i++) {
            xVals[i] = moveDist - moveStep + ind * fastPart;
            ind++;
        }
        ObjectAnimator moveX = ObjectAnimator.ofFloat(dot, StringDecoder2.decode(new byte[]{}, 10), xVals);

        // These forty values line up with the forty position keyframes. They rise from 0 to 0.9
        // over ten frames, hold at 1.0 for six, then fall by 1/24 per frame to 0.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(dot, StringDecoder.decryptString(new byte[]{}, 168),
                0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f,
                1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.9583334f, 0.9166667f, 0.875f,
                0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f, 0.5416667f,
                0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f);
        moveX.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(moveX).with(alpha);
        return set;
    }

    public TextView getCenterText() {
        return centerText;
    }

    /**
     * Both rings share a single ColorDrawable, while the center gets its own.
     */
    public void setCenterColor(int color) {
        ColorDrawable cd = new ColorDrawable(color);
        ringCenter.setImageDrawable(cd);
    }

    public void setRingColor(int color) {
        ColorDrawable cd = new ColorDrawable(color);
        ringOne.setImageDrawable(cd);
        ringTwo.setImageDrawable(cd);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling stops the infinite repeats. sizeApplied stays true, so onMeasure does not
        // rebuild the animations if the view is attached again.
        super.onDetachedFromWindow();
        try {
            for (AnimatorSet a : animators) {
                a.cancel();
            }
            animators.clear();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int ws = MeasureSpec.getSize(widthMeasureSpec);
        int hm = MeasureSpec.getMode(heightMeasureSpec);
        int hs = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY specs update the stored size. AT_MOST and UNSPECIFIED leave earlier values,
        // which start at zero, so the animations wait.
        if (wm == MeasureSpec.EXACTLY) viewWidth = ws;
        if (hm == MeasureSpec.EXACTLY) viewHeight = hs;

        if (!sizeApplied && viewWidth > 0 && viewHeight > 0) {
            sizeApplied = true;
            // Example: for 500×150 px, the height is 100 and five times that is 500, capped at 4/5
            // of 500, so the rings are 400 wide and 100 high.
            int bigRingHoh = (viewHeight * 2) / 3;
            int smallRingHoh = bigRingHoh * 5;
            int widthLimit = (viewWidth * 4) / 5;
            int realBigWidth = Math.min(smallRingHoh, widthLimit);
            startAnimations(realBigWidth, bigRingHoh);
        }
    }
}
