// Stand-in for the WeChat SDK (a billing service, not served under this package).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        // appId is ignored here; the SDK's instance is bound to it.
        return new WXApiStandIn(context);
    }
}
