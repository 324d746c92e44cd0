/*
 * Receives the intent that WeChat sends back, lets the WeChat API parse it and dispatch it to
 * onResp, then closes the screen. A new intent reaching an existing instance goes through the same
 * path.
 */
package com.lorvonia.cardfortenants.cardfortenants.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvonia.cardfortenants.cardfortenants.util.AppConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat returns here with the pay result; it goes on to the paying screen as the in-app broadcast
 * AppConstants.payResultAction with extra "type": chenggong (paid), quxiao (cancelled) or cuowu (error).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when an existing instance is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent the API cannot handle closes the activity straight away.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK and ERR_USER_CANCEL get their own result; every other error code becomes
        // cuowu.
        String type = resp.errCode == BaseResp.ErrCode.ERR_OK ? "chenggong"
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "quxiao" : "cuowu";
        // Sent through LocalBroadcastManager, so only receivers registered within this app see it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AppConstants.payResultAction).putExtra("type", type));
        finish();
    }
}
