/*
 * Hosts the mall web page in a WebView and bridges it to WeChat payment. onCreate reads the stored
 * token, encrypts and URL-encodes it, appends it to the page address, and queues message 0 so the
 * handler loads the page. The page calls the jwHandler bridge to start a payment or to close the
 * screen. The payment outcome arrives as a local broadcast whose type is turned into a status and
 * a message, and message 3 passes those with the order id back to the page through a javascript:
 * URL. onDestroy unregisters the receiver, drops session cookies and destroys the WebView.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.AppConstants;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.NetworkUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.ToastUtils;
import com.lorvonia.cardfortenants.cardfortenants.wxapi.WxPayRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMallActivity extends Activity {

    private WebView webView;
    private Context context;
    /**
     * payStatus, payMessage and orderId are shared between the JS bridge, the broadcast receiver
     * and the handler. They start empty and keep their last values from one payment to the next.
     */
    private String payStatus = "";// 支付状态
    private String payMessage = "";// 支付状态信息
    private String orderId = "";// 订单编号
    private String token = "";
    /**
     * Base address ending in the token parameter. onCreate appends the encrypted token, and the
     * retry button reloads this completed value.
     */
    private String url = "https://h5.mall.example/mermall/index/index?token=";

    private RelativeLayout emptyNetworkLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall);
        context = this;
        webView = (WebView) findViewById(R.id.web_view);
        emptyNetworkLayout = (RelativeLayout) findViewById(R.id.re_empty_no_network);

        IntentFilter filter = new IntentFilter();
        filter.addAction("WECHAT_BALANCE_RECHARGE_SUCCESS");
        // The receiver is registered with the local broadcast manager, so only broadcasts sent
        // through that manager in this process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, filter);
        // The handler posts to the main thread's queue, so message 0 is handled after onCreate
        // returns, and by then url already carries the token.
        handler.sendEmptyMessage(0);

        token = TenantPrefs.getString(ShoppingMallActivity.this, "Tenants_tokenId");
        // If encryption or encoding throws, the trace is printed and url stays as the bare base
        // address ending in "token=".
        try {
            ParamBuilder.create();
            ParamBuilder.put("token", token);
            token = ParamBuilder.encrypt(ParamBuilder.params);
            token = URLEncoder.encode(token, "utf-8");

            url = url + token;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on the thread that builds the activity. It handles 0 by setting up and loading the
     * WebView and 3 by pushing the payment result into the page; other codes are ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initWebView();
                    break;

                case 3:
                    // 微信返回结果
                    String url = "javascript: jwJS.appCallJs._wxpayCb('" + payStatus + "','" + payMessage + "','" + orderId + "')";
                    webView.loadUrl(url);
                    break;
            }
        }
    };

    /**
     * 微信支付回调
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The type maps as follows: quxiao and cuowu set status "1" with a cancel or error
            // message, and chenggong sets "0" with a success message. Any other type leaves the
            // previous values, and message 3 is still sent.
            if (intent.getAction().equals("WECHAT_BALANCE_RECHARGE_SUCCESS")) {
                if (intent.getStringExtra("type").equals("quxiao")) {
                    payStatus = "1";
                    payMessage = "取消支付";
                } else if (intent.getStringExtra("type").equals("cuowu")) {
                    payStatus = "1";
                    payMessage = "支付错误";
                } else if (intent.getStringExtra("type").equals("chenggong")) {
                    payStatus = "0";
                    payMessage = "支付成功";
                }
                handler.sendEmptyMessage(3);
            }

        }
    };

    private void initWebView() {
        WebSettings setting = webView.getSettings();
        // JavaScript must be on for both the bridge and the javascript: callback in message 3. The
        // cache mode skips the cache, so every load goes to the network.
        setting.setJavaScriptEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Exposes JsBridge to page scripts under the name jwHandler. On API 17 and above, only its
        // methods marked @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(
                new JsBridge(), "jwHandler");

        webView.loadUrl(url);
        //屏蔽系统弹出的长按粘贴
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {


            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to an ACTION_VIEW intent so a dialer handles them, and every other
                // link is loaded in this same WebView. Returning true keeps the WebView from also
                // loading the link itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start rechecks the network and swaps between the no-network layout and
                // the WebView.
                if (!NetworkUtils.isNetworkAvailable(ShoppingMallActivity.this)) {
                    emptyNetworkLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    emptyNetworkLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // The base implementation cancels the load, so a page with a certificate error is
                // not shown.
                super.onReceivedSslError(view, handler, error);
            }

            @TargetApi(19)
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        webView.setWebChromeClient(new JsAlertChromeClient());
    }

    /**
     * Replaces the JavaScript alert with a native dialog titled with the app name. Returning true
     * tells the WebView the alert is handled, and the script waits until the user taps ok, which
     * calls result.confirm. The dialog is not cancelable, so ok is the only way to close it.
     */
    class JsAlertChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(context)
                    .setTitle(R.string.app_name).setMessage(message)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialogInterface, int i) {
                            result.confirm();
                        }
                    });
            localBuilder.setCancelable(false);
            localBuilder.create();
            localBuilder.show();
            return true;
        }

    }

    // JS 调用android方法
    public class JsBridge {
        //调用微信支付
        @JavascriptInterface
        public void g_wxPay(String value) {
            // Runs on the WebView's bridge thread, not the main thread. Unless WeChat is installed
            // and supports the API, only a toast is shown.
            if (!isWeChatInstalled()) {
                ToastUtils.showToastWithDuration(ShoppingMallActivity.this, "您还未安装微信", Toast.LENGTH_SHORT);
            } else {
                // Each value defaults to an empty string and is filled only when its key is
                // present and not null in the JSON from the page. orderId is written to the shared
                // field so that message 3 can report it later.
                String appId = "";//	WX APPID
                String partnerId = "";//	商家向财付通申请的商家id
                String prepayId = "";//	预支付订单
                String packages = "";//	商家根据财付通文档填写的数据和签名
                String noncestr = "";//	随机串，防重发
                String timestamp = "";//	时间戳，防重发
                String sign = "";//	商家根据微信开放平台文档对数据做的签名

                if (value != null) {
                    try {
                        JSONObject json = new JSONObject(value);
                        if (!json.isNull("appid")) {
                            appId = json.getString("appid");
                        }
                        if (!json.isNull("partnerid")) {
                            partnerId = json.getString("partnerid");
                        }
                        if (!json.isNull("prepayid")) {
                            prepayId = json.getString("prepayid");
                        }
                        if (!json.isNull("packages")) {
                            packages = json.getString("packages");
                        }
                        if (!json.isNull("noncestr")) {
                            noncestr = json.getString("noncestr");
                        }
                        if (!json.isNull("timestamp")) {
                            timestamp = json.getString("timestamp");
                        }
                        if (!json.isNull("sign")) {
                            sign = json.getString("sign");
                        }
                        if (!json.isNull("orderId")) {
                            orderId = json.getString("orderId");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sets the same action name that the receiver registered in onCreate listens for.
                AppConstants.payResultAction = "WECHAT_BALANCE_RECHARGE_SUCCESS";
                WxPayRequest pay = new WxPayRequest(ShoppingMallActivity.this);
                // timestamp is parsed as an int here, so the page has to send a decimal string
                // that fits in an int.
                pay.pay(appId, partnerId, prepayId, packages, noncestr, Integer.parseInt(timestamp), sign);
            }
        }

        //返回
        @JavascriptInterface
        public void g_jsback(String value) {
            Logger.info("js", "js返回");
            // Closes the activity when the page asks to go back; onDestroy then does the cleanup.
            ShoppingMallActivity.this.finish();
        }

        public JsBridge() {
        }
    }

    // 判断是否安装微信
    private boolean isWeChatInstalled() {
        // Returns true only when WeChat is installed and reports that it supports the API. Both
        // checks use a freshly created and registered API object.
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(this, null); // 初始化微信api
        wxAPI.registerApp("WECHAT_APP_ID_PLACEHOLDER"); // 注册appid
        if (!wxAPI.isWXAppInstalled()) {
            return false;
        } else // 判断微信是否安装
        {
            if (!wxAPI.isWXAppSupportAPI()) {
                return false;
            } else // 判断微信是否支持支付
            {
                return true;
            }
        }
    }

    /**
     * img_close finishes the screen. btn_again reloads the token-bearing url only when the network
     * is available, and otherwise shows a toast.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.btn_again:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToastWithDuration(this, "无网络连接！", Toast.LENGTH_SHORT);
                } else {
                    webView.loadUrl(url);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means no later payment broadcast can queue message 3 for the WebView
        // destroyed two lines down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        clearCookies();
        webView.destroy();
    }

    private void clearCookies() {
        CookieManager mCookieManager = CookieManager.getInstance();
        // removeSessionCookie removes only cookies that have no expiry date, and the
        // CookieSyncManager sync writes the change to storage.
        mCookieManager.removeSessionCookie();
        CookieSyncManager.createInstance(this).sync();
    }

}
