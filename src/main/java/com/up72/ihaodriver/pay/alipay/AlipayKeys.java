/*
 * Holds the Alipay app ID, partner ID and merchant RSA and RSA2 private keys as shared string
 * constants.
 */
package com.up72.ihaodriver.pay.alipay;

public class AlipayKeys {

    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    public static final String PID = "YOUR_ALIPAY_PID";

    //商户私钥
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    //商户RSA2私钥
    public static final String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";

}
