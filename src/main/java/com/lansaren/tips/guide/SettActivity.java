/*
 * Shows the policy page at policyUrl in a WebView below a banner ad, set up like the other web
 * screen: JavaScript on, script-opened windows kept in this view and links followed in place.
 */
package com.lansaren.tips.guide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.chamon.battle.R;
import com.lansaren.tips.guide.ads.AdHelper;

public
class SettActivity  extends AppCompatActivity {
	WebView webView;

	public final String policyUrl = "https://guide-site.example/policies.html";

	@Override
	protected
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sett);
		// The banner goes into the unitads container before the page load starts.
		AdHelper.showBanner(this, (LinearLayout) findViewById(R.id.unitads));
		webView = (WebView)findViewById(R.id.webView);
		configureWebView(webView);
	}

	private
	void configureWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());

		// Loaded after every setting, so the page starts with JavaScript already enabled.
		webView.loadUrl(policyUrl);
	}

}
