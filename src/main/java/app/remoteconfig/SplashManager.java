/*
 * Holds one shared set of splash-screen settings, loads them once from an XML config asset, and
 * builds the splash view and a privacy dialog from them. loadConfig reads the config, which is
 * either Base64-encoded twice or, for one fixed asset, plain XML. It stores every top-level
 * element as a name/text pair in myData, then copies selected keys into the public fields through
 * their setters, keeping a field's current value when its key is missing or empty.
 * createSplashView and applyFullScreen read those fields back through getInstance(), so loadConfig
 * must run on the singleton before the splash is built. Tapping the close-mode icon goes through
 * getCloseMode and buildPrivacyText to showPrivacyDialog, and three taps in the top-left corner of
 * the splash start the main activity.
 */
package app.remoteconfig;

import app.asset.crypto.AssetLoader;
import app.asset.crypto.Base64Codec;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MetaDataReader;
import app.adsdk.bridge.AdSdkCore;
import app.config.ConfigManager;
import app.launch.AppLauncher;
import app.settings.AppSettings;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.toast.DensityUtil2;
import app.ui.text.AutoSizeTextView;
import app.ui.text.TextViewUtils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ex.zqps.vivo.R;
import com.config.ConfigStore;
import com.ralvoza.GameActivity;
import com.deviceinfo.DeviceInfoHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * loadConfig writes through this, while most view-building code reads through getInstance(), so
 * settings show up on screen only when loadConfig was called on the singleton itself.
 */
public class SplashManager {
    /**
     * Created on the first getInstance call and kept for the life of the process; nothing in this
     * class clears or replaces it.
     */
    public static SplashManager instance;

    public boolean splashEnabled = true;

    public boolean splashVisibleFlag = true;

    /**
     * Chooses the createSplashView branch: when true and no plain image view is requested, no view
     * is built at all and null is returned.
     */
    public boolean remoteEnabledFlag = false;

    public boolean isAutoCloseOnTap() {
        return autoCloseOnTap;
    }

    public void setAutoCloseOnTap(boolean autoCloseOnTap) {
        this.autoCloseOnTap = autoCloseOnTap;
    }

    /**
     * Set by loadConfig from its key, with the current value as the default.
     */
    public boolean autoCloseOnTap = false;

    /**
     * Besides its getter, only applyFullScreen reads this, where true also turns on cutout drawing
     * through applyNotchMode.
     */
    public boolean isCloseShowUp = true;

    public boolean isCloseButtonShown() {
        return isCloseShowUp;
    }

    public void setCloseButtonVisible(boolean closeCancel) {
        this.isCloseShowUp = closeCancel;
    }

    /**
     * loadConfig first sets this to true when the cached operator matches one constant, then lets
     * an explicit config value override that result.
     */
    public boolean PAGiRegularSplashAdFromBlockedChannel = false;

    public boolean isFromBlockedChannel() {
        return PAGiRegularSplashAdFromBlockedChannel;
    }

    public void setFromBlockedChannel(boolean geB) {
        PAGiRegularSplashAdFromBlockedChannel = geB;
    }

    /**
     * Read by applyFullScreen through getTitle(); false skips the fullscreen flag, notch mode and
     * immersive flags together.
     */
    public boolean titleEnabled = true;

    public boolean getTitle() {
        return titleEnabled;
    }

    public void setTitleEnabled(boolean title) {
        titleEnabled = title;
    }

    /**
     * Together with a non-empty reference string, decides whether the cancel, title and subtitle
     * lines of the splash are visible.
     */
    public boolean closeOnBack = true;

    public boolean isLaunchFlag() {
        return launchFlag;
    }

    public void setLaunchFlag(boolean launchFlag) {
        this.launchFlag = launchFlag;
    }

    public boolean launchFlag = false;

    public boolean isTextHidden() {
        return isSplashFeedTextHidden;
    }

    public void setTextHidden(boolean isSplashFeedTextHidden) {
        this.isSplashFeedTextHidden = isSplashFeedTextHidden;
    }

    public boolean isSplashFeedTextHidden = false;

    public boolean isCloseOnBack() {
        return closeOnBack;
    }

    public void setCloseOnBack(boolean b) {
        this.closeOnBack = b;
    }

    public void setDisplayDuration(int splashCount) {
        this.splashCount = splashCount;
    }

    public int getDisplayDuration() {
        return splashCount;
    }

    /**
     * loadConfig sets this to 0 only when its config value equals one constant ignoring case; any
     * other value, an absent key included, gives 1.
     */
    public int splashCount;

    public void setEnabledFlag(boolean oneEn) {
        this.enabledFlag = oneEn;
    }

    public boolean enabledFlag = false;


    public String appName;

    public void setAppName(String appName) {
        this.appName = appName;

    }

    public String getAppName() {
        return this.appName;
    }

    /**
     * loadConfig fills this with the config value, or 3000 when the key is absent or empty, not
     * with the previous value.
     */
    public int orientation;

