/*
 * Backs one node of a virtual-view layout with a LottieAnimView and wires it for taps, slides and
 * shake. Layout attributes arrive first through the setAttribute overloads and are kept in fields.
 * Next, onParseValueFinished packs them into an AdInfo2 with an AdInteractionConfig, queues a
 * single background download of the animation URL into the disk cache, and for feed types builds a
 * ShakeManager. Last, bindView loads the animation from the disk cache path, sets looping and text
 * handling, installs a touch listener that tells slides from taps, and for clickable types hands a
 * ClickArea to a second view.
 */
package com.vivo.mobilead.unified.base.animation;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInteractionConfig;
import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdRatioInfo;
import com.vivo.ad.view.LottieAnimView;
import com.vivo.ad.view.ShakeAnimListener;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.request.DownloadException;
import com.vivo.mobilead.request.DownloadRequest;
import com.vivo.mobilead.request.HttpRequest;
import com.vivo.mobilead.unified.base.vaf.ClickArea;
import com.vivo.mobilead.unified.base.vaf.ClickListener;
import com.vivo.mobilead.unified.base.vafutil.VafViewUtils;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * The field shakeManager stays null unless onParseValueFinished ran with a feed type, and
 * clickArea stays null unless bindView ran with a clickable type and a non-null view, so every
 * later use checks them for null.
 */
public class LottieView extends NativeViewBase
{
    /**
     * Created once in the constructor and published as the native view, so every animation, shake
     * and touch call in this class goes through this single instance.
     */
    private LottieAnimView lottieView;

    /**
     * Attribute ids resolved from the string loader in the constructor, and matched against the
     * key in each setAttribute overload; until resolved they are 0.
     */
    private int typeAttrId;
    private int textAttrId;

    private int loopAttrId;
    private int intervalAttrId;

    /**
     * Despite their names, float values for these two keys end up as the click radius and click
     * touch slop in onParseValueFinished.
     */
    private int clickAttrId;
    private int actionAttrId;

    /**
     * Float values for these keys become the config's min and max move, and the material key
     * carries a rectangle parsed by loadMaterial.
     */
    private int shakeAttrId;
    private int shakeYAttrId;
    private int materialAttrId;
    private int radiusAttrId;

    /**
     * Ad type code, -1 until an int is set; the isDownload, isClickable and isTouchable checks and
     * the touch listener all branch on it.
     */
    private int actionType = -1;
    /**
     * Passed on as the config's delay and interval in milliseconds, and from there to the
     * ShakeManager.
     */
    private long loopDelay = 500;
    private long loopInterval = 500;

    private float offsetX = 10;
    private float offsetY = 15;

    /**
     * Stored in pixels whatever unit it arrived in, and passed on as the config's slide slop.
     */
    private float cornerRadius = 10;
    /**
     * Passed on as the config's min and max move, and from there to the ShakeManager.
     */
    private float shakeThreshold = 5;
    private float shakeThresholdY = 5;


    /**
     * Used both as the title of the built model and as the URL that is downloaded and then loaded
     * from the disk cache.
     */
    private String text;

    private ShakeManager shakeManager;

    /**
     * Optional rectangle; when set, taps outside it are consumed without a click callback, and its
     * ratio is set to the scale factor before it goes into the model.
     */
    private AdRatioInfo materialInfo;

    private ClickListener clickListener;

    /**
     * Assigned only in bindView for clickable types; the touch listener feeds it points and asks
     * it whether a slide is in range.
     */
    private ClickArea clickArea;

    /**
     * Guards the background prefetch so one instance schedules it at most once, even if
     * onParseValueFinished runs again.
     */
    private boolean hasChecked;

    /**
     * Rebuilt on every onParseValueFinished call; the prefetch task and bindView read whichever
     * instance is current when they run.
     */
    private AdInfo2 adModel;

    /**
     * Factory that the virtual-view framework calls to make a LottieView for a given context and
     * cache.
     */
    public static class LottieViewBuilder implements IBuilder
    {
        @Override
        public ViewBase build(VafContext context, ViewCache cache)
        {
            return new LottieView(context, cache);
        }
    }

