/*
 * Lists a driver's orders in a RecyclerView using one view type, built as a
 * TemplateModelViewHolder over an otherwise empty BaseViewHolder. Data goes into an adapter-owned
 * list through replaceAll or addAll, and onBindViewHolder passes each item to setData. The
 * subclass override fills in the order number, name, circle-cropped image, evaluation text and use
 * date. Tapping a row opens the order details through RouteManager.
 */
package com.up72.ihaodriver.ui.my.driving.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 司机订单列表页面的Adapter
 */
public class DriverOrderAdapter extends RecyclerView.Adapter<DriverOrderAdapter.BaseViewHolder> {
    /**
     * This is the only view type that getItemViewType returns, and onCreateViewHolder maps it to
     * TemplateModelViewHolder.
     */
    private static final int ORDER_TYPE = 1;
    private List<OrderListModel> templateModels = new ArrayList<>();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null fallback is returned for any type other than ORDER_TYPE, which is the only
        // value getItemViewType produces.
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case ORDER_TYPE:
                // The holder is created as the subclass, so the setData call made through the
                // BaseViewHolder type in onBindViewHolder reaches the override.
                baseViewHolder = new TemplateModelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_order_list, parent, false));
                break;

        }
        return baseViewHolder;
    }

    /**
     * 刷新全部，重新加载
     */
    public void replaceAll(List<OrderListModel> models) {
        // The list is cleared first, so null or empty input leaves the list empty before the full
        // refresh.
        templateModels.clear();
        if (models != null && models.size() > 0) {
            templateModels.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加多个，刷新部分
     */
    public void addAll(List<OrderListModel> models) {
        if (templateModels == null) {
            templateModels = new ArrayList<>();
        }
        if (models != null && models.size() > 0) {
            // The old size is captured before appending, so the range starts at the old end: 20
            // rows plus 10 new ones notify the insertion at 20 with a count of 10.
            int size = templateModels.size();
            templateModels.addAll(models);
            notifyItemRangeInserted(size, models.size());
        }
        // A full data-set change is signalled on every call, after any range notification,
        // including when the input is null or empty.
        notifyDataSetChanged();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A no-op in the base class; only the subclass override fills in the views.
         */
        void setData(Object object, int position) {

        }
    }

    class TemplateModelViewHolder extends BaseViewHolder {
        private ImageView ivHeader; //头像
        private TextView orderId; //订单编号
        private TextView tvName; //姓名
        private TextView tvTime; //用车时间
        private TextView tvEvaluate; //评价
        /**
         * Replaced on each bind and read by the click listener, so a recycled row opens the order
         * it currently shows.
         */
        private OrderListModel orderListModel;
        private int position;

        public TemplateModelViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.orderId);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvEvaluate = (TextView) itemView.findViewById(R.id.tvEvaluate);
            ivHeader = (ImageView) itemView.findViewById(R.id.ivHeader);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the order id of the bound model at the moment of the tap.
                    RouteManager.getInstance().toDriverOrderDetails(itemView.getContext(),orderListModel.getOrderId());

                }
            });
        }

        @Override
        void setData(Object object, final int position) {
            super.setData(object, position);
            orderListModel = (OrderListModel) object;
            this.position = position;
            // A null item leaves the row showing its previous contents.
            if (orderListModel != null) {
                orderId.setText("订单编号：" + orderListModel.getOrderId());
                tvName.setText(orderListModel.getName());
                // Uses the row's own context; a placeholder is set, but no separate error image.
                Glide.with(itemView.getContext())
                        .load(orderListModel.getImgUrl())
                        .placeholder(R.drawable.ic_test_header)
                        .centerCrop()
                        .bitmapTransform(new CropCircleTransformation(itemView.getContext()))
                        .into(ivHeader);
                tvEvaluate.setText(orderListModel.getContent());
                // Shows only the date part of the use-car time in milliseconds, for example
                // "2020-01-31".
                tvTime.setText(DateUtils.msToString(orderListModel.getUseCarTime(), "yyyy-MM-dd"));

            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Passes the item at this position to whichever holder subclass was created.
        holder.setData(templateModels.get(position), position);
    }

    /**
     * 获取类型
     */
    @Override
    public int getItemViewType(int position) {
        return ORDER_TYPE;
    }

    @Override
    public int getItemCount() {
        return templateModels.size();
    }
}
