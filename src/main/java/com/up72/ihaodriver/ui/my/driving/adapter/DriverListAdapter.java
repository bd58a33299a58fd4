/*
 * Lists drivers in a RecyclerView with a single row layout, from a list the adapter owns and fills
 * through replaceAll or addAll. Each row shows the driver's name and city, phone number and
 * service count, star level and a circle-cropped avatar. Tapping the phone icon hands the number
 * to an optional OnItemClick listener. Tapping the row opens the driver details through
 * RouteManager.
 */
package com.up72.ihaodriver.ui.my.driving.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.model.DriverModel;
import com.up72.ihaodriver.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 司机的list
 */
public class DriverListAdapter extends RecyclerView.Adapter<DriverListAdapter.BaseViewHolder> {
    /**
     * This is the only view type that getItemViewType returns, and the only one that
     * onCreateViewHolder inflates.
     */
    private static final int TYPE = 1;
    private Context context;
    /**
     * The adapter owns this list; replaceAll and addAll copy the elements of the caller's list
     * into it, and the caller's list object is not kept.
     */
    private List<DriverModel> driverModels = new ArrayList<>();
    /**
     * This listener can be null, in which case phone taps do nothing.
     */
    public OnItemClick onItemClick;

    public DriverListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null fallback is returned for any other view type, but getItemViewType only ever
        // returns TYPE.
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case TYPE:
                baseViewHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_list, parent, false));
                break;

        }
        return baseViewHolder;
    }

    /**
     * 刷新全部
     */
    public void replaceAll(List<DriverModel> models) {
        // The list is cleared first, so passing null or an empty list leaves the adapter empty.
        driverModels.clear();
        if (models != null && models.size() > 0) {
            driverModels.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新局部
     */
    public void addAll(List<DriverModel> models) {
        if (driverModels == null) {
            driverModels = new ArrayList<>();
        }
        if (models != null && models.size() > 0) {
            // The old size is taken before appending, so the inserted range starts at the old end:
            // with 10 rows and 5 new ones, the call is notifyItemRangeInserted(10, 5).
            int size = driverModels.size();
            driverModels.addAll(models);
            notifyItemRangeInserted(size, models.size());
        }
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar; //头像
        private TextView tvName; //姓名
        private TextView tvPhone; //手机号，服务次数
        private RatingBar ratingBar; //星级
        private ImageView ivPhone; //打电话
        /**
         * Set on every bind and read by both click listeners, so a recycled row always acts on the
         * item it currently shows.
         */
        private DriverModel model;

        BaseViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);

            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            ivPhone = (ImageView) itemView.findViewById(R.id.ivPhone);
            ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);

            ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        // The number is read from the bound model when the tap happens, not when
                        // the listener is created.
                        onItemClick.callPhone(model.getMobileNum());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes using the driver id of the bound model.
                    RouteManager.getInstance().toDriverDetails(itemView.getContext(),model.getDriverId());
                }
            });
        }

        /**
         * Casts the item to DriverModel; a null item leaves the views showing whatever the row
         * displayed last.
         */
        private void setData(Object object, final int position) {
            model = (DriverModel) object;
            if(model != null){
                // The name and city are separated by three spaces.
                tvName.setText(model.getDriverName() + "   " +model.getCityName());
                // The mobile number is followed by two spaces and the service count label, with
                // the count ending in "次".
                tvPhone.setText(model.getMobileNum() + "  服务次数:" + model.getServiceCount() + "次");
                ratingBar.setStarCount(model.getStarLevel());
                // Loads through the adapter's constructor context; the same drawable covers both
                // loading and error, and the image is cropped to a circle without a fade.
                Glide.with(context)
                        .load(model.getAvatarImg())
                        .placeholder(R.drawable.ic_test_header)
                        .error(R.drawable.ic_test_header)
                        .dontAnimate()
                        .bitmapTransform(new CropCircleTransformation(context))
                        .into(ivAvatar);
            }

        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binds the item at this adapter position.
        holder.setData(driverModels.get(position), position);
    }

    /**
     * 获取类型
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE;
    }

    @Override
    public int getItemCount() {
        return driverModels.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * The single callback receives the mobile number of the tapped row.
     */
    public interface OnItemClick {
        void  callPhone(String phone);
    }
}
