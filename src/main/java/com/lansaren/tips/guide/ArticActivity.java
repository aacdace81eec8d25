package com.lansaren.tips.guide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.chamon.battle.R;
import com.lansaren.tips.guide.ads.AdHelper;

/**
 * Shows one fixed guide article in a WebView, with a banner ad placed into the unitads layout.
 */
public class ArticActivity extends AppCompatActivity {

    WebView webView;

    public final String articleUrl = "https://guide-site.example/2018/03/20/fortnite-battle-royale-game-guide-2/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artic);
        LinearLayout layout = (LinearLayout) findViewById(R.id.unitads);

        AdHelper.showBanner(this, layout);

        webView = (WebView) findViewById(R.id.webView);

        setupWebView(webView);
    }

    private void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Scripts may open windows on their own; with multiple windows off, such a window and a
        // link that asks for a new one open in this WebView.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(articleUrl);
    }
}
