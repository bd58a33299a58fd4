/*
 * Shows a bottom sheet of share targets for one activity and sends a web link to the chosen
 * platform through the UMeng share SDK, or copies the link to the clipboard. Callers create an
 * instance with with(activity) and then call a shareDialog overload, which stores the link and
 * texts before showing the sheet. Clicks on the sheet read those stored fields; since the sheet is
 * only shown from shareDialog, they are set first. Each click also dismisses the sheet.
 */
package com.up72.ihaodriver.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.up72.ihaodriver.R;

public class Share implements View.OnClickListener {
    private Dialog shareDialog;
    private Activity mActivity;
    private String url;
    private String name;
    private String subName;
    private String imgUrl;

    /**
     * Attached to every ShareAction; its callbacks take no action, so share outcomes are not
     * reported back to callers.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // 分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Builds the sheet once per instance: anchored to the bottom, full screen width, with this
     * object handling clicks on all five items.
     */
    private Share(Activity activity) {
        mActivity = activity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_share, null);
        shareDialog = new Dialog(mActivity, R.style.animation_dialog);
        shareDialog.setContentView(view);
        if (shareDialog.getWindow() != null) {
            shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = mActivity.getResources().getDisplayMetrics().widthPixels;
        shareDialog.getWindow().setAttributes(lp);

        view.findViewById(R.id.liWeChat).setOnClickListener(this);
        view.findViewById(R.id.liWeChatFri).setOnClickListener(this);
        view.findViewById(R.id.liQQ).setOnClickListener(this);
        view.findViewById(R.id.liQZone).setOnClickListener(this);
        view.findViewById(R.id.liLink).setOnClickListener(this);

    }

    public static Share with(Activity activity) {
        return new Share(activity);
    }

    /**
     * Gives callers the same dialog instance that the item clicks dismiss.
     */
    public Dialog getShareDialog() {
        return shareDialog;
    }

    /**
     * 默认分享
     *
     * @param url
     */
    public void shareDialog(String url) {
        // Only the link comes from the caller; title and description are fixed texts, and imgUrl
        // keeps whatever value it held before.
        this.url = url;
        this.name = "AiHao司机司机招募";
        this.subName = "AiHao司机司机招募";
        shareDialog.show();
    }

    public void shareDialog(String url, String name, String subName, String imgUrl) {
        this.url = url;
        this.name = name;
        this.subName = subName;
        this.imgUrl = imgUrl;
        shareDialog.show();
    }

    private void share(SHARE_MEDIA shareMedia) {
        // The page card always uses the app icon R.mipmap.icon as its thumbnail, with name as the
        // title and subName as the description.
        UMWeb web = new UMWeb(url);
        web.setTitle(name);//标题
        web.setThumb(new UMImage(mActivity, R.mipmap.icon));  //缩略图
        web.setDescription(subName);//描述
        new ShareAction(mActivity).setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(umShareListener).share();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liWeChat:
                share(SHARE_MEDIA.WEIXIN);
                shareDialog.dismiss();
                break;
            case R.id.liWeChatFri:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareDialog.dismiss();
                break;
            case R.id.liQQ:
                share(SHARE_MEDIA.QQ);
                shareDialog.dismiss();
                break;
            case R.id.liQZone:
                share(SHARE_MEDIA.QZONE);
                shareDialog.dismiss();
                break;
            // The link item copies url as plain text with a null label instead of sharing, so
            // nothing goes through the share SDK.
            case R.id.liLink:
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, url));
                shareDialog.dismiss();
                break;
        }
    }
}
