/*
 * Supplies map-marker imagery in two ways: a drawable id chosen by operator text and icon size,
 * and marker bitmaps built by inflating a title-plus-image layout, filling it from a network image
 * and rendering it offscreen. getConvertViewToBitmap loads the image asynchronously with Glide and
 * hands the rendered bitmap to an OnMarkerIconLoadListener, so callers receive their marker only
 * through that callback, never as a return value. ConvertViewToBitmap does the measuring, layout
 * and drawing-cache capture, and works on any detached view.
 */
package com.up72.ihaodriver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.up72.ihaodriver.R;

public class IconSelectUtil {
    public enum Type {
        bigIco, smallIco
    }

    /**
     * 根据运营商来判断显示图标
     *
     * @param operator
     * @param type
     * @return
     */

    public static int getIcon(String operator, Type type) {
        // For bigIco, operator is matched by substring in the listed order, so it must be non-null
        // there or contains throws; smallIco ignores operator and gives ic_czb_pop. Every bigIco
        // branch, the fallback included, resolves to ic_default_red.
        int picId = 0;
        switch (type) {
            case bigIco:
                if (operator.contains("国家电网")) {
                    picId = R.drawable.ic_default_red;
                } else if (operator.contains("普天")) {
                    picId = R.drawable.ic_default_red;
                } else if (operator.contains("星星")) {
                    picId = R.drawable.ic_default_red;
                } else if (operator.contains("特锐德")) {
                    picId = R.drawable.ic_default_red;
                } else if (operator.contains("特斯拉")) {
                    picId = R.drawable.ic_default_red;
                } else if (operator.contains("依威能源")) {
                    picId = R.drawable.ic_default_red;
                } else {
                    picId = R.drawable.ic_default_red;
                }
                break;
            case smallIco:
                picId = R.drawable.ic_czb_pop;
                break;
        }
        return picId;
    }

    /**
     * 通过网络图片创建marker
     * @param context
     * @param msg
     * @param img
     */
    public static void getConvertViewToBitmap(Context context,String msg, String img, final OnMarkerIconLoadListener loadListener) {
        // A one-element array lets the anonymous target store the result, since captured locals
        // must be effectively final.
        final Bitmap[] bitmap = new Bitmap[1];
        final View view = View.inflate(context, R.layout.layout_mark_info_show, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(msg);
        final ImageView ivBg = (ImageView) view.findViewById(R.id.ivBg);
        // Disk caching is off, so every call fetches again. No thumbnail is asked for: each
        // result reaches the listener, which adds one marker per call.
        Glide.with(context)
                .load(UrlUtils.getFullUrl(img))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bp, GlideAnimation glideAnimation) {
                        ivBg.setImageBitmap(bp);
                        bitmap[0] = ConvertViewToBitmap(view);
                        loadListener.markerIconLoadingFinished(bitmap[0]);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure ic_test_header fills the image slot, then the same
                        // render-and-notify steps run, so the listener hears back whether or not
                        // the download worked.
                        ivBg.setImageResource(R.drawable.ic_test_header);
                        bitmap[0] = ConvertViewToBitmap(view);
                        loadListener.markerIconLoadingFinished(bitmap[0]);
                    }
                });
    }


    public static Bitmap ConvertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view take its natural content size, since it was inflated with
        // no parent; layout must follow at that size before anything can be drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The returned bitmap is the view's drawing cache as captured at this moment.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    public interface OnMarkerIconLoadListener {
        void markerIconLoadingFinished(Bitmap bitmap);
    }

}
