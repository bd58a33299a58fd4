package com.up72.ihaodriver.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageLoader;
import com.up72.ihaodriver.R;

/**
 * 图片选择器的图片加载: picked images are local files, so the path goes to Glide as it is (not
 * through UrlUtils like GlideUtils), with GlideUtils' placeholder and crop.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .centerCrop()
                .into(imageView);
    }
}
