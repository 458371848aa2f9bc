/*
 * Shows the agreement page in an in-app WebView. Setting a plain WebViewClient keeps links opening
 * inside this WebView instead of handing them to another app.
 */
package com.velmeria.boluo.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmeria.boluo.R;

/**
 * Shows the agreement page whose address comes in the "main_url" extra.
 */
public class PrivacyActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected int initLayout() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("main_url"));
    }
}
