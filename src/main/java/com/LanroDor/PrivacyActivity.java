package com.LanroDor;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.LanroDor.tools.Tools;

/**
 * Shows a page of the app's site in a WebView: the privacy policy here, other pages in the
 * screens that extend it.
 */
public class PrivacyActivity extends CustomAppCompact {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webview = findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(url());
    }

    protected String url() {
        return Tools.privacyurl();
    }
}
