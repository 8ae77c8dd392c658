/*
 * Activity that shows a web page in a WebView and reports to CallbackHolder whether the page
 * signalled completion. onCreate inflates the layout, finds the WebView, reads the page URL from
 * the launching intent, then configures the view and loads the page. With no URL it shows a
 * locale-dependent toast and finishes. The page calls back through SurveyJsBridge, which sets
 * surveyDone and reports true or false. Pausing while surveyDone is false reports false.
 */
package com.talrora;

import app.asset.crypto.LogUtils;
import app.cdkey.CallbackHolder;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ex.zqps.vivo.R;

public class SurveyActivity extends AppCompatActivity{

    public String logTag = StringDecoder.decryptString(new byte[]{}, 245);
    public WebView webView;
    public String pageUrl;
    /**
     * Written only by the JavaScript bridge and the reset in onCreate; onPause reads it to decide
     * whether to report false.
     */
    public boolean surveyDone = false;


    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new SurveyJsBridge(), StringDecoder2.decode(new byte[]{}, 172));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        // With a null URL the activity finishes, yet the client below is still attached, since
        // finish only schedules the close.
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        } else {
            // The toast text depends on whether the locale's language equals one code, compared
            // case-insensitively.
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 105))) {
                Toast.makeText(SurveyActivity.this, StringDecoder.decryptString(new byte[]{}, 169), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SurveyActivity.this, StringDecoder.decryptString(new byte[]{}, 222), Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                String str = StringDecoder.decryptString(new byte[]{}, 49);
                // After each page finishes, a fixed string is passed to loadUrl on the same view.
                view.loadUrl(str);
                super.onPageFinished(view, url);


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this WebView instead of another app; returning
                // true tells WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        findViews();
        pageUrl = getIntent().getStringExtra(StringDecoder.decryptString(new byte[]{}, 237));
        setupWebView();
        // Reset after setup, so a new activity starts with no completion recorded.
        surveyDone = false;
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so surveyDone is written off
     * the main thread.
     */
    public final class SurveyJsBridge {

        @JavascriptInterface
        public void showDescription(String str) {
            LogUtils.printDebug(logTag,StringDecoder2.decode(new byte[]{}, 50)+ pageUrl +StringDecoder2.decode(new byte[]{}, 16)+str);

            // An exact match with one fixed value marks completion; any other message clears
            // surveyDone and reports false, so each call overrides the previous one.
            if (str.equals(StringDecoder2.decode(new byte[]{}, 172))) {
                surveyDone = true;
                CallbackHolder.getInstance().notifyResult(true);
            } else {
                surveyDone = false;
                CallbackHolder.getInstance().notifyResult(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so an unfinished survey can report false more than once.
        if (!surveyDone) {
            CallbackHolder.getInstance().notifyResult(false);
        }
    }

    public final void findViews() {
        // Works only after setContentView in onCreate; before that the lookup finds no view.
        webView = (WebView) findViewById(R.id.h08);
    }
}
