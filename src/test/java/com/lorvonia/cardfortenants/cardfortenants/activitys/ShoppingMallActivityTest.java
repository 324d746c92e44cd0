/*
 * Robolectric tests for the in-app mall web view. The first loads the mall page with an encrypted
 * token in its URL and calls the page's "jwHandler" JavaScript interface reflectively. It follows
 * the pay call to WXPayEntryActivity and back into the page's callback, and checks link handling
 * and closing the page. The second shows the no-network view and checks that the retry button
 * reloads the original URL once the network returns.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

public class ShoppingMallActivityTest extends AppTestSupport {
    /**
     * The mall URL prefix; the rest of the loaded URL is the token parameter.
     */
    private static final String MALL = "https://h5.mall.example/mermall/index/index?token=";

    private ShoppingMallActivity mall() {
        logIn("M10001", "abc123");
        nextStarted();
        return launch(ShoppingMallActivity.class);
    }

    @Test
    public void theMallOpensWithTheTokenAndItsPagePaysThroughWeChat() throws Exception {
        ShoppingMallActivity screen = mall();
        WebView web = (WebView) screen.findViewById(R.id.web_view);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded.startsWith(MALL));
        // The parameter is URL-decoded, then decrypted with ParamBuilder, giving JSON whose
        // "token" must match the stored one.
        String sent = ParamBuilder.decrypt(URLDecoder.decode(loaded.substring(MALL.length()), "utf-8"));
        assertEquals(TenantPrefs.getString(screen, "Tenants_tokenId"), JSON.parseObject(sent).getString("token"));

        // The bridge is held only as Object, so its methods are found and called by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("jwHandler");
        bridge.getClass().getMethod("g_wxPay", String.class).invoke(bridge,
                "{\"appid\":\"wx1\",\"partnerid\":\"1900\",\"prepayid\":\"wx2026\",\"packages\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1797000000\",\"sign\":\"S\",\"orderId\":\"M88\"}");
        // The pay call starts WXPayEntryActivity, so the test waits for that intent.
        Intent answer = awaitStarted();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        launch(WXPayEntryActivity.class, answer);
        // With no pay result, the entry screen reports code '1', the cancel text and order M88 to
        // the page's callback.
        assertEquals("javascript: jwJS.appCallJs._wxpayCb('1','取消支付','M88')", shadowOf(web).getLastLoadedUrl());

        String link = "https://h5.mall.example/mermall/goods/1";
        // shouldOverrideUrlLoading returns true and the app loads the link into the same view
        // itself.
        assertTrue("the page's link is loaded once, by the app", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        bridge.getClass().getMethod("g_jsback", String.class).invoke(bridge, "");
        assertTrue(screen.isFinishing());
        destroy(screen);
        // Destroying the screen must also destroy its WebView.
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void withoutNetworkTheEmptyPageShowsAndAgainReloads() {
        ShoppingMallActivity screen = mall();
        WebView web = (WebView) screen.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // The network is removed before the page starts, so the empty view shows and a retry only
        // toasts.
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.re_empty_no_network).getVisibility());
        click(screen.findViewById(R.id.btn_again));
        assertEquals("无网络连接！", lastToast());

        shadowOf(network).setActiveNetworkInfo(connected);
        // about:blank changes the last loaded URL, so matching it again afterwards proves the
        // retry reloaded the original page.
        web.loadUrl("about:blank");
        click(screen.findViewById(R.id.btn_again));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