    /**
     * Builds the native animation view from the construction context and looks up the id of each
     * supported attribute name, so that setAttribute can compare plain ints.
     */
    public LottieView(VafContext context, ViewCache cache)
    {
        super(context, cache);
        lottieView = new LottieAnimView(context.forViewConstruction());
        __mNative = lottieView;
        StringLoader loader = context.getStringLoader();
        typeAttrId = loader.getStringId(StringDecoder.decryptString(new byte[]{}, 34), false);
        textAttrId = loader.getStringId(StringDecoder.decryptString(new byte[]{}, 110), false);
        loopAttrId = loader.getStringId(StringDecoder.decryptString(new byte[]{}, 23), false);
        intervalAttrId = loader.getStringId(StringDecoder.decryptString(new byte[]{}, 29), false);

        clickAttrId = loader.getStringId(StringDecoder.decryptString(new byte[]{}, 93), false);
        shakeAttrId = loader.getStringId(StringDecoder2.decode(new byte[]{}, 33), false);

        shakeYAttrId = loader.getStringId(StringDecoder2.decode(new byte[]{}, 186), false);
        materialAttrId = loader.getStringId(StringDecoder2.decode(new byte[]{}, 149), false);

        radiusAttrId = loader.getStringId(StringDecoder2.decode(new byte[]{}, 61), false);
        actionAttrId = loader.getStringId(StringDecoder.decryptString(new byte[]{}, 223), false);
    }

