/*
 * Displays a read-only set of images for a feedback entry from relative image paths. replaceAll
 * copies the given paths into the adapter's own list and rebinds. Each row hides its image for an
 * empty path and otherwise loads the full address with Glide; there is no click handling and no
 * delete.
 */
package com.up72.ihaodriver.ui.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.up72.ihaodriver.R;
import com.up72.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:    图片列表适配器
 */
public class FeedBackImageAdapter extends RecyclerView.Adapter<FeedBackImageAdapter.BaseViewHolder> {

    private static final int NOTE_TYPE = 1;
    private List<String> images;

    public FeedBackImageAdapter() {
        images = new ArrayList<>();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object object, int pos) {
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns NOTE_TYPE, so the null default is not reached.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case NOTE_TYPE:
                viewHolder = new TemplateModelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem_image, parent, false));
                break;
        }
        return viewHolder;
    }

    public void replaceAll(List<String> images) {
        // Copies the entries rather than keeping the caller's list; a null or empty argument just
        // clears the rows.
        this.images.clear();
        if (images != null && images.size() > 0) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(images.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return NOTE_TYPE;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class TemplateModelViewHolder extends BaseViewHolder {

        private ImageView ivImg;
        private String imgUrl;
        public TemplateModelViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.ivImg);
        }

        @Override
        void setData(Object object, int pos) {
            super.setData(object, pos);
            imgUrl = (String) object;
            // An empty or missing path hides the ImageView with GONE, which also frees its layout
            // space, instead of showing the placeholder.
            if (StringUtils.isEmpty(imgUrl)) {
                ivImg.setVisibility(View.GONE);
            } else {
                ivImg.setVisibility(View.VISIBLE);
                // The stored path is relative. The base comes from the ihao.images system property
                // when that is set, otherwise from the built-in default, and the two are
                // concatenated with no separator added. The default drawable shows while loading
                // and on error.
                Glide.with(itemView.getContext()).load(System.getProperty("ihao.images", "http://images.example/") + imgUrl).dontAnimate().placeholder(R.drawable.ic_qestion_defult).error(R.drawable.ic_qestion_defult).into(ivImg);
            }
        }
    }
}
