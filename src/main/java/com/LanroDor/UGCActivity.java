package com.LanroDor;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.LanroDor.tools.Tools;

public class UGCActivity extends CustomAppCompact {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webview = findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(Tools.ugcpolicy());
    }
}
