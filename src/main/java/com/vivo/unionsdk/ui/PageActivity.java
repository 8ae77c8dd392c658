package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.ForceExitPrompt;
import com.vivo.sdkplugin.dialog.PaymentDialogs;
import com.vivo.unionsdk.cookie.WebPageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The host of the SDK's pages (the web page, the pay dialogs, the forced-exit prompt). The intent names the page in
 * {@link #EXTRA_PAGE}; its other string extras are the page's parameters.
 */
public class PageActivity extends Activity {
    public static final String EXTRA_PAGE = "page";
    public static final String PAGE_WEB = "web";
    public static final String PAGE_PAY = "pay";
    public static final String PAGE_EXIT = "exit";

    private BaseActivityDelegate delegate;

    public static Intent intent(Context context, String page, Map<String, String> params) {
        Intent intent = new Intent(context, PageActivity.class).putExtra(EXTRA_PAGE, page);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        String page = params.remove(EXTRA_PAGE);
        if (PAGE_WEB.equals(page)) {
            delegate = new WebPageActivity(this, params);
        } else if (PAGE_PAY.equals(page)) {
            delegate = new PaymentDialogs(this, params);
        } else if (PAGE_EXIT.equals(page)) {
            delegate = new ForceExitPrompt(this, params);
        } else {
            finish();
            return;
        }
        delegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (delegate == null || !delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
