/*
 * Its only work is configuring the WebView in onCreate and pointing it at homeUrl; nothing else
 * reads or navigates the view afterwards.
 */
package com.lansaren.tips.guide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chamon.battle.R;

/**
 * Full-screen WebView that shows homeUrl, with JavaScript on; script-opened windows open in it.
 */
public class MainAdwebActivity extends AppCompatActivity {
    WebView webView;

    public final String homeUrl = "https://guide-site.example/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_adweb);

        webView = (WebView)findViewById(R.id.webView);
        configureWebView(webView);
        
    }

    private void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        // The default WebViewClient keeps followed links inside this view rather than handing them
        // to another app, and the WebChromeClient gives pages standard dialog and progress
        // handling.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        
        // Loaded last, so the page runs with every setting above already applied.
        webView.loadUrl(homeUrl);
    }
}
