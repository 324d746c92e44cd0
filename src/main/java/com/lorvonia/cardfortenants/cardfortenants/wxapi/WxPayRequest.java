/*
 * Packs the order fields into a PayReq and sends it to WeChat. The call returns at once, and the
 * result arrives later on its own.
 */
package com.lorvonia.cardfortenants.cardfortenants.wxapi;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands a payment to WeChat; WeChat's answer comes back to WXPayEntryActivity.
 */
public class WxPayRequest {
    private final Activity activity;

    public WxPayRequest(Activity activity) {
        this.activity = activity;
    }

    public void pay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, int timeStamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // The app id is registered with WeChat before the request is sent.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        // PayReq takes the timestamp as text, so the int value is converted here.
        req.timeStamp = String.valueOf(timeStamp);
        req.sign = sign;
        api.sendReq(req);
    }
}