    @Override
    public boolean setAttribute(int key, String value)
    {
        // Base-class attributes take priority; only keys it rejects reach the checks below.
        if (super.setAttribute(key, value))
        {
            return true;
        }
        // For most keys an EL value is registered with the view cache under a type code and a
        // plain string is accepted but not kept; concrete numbers reach the fields through the int
        // and float overloads.
        if (key == typeAttrId)
        {
            if (Utils.isEL(value))
            {
                mViewCache.put(this, typeAttrId, value, 0);
            }
            return true;
        }
        else if (key == textAttrId)
        {

            // The text key is the only one whose plain string is kept, in the text field.
            if (Utils.isEL(value))
            {
                mViewCache.put(this, textAttrId, value, 2);
            }
            else
            {
                text = value;
            }
            return true;
        }
        else if (key == loopAttrId)
        {
            if (Utils.isEL(value))
            {
                mViewCache.put(this, loopAttrId, value, 0);
            }
            return true;
        }
        else if (key == intervalAttrId)
        {
            if (Utils.isEL(value))
            {
                mViewCache.put(this, intervalAttrId, value, 0);
            }
            return true;
        }
        else if (key == clickAttrId)
        {
            if (Utils.isEL(value))
            {
                mViewCache.put(this, clickAttrId, value, 1);
            }
            return true;

        }
        else if (key == actionAttrId)
        {
            if (Utils.isEL(value))
            {
                mViewCache.put(this, actionAttrId, value, 1);
            }
            return true;
        }
        else if (key == materialAttrId)
        {
            // The material rectangle is parsed and stored whatever the string is, and false is
            // returned afterwards.
            materialInfo = loadMaterial(value);
            return false;
        }
        else if (key == shakeAttrId)
        {
            if (Utils.isEL(value))
            {
                mViewCache.put(this, shakeAttrId, value, 1);
            }
            return true;
        }
        else if (key == shakeYAttrId)
        {
            if (Utils.isEL(value))
            {
                mViewCache.put(this, shakeYAttrId, value, 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Int values for the type, loop and interval keys land directly in their fields; other keys
     * are left to the caller.
     */
    @Override
    public boolean setAttribute(int key, int value)
    {
        if (super.setAttribute(key, value))
        {
            return true;
        }
        if (key == typeAttrId)
        {
            actionType = value;
            return true;
        }
        else if (key == loopAttrId)
        {
            loopDelay = value;
            return true;
        }
        else if (key == intervalAttrId)
        {
            loopInterval = value;
            return true;
        }
        return false;
    }

    /**
     * Float values are routed by key id, so the click and action keys set the two touch values and
     * the shake keys set the move thresholds.
     */
    @Override
    public boolean setAttribute(int key, float value)
    {
        if (super.setAttribute(key, value))
        {
            return true;
        }
        if (key == clickAttrId)
        {
            offsetX = value;
            return true;
        }
        else if (key == actionAttrId)
        {
            offsetY = value;
            return true;
        }
        else if (key == radiusAttrId)
        {
            // A plain float radius is read as dp and converted to pixels here, while
            // setPXAttribute stores pixels as given and setRPAttribute converts through rp2px.
            cornerRadius = Utils.dp2px(value);
            return true;
        }
        else if (key == shakeYAttrId)
        {
            shakeThresholdY = value;
            return true;
        }
        else if (key == shakeAttrId)
        {
            shakeThreshold = value;
            return true;
        }
        return false;
    }

    @Override
    public boolean setPXAttribute(int key, int value)
    {
        if (super.setPXAttribute(key, value))
        {
            return true;
        }
        if (key == radiusAttrId)
        {
            cornerRadius = value;
            return true;
        }
        return false;
    }

    @Override
    public boolean setRPAttribute(int key, int value)
    {
        if (super.setRPAttribute(key, value))
        {
            return true;
        }
        if (key == radiusAttrId)
        {
            cornerRadius = rp2px(value);
            return true;
        }
        return false;
    }

    @Override
    public boolean setRPAttribute(int key, float value)
    {
        if (super.setRPAttribute(key, value))
        {
            return true;
        }
        if (key == radiusAttrId)
        {
            cornerRadius = rp2px(value);
            return true;
        }
        return false;
    }

    /**
     * Must run after all attributes are set, since it snapshots the current fields into a fresh
     * model and config, and before bindView, which relies on the model, the native type and the
     * ShakeManager made here.
     */
    @Override
    public void onParseValueFinished(float scale)
    {
        super.onParseValueFinished(scale);
        AdInfo2 adInfo = new AdInfo2();
        adInfo.setType(actionType);
        adInfo.setTitle(text);

        if (materialInfo != null)
        {
            // Applies the scale factor to the material rectangle before it is stored in the model.
            materialInfo.setRatio(mScaleFactor);
            adInfo.setVideoInfo(materialInfo);
        }
        // Maps the fields onto the config: offsetY becomes the click touch slop, offsetX the click
        // radius, cornerRadius the slide slop and the two shake thresholds the min and max move.
        AdInteractionConfig config = new AdInteractionConfig();
        config.setScale(mScaleFactor);
        config.setClickTouchSlop(offsetY);
        config.setDelayMillis(loopDelay);
        config.setClickRadius(offsetX);
        config.setIntervalMillis(loopInterval);
        config.setSlideSlop(cornerRadius);
        config.setMinMove(shakeThreshold);
        config.setMaxMove(shakeThresholdY);
        adInfo.setConfig(config);
        adModel = adInfo;

        if (!hasChecked)
        {
            hasChecked = true;
            // fetch the animation in the background when it is not cached yet
            ThreadUtils2.executeOnPool(new SafeRunnable()
            {
                @Override
                public void safelyRun()
                {
                    // Reads the model through the accessor when the task runs, so it sees the
                    // latest model and not the one captured here.
                    AdInfo2 adInfo = getAdModel(LottieView.this);
                    if (adInfo == null)
                    {
                        return;
                    }
                    String url = adInfo.getTitle();
                    if (adInfo != null && !TextUtils.isEmpty(url))
                    {
                        // Skips the network when the disk cache already holds this URL, so each
                        // URL is fetched at most once per cache state.
                        if (!DiskCache.getInstance().hasSecondary(url))
                        {
                            DownloadRequest request  = new DownloadRequest(url,null);
                            HttpRequest httpRequest =   new HttpRequest(request);
                            try {
                                httpRequest.doRequest();
                            } catch (DownloadException e) {
                                // a failed download is ignored
                            }

                        }
                    }
                }
            });
        }
        // The type is pushed to the native view on every call, while a ShakeManager is built only
        // for feed types; one is built on each qualifying call.
        lottieView.setType(adInfo.getType());
        if (isDownload())
        {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setDelayMillis(config.getDelayMillis());
            shakeManager.setIntervalMillis(config.getIntervalMillis());
            // The shake manager takes the scaled click radius from the config, not the raw
            // offsetX.
            shakeManager.setClickRadius(config.getScaledClickRadius());
            shakeManager.setClickTouchSlop(config.getClickTouchSlop());
            shakeManager.setMinMove(config.getMinMove());
            shakeManager.setMaxMove(config.getMaxMove());
            lottieView.setShakeManager(shakeManager);
        }
    }

    /**
     * The three type checks below delegate to AdInfo2 and decide which features the view turns on:
     * shake for feed, slide and ClickArea for native, taps for normal.
     */
    public boolean isDownload()
    {
        return AdInfo2.isFeedType(actionType);
    }

    public boolean isClickable()
    {
        return AdInfo2.isNativeType(actionType);
    }

    /**
     * Static accessors used by the anonymous touch listener and the prefetch task to read this
     * view's fields.
     */
    public static AdInfo2 getAdModel(LottieView lottieView)
    {
        return lottieView.adModel;
    }

    public boolean isTouchable()
    {
        return AdInfo2.isNormalType(actionType);
    }

    public static int getActionType(LottieView lottieView)
    {
        return lottieView.actionType;
    }

    public static ClickArea getClickArea(LottieView lottieView)
    {
        return lottieView.clickArea;
    }

    public static ClickListener getClickListener(LottieView lottieView)
    {
        return lottieView.clickListener;
    }

    public static AdRatioInfo getMaterialInfo(LottieView lottieView)
    {
        return lottieView.materialInfo;
    }

    public void setClickListener(ClickListener listener)
    {
        clickListener = listener;
    }

    /**
     * Always returns 0; without a ShakeManager the call does nothing.
     */
    public int startShake()
    {
        if (shakeManager != null)
        {
            shakeManager.startShake();
        }
        return 0;
    }

    /**
     * Returns 0 until bindView has made a ClickArea.
     */
    public double getClickRange()
    {
        if (clickArea != null)
        {
            return clickArea.getRange();
        }
        return 0;
    }

    public int stopShake()
    {
        if (shakeManager != null)
        {
            shakeManager.stopShake();
        }
        return 0;
    }

    public void pause()
    {
        lottieView.pause();
    }

    public void resume()
    {
        lottieView.resumeAnimation();
    }

    public void release()
    {
        lottieView.release();
    }

    /**
     * Turns the material attribute string into a rectangle with the context's helpers.
     */
    private AdRatioInfo loadMaterial(String value)
    {
        return VafViewUtils.parseRect(mContext, value);
    }


    /**
     * Needs onParseValueFinished to have run first for the model, the type and the ShakeManager to
     * be set; a null adInfo leaves the view untouched, and any exception hides both this view and
     * the given one and skips marking the ad closed.
     */
    public void bindView(final AdInfo adInfo, ViewBase viewBase)
    {
        if (adInfo == null)
        {
            return;
        }

        try
        {

            // Loads from the local cache path derived from text, so it depends on the earlier
            // prefetch having stored the file.
            lottieView.loadAnimation(
                    DiskCache.getInstance().getSecondaryPath(mContext.forViewConstruction(), text), text);
            // Type 7 plays the animation once; every other type, and a missing model, loops it.
            if (adModel != null && adModel.getType() == 7)
            {
                lottieView.loop(false);
            }
            else
            {
                lottieView.loop(true);
            }
            // The shake listener is attached only when a ShakeManager was built, and it gets the
            // click listener as it stands now, so a later setClickListener does not reach it.
            if (shakeManager != null)
            {
                shakeManager.setShakeListener(
                        new ShakeAnimListener(mContext.forViewConstruction(), shakeManager, lottieView,
                                null, this, clickListener, false));

            }
            // Text caching is turned on after the delegate is attached to the view.
            TextDelegate textDelegate = new TextDelegate(lottieView);
            lottieView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);
            // Distinguishes slides from taps by the straight-line distance between the raw DOWN
            // and UP positions.
            lottieView.setOnTouchListener(new View.OnTouchListener()
            {
                // Raw screen coordinates of the last DOWN, kept across events of one gesture.
                private float downX;
                private float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // For type 5, and for type 3 when the ad source is not 2, the listener returns
                    // false and does no work for any event.
                    if (getActionType(LottieView.this) == 5 || (
                            getActionType(LottieView.this) == 3
                                    && adInfo.getAdSource() != 2))
                    {
                        return false;
                    }

                    // Each DOWN resets the click area's track and starts it at the down point, so
                    // earlier gestures do not add to the range.
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (getClickArea(LottieView.this) != null)
                        {
                            getClickArea(LottieView.this).reset();
                            getClickArea(LottieView.this).addPoint(
                                    new Pair(Float.valueOf(downX),
                                            Float.valueOf(downY)));
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {

                        float x = event.getRawX();
                        float y = event.getRawY();
                        if (getClickArea(LottieView.this) != null)
                        {
                            getClickArea(LottieView.this).addPoint(
                                    new Pair(Float.valueOf(x), Float.valueOf(y)));
                        }

                        // Example: a DOWN at (100, 100) and an UP at (115, 120) give sqrt(15² +
                        // 20²) = 25, which is above 24 and so is handled as a slide.
                        double disSqrt = Math.sqrt(
                                Math.pow((x - downX), 2)
                                        + Math.pow((y - downY), 2));
                        // a move longer than 24px counts as a slide, otherwise as a tap
                        if (disSqrt > 24.0)
                        {
                            // A slide that is not clickable, has no click area or falls out of
                            // range is consumed with no callback.
                            if (!isClickable())
                            {
                                return true;
                            }
                            if (getClickArea(LottieView.this) != null)
                            {
                                double range = getClickArea(LottieView.this).getRange();
                                if (getClickArea(LottieView.this).isInRange(range))
                                {
                                    // The local actionType hides the field: it is 1 for ad types 1
                                    // and 2 and -1 for others, and is passed to onSlideClick.
                                    int type = getActionType(LottieView.this);
                                    int actionType = -1;
                                    boolean isApp = type == 1
                                            || type == 2;
                                    if (isApp)
                                    {
                                        actionType = 1;
                                    }

                                    if (getClickListener(LottieView.this) != null)
                                    {
                                        getClickListener(LottieView.this).onSlideClick(
                                                LottieView.this, isAutoDL(),
                                                VafViewUtils.getActionString(
                                                        LottieView.this),
                                                actionType, range,
                                                (int)event.getRawX(),
                                                (int)event.getRawY(),
                                                (int)event.getX(),
                                                (int)event.getY());
                                    }
                                    return true;
                                }
                            }
                        }
                        else
                        {
                            // A short move on a type that is not touchable is consumed with no
                            // click.
                            if (!isTouchable())
                            {
                                return true;
                            }
                            if (getMaterialInfo(LottieView.this) != null)
                            {

                                float x2 = event.getX();
                                float y2 = event.getY();
                                // Uses view-local coordinates: y must lie between marginTop and
                                // marginTop + height and not exceed the measured height. For
                                // example, with marginTop 10 and height 50, a tap at y = 70 is
                                // past 60 and gives no callback.
                                if (y2 < getMaterialInfo(LottieView.this).getMarginTop()
                                        || y2 > getComMeasuredHeight()
                                        || y2 > getMaterialInfo(LottieView.this).getHeight()
                                        + getMaterialInfo(LottieView.this).getMarginTop())
                                {
                                    return true;
                                }
                                // Same bounds check on x against marginLeft, width and the
                                // measured width.
                                if (x2 < getMaterialInfo(LottieView.this).getMarginLeft()
                                        || x2 > getComMeasuredWidth()
                                        || x2 > getMaterialInfo(LottieView.this).getWidth()
                                        + getMaterialInfo(LottieView.this).getMarginLeft())
                                {
                                    return true;
                                }
                            }
                            if (getClickListener(LottieView.this) != null)
                            {
                                getClickListener(LottieView.this).onClick(
                                        LottieView.this, isAutoDL(),
                                        VafViewUtils.getActionString(
                                                LottieView.this),
                                        (int) event.getRawX(),
                                        (int) event.getRawY(),
                                        (int) event.getX(),
                                        (int) event.getY());
                            }
                        }
                    }
                    else if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {

                        // Moves only add points to the click area's track, which feeds the range
                        // check at UP.
                        float x3 = event.getRawX();
                        float y3 = event.getRawY();
                        if (getClickArea(LottieView.this) != null)
                        {
                            getClickArea(LottieView.this).addPoint(
                                    new Pair(Float.valueOf(x3), Float.valueOf(y3)));
                        }

                    }

                    // All events that get past the first check are consumed, including ones that
                    // led to no callback.
                    return true;
                }
            });
            // Clickable types need a second view to carry the ClickArea; if none is given, this
            // view is set to visibility 2 instead.
            if (isClickable())
            {
                if (viewBase != null)
                {
                    View view = viewBase.getNativeView();
                    ClickArea clickArea = new ClickArea(this, view, adInfo);
                    clickArea.setAutoDL(isAutoDL());
                    clickArea.setActionString(VafViewUtils.getActionString(this));
                    clickArea.setActionType(actionType);
                    if (adModel != null)
                    {
                        AdInteractionConfig config = adModel.getConfig();
                        if (config != null)
                        {
                            // The slide slop already set in pixels is multiplied by the scale
                            // factor here; a slop of 10 with a factor of 2 gives 20.
                            clickArea.setSlideSlop(config.getSlideSlop() * mScaleFactor);
                        }
                    }
                    if (view != null)
                    {
                        view.setOnTouchListener(clickArea);
                    }
                    // The listener is read at bind time, so setClickListener must be called before
                    // bindView for the ClickArea to receive it.
                    clickArea.setClickListener(clickListener);
                    this.clickArea = clickArea;
                }
                else
                {
                    this.setVisibility(2);
                }

            }
            // For types that are not clickable, the given view gets visibility 2 and no touch
            // handling.
            if (!isClickable() && viewBase != null)
            {
                viewBase.setVisibility(2);
            }
            // Reached only when no step above threw.
            adInfo.setClosed(true);
        }
        catch (Exception e)
        {
            if (viewBase != null)
            {
                viewBase.setVisibility(2);
            }
            this.setVisibility(2);
        }
    }


    public String getText()
    {
        return text;
    }
}
