/*
 * Starts five web screens under Robolectric and checks what each one shows right after launch.
 * start runs an activity through its whole lifecycle. assertPage then checks that the WebView's
 * last loaded URL equals the URL field the screen exposes, that the URL is HTTPS, and that
 * multiple windows are off. It also checks whether the unitads container holds a banner. The four
 * content screens expect a banner and the home screen expects none.
 */
package com.lansaren.tips.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.chamon.battle.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() drives create, start, postCreate, resume and visible, so the views exist and
        // loadUrl has already run by the time get() returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void assertPage(Activity activity, String url, boolean banner) {
        WebView webView = activity.findViewById(R.id.webView);
        // Robolectric's shadow only records the URL passed to the WebView; no page is fetched, so
        // this checks the request and not the content.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(url.startsWith("https://"));
        // Nothing here creates a new window, so a link that asks for one opens in this view.
        assertFalse(webView.getSettings().supportMultipleWindows());
        LinearLayout unitads = activity.findViewById(R.id.unitads);
        // A screen without a unitads layout counts as having no banner; with the layout, the
        // banner must be its first child.
        assertEquals(banner, unitads != null && unitads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void eachScreenLoadsItsPageAndTheFourWithABannerHoldIt() {
        CateActivity cate = start(CateActivity.class);
        assertPage(cate, cate.siteUrl, true);
        ArticActivity artic = start(ArticActivity.class);
        assertPage(artic, artic.articleUrl, true);
        FaverActivity faver = start(FaverActivity.class);
        assertPage(faver, faver.siteUrl, true);
        SettActivity sett = start(SettActivity.class);
        assertPage(sett, sett.policyUrl, true);
        MainAdwebActivity adweb = start(MainAdwebActivity.class);
        // The home screen passes either with no unitads layout or with one whose first child is
        // not an AdView.
        assertPage(adweb, adweb.homeUrl, false);
    }
}
