// Stand-in for WeChat itself (a billing service): it says WeChat is installed and can pay, and answers
// every payment "cancelled" (unpaid), handing the answer back as WeChat does, to the app's
// <package>.wxapi.WXPayEntryActivity. Only a test's own call to answerNextPaid makes the next answer
// "paid"; WeChat's payment notice then goes to the given server address before the answer comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class WXApiStandIn implements IWXAPI {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static String paidNoticeUrl;

    private final Context context;

    WXApiStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    /** For tests only: the next payment is paid, and WeChat's notice is posted to noticeUrl. */
    public static synchronized void answerNextPaid(String noticeUrl) {
        paidNoticeUrl = noticeUrl;
    }

    private static synchronized String takePaidNoticeUrl() {
        String url = paidNoticeUrl;
        paidNoticeUrl = null;
        return url;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here; the SDK checks whether WeChat is installed on the device.
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        // Always true here; the SDK checks the installed WeChat's version.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) return false;
        final String prepayId = ((PayReq) req).prepayId;
        final String noticeUrl = takePaidNoticeUrl();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int errCode = noticeUrl != null && notifyPaid(noticeUrl, prepayId)
                        ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                                .putExtra(EXTRA_ERR_CODE, errCode).putExtra(EXTRA_PREPAY_ID, prepayId)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }).start();
        return true;
    }

    private static boolean notifyPaid(String noticeUrl, String prepayId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(noticeUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("prepay_id=" + URLEncoder.encode(prepayId, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        handler.onResp(resp);
        return true;
    }
}