    public int getScreenOrientation() {
        return this.orientation;
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Immersive sticky mode: swiping from an edge shows the bars only briefly before they hide
     * again, and the layout flags let content draw behind them.
     */
    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Filled only by loadConfig, one entry per top-level element of the config XML; a repeated
     * element name keeps the text of the last one.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> myData = new ArrayMap<String, String>();

    public ArrayMap<String, String> getMetaData() {
        return myData;
    }

    /**
     * Returns "" for an absent key, so callers cannot tell a missing key from one whose element
     * had no text.
     */
    public String getMetaValue(String key) {
        if (myData != null && myData.containsKey(key)) {
            return myData.get(key);

        } else {
            return "";
        }
    }

    public String description;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Non-empty text here adds an extra line to the splash, prefixed by a fixed string and trimmed
     * of surrounding whitespace.
     */
    public String imageUrl;

    public String getImagePath() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String iconPath;

    public String getIconPath() {
        return this.iconPath;
    }

    public void setIconPath(String path) {
        this.iconPath = path;
    }


    /**
     * Applied to every text line of the splash after they are created in black; loadConfig's
     * default is -16777216, opaque black.
     */
    public int textColor;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * -1 is a sentinel: createSplashView then uses a 30dp bottom margin for the text block instead
     * of this value.
     */
    public int bMargin;

    public int getBottomMargin() {
        return this.bMargin;
    }

    public void setBottomMargin(int margin) {
        this.bMargin = margin;
    }

    public void setSplashVisible(boolean b) {
        this.splashVisibleFlag = b;
    }

    public boolean iconVisibleFlag = true;

    public void setIconVisible(boolean b) {
        this.iconVisibleFlag = b;
    }

    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    public void setSplashEnabled(boolean b) {
        this.splashEnabled = b;
    }

    /**
     * loadConfig defaults this to -1 when the key is absent.
     */
    public int tSize;

    public int getTitleSize() {
        return tSize;
    }

    public void setTitleSize(int titleSize) {
        this.tSize = titleSize;
    }

    /**
     * Joined with a separator and the description to form one padded splash line; the line is left
     * out only when both parts are empty.
     */
    public String imageFile;

    public String getImageFile() {
        return this.imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }


    /**
     * Joined with a separator and the subtitle into one padded splash line, shown unless both
     * parts are empty.
     */
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleText() {
        return this.title;
    }

    public boolean appNameFlag;

    public boolean isLevelSiwtch() {
        return appNameFlag;
    }

    public void setAppNameFlag(boolean s1) {
        this.appNameFlag = s1;

    }

    public String caption;

    public String getCaption() {
        return this.caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String footerText;

    public String getFooterText() {
        return this.footerText;
    }

    public void setFooterText(String footerText2) {
        this.footerText = footerText2;
    }

    public String subTitle;

    public String getSubtitle() {
        return subTitle;
    }

    public void setSubtitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * The setter also hands the same list to LogUtils as a tag whitelist.
     */
    public List<String> permissionList;

    public void setPermissionList(List<String> permissionList) {
        this.permissionList = permissionList;
        // The list object is passed on as is, so later changes to it are shared with LogUtils'
        // copy only if LogUtils keeps the reference.
        LogUtils.addTagWhitelist(permissionList);
    }

    public int level;

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String versionName = "";

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String name) {
        this.versionName = name;
    }

    public String privacyText = "";

    public String getPrivacyText() {
        return this.privacyText;
    }

    public void setPrivacyText(String privacyText) {
        this.privacyText = privacyText;
    }

    public boolean auto = false;

    public boolean skipAd = false;

    public boolean isSkipEnabled() {
        return skipAd;
    }

    public void setSkipEnabled(boolean skipAd) {
        this.skipAd = skipAd;
    }

    /**
     * Starts at 1000 and is the default loadConfig uses when its key is absent, so it stays 1000
     * unless the config or a setter changes it.
     */
    public int timeLimit = 1000;

    public int getDisplayDurationMillis() {
        return timeLimit;
    }

    public void setTimeoutMillis(int timeLimit1) {
        this.timeLimit = timeLimit1;
    }

    /**
     * Stays null until loadConfig reaches the permissions step; it becomes an empty array when the
     * first permissions key is absent.
     */
    public String[] permissions;

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permission) {
        this.permissions = permission;
    }

    public boolean isRemoteEnabled() {
        return remoteEnabledFlag;
    }

