package app.ads.manager;

import app.asset.crypto.ConfigStore;
import app.ads.core2.AdHost;
import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.AssetLoader;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.config.ConfigManager;
import app.registry.ServiceLocator;
import app.registry.modules.AdConfig;
import app.registry.modules.DbHelper;
import app.registry.modules.InterstitialEngine;
import app.remoteconfig.SplashManager;
import app.singleton.Singleton;
import app.startup2.SignatureBuilder;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralvilix.rkulzb;
import com.deviceinfo.DeviceInfoHelper;
import com.qq.e.base.IInApp;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public final class AdManager3 extends Singleton {
    public int originalWidth = -3;
    public List<AdSourceAdapter> plugins;
    public ConcurrentHashMap<Integer, AdRequest> adInfos = new ConcurrentHashMap();
    public int adHeight = -1;
    public static final List<String> pluginClassNames = new ArrayList();
    public boolean adEnabled = true;
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> activityLayouts = new ConcurrentHashMap();
    public int showState = 1;
    public Application application = null;
    public int displayMode = 0;
    private static final boolean assertionsOff = true;

    public AdManager3() {
        new Handler(Looper.getMainLooper());
        this.plugins = new ArrayList();
    }

    public static int getDisplayMode(AdManager3 manager) {
        return manager.displayMode;
    }

    public static AdManager3 sharedInstance() {
        return (AdManager3) Singleton.getInstance(AdManager3.class);
    }

    public void updateAdStatus(String adInfo, boolean showed, int state) {
        AdRequest request = getAdInfoFromMap(ConfigStore.parseJsonMap(adInfo), false);
        if (request != null) {
            if (showed) {
                request.markVisible();
            } else {
                request.setLoadState(state);
            }
        }
    }

    public void hideAdLayout() {
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout l = getLayout(StringDecoder.decryptString(new byte[0], 23));
                String message = StringDecoder.decryptString(new byte[0], 78) + getDisplayMode(AdManager3.this);
                Log.i(StringDecoder.decryptString(new byte[0], 182), message);
                if (l != null) {
                    if (getDisplayMode(AdManager3.this) != 1) {
                        l.setVisibility(4);
                    } else {
                        ViewGroup.LayoutParams params = l.getLayoutParams();
                        params.height = 1;
                        params.width = 1;
                        l.setLayoutParams(params);
                    }
                }
            }
        });
    }

    public void dismissAd(String adInfo) {
        final AdRequest request = getAdInfo(ConfigStore.parseJsonMap(adInfo));
        if (request != null) {
            request.clearState();
            AdManager2.getInstance2().notifyStatusChanged(request);
        } else {
            return;
        }
        final AdSourceAdapter plugin = findPlugin(request.getAdSourceName());
        if (plugin != null) {
            MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String type = request.getSourceType();
                        if (type.equalsIgnoreCase(StringDecoder2.decode(new byte[0], 205)) || type.equalsIgnoreCase(StringDecoder2.decode(new byte[0], 103))) {
                            AdBridge.getInstance().removeNativeData(request.getId());
                        }
                        plugin.clearTimeOutAd(request);
                        AdManager3.this.clearExpiredAds();
                    } catch (Throwable th) {
                        LogUtils.debug(StringDecoder2.decode(new byte[0], 216), StringDecoder.decryptString(new byte[0], 228));
                    }
                }
            });
        }
    }

    public boolean tryOpenAd(AdRequest request, AdCallback callback) {
        AdConfig adConfig = ServiceLocator.paramsBuilder;
        if (adConfig != null && adConfig.isEnabled() && !ServiceLocator.paramsBuilder.isFormatAllowed(request.getFormat()) && !request.isClosed()) {
            request.setError(StringDecoder.decryptString(new byte[0], 152), "");
            LogUtils.debug(StringDecoder.decryptString(new byte[0], 143), StringDecoder2.decode(new byte[0], 14));
            request.cancel();
            return false;
        }
        AdRequest openRequest = getAdInfoById(request.getId());
        if (openRequest != null) {
            HashMap<String, String> openInfo = openRequest.getParams();
            String adPostion = request.getAdPosition();
            if (!adPostion.equals(StringDecoder2.decode(new byte[0], 26))) {
                SignatureBuilder.buildSignature(openInfo);
            }
            openRequest.bindRequest(request);
            final String pluginName = openRequest.getAdSourceName();
            if (this.adInfos.size() > 30) {
                clearExpiredAds();
            }
            LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 224), StringDecoder2.decode(new byte[0], 231) + openRequest.getAdKey());
            scheduleSdkInvoke(openRequest);
            final AdSourceAdapter plugin = findPlugin(pluginName);
            final String sourceType = openRequest.getSourceType();
            attachLayout(openRequest);
            if (plugin == null) {
                openRequest.setError("", StringDecoder2.decode(new byte[0], 212) + pluginName);
                LogUtils.printDebug(StringDecoder2.decode(new byte[0], 99), StringDecoder.decryptString(new byte[0], 147) + pluginName);
                AdBridge.getInstance().removeNativeData(openRequest.getId());
                return false;
            }
            openRequest.beginLoad();
            final AdRequest adRequest = openRequest;
            final AdCallback adCallback = callback;
            if (!sourceType.equalsIgnoreCase(StringDecoder2.decode(new byte[0], 26)) && !sourceType.equalsIgnoreCase(StringDecoder.decryptString(new byte[0], 91))) {
                if (toAdHost(request) != null && TextUtils.equals(StringDecoder2.decode(new byte[0], 5), openRequest.getSourceType())) {
                    return AdBridge.getInstance().dispatchNativeAd(openRequest, callback);
                }
                openRequest.markOpening();
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (adCallback != null) {
                            plugin.openAD(adRequest, adCallback);
                        } else {
                            plugin.openAD(adRequest, AdManager3.this.createAdListener(adRequest));
                        }
                    }
                });
                return true;
            }
            return AdBridge.getInstance().dispatchNativeAd(openRequest, callback);
        }
        LogUtils.debug(StringDecoder.decryptString(new byte[0], 106), StringDecoder.decryptString(new byte[0], 181));
        return false;
    }

    public boolean requestAd(LoadRequest info) {
        AdConfig adConfig = ServiceLocator.paramsBuilder;
        if (adConfig != null) {
            adConfig.reset();
        }
        InterstitialEngine engine = ServiceLocator.urlBuilder;
        if (engine != null) {
            engine.cancel();
        }
        final AdSourceAdapter plugin = findPlugin(info.getSecondary());
        if (plugin == null) {
            return false;
        }
        final LoadRequest adInfo = info;
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plugin.loadAdSource(adInfo);
            }
        });
        return true;
    }

    public void reportEvent(String adInfo) {
        AdBridge.getInstance().closeNativeAd(adInfo);
    }

    public void notifySlot(String message, int pos) {
    }

    public int getAdValue(int id) {
        AdRequest request = getAdInfoById(id);
        if (request != null) {
            return request.getValue();
        }
        return 0;
    }

    public void hideLayout(FrameLayout layout) {
        if (DeviceInfoHelper.isDeviceFlagSet() == 0) {
            LogUtils.debug(StringDecoder.decryptString(new byte[0], 118), StringDecoder2.decode(new byte[0], 117));
        } else if (layout != null) {
            ViewGroup.LayoutParams params;
            if (this.displayMode == 1) {
                params = layout.getLayoutParams();
                if (this.originalWidth == -3) {
                    this.originalWidth = params.width;
                }
                params.height = 1;
                params.width = 1;
                layout.setLayoutParams(params);
            } else {
                if (this.displayMode == 2) {
                    params = layout.getLayoutParams();
                    if (this.originalWidth == -3) {
                        this.originalWidth = params.width;
                    }
                    params.height = 1;
                    params.width = 1;
                    layout.setLayoutParams(params);
                }
                layout.setVisibility(8);
            }
        }
    }

    public boolean isEnabled() {
        return this.adEnabled;
    }

    public final FrameLayout getOrCreateAdLayout(Activity activity, String sourceType) {
        int activityId = activity.hashCode();
        HashMap<String, FrameLayout> layouts = this.activityLayouts.get(activityId + "");
        if (layouts != null) {
            if (layouts.containsKey(sourceType)) {
                FrameLayout result = layouts.get(sourceType);
                if (result.getParent() != null) {
                    ((ViewGroup) result.getParent()).removeView(result);
                }
                activity.addContentView(result, result.getLayoutParams());
                return result;
            }
        } else {
            layouts = new HashMap();
            FrameLayout adLayout = new FrameLayout(activity);
            adLayout.setTag(StringDecoder2.decode(new byte[0], 82));
            activity.addContentView(adLayout, new android.widget.FrameLayout.LayoutParams(-1, -1));
            layouts.put(StringDecoder2.decode(new byte[0], 93), adLayout);
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-1, -1);
            params.gravity = 81;
            FrameLayout bottomLayout = new FrameLayout(activity);
            bottomLayout.setTag(StringDecoder2.decode(new byte[0], 233));
            activity.addContentView(bottomLayout, params);
            layouts.put(StringDecoder.decryptString(new byte[0], 14), bottomLayout);
            layouts.put(StringDecoder2.decode(new byte[0], 245), bottomLayout);
            FrameLayout bannerLayout = new FrameLayout(activity);
            bannerLayout.setTag(StringDecoder2.decode(new byte[0], 123));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) activity.getSystemService(StringDecoder.decryptString(new byte[0], 52))).getDefaultDisplay().getMetrics(displayMetrics);
            // compare the short side against the long side regardless of orientation
            int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            int max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            if (((float) min) / ((float) max) > 0.8 || SplashManager.getInstance().getScreenOrientation() == 0) {
                this.adHeight = (max * 3) / 5;
            } else {
                this.adHeight = -1;
            }
            LogUtils.printDebug(StringDecoder2.decode(new byte[0], 27), StringDecoder.decryptString(new byte[0], 125) + this.adHeight + StringDecoder.decryptString(new byte[0], 195) + displayMetrics.heightPixels);
            android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(this.adHeight, -2);
            layoutParams.gravity = 81;
            activity.addContentView(bannerLayout, layoutParams);
            layouts.put(StringDecoder2.decode(new byte[0], 105), bannerLayout);
            layouts.put(StringDecoder2.decode(new byte[0], 130), bannerLayout);
            FrameLayout raisedLayout = new FrameLayout(activity);
            raisedLayout.setTag(StringDecoder.decryptString(new byte[0], 60));
            android.widget.FrameLayout.LayoutParams raisedParams = new android.widget.FrameLayout.LayoutParams(this.adHeight, -2);
            raisedParams.gravity = 81;
            raisedParams.bottomMargin = 100;
            activity.addContentView(raisedLayout, raisedParams);
            layouts.put(StringDecoder.decryptString(new byte[0], 148), raisedLayout);
            FrameLayout frag1 = new FrameLayout(activity);
            FrameLayout fgvideoLayout = new FrameLayout(activity);
            android.widget.FrameLayout.LayoutParams layoutParams2 = new android.widget.FrameLayout.LayoutParams(-1, -1);
            frag1.setTag(StringDecoder.decryptString(new byte[0], 137));
            fgvideoLayout.setTag(StringDecoder2.decode(new byte[0], 254));
            activity.addContentView(frag1, layoutParams2);
            activity.addContentView(fgvideoLayout, layoutParams2);
            layouts.put(StringDecoder.decryptString(new byte[0], 245), fgvideoLayout);
            layouts.put(StringDecoder.decryptString(new byte[0], 199), frag1);
            layouts.put(StringDecoder2.decode(new byte[0], 239), frag1);
            FrameLayout menuLayout = new FrameLayout(activity);
            android.widget.FrameLayout.LayoutParams menuParams = new android.widget.FrameLayout.LayoutParams(-2, -2);
            menuLayout.setTag(StringDecoder2.decode(new byte[0], 136));
            activity.addContentView(menuLayout, menuParams);
            layouts.put(StringDecoder2.decode(new byte[0], 3), menuLayout);
            FrameLayout pGifView = new FrameLayout(activity);
            activity.addContentView(pGifView, new android.widget.FrameLayout.LayoutParams(1, 1));
            layouts.put(StringDecoder2.decode(new byte[0], 5), pGifView);
            FrameLayout closeLayout = new FrameLayout(activity);
            activity.addContentView(closeLayout, new android.widget.FrameLayout.LayoutParams(-2, -2));
            layouts.put(StringDecoder.decryptString(new byte[0], 244), closeLayout);
            FrameLayout cardAdLayout = new FrameLayout(activity);
            activity.addContentView(cardAdLayout, new android.widget.FrameLayout.LayoutParams(-1, -1));
            layouts.put(StringDecoder.decryptString(new byte[0], 127), cardAdLayout);
            cardAdLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            FrameLayout hintLayout = new FrameLayout(activity);
            android.widget.FrameLayout.LayoutParams hintParams = new android.widget.FrameLayout.LayoutParams(-1, -1);
            hintLayout.setTag(StringDecoder2.decode(new byte[0], 67));
            activity.addContentView(hintLayout, hintParams);
            layouts.put(StringDecoder.decryptString(new byte[0], 186), hintLayout);
            layouts.put(StringDecoder.decryptString(new byte[0], 56), hintLayout);
            this.activityLayouts.put(activityId + "", layouts);
            if (layouts.get(sourceType) != null) {
                return layouts.get(sourceType);
            }
        }
        FrameLayout newLayout = new FrameLayout(activity);
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(-1, -1);
        newLayout.setTag(sourceType);
        activity.addContentView(newLayout, layoutParams);
        layouts.put(sourceType, newLayout);
        this.activityLayouts.put(activityId + "", layouts);
        return newLayout;
    }

    public void addAdView(View ad, String sourceType, AdRequest adInfo) {
        attachView(ad, sourceType, getAdContainer(sourceType, adInfo));
    }

    public final AdRequest getAdInfo(HashMap<String, String> map) {
        return getAdInfoFromMap(map, true);
    }

    public final void attachView(View view, String sourceType, ViewGroup layout) {
        if (layout != null) {
            if (!(StringDecoder.decryptString(new byte[0], 137).equals(sourceType) || StringDecoder2.decode(new byte[0], 9).equals(sourceType))) {
                layout.removeAllViews();
            }
            if (StringDecoder2.decode(new byte[0], 38).equals(sourceType) || StringDecoder.decryptString(new byte[0], 161).equals(sourceType)) {
                try {
                    android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
                    if (params == null) {
                        params = new android.widget.FrameLayout.LayoutParams(-1, -2);
                        params.gravity = 17;
                    }
                    view.setLayoutParams(params);
                } catch (Exception e) {
                    String message = e.getMessage();
                    LogUtils.logDebug(StringDecoder2.decode(new byte[0], 0), message);
                }
            } else if (StringDecoder.decryptString(new byte[0], 102).equals(sourceType) || StringDecoder.decryptString(new byte[0], 64).equals(sourceType)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            if (view.getParent() != null) {
                view = (View) view.getParent();
            }
            layout.addView(view);
        }
    }

    public AdSourceAdapter findPlugin(String id) {
        for (AdSourceAdapter plugin : this.plugins) {
            if (plugin != null && plugin.getName().equalsIgnoreCase(id)) {
                return plugin;
            }
        }
        return null;
    }

    public void closeAd(AdRequest adInfo) {
        LogUtils.printDebug(StringDecoder2.decode(new byte[0], 200), StringDecoder2.decode(new byte[0], 103) + adInfo);
        AdRequest request = getAdInfoById(adInfo.getId());
        if (request != null) {
            request.bindRequest(adInfo);
            String pluginName = request.getAdSourceName();
            AdSourceAdapter plugin = findPlugin(pluginName);
            LogUtils.printDebug(StringDecoder2.decode(new byte[0], 100), StringDecoder.decryptString(new byte[0], 146) + pluginName + StringDecoder2.decode(new byte[0], 123) + adInfo.getFormat() + StringDecoder2.decode(new byte[0], 71) + adInfo.getSourceType() + StringDecoder.decryptString(new byte[0], 20) + adInfo.getAdPosition());
            if (request.getSourceType().equalsIgnoreCase(StringDecoder.decryptString(new byte[0], 199)) || TextUtils.equals(request.getSourceType(), StringDecoder.decryptString(new byte[0], 109)) || (TextUtils.equals(request.getSourceType(), StringDecoder2.decode(new byte[0], 88)) && toAdHost(adInfo) != null)) {
                AdBridge.getInstance().closeNativeAdById(request.getId());
            } else if (plugin != null) {
                plugin.closeAD(request);
            } else {
                LogUtils.printDebug(StringDecoder2.decode(new byte[0], 20), StringDecoder2.decode(new byte[0], 247) + pluginName);
            }
        }
    }

    public void openAd(String adInfo) {
        List<AdRequest> requestList = sharedInstance().parseAdInfos(adInfo);
        AdRequest firstRequest = null;
        if (requestList != null) {
            firstRequest = requestList.get(0);
            if (requestList.size() > 1 && firstRequest != null) {
                firstRequest.putParam(StringDecoder2.decode(new byte[0], 129), adInfo);
            }
        }
        HashMap<String, String> advs = ConfigStore.parseJsonMap(adInfo);
        if (firstRequest != null) {
            firstRequest.setParams(advs);
            synchronized (this) {
                final AdRequest finalRequest = firstRequest;
                MainHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager3.this.tryOpenAd(finalRequest, AdManager3.this.createAdListener(finalRequest));
                    }
                });
            }
        }
    }

    public boolean tryLoadAd(final AdHost compat, final AdCallback callback) {
        if (compat == null || compat.getRequest() == null) {
            return false;
        }
        try {
            final AdRequest request = compat.getRequest();
            AdRequest requested = getAdInfoById(request.getId());
            HashMap<String, String> advs = request.getParams();
            String adPosition = request.getAdPosition();
            if (!adPosition.equals(StringDecoder.decryptString(new byte[0], 246))) {
                SignatureBuilder.buildSignature(advs);
            }
            if (requested == null) {
                return false;
            }
            requested.bindRequest(request);
            if (this.adInfos.size() > 30) {
                clearExpiredAds();
            }
            LogUtils.printDebug(StringDecoder2.decode(new byte[0], 6), StringDecoder2.decode(new byte[0], 108) + request);
            scheduleSdkInvoke(request);
            if (AdBridge.getInstance().openEmbeddedAd(compat, callback)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void loadAd(String adInfo) {
        final AdRequest loadRequest = getAdInfo(ConfigStore.parseJsonMap(adInfo));
        if (loadRequest != null) {
            synchronized (this) {
                MainHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager3.this.closeAd(loadRequest);
                    }
                });
            }
        }
    }

    public AdRequest findAdInfo(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        return getAdInfo(ConfigStore.parseJsonMap(params));
    }

    public void recordEvent(String adInfo) {
        reportEvent(adInfo);
    }

    public void restoreLayout(FrameLayout layout) {
        if (layout != null) {
            android.widget.FrameLayout.LayoutParams params;
            if (this.displayMode == 1) {
                params = (android.widget.FrameLayout.LayoutParams) layout.getLayoutParams();
                LogUtils.printDebug(StringDecoder2.decode(new byte[0], 149), StringDecoder.decryptString(new byte[0], 30) + this.adHeight + StringDecoder.decryptString(new byte[0], 105) + params.width + StringDecoder.decryptString(new byte[0], 217) + this.originalWidth);
                params.height = -2;
                params.width = this.originalWidth == -3 ? this.adHeight : this.originalWidth;
                this.originalWidth = -3;
                layout.setLayoutParams(params);
            } else {
                if (this.displayMode == 2) {
                    params = (android.widget.FrameLayout.LayoutParams) layout.getLayoutParams();
                    params.height = -2;
                    params.width = this.originalWidth == -3 ? this.adHeight : this.originalWidth;
                    this.originalWidth = -3;
                    layout.setLayoutParams(params);
                }
                layout.setVisibility(0);
            }
        }
    }

    public final void initPlugins() {
        for (String className : pluginClassNames) {
            loadPlugin(className);
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        for (AdSourceAdapter plugin : this.plugins) {
            if (plugin != null) {
                plugin.onDestroy();
            }
        }
        String activityCode = activity.hashCode() + "";
        if (this.activityLayouts.containsKey(activityCode)) {
            this.activityLayouts.remove(activityCode);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AdSourceAdapter plugin : this.plugins) {
            if (plugin != null) {
                plugin.onPause();
            }
        }
    }

    public void activityOnResume(Activity activity) {
        LogUtils.printDebug(StringDecoder2.decode(new byte[0], 162), StringDecoder.decryptString(new byte[0], 154));
        for (AdSourceAdapter plugin : this.plugins) {
            if (plugin != null) {
                plugin.onResume();
            }
        }
    }

    public void applicationAttachBaseContext(Application app, Context baseContext) {
        this.application = app;
        parsePluginConfig();
        initPlugins();
        if (this.plugins.size() > 0) {
            for (int i = 0; i < this.plugins.size(); i++) {
                this.plugins.get(i).applicationAttachBaseContext(app, baseContext);
            }
        }
        DbHelper dbHelper = ServiceLocator.dbHelper;
        if (dbHelper != null) {
            dbHelper.close();
        }
        ConfigStore.loadConfig();
    }

    public void applicationOnCreate(Application app) {
        this.application = app;
        if (this.plugins.size() > 0) {
            for (int i = 0; i < this.plugins.size(); i++) {
                this.plugins.get(i).applicationOnCreate(this.application);
            }
        }
    }

    public void parsePluginConfig() {
        pluginClassNames.clear();
        List configs;
        try {
            configs = AssetLoader.loadFiles(this.application, ConfigManager.instance().getString(StringDecoder2.decode(new byte[0], 135)));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String str = StringDecoder.decryptString(new byte[0], 95);
        try {
            LogUtils.debug(str, StringDecoder.decryptString(new byte[0], 107) + configs.size());
            for (int i = 0; i < configs.size(); i++) {
                Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(((String) configs.get(i)).getBytes())).getDocumentElement();
                if (rootElement != null) {
                    Element pluginSource = (Element) rootElement.getElementsByTagName(StringDecoder2.decode(new byte[0], 31)).item(0);
                    if (pluginSource != null && !pluginClassNames.contains(pluginSource.getTextContent())) {
                        pluginClassNames.add(pluginSource.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public void releaseAd(AdRequest request) {
        if (request != null) {
            int requestId = request.getId();
            if (this.adInfos.containsKey(requestId)) {
                this.adInfos.remove(Integer.valueOf(requestId));
            }
            String sourceType = request.getSourceType();
            if (sourceType.equalsIgnoreCase(StringDecoder.decryptString(new byte[0], 155)) || sourceType.equalsIgnoreCase(StringDecoder.decryptString(new byte[0], 209))) {
                AdBridge.getInstance().removeNativeData(requestId);
            }
            request.recycle();
        }
    }

    public boolean canShowAd(AdRequest adInfo) {
        return AdBridge.getInstance().closeEmbeddedAd(adInfo);
    }

    public Activity getCurrentActivity() {
        Activity activity = AdSdkCore.sharedInstance().getActiveActivity();
        if (activity != null) {
            LogUtils.debug(StringDecoder.decryptString(new byte[0], 207), StringDecoder.decryptString(new byte[0], 53) + activity.getLocalClassName());
        }
        return activity == null ? AdManager2.getInstance2().findTopActivity() : activity;
    }

    public void notifyEvent(String event) {
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public FrameLayout getAdContainer(String layoutKey, AdRequest request) {
        Activity activity = AdSdkCore.sharedInstance().getTopActivity();
        if (activity == null) {
            return null;
        }
        LogUtils.printDebug(StringDecoder2.decode(new byte[0], 55), StringDecoder.decryptString(new byte[0], 163) + activity.getLocalClassName());
        if (!(request.getFormat().equals(StringDecoder2.decode(new byte[0], 140)) || request.getFormat().equals(StringDecoder.decryptString(new byte[0], 124)))) {
            return null;
        }
        if (layoutKey.equals(StringDecoder2.decode(new byte[0], 96)) || layoutKey.equals(StringDecoder2.decode(new byte[0], 60))) {
            return null;
        }
        return getOrCreateAdLayout(activity, layoutKey);
    }

    public void checkAd(String adInfo) {
        final AdRequest request = getAdInfo(ConfigStore.parseJsonMap(adInfo));
        if (request != null) {
            synchronized (this) {
                MainHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest adInfo = request;
                        String name = adInfo.getAdSourceName();
                        AdSourceAdapter plugin = AdManager3.this.findPlugin(name);
                        if (plugin != null) {
                            plugin.checkAD(adInfo);
                            return;
                        }
                        LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 50), StringDecoder.decryptString(new byte[0], 226) + name);
                    }
                });
            }
        }
    }

    public void attachAdView(View view, String layoutKey) {
        attachView(view, layoutKey, getLayout(layoutKey));
    }

    public List<AdRequest> parseAdInfos(String adInfo) {
        if (TextUtils.isEmpty(adInfo)) {
            return null;
        }
        String[] infoList = adInfo.split(StringDecoder2.decode(new byte[]{(byte) 109}, 78));
        List<AdRequest> adList = new ArrayList();
        for (String advInfo : infoList) {
            adList.add(getAdInfo(ConfigStore.parseJsonMap(advInfo)));
        }
        return adList;
    }

    public AdCallback createAdListener(final AdRequest request) {
        return new AdCallback() {
            @Override
            public void addADView(View ad, String layoutKey) {
                if (request != null && (request.getSourceType().equals(StringDecoder2.decode(new byte[0], 88)) || request.getSourceType().equals(StringDecoder2.decode(new byte[0], 64)) || request.getAdPosition().equals(StringDecoder.decryptString(new byte[0], 10)))) {
                    request.resetPending();
                }
                if (request.getFormat().equals(StringDecoder.decryptString(new byte[0], 13)) || request.getFormat().equals(StringDecoder.decryptString(new byte[0], 246))) {
                    if (request.isPreloaded()) {
                        AdManager3.sharedInstance().addAdView(ad, StringDecoder2.decode(new byte[0], 81), request);
                    } else {
                        AdManager3.sharedInstance().addAdView(ad, layoutKey, request);
                    }
                } else if (request.getFormat().equals(StringDecoder2.decode(new byte[0], 178))) {
                    AdManager3.sharedInstance().attachAdView(ad, StringDecoder2.decode(new byte[0], 50));
                } else if (request.getFormat().contains(StringDecoder2.decode(new byte[0], 78))) {
                    AdManager3.sharedInstance().attachAdView(ad, StringDecoder.decryptString(new byte[0], 4));
                } else if (request.getFormat().contains(StringDecoder2.decode(new byte[0], 164))) {
                    ad.setAlpha(0.0f);
                    AdManager3.sharedInstance().attachAdView(ad, StringDecoder2.decode(new byte[0], 193));
                } else if (request.getAdPosition().equals(StringDecoder2.decode(new byte[0], 113)) && request.isInline()) {
                    AdManager3.sharedInstance().attachAdView(ad, StringDecoder2.decode(new byte[0], 22));
                    LogUtils.debug(StringDecoder.decryptString(new byte[0], 72), StringDecoder.decryptString(new byte[0], 248));
                } else if (request.getFormat().equals(StringDecoder.decryptString(new byte[0], 148))) {
                    AdManager3.sharedInstance().attachAdView(ad, StringDecoder2.decode(new byte[0], 33));
                } else {
                    AdManager3.sharedInstance().attachAdView(ad, layoutKey);
                }
            }

            @Override
            public Activity getActivity() {
                return AdManager3.this.getCurrentActivity();
            }

            @Override
            public ViewGroup getParent() {
                return AdManager3.this.getLayout(request.getAdPosition());
            }
        };
    }

    public void registerAd(String adInfo) {
        final AdRequest request = new AdRequest();
        if (request.parseFrom(adInfo)) {
            synchronized (this) {
                this.adInfos.put(Integer.valueOf(request.getId()), request);
                MainHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdRequest adInfo = request;
                        String name = adInfo.getAdSourceName();
                        AdSourceAdapter plugin = AdManager3.this.findPlugin(name);
                        if (plugin != null) {
                            if (adInfo.getSourceType().equals(StringDecoder2.decode(new byte[0], 72)) || adInfo.getSourceType().equals(StringDecoder2.decode(new byte[0], 9)) || adInfo.getSourceType().contains(StringDecoder.decryptString(new byte[0], 201)) || adInfo.getSourceType().equals(StringDecoder2.decode(new byte[0], 7))) {
                                adInfo.setListener(new AdRequest.Listener() {
                                    @Override
                                    public void onError(String errorCode, String errorMessage) {
                                        LogUtils.printDebug(StringDecoder2.decode(new byte[0], 73), StringDecoder.decryptString(new byte[0], 245) + request.getId());
                                    }

                                    @Override
                                    public void onLoaded(AdHost compat) {
                                        AdBridge.getInstance().putNativeData(request.getId(), compat);
                                        LogUtils.printDebug(StringDecoder2.decode(new byte[0], 63), StringDecoder2.decode(new byte[0], 128) + request.getId());
                                    }
                                });
                            }
                            adInfo.prepareForLoad();
                            plugin.loadAD(adInfo);
                            EventReporter.getInstance3().countRequest(adInfo.getSourceType());
                            return;
                        }
                        adInfo.reportLoadError("", StringDecoder.decryptString(new byte[0], 176) + name);
                        LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 5), StringDecoder.decryptString(new byte[0], 102) + name);
                    }
                });
            }
        }
    }

    public void setAdEnabled(boolean enabled) {
        this.adEnabled = enabled;
    }

    public void clearExpiredAds() {
        synchronized (this) {
            for (Integer key : this.adInfos.keySet()) {
                AdRequest request = this.adInfos.get(key);
                if (!(request == null || (request.getLoadState() != AdRequest.STATE_DONE && request.getLoadState() != AdRequest.STATE_EXPIRED))) {
                    request.recycle();
                    this.adInfos.remove(key);
                }
            }
        }
    }

    public AdHost buildAdRequest(String params) {
        return parseAdRequest(params, 0, 0, 0, 0);
    }

    public FrameLayout getLayout(String type) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if ((type.equals(StringDecoder2.decode(new byte[0], 33)) || type.equals(StringDecoder.decryptString(new byte[0], 31))) && !(activity instanceof IInApp)) {
            return null;
        }
        return getOrCreateAdLayout(activity, type);
    }

    public void showAdLayouts() {
        if (DeviceInfoHelper.isDeviceFlagSet() == 0) {
            LogUtils.debug(StringDecoder2.decode(new byte[0], 107), StringDecoder2.decode(new byte[0], 106));
            return;
        }
        LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 102), StringDecoder.decryptString(new byte[0], 208));
        if (this.showState != 0) {
            LogUtils.printDebug(StringDecoder2.decode(new byte[0], 35), StringDecoder2.decode(new byte[0], 223));
            this.showState = 0;
            MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout frameLayout = AdManager3.this.getLayout(StringDecoder.decryptString(new byte[0], 37));
                    FrameLayout weatherAdLayout = AdManager3.this.getLayout(StringDecoder2.decode(new byte[0], 68));
                    AdManager3.this.hideLayout(frameLayout);
                    AdManager3.this.hideLayout(weatherAdLayout);
                }
            });
        }
    }

    public AdHost parseAdRequest(String params, int priceFloor, int sourceId, int width, int height) {
        HashMap<String, String> advs = ConfigStore.parseJsonMap(rkulzb.oLelOf(params, priceFloor, sourceId, width, height, 0));
        if (!advs.containsKey(StringDecoder2.decode(new byte[0], 72))) {
            LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 41), StringDecoder.decryptString(new byte[0], 106) + params);
            return null;
        }
        AdRequest request = new AdRequest(advs);
        return toAdHost(request);
    }

    public void showAdLayout() {
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = getLayout(StringDecoder.decryptString(new byte[0], 79));
                if (layout != null) {
                    ViewGroup.LayoutParams params;
                    if (getDisplayMode(AdManager3.this) != 1) {
                        layout.setVisibility(0);
                    } else {
                        params = layout.getLayoutParams();
                        params.height = -1;
                        params.width = -1;
                        layout.setLayoutParams(params);
                    }
                    layout.requestLayout();
                    if (layout.getChildCount() > 0 && getShowState() == 1) {
                        AdManager3.this.showAdLayouts();
                    }
                }
            }
        });
    }

    public final void scheduleSdkInvoke(AdRequest request) {
        if (request != null && (request.getAdPosition().equals(StringDecoder.decryptString(new byte[0], 88)) || request.getAdPosition().equals(StringDecoder.decryptString(new byte[0], 105)))) {
            MainHandler.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    AdManager3.this.invokeSdkMethod();
                }
            }, 2000L);
        }
    }

    // Calls a no-argument method on a fresh instance of a class resolved by name.
    public int[] invokeSdkMethod() {
        int[] result = new int[]{0, 0};
        try {
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[0], 134));
            String methodName = StringDecoder.decryptString(new byte[0], 176);
            clazz.getDeclaredMethod(methodName).invoke(clazz.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        } catch (Throwable th) {
        }
        return result;
    }

    public AdRequest getAdInfoById(int id) {
        if (id < 0) {
            return null;
        }
        return this.adInfos.get(Integer.valueOf(id));
    }

    public final void attachLayout(AdRequest request) {
        String sourceType = request.getSourceType();
        String adPosition = request.getAdPosition();
        LogUtils.printDebug(StringDecoder2.decode(new byte[0], 88), StringDecoder2.decode(new byte[0], 145) + sourceType + StringDecoder2.decode(new byte[0], 6) + adPosition + StringDecoder.decryptString(new byte[0], 216) + request.getPosition());
        if (TextUtils.equals(sourceType, StringDecoder.decryptString(new byte[0], 58)) || TextUtils.equals(sourceType, StringDecoder.decryptString(new byte[0], 80)) || TextUtils.equals(adPosition, StringDecoder.decryptString(new byte[0], 227)) || TextUtils.equals(adPosition, StringDecoder.decryptString(new byte[0], 63))) {
            try {
                int position = request.getPosition();
                FrameLayout frameLayout = getLayout(StringDecoder.decryptString(new byte[0], 70));
                android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                // positions from 100 upwards are offsets from the top
                if (position >= 100) {
                    position -= 100;
                    request.putParam(StringDecoder.decryptString(new byte[0], 143), position + "");
                    params.gravity = 49;
                } else {
                    params.gravity = 81;
                }
                frameLayout.setLayoutParams(params);
            } catch (Exception e) {
                LogUtils.debugWithThrowable(StringDecoder.decryptString(new byte[0], 51), StringDecoder.decryptString(new byte[0], 21), e);
            }
        }
    }

    public final AdRequest getAdInfoFromMap(HashMap<String, String> map, boolean cacheRequest) {
        if (map == null) {
            return null;
        }
        String adId = map.get(StringDecoder2.decode(new byte[0], 47));
        if (adId == null) {
            return null;
        }
        AdRequest request = this.adInfos.get(Integer.valueOf(Integer.parseInt(adId)));
        if (cacheRequest && request != null && map.size() > 5) {
            request.setParams(map);
        }
        return request;
    }

    public final void loadPlugin(String className) {
        if (className != null) {
            ClassLoader loader = AdManager3.class.getClassLoader();
            try {
                if (!assertionsOff && loader == null) {
                    throw new AssertionError();
                }
                Class<?> clz = loader.loadClass(className);
                if (AdSourceAdapter.class.isAssignableFrom(clz)) {
                    AdSourceAdapter plugin = (AdSourceAdapter) clz.newInstance();
                    if (plugin.init(getCurrentActivity())) {
                        this.plugins.add(plugin);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AdHost toAdHost(AdRequest request) {
        if (request != null) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[0], 138), StringDecoder2.decode(new byte[0], 163) + request.getId() + StringDecoder2.decode(new byte[0], 163) + request.getSourceType());
            AdHost adHost = (AdHost) AdBridge.getInstance().getNativeDataById(request.getId());
            if (adHost != null) {
                adHost.getRequest().copyFrom(request);
            }
            return adHost;
        }
        LogUtils.printDebug(StringDecoder2.decode(new byte[0], 68), StringDecoder2.decode(new byte[0], 46));
        return null;
    }

    public int getShowState() {
        return this.showState;
    }

    public void showAd() {
        if (this.showState != 1) {
            LogUtils.printDebug(StringDecoder.decryptString(new byte[0], 59), StringDecoder2.decode(new byte[0], 243));
            this.showState = 1;
            MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout frameLayout = AdManager3.this.getLayout(StringDecoder2.decode(new byte[0], 230));
                    FrameLayout weatherAdLayout = AdManager3.this.getLayout(StringDecoder2.decode(new byte[0], 10));
                    if ((frameLayout == null || frameLayout.getChildCount() <= 0) && (weatherAdLayout == null || weatherAdLayout.getChildCount() <= 0)) {
                        FrameLayout cardAdLayout = AdManager3.this.getLayout(StringDecoder.decryptString(new byte[0], 120));
                        FrameLayout hintLayout = AdManager3.this.getLayout(StringDecoder.decryptString(new byte[0], 216));
                        AdManager3.this.restoreLayout(cardAdLayout);
                        AdManager3.this.restoreLayout(hintLayout);
                        return;
                    }
                    AdManager3.this.showAdLayouts();
                }
            });
        }
    }
}
