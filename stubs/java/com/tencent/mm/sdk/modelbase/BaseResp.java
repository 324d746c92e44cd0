// Stand-in for the WeChat SDK (a billing service, not served under this package): WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    /**
     * Only three codes here; the SDK also defines ERR_SENT_FAILED, ERR_AUTH_DENIED and
     * ERR_UNSUPPORT.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
