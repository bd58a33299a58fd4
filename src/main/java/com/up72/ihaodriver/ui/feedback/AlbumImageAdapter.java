/*
 * Shows picked photo paths where an empty-string entry is drawn as an add tile and any other entry
 * as a photo with a delete button. Taps are not handled here. The add tile posts a PHOTO_SELECT
 * ClickEvent and a delete posts DELETE_PHOTO, both through the default EventBus and both carrying
 * the tapped view and the adapter's type, so one listener can tell several adapters apart. The
 * adapter owns the images list: replaceAll fills it, and the delete handler edits it in place
 * before rebinding all rows.
 */
package com.up72.ihaodriver.ui.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册列表适配器
 */
public class AlbumImageAdapter extends RecyclerView.Adapter<AlbumImageAdapter.BaseViewHolder> {

    private static final int NOTE_TYPE = 1;
    private List<String> images = new ArrayList<>();//数据源
    /**
     * Copied into every posted ClickEvent; it stays 0 when the no-argument constructor is used.
     */
    private int type;

    public AlbumImageAdapter() {
    }

    public AlbumImageAdapter(int type) {
        this.type = type;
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
        // Stays null for any view type other than NOTE_TYPE, but getItemViewType only returns
        // NOTE_TYPE, so the single case is always taken.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case NOTE_TYPE:
                viewHolder = new TemplateModelViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_album_image, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * 获得数据
     */
    public List<String> getImages() {
        // Returns the adapter's own list, not a copy, so callers see the current entries,
        // including the empty add-tile placeholder; changes made through it are not shown until a
        // notify call.
        return images;
    }

    /**
     * 更换数据
     * @param images
     */
    public void replaceAll(List<String> images) {
        // Entries are copied into the adapter's list, so later changes to the argument do not
        // reach the adapter; a null or empty argument leaves the adapter empty.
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

    /**
     * 图片适配器布局
     */
    class TemplateModelViewHolder extends BaseViewHolder {

        private ImageView ivImg;//图片布局
        private ImageView ivDel;//删除布局
        private String imgUrl;
        private int position;

        public TemplateModelViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.ivImg);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
        }

        @Override
        void setData(Object object, int pos) {
            imgUrl = (String) object;
            // Kept so the delete listener knows which entry to remove; the notifyDataSetChanged
            // after each delete rebinds every row, which refreshes this index.
            this.position = pos;
            if (imgUrl != null) {
                if (StringUtils.isEmpty(imgUrl)) {//当数据源中的数据为空时显示和添加布局,隐藏删除布局
                    ivDel.setVisibility(View.GONE);
                    Glide.with(itemView.getContext()).load(R.drawable.ic_question_add).dontAnimate().into(ivImg);
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.PHOTO_SELECT, itemView, type));
                        }
                    });
                    // Cleared because a recycled holder may still carry the delete listener from
                    // an earlier photo row.
                    ivDel.setOnClickListener(null);
                } else {//当数据源中数据不为空时显示图片和删除布局
                    ivDel.setVisibility(View.VISIBLE);
                    Glide.with(itemView.getContext()).load(imgUrl).dontAnimate().placeholder(R.drawable.ic_qestion_defult).error(R.drawable.ic_qestion_defult).into(ivImg);
                    ivDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal shifts later entries down one place. An empty placeholder is
                            // then appended only when the new last entry is a real photo, so an
                            // add tile reappears after the photos. Example: ["a","b"] with "a"
                            // deleted becomes ["b"] and then ["b",""]. ["a","b",""] with "a"
                            // deleted becomes ["b",""], and nothing is added. When the list ends
                            // up empty nothing is appended.
                            images.remove(position);
                            if (images.size() > 0 && !StringUtils.isEmpty(images.get(images.size() - 1))) {
                                images.add("");
                            }
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.DELETE_PHOTO, itemView, type));
                        }
                    });
                    ivImg.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     //点击图片暂无操作
                                                 }
                                             }
                    );

                }
            }
        }
    }
}
