// Stand-in for the WeChat Open SDK's API object: payment is billing, so no request leaves the device
// and sendReq answers at once that the user cancelled (ERR_USER_CANCEL), never paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPI {
    public static WXAPI createWXAPI(Context context, String appId) {
        return new WXAPI();
    }

    public BaseResp sendReq(PayReq req) {
        BaseResp resp = new BaseResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "用户取消";
        return resp;
    }
}
