// Stand-in for the WeChat SDK (a billing service, not served under this package): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
