/*
 * Opens a web page inside the app. It reads the title and the URL from the starting Intent, shows
 * the title, starts loading the URL, and then fills the ad banner below. Callers must put both
 * extras.
 */
package com.LanroDor;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.LanroDor.tools.Tools;

/**
 * Shows the "link" extra in a WebView under the "titre" extra, with the Facebook banner below.
 */
public class Loadpage extends CustomAppCompact {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadpage);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.titre)).setText(intent.getStringExtra("titre"));
        WebView webview = findViewById(R.id.webview);
        // With a WebViewClient set, links tapped in the page load in this WebView and are not
        // handed to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(intent.getStringExtra("link"));
        // The banner goes into this layout's bannerfb view, so this call must come after
        // setContentView.
        Tools.fbbanner(this, Tools.getbottomfbads(), "", R.id.bannerfb);
    }
}
