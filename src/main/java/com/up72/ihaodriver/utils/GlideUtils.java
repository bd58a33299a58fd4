/*
 * Loads remote images into ImageViews through Glide, first turning relative paths into full server
 * URLs with UrlUtils.getFullUrl; one method shapes avatars into circles, the other shows plain
 * cropped images.
 */
package com.up72.ihaodriver.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.up72.ihaodriver.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GlideUtils {
    /**
     * 显示头像图片
     *
     * @param context
     */
    public static void displayHeader(Context context, String url, ImageView imageView) {
        // Placeholder and error both use ic_test_header, so a missing or failed avatar looks the
        // same as one still loading.
        Glide.with(context)
                .load(UrlUtils.getFullUrl(url))
                .placeholder(R.drawable.ic_test_header)
                .error(R.drawable.ic_test_header)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(context))
                .into(imageView);
    }

    /**
     * 显示普通图片
     *
     * @param context
     */
    public static void displayImage(Context context, String url, ImageView imageView) {
        // Same request without the circle crop; ic_default covers both loading and failure.
        Glide.with(context)
                .load(UrlUtils.getFullUrl(url))
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .centerCrop()
                .into(imageView);
    }

}
