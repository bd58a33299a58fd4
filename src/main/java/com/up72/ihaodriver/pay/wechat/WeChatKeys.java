/*
 * Holds WeChat Pay merchant ID, app IDs and app key as strings; MCH_ID alone is non-final and can
 * be reassigned.
 */
package com.up72.ihaodriver.pay.wechat;

public class WeChatKeys {

    public static String MCH_ID = "YOUR_WECHAT_MCH_ID";

    public static final String APAY_APP_ID = "YOUR_WECHAT_APAY_APP_ID";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_KET = "YOUR_WECHAT_APP_KEY";
}
