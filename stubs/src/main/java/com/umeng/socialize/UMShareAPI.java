// Stand-in for Umeng share's UMShareAPI: no platform app or server is reached, so a sign-in answers
// through the listener's onError that the platform (WeChat) is not available.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE_INFO,
                new IllegalStateException(platform == SHARE_MEDIA.WEIXIN ? "微信不可用" : platform + " 不可用"));
    }

    /** No sign-in is ever pending, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