    public void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabledFlag = remoteEnabled;
    }


    public void setAutoLaunch(boolean b1) {
        this.auto = b1;
    }

    /**
     * When true, createSplashView builds the whole text block, close-mode icon and extra lines;
     * when false the default layout keeps its own children.
     */
    public boolean currentPage = false;

    public boolean isAutoDismiss() {
        return currentPage;
    }

    public void setAutoDismiss(boolean z) {
        this.currentPage = z;
    }

    public String descriptionValue = "";

    public String getDescriptionValue() {
        return descriptionValue;
    }

    public void setDescriptionValue(String s) {
        this.descriptionValue = s;
    }

    public void onEmptyCount(int i) {

    }

    public void onEmpty(String s) {

    }

    public void setFlagOne(boolean s) {

    }

    public void onEmptyLevel(int i) {

    }

    public void onEmptyText(String s) {

    }

    public void onEmptyPath(String s) {

    }

    /**
     * Lazy creation with a plain null check; the first caller creates the instance every later
     * call returns.
     */
    public static SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    /**
     * Only Android P and later support cutout modes, so older versions return without changes.
     */
    public void applyNotchMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            String w = StringDecoder.decryptString(new byte[]{}, 221) + width + StringDecoder2.decode(new byte[]{}, 149) + height;
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 253), w);
            // Divides the shorter side by the longer, so portrait and landscape give the same
            // ratio for one screen.
            double ratio = (width < height) ? MetaDataReader.safeDivide(width, height, 1) : MetaDataReader.safeDivide(height, width, 1);
            String s = StringDecoder.decryptString(new byte[]{}, 165) + ratio;
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 185), s);
            // Tall screens draw into the display cutout area
            if (ratio < 0.8) {
                // The attributes are copied, changed and set back, because changing the returned
                // object alone does not update the window.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Same as the three-argument form with the close-mode icon allowed.
     */
    public View createSplashView(Context context, boolean isImageView) {
        return createSplashView(context, isImageView, true);
    }

    /**
     * Shows text t in a modal dialog that only its button can close.
     */
    public void showPrivacyDialog(Context context, String t) {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 35), StringDecoder.decryptString(new byte[]{}, 101));
        // R.style.dcs supplies the dialog theme; the view is inflated with no parent, so its root
        // layout params are ignored until setContentView.
        final Dialog dialog = new Dialog(context, R.style.dcs);
        View view = LayoutInflater.from(context).inflate(R.layout.iky, null);
        TextView textView = view.findViewById(R.id.bu2);
        textView.setText(context.getResources().getString(R.string.soy));
        // The body text goes through TextViewUtils, which fills the inflated view from t.
        TextViewUtils.setMultilineText(t, view);
        view.findViewById(R.id.luc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade starts on the button while the dialog is dismissed at once, so the
                // animation is not seen once the window is gone.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1F, 300).start();
                dialog.dismiss();


            }
        });
        dialog.setContentView(view);
        // Back and outside taps both do nothing, leaving the luc button as the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The width is set after show(), when the dialog window has been created and sized from
        // its theme.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 80 percent of the screen width, for example 864 pixels on a 1080-pixel-wide screen; the
        // height follows the content.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    /**
     * Call before the activity sets its content so the fullscreen flag affects the first layout.
     */
    public void applyFullScreen(Activity activity) {
        if (SplashManager.getInstance().getTitle()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The cutout mode only applies when the close-button flag is also set.
            if (SplashManager.getInstance().isCloseButtonShown()) {
                applyNotchMode(activity);
            }
            hideSystemUi(activity);
        }
    }

    /**
     * Builds the splash root: a black full-screen ImageView when isImageView is true, the
     * configured layout when remote mode is off, and null otherwise. showCancel false hides the
     * close-mode icon.
     */
    public View createSplashView(final Context context, boolean isImageView, boolean showCancel) {
        LogUtils.printDebug(((StringDecoder2) null).decode(new byte[]{}, 169), ((StringDecoder) null).decryptString(new byte[]{}, 79));
        View currentView = null;
        if (isImageView) {
            // -1 is MATCH_PARENT for both width and height.
            ViewGroup.LayoutParams fl = new ViewGroup.LayoutParams(-1, -1);
            ImageView v = new ImageView(context);
            currentView = v;
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            v.setLayoutParams(fl);
            v.setBackgroundColor(Color.BLACK);
        } else if (!SplashManager.getInstance().isRemoteEnabled()) {
            // The scale type comes from the app's manifest metadata; a value matching none of the
            // three constants keeps FIT_XY.
            String scaleType = MetaDataReader.getMetaData(context, ((StringDecoder) null).decryptString(new byte[]{}, 251));
            ImageView.ScaleType scaleTypeEnum = ImageView.ScaleType.FIT_XY;

            if (scaleType.equals(((StringDecoder) null).decryptString(new byte[]{}, 116))) {
                scaleTypeEnum = ImageView.ScaleType.FIT_CENTER;
            } else if (scaleType.equals(((StringDecoder2) null).decode(new byte[]{}, 51))) {
                scaleTypeEnum = ImageView.ScaleType.FIT_XY;
            } else if (scaleType.equals(((StringDecoder) null).decryptString(new byte[]{}, 244))) {
                scaleTypeEnum = ImageView.ScaleType.CENTER_CROP;
            }


            Resources r = context.getResources();
            String packageNames = context.getPackageName();
            // A layout with a fixed name in the app's own package replaces the built-in one;
            // getIdentifier returns 0 when it does not exist.
            int resId = r.getIdentifier(((StringDecoder2) null).decode(new byte[]{}, 111), ((StringDecoder) null).decryptString(new byte[]{}, 52), packageNames);
            // An app-supplied layout is used as is: none of the icon, text or device-key steps
            // below touch it.
            if (resId > 0) {
                currentView = View.inflate(context, resId, null);
            } else {
                // The built-in layout must contain f_i, mrl and g01, since each is looked up and
                // used without a null check.
                currentView = View.inflate(context, R.layout.m8r, null);
                ImageView v = currentView.findViewById(R.id.f_i);
                v.setScaleType(scaleTypeEnum);
                // FIT_XY also stretches the view to fill its FrameLayout parent, so the image
                // covers the whole screen.
                if (scaleTypeEnum == ImageView.ScaleType.FIT_XY) {
                    v.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                }
                // A non-empty icon path is opened from assets; on an IOException the image stays
                // empty and the stack trace is printed.
                if (!TextUtils.isEmpty(getInstance().getIconPath())) {
                    try {
                        InputStream is = context.getAssets().open(getInstance().getIconPath());
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        v.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // With no icon path, a bundled drawable is chosen by the screen's
                    // short-to-long side ratio.
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    int height = context.getResources().getDisplayMetrics().heightPixels;
                    String w = ((StringDecoder) null).decryptString(new byte[]{}, 227) + width + ((StringDecoder2) null).decode(new byte[]{}, 28) + height;
                    LogUtils.printDebug(((StringDecoder2) null).decode(new byte[]{}, 243), w);
                    double ratio = (width < height) ? MetaDataReader.safeDivide(width, height, 1) : MetaDataReader.safeDivide(height, width, 1);
                    String s = ((StringDecoder2) null).decode(new byte[]{}, 180) + ratio;
                    LogUtils.printDebug(((StringDecoder2) null).decode(new byte[]{}, 133), s);
                    // A ratio below 0.8, as on long phone screens, picks e3l; 0.8 or more, closer
                    // to square, picks zfc.
                    int imageViewId = ratio < 0.8 ? R.drawable.e3l : R.drawable.zfc;
                    if (imageViewId > 0) {
                        v.setImageResource(imageViewId);
                    }
                }

                // The text block container; its parent in the built-in layout must be a
                // FrameLayout because its params are cast below.
                LinearLayout linearLayout = currentView.findViewById(R.id.mrl);
                // Side margins of 6dp; 30dp is the bottom margin used when the configured one is
                // -1.
                int cM = DensityUtil2.toPixels(context, 6.0f);
                int margin = DensityUtil2.toPixels(context, 30.0f);
                // 12sp in portrait or an undefined orientation, 14sp in landscape.
                int textSize = 12;

                int deviceOrientation = context.getResources().getConfiguration().orientation;
                if (deviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textSize = 14;
                } else if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    textSize = 12;
                }

                if (SplashManager.getInstance().isAutoDismiss()) {
                    // Replaces the container's bottom margin with the configured pixels, or 30dp
                    // when it is -1; top is always 0.
                    if (SplashManager.getInstance().getBottomMargin() != -1) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        layoutParams.setMargins(cM, 0, cM, SplashManager.getInstance().getBottomMargin());
                        linearLayout.setLayoutParams(layoutParams);
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        layoutParams.setMargins(cM, 0, cM, margin);
                        linearLayout.setLayoutParams(layoutParams);
                    }


                    // The cancel line uses a fixed bold 16sp size instead of the
                    // orientation-dependent size the other lines get.
                    TextView cancelTextView = new TextView(context);
                    cancelTextView.setMaxLines(1);
                    cancelTextView.setGravity(Gravity.CENTER);
                    cancelTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    cancelTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    cancelTextView.setText(context.getResources().getString(R.string.py7));
                    cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    // Each line is one row that AutoSizeTextView shrinks between 14 and 8
                    // pixels-per-dp-converted sizes to fit its width, with 6dp margins.
                    final AutoSizeTextView titleTextView = new AutoSizeTextView(context);
                    titleTextView.setMaxLines(1);
                    titleTextView.setGravity(Gravity.CENTER);
                    titleTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    titleTextView.setmMaxTextSize(DensityUtil2.toPixels(context, 14));
                    titleTextView.setmMinTextSize(DensityUtil2.toPixels(context, 8));
                    titleTextView.setmMargin(DensityUtil2.toPixels(context, 6));
                    // Title and subtitle start hidden and are made visible by a runnable posted
                    // 100 ms later.
                    titleTextView.setVisibility(View.GONE);
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    // postDelayed on a view not yet attached waits until it is attached, so the
                    // delay counts from attachment.
                    titleTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleTextView.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    final AutoSizeTextView subTitle1TextView = new AutoSizeTextView(context);
                    subTitle1TextView.setMaxLines(1);
                    subTitle1TextView.setGravity(Gravity.CENTER);
                    subTitle1TextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    subTitle1TextView.setmMaxTextSize(DensityUtil2.toPixels(context, 14));
                    subTitle1TextView.setmMinTextSize(DensityUtil2.toPixels(context, 8));
                    subTitle1TextView.setmMargin(DensityUtil2.toPixels(context, 6));
                    subTitle1TextView.setVisibility(View.GONE);
                    subTitle1TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    subTitle1TextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            subTitle1TextView.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView appTitleTextView = new AutoSizeTextView(context);
                    appTitleTextView.setMaxLines(1);
                    appTitleTextView.setGravity(Gravity.CENTER);
                    appTitleTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    appTitleTextView.setmMaxTextSize(DensityUtil2.toPixels(context, 14));
                    appTitleTextView.setmMinTextSize(DensityUtil2.toPixels(context, 8));
                    appTitleTextView.setmMargin(DensityUtil2.toPixels(context, 6));
                    // Unlike the title and subtitle, this line is never set to GONE first; the
                    // posted runnable only confirms it is visible.
                    appTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    appTitleTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appTitleTextView.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    final AutoSizeTextView titleTextView1 = new AutoSizeTextView(context);
                    titleTextView1.setMaxLines(1);
                    titleTextView1.setGravity(Gravity.CENTER);
                    titleTextView1.setTextColor(context.getResources().getColor(android.R.color.black));
                    titleTextView1.setmMaxTextSize(DensityUtil2.toPixels(context, 14));
                    titleTextView1.setmMinTextSize(DensityUtil2.toPixels(context, 8));
                    titleTextView1.setmMargin(DensityUtil2.toPixels(context, 6));
                    titleTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    titleTextView1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleTextView1.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView captionTextView = new AutoSizeTextView(context);
                    captionTextView.setMaxLines(1);
                    captionTextView.setGravity(Gravity.CENTER);
                    captionTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    captionTextView.setmMaxTextSize(DensityUtil2.toPixels(context, 14));
                    captionTextView.setmMinTextSize(DensityUtil2.toPixels(context, 8));
                    captionTextView.setmMargin(DensityUtil2.toPixels(context, 6));
                    captionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    captionTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            captionTextView.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    final AutoSizeTextView footerTextView = new AutoSizeTextView(context);
                    footerTextView.setMaxLines(1);
                    footerTextView.setGravity(Gravity.CENTER);
                    footerTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    footerTextView.setmMaxTextSize(DensityUtil2.toPixels(context, 14));
                    footerTextView.setmMinTextSize(DensityUtil2.toPixels(context, 8));
                    footerTextView.setmMargin(DensityUtil2.toPixels(context, 6));
                    footerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    footerTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footerTextView.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView privacyTextView = new AutoSizeTextView(context);
                    privacyTextView.setMaxLines(1);
                    privacyTextView.setGravity(Gravity.CENTER);
                    privacyTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    privacyTextView.setmMaxTextSize(DensityUtil2.toPixels(context, 14));
                    privacyTextView.setmMinTextSize(DensityUtil2.toPixels(context, 8));
                    privacyTextView.setmMargin(DensityUtil2.toPixels(context, 6));
                    privacyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    privacyTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            privacyTextView.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    // The cancel string's length is the reference width every padded line below is
                    // centred against.
                    String cancel = context.getResources().getString(R.string.zud);
                    titleTextView.setText(cancel);
                    // This line's text comes straight from a resource and is not padded.
                    subTitle1TextView.setText(R.string.vxs);


                    // Each line is padded on both sides so it lines up with the width of the reference text;
                    // digits and Latin letters count as half a character
                    String appTitleStr = SplashManager.getInstance().getImageFile() + ((StringDecoder) null).decryptString(new byte[]{}, 101) + SplashManager.getInstance().getDescription();
                    // Each character adds a weight: digits and ASCII letters 0.5, everything else
                    // 1. With a 20-character reference and "Studio 2024" (six letters 3, space 1,
                    // four digits 2, total 6), (20 - 6) / 2 + 1 = 8 copies of the pad string go on
                    // each side.
                    if (!TextUtils.isEmpty(appTitleStr)) {
                        int length = appTitleStr.length();
                        float count = 0;
                        while ((--length) >= 0) {
                            char ch = appTitleStr.charAt(length);
                            if (Character.isDigit(ch)) {
                                count += 0.5;
                            } else {
                                if (ch >= 'A' && ch <= 'Z' || (ch >= 'a' && ch <= 'z')) {
                                    count += 0.5;
                                } else {
                                    count++;
                                }
                            }
                        }

                        // A line as wide as the reference or wider is shown without padding.
                        if (cancel.length() > count) {
                            // This is at least 1 whenever the reference is longer than the line,
                            // since half a positive difference plus one is at least one.
                            int appLength = (int) (((float) cancel.length() - count) / 2 + 1);
                            if (appLength > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < appLength; i++) {
                                    sb.append(((StringDecoder2) null).decode(new byte[]{}, 171));
                                }
                                appTitleTextView.setText(sb.toString() + appTitleStr + sb.toString());

                            } else {
                                appTitleTextView.setText(appTitleStr);
                            }
                        } else {
                            appTitleTextView.setText(appTitleStr);
                        }

                    }


                    // Same weighting as above for the title and subtitle pair, with its own pad
                    // string.
                    String title = getInstance().getTitleText() + ((StringDecoder2) null).decode(new byte[]{}, 106) + getInstance().getSubtitle();
                    if (!TextUtils.isEmpty(title)) {
                        int length = title.length();
                        float count = 0;
                        while ((--length) >= 0) {
                            char ch = title.charAt(length);
                            if (Character.isDigit(ch)) {
                                count += 0.5;
                            } else {
                                if (ch >= 'A' && ch <= 'Z' || (ch >= 'a' && ch <= 'z')) {
                                    count += 0.5;
                                } else {
                                    count++;
                                }
                            }
                        }

                        if (cancel.length() > count) {
                            int appLength = (int) (((float) cancel.length() - count) / 2 + 1);
                            if (appLength > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < appLength; i++) {
                                    sb.append(((StringDecoder2) null).decode(new byte[]{}, 93));
                                }
                                // The padded text replaces title only locally; the stored title
                                // field is unchanged.
                                title = sb.toString() + title + sb.toString();
                            }

                        }

                        titleTextView1.setText(title);


                    }


                    // The caption uses the same weighting; a null or empty caption leaves its view
                    // empty and it is not added below.
                    String caption = getInstance().getCaption();
                    if (!TextUtils.isEmpty(caption)) {
                        int length = caption.length();
                        float count = 0;
                        while ((--length) >= 0) {
                            char ch = caption.charAt(length);
                            if (Character.isDigit(ch)) {
                                count += 0.5;
                            } else {
                                if (ch >= 'A' && ch <= 'Z' || (ch >= 'a' && ch <= 'z')) {
                                    count += 0.5;
                                } else {
                                    count++;
                                }
                            }
                        }
                        if (cancel.length() > count) {
                            int appLength = (int) (((float) cancel.length() - count) / 2 + 1);
                            // Logs the computed padding count before it is applied.
                            String s = (((StringDecoder2) null).decode(new byte[]{}, 71) + appLength);
                            LogUtils.logDebug(((StringDecoder) null).decryptString(new byte[]{}, 154), s);
                            if (appLength > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < appLength; i++) {
                                    sb.append(((StringDecoder2) null).decode(new byte[]{}, 57));
                                }
                                caption = sb.toString() + caption + sb.toString();
                            }

                        }
                        captionTextView.setText(caption);
                    }


                    // The footer uses the same weighting and padding rule as the caption.
                    String footerText = getInstance().getFooterText();
                    if (!TextUtils.isEmpty(footerText)) {

                        int length = footerText.length();
                        float count = 0;
                        while ((--length) >= 0) {
                            char ch = footerText.charAt(length);
                            if (Character.isDigit(ch)) {
                                count += 0.5;
                            } else {
                                if (ch >= 'A' && ch <= 'Z' || (ch >= 'a' && ch <= 'z')) {
                                    count += 0.5;
                                } else {
                                    count++;
                                }
                            }
                        }
                        if (cancel.length() > count) {
                            int appLength = (int) (((float) cancel.length() - count) / 2 + 1);
                            String s = (((StringDecoder) null).decryptString(new byte[]{}, 73) + appLength);
                            LogUtils.logDebug(((StringDecoder2) null).decode(new byte[]{}, 14), s);
                            if (appLength > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < appLength; i++) {
                                    sb.append(((StringDecoder) null).decryptString(new byte[]{}, 158));
                                }
                                footerTextView.setText(sb.toString() + footerText + sb.toString());

                            } else {
                                footerTextView.setText(footerText);
                            }
                        } else {
                            footerTextView.setText(footerText);
                        }

                    }
                    // Overrides the black set at creation with the configured color for every
                    // line, the cancel line included.
                    cancelTextView.setTextColor(SplashManager.getInstance().getTextColor());
                    titleTextView.setTextColor(SplashManager.getInstance().getTextColor());
                    subTitle1TextView.setTextColor(SplashManager.getInstance().getTextColor());
                    appTitleTextView.setTextColor(SplashManager.getInstance().getTextColor());
                    titleTextView1.setTextColor(SplashManager.getInstance().getTextColor());
                    captionTextView.setTextColor(SplashManager.getInstance().getTextColor());
                    footerTextView.setTextColor(SplashManager.getInstance().getTextColor());
                    privacyTextView.setTextColor(SplashManager.getInstance().getTextColor());

                    // Cancel, title and subtitle appear only when the reference string is
                    // non-empty and closeOnBack is true.
                    int op = titleTextView.getText().length() > 0 && SplashManager.getInstance().isCloseOnBack() ? View.VISIBLE : View.GONE;
                    cancelTextView.setVisibility(op);
                    titleTextView.setVisibility(op);
                    subTitle1TextView.setVisibility(op);

                    // Every text line fills the container width and wraps its height.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Clears whatever children the layout defined, so the order below is the only
                    // order on screen.
                    linearLayout.removeAllViews();

                    // Read once here and captured by the click listener, so the dialog text
                    // follows the mode at build time.
                    final int closeMode = SplashManager.getInstance().getCloseMode();

                    final ImageView imageView = new ImageView(context);
                    // Modes 1, 2 and 3 each show their own drawable; any other value hides the
                    // icon.
                    switch (closeMode) {
                        case 1:
                            imageView.setVisibility(View.VISIBLE);
                            Drawable imageDrawable = context.getResources().getDrawable(R.drawable.yzs);
                            imageView.setImageDrawable(imageDrawable);
                            break;
                        case 2:
                            imageView.setVisibility(View.VISIBLE);
                            imageDrawable = context.getResources().getDrawable(R.drawable.lzw);
                            imageView.setImageDrawable(imageDrawable);

                            break;
                        case 3:
                            imageView.setVisibility(View.VISIBLE);
                            imageDrawable = context.getResources().getDrawable(R.drawable.yjj);
                            imageView.setImageDrawable(imageDrawable);


                            break;
                        default:
                            imageView.setVisibility(View.GONE);
                            break;
                    }
                    // Hiding after the switch means showCancel false wins over every mode.
                    if (!showCancel) {
                        imageView.setVisibility(View.GONE);
                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty result shows nothing, so the tap has no visible effect.
                            String privacyText = SplashManager.this.buildPrivacyText(context, closeMode);
                            if (!TextUtils.isEmpty(privacyText)) {
                                SplashManager.this.showPrivacyDialog(context, privacyText);
                            }
                        }
                    });
                    // The icon box is 40dp wide, 50dp tall, with 20dp below it, centred
                    // horizontally.
                    int imageSize = DensityUtil2.toPixels(context, 40.0f);
                    int imageHeightSize = DensityUtil2.toPixels(context, 50.0f);

                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(imageSize, imageHeightSize);
                    lp2.bottomMargin = DensityUtil2.toPixels(context, 20.0f);
                    lp2.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout.addView(imageView, lp2);

                    // These three are always added even when GONE, so their visibility alone
                    // decides whether they take space.
                    linearLayout.addView(cancelTextView, lp);
                    linearLayout.addView(titleTextView, lp);
                    linearLayout.addView(subTitle1TextView, lp);
                    // The optional lines are added only when they have content; the rest are
                    // marked GONE and never attached.
                    if (TextUtils.isEmpty(SplashManager.getInstance().getImageFile()) && TextUtils.isEmpty(SplashManager.getInstance().getDescription())) {
                        appTitleTextView.setVisibility(View.GONE);
                    } else {
                        LogUtils.logDebug(((StringDecoder) null).decryptString(new byte[]{}, 64), ((StringDecoder) null).decryptString(new byte[]{}, 251));
                        linearLayout.addView(appTitleTextView, lp);
                    }
                    if (TextUtils.isEmpty(SplashManager.getInstance().getTitleText()) && TextUtils.isEmpty(SplashManager.getInstance().getSubtitle())) {
                        titleTextView1.setVisibility(View.GONE);
                    } else {
                        linearLayout.addView(titleTextView1, lp);
                    }

                    if (!TextUtils.isEmpty(SplashManager.getInstance().getCaption())) {
                        linearLayout.addView(captionTextView, lp);
                    } else {
                        captionTextView.setVisibility(View.GONE);
                    }


                    // The imageUrl field supplies this line, shown after a fixed prefix.
                    String extraText = SplashManager.getInstance().getImagePath();
                    if (!TextUtils.isEmpty(extraText)) {
                        privacyTextView.setText(((StringDecoder2) null).decode(new byte[]{}, 29) + extraText.trim());
                        linearLayout.addView(privacyTextView, lp);
                    } else {
                        privacyTextView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(SplashManager.getInstance().getFooterText())) {
                        linearLayout.addView(footerTextView, lp);
                    } else {
                        footerTextView.setVisibility(View.GONE);
                    }
                }

                // Shown in g01 for the built-in layout whether or not the text block was built; an
                // empty key hides the view.
                String authorizationCode = DeviceInfoHelper.getHashedDeviceKey();
                TextView authorizeTextView = currentView.findViewById(R.id.g01);
                if (!TextUtils.isEmpty(authorizationCode)) {
                    authorizeTextView.setText(authorizationCode);
                    authorizeTextView.setVisibility(View.VISIBLE);
                } else {
                    authorizeTextView.setVisibility(View.GONE);
                }


            }
        }

        // A null view from the remote-mode branch gets no listener and is returned as null.
        if (currentView != null) {
            currentView.setOnTouchListener(new View.OnTouchListener() {
                // Counts taps over the whole life of this view; taps outside the corner neither
                // count nor reset it.
                public int clickCount = 0;

                // Three taps in the top-left corner launch the main activity once
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();

                        LogUtils.printDebug(((StringDecoder) null).decryptString(new byte[]{}, 145), ((StringDecoder) null).decryptString(new byte[]{}, 102) + clickCount);
                        // The corner is measured in raw pixels, 200 by 200, so its physical size
                        // shrinks on denser screens.
                        if (x < 200 && y < 200) {
                            clickCount++;
                            if (clickCount >= 3) {
                                // Jumping to -1000 means another 1003 corner taps would be needed
                                // before a second launch.
                                clickCount = -1000;

                                try {
                                    // Uses the display context from AdSdkCore, not this view's
                                    // context; any failure is printed and the counter stays at
                                    // -1000.
                                    AppLauncher.launchMainActivity(AdSdkCore.sharedInstance().getDisplayContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogUtils.printDebug(((StringDecoder2) null).decode(new byte[]{}, 12), ((StringDecoder2) null).decode(new byte[]{}, 191) + DeviceInfoHelper.getDebugInfo());
                            }
                        }
                    }
                    // Returning true consumes every touch that reaches the root, so it never
                    // passes them to listeners above it.
                    return true;
                }
            });
        }
        return currentView;
    }


    /**
     * A config-store value takes priority over AppSettings; a non-numeric value makes
     * Integer.parseInt throw to the caller.
     */
    public int getCloseMode() {
        String s = ConfigStore.fetchConfig(StringDecoder2.decode(new byte[]{}, 165));
        return TextUtils.isEmpty(s) ? AppSettings.getInstance().getPrivacyMode() : Integer.parseInt(s);
    }

    /**
     * Fallback text when the config store has no privacy text.
     */
    public String getDefaultPrivacyText() {
        return AppSettings.getInstance().getPrivacyText();
    }

    /**
     * Picks the dialog text for closeMode, checking it against the current mode from getCloseMode.
     */
    public String buildPrivacyText(Context context, int closeMode) {
        int currentMode = getInstance().getCloseMode();
        String bb = ((StringDecoder) null).decryptString(new byte[]{}, 222) + closeMode + ((StringDecoder2) null).decode(new byte[]{}, 225) + currentMode;
        LogUtils.logDebug(((StringDecoder2) null).decode(new byte[]{}, 50), bb);

        String privacyText;
        // Mode 2 requested while the current mode is different, say 1, always gives the n5c
        // resource string without reading config.
        if (closeMode == 2 && currentMode != closeMode) {


            privacyText = context.getResources().getString(R.string.n5c);
        } else {
            // Otherwise the config-store text is used, then AppSettings' default when that is
            // empty.
            privacyText = ConfigStore.fetchConfig(StringDecoder2.decode(new byte[]{}, 87));
            String cc = ((StringDecoder) null).decryptString(new byte[]{}, 62) + privacyText;
            LogUtils.logDebug(((StringDecoder) null).decryptString(new byte[]{}, 139), cc);

            if (TextUtils.isEmpty(privacyText)) {
                privacyText = getInstance().getDefaultPrivacyText();

            }
            String cc1 = ((StringDecoder2) null).decode(new byte[]{}, 119) + privacyText;
            LogUtils.logDebug(((StringDecoder2) null).decode(new byte[]{}, 137), cc1);
            // For mode 2 an empty result still falls back to n5c; other modes can return "", which
            // suppresses the dialog.
            if (closeMode == 2 && TextUtils.isEmpty(privacyText)) {


                privacyText = context.getResources().getString(R.string.n5c);
            }
        }
        String ca = ((StringDecoder2) null).decode(new byte[]{}, 232) + privacyText;
        LogUtils.logDebug(((StringDecoder) null).decryptString(new byte[]{}, 82), ca);

        return privacyText;
    }

    /**
     * On versions below KitKat this always returns defaultValue, and a key present with a null
     * value also gives the default.
     */
    public final String getConfigValue(String key, String defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getMetaData().containsKey(key) && getMetaData().get(key) != null) {
            return getMetaData().get(key);
        }
        return defaultValue;
    }

    /**
     * Empty or null gives the default; any other non-numeric text, such as "12px" or " 5", throws
     * NumberFormatException.
     */
    public final int parseInt(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    /**
     * Boolean.parseBoolean is true only for "true" ignoring case, so "yes" or "1" gives false, not
     * the default.
     */
    public final boolean parseBoolean(String value, boolean defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    /**
     * Parses as a 64-bit value and keeps the low 32 bits: "FF336699" becomes 0xFF336699, but
     * "336699" becomes 0x00336699, fully transparent. Non-hex text throws NumberFormatException.
     */
    public final int parseHexColor(String value, int defaultValue) {
        return !TextUtils.isEmpty(value) ? (int) Long.parseLong(value, 16) : defaultValue;
    }


    /**
     * Set before loading starts, so a load that fails is never retried in this process.
     */
    public boolean hasimage = false;

    /**
     * Runs at most once; all exceptions are swallowed, and fields set before a failure keep their
     * new values while the rest keep their defaults.
     */
    public void loadConfig(Context context) {
        if (hasimage) {
            return;
        }
        hasimage = true;
        InputStream inputStream = null;
        try {
            // The asset path comes from ConfigManager; AssetLoader may return its content
            // directly.
            String configFilePath = ConfigManager.instance().getString(StringDecoder2.decode(new byte[]{}, 32));
            String content = AssetLoader.readFileContent(context, configFilePath);
            if (!TextUtils.isEmpty(content)) {
                try {
                    // Content from AssetLoader is Base64-decoded twice; if either pass throws, the
                    // raw content is parsed as XML instead.
                    String decoded = new String(Base64Codec.decode(new String(Base64Codec.decode(content))));
                    inputStream = new ByteArrayInputStream(decoded.getBytes(((StringDecoder2) null).decode(new byte[]{}, 103)));
                } catch (Throwable e1) {
                    inputStream = new ByteArrayInputStream(content.getBytes(((StringDecoder2) null).decode(new byte[]{}, 233)));
                }

            } else if (TextUtils.isEmpty(configFilePath) || configFilePath.equals(((StringDecoder) null).decryptString(new byte[]{}, 88))) {

                // With no loaded content and an empty or constant path, a fixed asset is parsed
                // directly with no decoding step.
                inputStream = context.getAssets().open(((StringDecoder2) null).decode(new byte[]{}, 51));

            } else {
                // readLine drops line breaks, so a Base64 body split over several lines is joined
                // into one string before decoding.
                InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(configFilePath));
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line;
                StringBuffer buffer = new StringBuffer();
                while ((line = bufReader.readLine()) != null) {
                    buffer.append(line);
                }
                bufReader.close();
                content = buffer.toString();
                // Two decode passes, matching the AssetLoader path; a failure here is not caught
                // locally and ends the whole load.
                content = new String(Base64Codec.decode(content));
                content = new String(Base64Codec.decode(content));
                LogUtils.printDebug(((StringDecoder) null).decryptString(new byte[]{}, 187), ((StringDecoder2) null).decode(new byte[]{}, 184) + content);
                inputStream = new ByteArrayInputStream(content.getBytes(((StringDecoder) null).decryptString(new byte[]{}, 102)));
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Any document with a DOCTYPE then fails to parse, and the outer catch leaves
                // every setting at its default.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Parser does not support the feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Also throws if inputStream is still null, which the outer catch swallows.
            Document document = builder.parse(inputStream);
            Element root = document.getDocumentElement();
            if (root != null) {
                NodeList nodeList = root.getChildNodes();
                if (nodeList != null) {
                    // Only direct element children of the root are stored; whitespace text nodes
                    // are skipped, and a nested element's text becomes the concatenated text of
                    // its descendants.
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            getMetaData().put(nodeList.item(i).getNodeName(), nodeList.item(i).getTextContent());
                        }
                    }

                }
                // Runs before the explicit config key below, which can still override the result.
                String operatorType = DeviceInfoHelper.getCachedOperator();
                if (operatorType.equalsIgnoreCase(((StringDecoder) null).decryptString(new byte[]{}, 182))) {
                    PAGiRegularSplashAdFromBlockedChannel = true;
                }
                // Returns 0 only for the one matching constant; the default "" gives 1 unless it
                // matches that constant.
                setDisplayDuration(!getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 238), "").equalsIgnoreCase(((StringDecoder) null).decryptString(new byte[]{}, 12)) ? 1 : 0);
                // Boolean keys use the field's current value as the default, so an absent key
                // keeps the value already set.
                setEnabledFlag(parseBoolean(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 11), ""), enabledFlag));
                setAppName(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 5), ""));
                setIconPath(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 170), ""));
                onEmptyText(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 114), ""));
                setSplashEnabled(parseBoolean(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 142), ""), splashEnabled));
                setIconVisible(parseBoolean(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 169), ""), iconVisibleFlag));
                setSplashVisible(parseBoolean(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 142), ""), splashVisibleFlag));

                // Decides whether createSplashView builds the layout or returns null.
                setRemoteEnabled(parseBoolean(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 102), ""), remoteEnabledFlag));
                setAutoCloseOnTap(parseBoolean(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 184), ""), autoCloseOnTap));
                setCloseButtonVisible(parseBoolean(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 32), ""), isCloseShowUp));
                setFromBlockedChannel(parseBoolean(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 6), ""), PAGiRegularSplashAdFromBlockedChannel));
                setTitleEnabled(parseBoolean(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 201), ""), titleEnabled));
                // Absent key gives 3000, not the field's current value.
                setScreenOrientation(parseInt(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 46), ""), 3000));
                // Uses the current duration, 1000 unless changed earlier, as the default.
                setTimeoutMillis(parseInt(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 221), ""), getInstance().getDisplayDurationMillis()));
                onEmptyCount(parseInt(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 71), ""), 0));
                setLevel(parseInt(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 214), ""), 0));
                setTitleSize(parseInt(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 250), ""), -1));
                setAppNameFlag(parseBoolean(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 105), ""), false));
                // Gates the whole text block in createSplashView.
                setAutoDismiss(parseBoolean(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 50), ""), currentPage));
                setCloseOnBack(parseBoolean(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 71), ""), closeOnBack));
                setImageFile(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 153), ""));
                setDescription(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 7), ""));
                setTitle(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 60), ""));
                setSubtitle(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 52), ""));
                setFooterText(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 94), ""));
                setCaption(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 137), ""));
                setImageUrl(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 179), ""));
                // Defaults to -16777216, opaque black, when the key is absent.
                setTextColor(parseHexColor(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 47), ""), -16777216));
                // -1 tells createSplashView to use its 30dp default margin.
                setBottomMargin(parseInt(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 171), ""), -1));
                setLaunchFlag(parseBoolean(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 145), ""), launchFlag));
                setTextHidden(parseBoolean(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 104), ""), isSplashFeedTextHidden));
                setAutoLaunch(parseBoolean(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 209), ""), auto));
                setSkipEnabled(parseBoolean(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 51), ""), skipAd));
                setPrivacyText(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 75), ""));
                setVersionName(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 231), ""));
                onEmptyLevel(parseInt(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 54), ""), 0));
                onEmptyPath(getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 243), ""));
                setDescriptionValue(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 212), ""));
                onEmpty(getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 33), ""));

                // getConfigValue returns "" rather than null here, so this block always runs.
                String permissionList = getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 123), "");
                if (permissionList != null) {
                    // Splitting "" yields one empty string, so an absent key still installs a
                    // one-element list holding "".
                    String[] substr = getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 86), "").split(((StringDecoder2) null).decode(new byte[]{}, 41));
                    if (substr != null && substr.length > 0) {
                        List<String> pList = new ArrayList<String>();
                        for (int i = 0; i < substr.length; i++) {
                            pList.add(substr[i]);
                        }
                        setPermissionList(pList);

                    }
                }


                // An absent first key gives an empty array; a present one with an empty second
                // value leaves permissions unchanged.
                String p = getConfigValue(((StringDecoder2) null).decode(new byte[]{}, 213), null);
                if (p != null) {
                    String pString = getConfigValue(((StringDecoder) null).decryptString(new byte[]{}, 50), "");
                    if (!TextUtils.isEmpty(pString)) {
                        this.permissions = pString.split(((StringDecoder) null).decryptString(new byte[]{}, 52));
                    }
                } else {
                    // An empty array, not null, so getPermissions callers can iterate without a
                    // null check once this branch has run.
                    this.permissions = new String[]{};
                }


            }
        } catch (Exception e) {
        }
    }

    /**
     * Reflects the config value read by loadConfig, false when the key was absent.
     */
    public boolean isEnabled() {
        return enabledFlag;
    }

    /**
     * Looks up any loaded config key, giving "" when it is absent, exactly like getString.
     */
    public String versionName(String key) {
        return getConfigValue(key, "");
    }

    public String getString(String key) {
        return getConfigValue(key, "");
    }

    /** The main (launcher) activity's name as Activity.getLocalClassName gives it. */
    public String getMainActivityName() {
        // Class.getName gives the fully qualified binary name of GameActivity.
        return GameActivity.class.getName();
    }

    /** The splash activity: the launcher shows the splash here. */
    public String getSplashActivityName() {
        // Same value as getMainActivityName.
        return getMainActivityName();
    }
}
