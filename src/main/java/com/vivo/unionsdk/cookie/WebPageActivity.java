/*
 * Hosts an in-app WebView page for account login and payment, running on a BaseActivityDelegate
 * that drives a host Activity. onCreate builds the views and configures the WebView. It then reads
 * the page mode and start URL from params and loads that URL, attaching a JavaScript bridge only
 * when the URL passes isAllowedHost. Navigations inside the page go through
 * shouldOverrideUrlLoading, which records currentUrl, and the bridge methods check that URL before
 * acting. Bridge calls feed results into AccountManager and PayManager, and onDestroy reports an
 * unfinished login or payment before tearing down the WebView.
 */
package com.vivo.unionsdk.cookie;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class WebPageActivity extends BaseActivityDelegate {
    /**
     * 显示webview
     */
    private WebView webView;
    /**
     * Full-screen error overlay shown when a main-frame load fails; while visible, a finger lift
     * on the WebView hides it and reloads the page.
     */
    private TextView tipView;
    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * Start URL after loadUrl appends its extra query parameter; onVivoAccountLogout reuses it to
     * send device info again.
     */
    private String pageUrl;

    /**
     * Last URL this class loaded or let through; volatile because bridge methods read it on the
     * WebView's background thread while shouldOverrideUrlLoading writes it on the UI thread.
     */
    private volatile String currentUrl;

    /**
     * -1-未设置，0-sdk登录，1-sdk支付
     */
    private int pageMode = -1;

    /**
     * Set by onVivoAccountLogin; if still false when a login-mode page is destroyed,
     * notifyLoginState reports a failed login.
     */
    private boolean accountLoggedIn;
    /**
     * When true, pressing back with no page history left kills the process before the base
     * delegate handles back.
     */
    private boolean killProcessOnBack = false;

    /**
     * 为true时，在下一次doUpdateVisitedHistory中清理history
     */
    private boolean clearHistoryPending;

    public WebPageActivity(Activity activity, Map<String, String> payParams)
    {
        super(activity, payParams);
    }

    /**
     * Builds a RelativeLayout with three children in z-order: the WebView filling the parent, the
     * hidden tip overlay over it, and a 2dp horizontal progress bar added last so it sits on top
     * at the upper edge.
     */
    private void initViews() {
        // ADJUST_RESIZE shrinks the layout when the soft keyboard opens, so input fields in the
        // page stay in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout rl = new RelativeLayout(activity);
        webView = new WebView(activity);
        rl.addView(webView, new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tipView = new TextView(activity);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(tipView, textViewParams);
        tipView.setText(StringDecoder.decryptString(new byte[]{}, 35));
        tipView.setBackgroundColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(View.GONE);

        // While the overlay is showing, this listener consumes every touch on the WebView and acts
        // on ACTION_UP; otherwise it returns false and the WebView handles touches normally.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(tipView.getVisibility() != View.VISIBLE) {
                    return false;
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    tipView.setVisibility(View.GONE);
                    // webView is set to null in onDestroy, so this check covers touch events that
                    // arrive after teardown.
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;
            }
        });

        //添加进度条
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        rl.addView(progressBar, new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 2)));
        activity.setContentView(rl);
    }

    /**
     * Must run after initViews because every client set here uses webView, progressBar or tipView.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder.decryptString(new byte[]{}, 210));
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        // This later call replaces the LOAD_DEFAULT set above, so pages load without the HTTP
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // These three interface names are removed before any page loads, so page scripts cannot
        // reach them.
        webView.removeJavascriptInterface(StringDecoder.decryptString(new byte[]{}, 81));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 200));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 230));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                // The flag is set by the bridge's clearHistory with a nonzero mode; clearing after
                // the update lets the newly visited entry be recorded first, and resetting the
                // flag makes it a one-shot clear.
                if (clearHistoryPending && webView != null) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecoder.decryptString(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 128) + url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources such as images are ignored; only a failed main page
                // swaps in the overlay.
                if (!request.isForMainFrame()) return;
                // 防止加载自带的错误界面
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 76));
                tipView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }

                LOG.d(StringDecoder.decryptString(new byte[]{}, 9), StringDecoder.decryptString(new byte[]{}, 6) + url);
                if (URLUtil.isNetworkUrl(url)) {
                    // A blocked URL still returns true, so nothing loads and the page stays where
                    // it is.
                    if (!UrlChecker.isAllowedUrl(url)) {
                        LOG.e(StringDecoder.decryptString(new byte[]{}, 139), StringDecoder.decryptString(new byte[]{}, 113));
                        return true;
                    }

                    // Recorded before loading so bridge calls from the new page are checked
                    // against its own URL.
                    currentUrl = url;
                    //请求时附带当前页面地址
                    String referer = view.getUrl();
                    LOG.d(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 126) + referer);
                    if (TextUtils.isEmpty(referer)) {
                        view.loadUrl(url);
                    } else {
                        HashMap<String, String> extraHeaders = new HashMap<>();
                        try {
                            // If getPureUrl or the header load throws, the catch below loads the
                            // URL without the extra header, so navigation still happens.
                            referer = UrlHelpers.getPureUrl(view.getUrl());
                            extraHeaders.put(StringDecoder2.decode(new byte[]{}, 247), referer);
                            view.loadUrl(url, extraHeaders);
                        } catch (Exception e) {
                            LOG.d(StringDecoder2.decode(new byte[]{}, 210), StringDecoder.decryptString(new byte[]{}, 234), e);
                            view.loadUrl(url);
                        }
                    }

                    return true;
                }

                // Non-network schemes are always consumed. If no app handles the Intent,
                // startActivity throws ActivityNotFoundException, which is only logged, and the
                // page stays unchanged.
                try {
                    Uri uri = Uri.parse(url);
                    // 可以跳自定义的Activity
                    Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 31), uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 61), e.getMessage());
                }

                return true;
            }
        });

        // Feeds WebView progress (0 to 100) into the bar that onPageStarted shows and
        // onPageFinished hides.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // Downloads are handed to an outside browser. If the WebView's current URL is the download
        // URL itself, goBack leaves that entry so the page is not stuck on it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition
                    , String mimetype, long contentLength) {
                Helpers.openByBrowser(activity, url);
                if (TextUtils.equals(url, webView.getUrl())) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Called from onDestroy to close out the flow this page served. In login mode (0) it reports
     * state 1 with no user, but only when onVivoAccountLogin never ran. In pay mode (1) it ends a
     * payment that PayManager still reports as running. Mode -1, or any other value, does nothing.
     */
    private void notifyLoginState() {
        if (pageMode == 0) {//如果是登录
            //账号登录完成后 返回的是否要通知客户端登录失败
            if (!accountLoggedIn) {
                AccountManager.getInstance().dispatchLoginState(1, null, -1);
            }
            return;
        }

        if (pageMode == 1 && PayManager.getInstance().isPaying()) {
            PayManager.getInstance().finishPay((Context) activity);
        }
    }

    /**
     * Empty URLs are ignored. A URL failing isAllowedHost loses the bridge name and is not loaded.
     * An allowed URL gets the JsBridge, an extra query parameter and a device-info report before
     * it loads.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!isAllowedHost(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 229));
            }
            return;
        }

        // webView is null only after onDestroy, so late calls do nothing.
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decryptString(new byte[]{}, 200));
            HashMap<String, String> payParams = new HashMap<>();
            payParams.put(StringDecoder.decryptString(new byte[]{}, 56), StringDecoder.decryptString(new byte[]{}, 127));
            pageUrl = UrlHelpers.appendParams(url, payParams);
            CookieHelper.reportDeviceInfo(activity, pageUrl);
            // Set before loading so bridge calls made during the first page load pass the host
            // check.
            currentUrl = pageUrl;
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    public void onCreate()
    {
        // Order matters here. The no-title feature must be requested before initViews calls
        // setContentView. The views must exist before initWebView. pageMode must be set before the
        // page can call back into the bridge.
        super.onCreate();

        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        initWebView();
        setPageMode(params.get(StringDecoder2.decode(new byte[]{}, 176)));
        loadUrl(params.get(StringDecoder2.decode(new byte[]{}, 37)));
        // killProcessOnBack changes only when this params entry is non-empty; Boolean.parseBoolean
        // yields false for anything but a case-insensitive "true", null included.
        if (!TextUtils.isEmpty(params.get(StringDecoder2.decode(new byte[]{}, 50)))) {
            killProcessOnBack = Boolean.parseBoolean(params.get(StringDecoder2.decode(new byte[]{}, 225)));
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (killProcessOnBack) {
            Helpers.killCurrentProcess();
        }

        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        notifyLoginState();
        if (webView != null) {
            webView.clearHistory();

            webView.removeAllViews();
            ((ViewGroup)webView.getParent()).removeView(webView);

            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void forcePortrait() {
        try {
            // 强制竖屏
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 36), StringDecoder.decryptString(new byte[]{}, 24) + e.getMessage());
        }
    }

    /**
     * Empty or non-numeric input leaves pageMode at its current value, initially -1, and
     * notifyLoginState then does nothing; for example "1" selects pay mode.
     */
    private void setPageMode(String payMode) {
        try {
            if (!TextUtils.isEmpty(payMode)) {
                pageMode = Integer.valueOf(payMode);
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 249), e.toString());
        }
    }

    /**
     * Shared check for loadUrl and the guarded bridge methods. Null or empty URLs, non-http(s)
     * URLs and URLs with user info (the user@ part before the host) are rejected before the host
     * is examined.
     */
    private boolean isAllowedHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }

        String[] allowedSuffixes = {};
        Uri uri = Uri.parse(url);
        // 不允许带用户信息的地址
        if (uri.getUserInfo() != null) {
            return false;
        }

        String host = uri.getHost();
        LOG.d(StringDecoder.decryptString(new byte[]{}, 12), StringDecoder.decryptString(new byte[]{}, 217) + host);

        // A host containing this marker string is rejected outright; otherwise its ending is
        // compared against the entries of allowedSuffixes, and a match accepts it.
        if (!host.contains(StringDecoder2.decode(new byte[]{}, 60))) {
            for (int i = 0; i < 2; i++) {
                if (host.endsWith(allowedSuffixes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Methods exposed to page scripts under the name given in loadUrl. They run on a WebView
     * background thread. The guarded ones check currentUrl first and catch Throwable, reporting it
     * to StabilityMonitor so nothing propagates back to the WebView.
     */
    public class JsBridge {
        @JavascriptInterface
        public void addAccountSecretParam(String param) {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }

                CookieHelper.addAccountSecretParam(activity, param);
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String accountInfo) {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }

                // Set before finish is scheduled, so the onDestroy that follows does not report a
                // failed login.
                accountLoggedIn = true;
                final String cookie = CookieHelper.getCookie(accountInfo);
                final ReportEntry tempLoginUser = CookieHelper.parseUserFromCookie(accountInfo);
                AccountManager.getInstance().setLoginResult(tempLoginUser);
                PluginRegistry.getInstance().register(callingPackage, tempLoginUser, null);
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().dispatchLoginState(0, tempLoginUser, -1);
                        PayManager.getInstance().parseConfig(accountInfo);
                        WebPageActivity.this.finish();
                    }
                });

                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountCookieManager.getInstance(activity).syncCookie(tempLoginUser, cookie);
                    }
                });
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int logoutMode) {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }
                if (logoutMode == 1) {
                    clearAllCookie();
                    if (null != webView) {
                        CookieHelper.reportDeviceInfo(activity, pageUrl);
                    }
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return "";
                }

                return UnionSdkManager.getInstance().getSavedAccountId();
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
                return "";
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String gameName, boolean closeAnti) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 73), StringDecoder.decryptString(new byte[]{}, 48));
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }

                AntiAddictionManager.getInstance().doAntiAddiction(activity.getApplicationContext(), gameName, closeAnti);
            } catch (Throwable th2) {
                StabilityMonitor.getInstance().reportException(th2, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int errorCode, String transNo, String errorMsg) {
            try {
                if(!isAllowedHost(currentUrl)) {
                    return;
                }

                PayManager.getInstance().setPayResult(errorCode, transNo, errorMsg);
            } catch (Throwable th2) {
                StabilityMonitor.getInstance().reportException(th2, true);
            }
        }

        @JavascriptInterface
        public void close() {
            WebPageActivity.this.finish();
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(StringDecoder.decryptString(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 231));
                if (!isAllowedHost(currentUrl)) {
                    return;
                }

                CookieHelper.clearAllCookies();
            } catch (Throwable th2) {
                StabilityMonitor.getInstance().reportException(th2, true);
            }
        }

        /**
         * 设置清理history的时机
         * mode=0,立即清理；其它值，在下一次doUpdateVisitedHistory执行时清理
         */
        @JavascriptInterface
        public void clearHistory(int mode) {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }

                // Mode 0 posts to the UI thread because this method runs on a bridge thread and
                // WebView methods belong on the thread that created it.
                if(mode == 0) {
                    if(webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        });
                    }
                } else {
                    // Deferred case: doUpdateVisitedHistory clears the history on the next history
                    // update and resets the flag.
                    clearHistoryPending = true;
                }
            } catch (Throwable throwable) {
                StabilityMonitor.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isAllowedHost(currentUrl)) {
                    return;
                }

                Helpers.killCurrentProcess();
            } catch (Throwable th2) {
                StabilityMonitor.getInstance().reportException(th2, true);
            }
        }

        @JavascriptInterface
        public void restartPay(final String inOrderNo, final String token) {
            try {
                if(!isAllowedHost(currentUrl)) {
                    return;
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
                return;
            }

            final String tag = StringDecoder.decryptString(new byte[]{}, 245);
            try {
                LOG.d(tag, StringDecoder2.decode(new byte[]{}, 74) + inOrderNo + StringDecoder2.decode(new byte[]{}, 170) + token);
                PayManager.getInstance().onResume(activity);
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int i = grantResults[0];
        }
    }
}
