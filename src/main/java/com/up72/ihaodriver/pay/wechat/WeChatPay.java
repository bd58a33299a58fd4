/*
 * Builds a WeChat pay request for a prepay id and signs it with an uppercase MD5 of its fields
 * plus the key. It sends the request through the WeChat API and posts the returned error code as a
 * ClickEvent on the default EventBus for screens to handle. The only shared state is the lazily
 * created singleton.
 */
package com.up72.ihaodriver.pay.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPI;
import com.up72.ihaodriver.event.ClickEvent;

import org.greenrobot.eventbus.EventBus;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 微信支付: sends a PayReq signed with WeChatKeys and posts WeChat's answer as
 * WX_PAY_SUCCESS / WX_PAY_CANCEL / WX_PAY_FAILURE.
 */
public class WeChatPay {
    private static WeChatPay instance;

    public static synchronized WeChatPay getInstance() {
        if (instance == null) {
            instance = new WeChatPay();
        }
        return instance;
    }

    public void start(Context context, String prepayId) {
        PayReq req = new PayReq();
        req.appId = WeChatKeys.APP_ID;
        req.partnerId = WeChatKeys.MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // A random UUID with its dashes removed gives a 32-character hex nonce.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // The timestamp is in whole seconds: 1700000000123 ms becomes "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The keys are joined in alphabetical order with APP_KET appended last, and the request
        // fields are already set, so the signed values match the ones sent.
        req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + WeChatKeys.APP_KET);
        BaseResp resp = WXAPI.createWXAPI(context, WeChatKeys.APP_ID).sendReq(req);
        ClickEvent.Type type;
        // Only ERR_OK counts as success and only ERR_USER_CANCEL as a cancel; every other code,
        // whatever it is, posts WX_PAY_FAILURE.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            type = ClickEvent.Type.WX_PAY_SUCCESS;
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            type = ClickEvent.Type.WX_PAY_CANCEL;
        } else {
            type = ClickEvent.Type.WX_PAY_FAILURE;
        }
        EventBus.getDefault().post(new ClickEvent(type, null, null));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            // BigInteger(1, …) reads the digest as positive, and %032X pads it to 32 uppercase hex
            // digits, so a digest that starts with byte 0x0A keeps its leading "0A".
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
