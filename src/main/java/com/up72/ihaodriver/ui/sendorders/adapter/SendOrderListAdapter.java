/*
 * Backs a RecyclerView of dispatch orders whose layout and buttons depend on one type fixed in the
 * constructor. replaceAll and addAll update the list and notify the view. Each holder binds the
 * shared order fields in BaseViewHolder and its own fields in setData. Clicks use the holder's
 * current model and are either handled directly, by opening SelectDriverActivity, or passed to the
 * host through OnItemClick.
 */
package com.up72.ihaodriver.ui.sendorders.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.model.SendOrderListModel;
import com.up72.ihaodriver.ui.sendorders.activity.SelectDriverActivity;
import com.up72.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 派单列表：type 0 待指派（派单、无法派单），1 进行中（显示司机），2 已完成（联系司机）
 */
public class SendOrderListAdapter extends RecyclerView.Adapter<SendOrderListAdapter.BaseViewHolder> {
    /**
     * The adapter's own list; elements are copied in, so later changes to a caller's list do not
     * show until the next replaceAll or addAll.
     */
    private List<SendOrderListModel> templateModels = new ArrayList<>();
    /**
     * View-type codes returned by getItemViewType; only ORDER_SURE_TYPE selects the completed
     * layout.
     */
    private static final int ORDER_TYPE = 1;
    private static final int ORDER_SURE_TYPE = 2;
    /**
     * 0, 1 or 2 as in the class comment; it never changes after construction.
     */
    private int type;
    private OnItemClick onItemClick;

    public SendOrderListAdapter(int type) {
        this.type = type;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 inflates the completed-order layout; every other type uses the order layout.
        if (viewType == ORDER_SURE_TYPE) {
            return new TemplateSureModelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_ok_list, parent, false));
        }
        return new TemplateModelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_order_list, parent, false));
    }

    /**
     * A null or empty argument empties the list and still refreshes the whole view.
     */
    public void replaceAll(List<SendOrderListModel> templateModels) {
        this.templateModels.clear();
        if (templateModels != null && templateModels.size() > 0) {
            this.templateModels.addAll(templateModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts at the old size, for example 10 rows plus 5 new ones notifies positions 10 to 14; a
     * null or empty list does nothing and notifies nothing.
     */
    public void addAll(List<SendOrderListModel> templateModels) {
        if (templateModels != null && templateModels.size() > 0) {
            int localIndex = this.templateModels.size();
            this.templateModels.addAll(templateModels);
            notifyItemRangeInserted(localIndex, templateModels.size());
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(templateModels.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the adapter's type, so every row in one adapter uses the
        // same layout.
        return type == 2 ? ORDER_SURE_TYPE : ORDER_TYPE;
    }

    @Override
    public int getItemCount() {
        return templateModels.size();
    }

    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Refreshed on every bind; the click listeners, created once per holder, read it so that a
         * recycled holder acts on the row it now shows.
         */
        SendOrderListModel model;
        /**
         * Each of these ids must exist in both item layouts, because setData or a subclass's
         * setData calls setText on all of them.
         */
        TextView orderId, tvStatus, tvCompanyName, tvAddName, tvProjectName, tvCarType, tvDriverName, tvDriverCarType, tvWork, tvUseTime;

        BaseViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.orderId);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tvCompanyName);
            tvAddName = (TextView) itemView.findViewById(R.id.tvAddName);
            tvProjectName = (TextView) itemView.findViewById(R.id.tvProjectName);
            tvCarType = (TextView) itemView.findViewById(R.id.tvCarType);
            tvDriverName = (TextView) itemView.findViewById(R.id.tvDriverName);
            tvDriverCarType = (TextView) itemView.findViewById(R.id.tvDriverCarType);
            tvWork = (TextView) itemView.findViewById(R.id.tvWork);
            tvUseTime = (TextView) itemView.findViewById(R.id.tvUseTime);
        }

        void setData(SendOrderListModel model) {
            this.model = model;
            orderId.setText("订单编号：" + model.getOrderSn());
            tvStatus.setText(model.getOrderStatusName());
            tvCompanyName.setText("公司：" + model.getCompanyName());
            tvProjectName.setText("项目：" + model.getProjectName());
            tvAddName.setText("下单人：" + model.getAddUserName());
            tvCarType.setText("车型：" + model.getCarTypeName());
            tvDriverName.setText("司机：" + model.getDriverName());
            tvDriverCarType.setText("车牌号：" + model.getCarNumber());
            tvWork.setText("工作内容：" + model.getWorkTypeName());
        }
    }

    /**
     * 待指派/进行中
     */
    class TemplateModelViewHolder extends BaseViewHolder {
        private TextView tvUpAddress, tvDownAddress, tvRemark, tvSendDriver, tvNoCan;

        TemplateModelViewHolder(final View itemView) {
            super(itemView);
            tvUpAddress = (TextView) itemView.findViewById(R.id.tvUpAddress);
            tvDownAddress = (TextView) itemView.findViewById(R.id.tvDownAddress);
            tvRemark = (TextView) itemView.findViewById(R.id.tvRemark);
            tvSendDriver = (TextView) itemView.findViewById(R.id.tvSendDriver);
            tvNoCan = (TextView) itemView.findViewById(R.id.tvNoCan);
            // 只有待指派的订单可以派单或无法派单，已指派的显示司机
            tvSendDriver.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            tvNoCan.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            tvDriverName.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
            tvDriverCarType.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
            //派单
            tvSendDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), SelectDriverActivity.class);
                    // The row's model goes to SelectDriverActivity under the key
                    // sendOrderListModel.
                    intent.putExtra("sendOrderListModel", model);
                    itemView.getContext().startActivity(intent);
                }
            });
            //无法派单
            tvNoCan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a registered listener the tap is ignored.
                    if (onItemClick != null) {
                        onItemClick.noCan(model);
                    }
                }
            });
        }

        @Override
        void setData(SendOrderListModel model) {
            super.setData(model);
            // Uses the library's DateUtils from com.up72.library.utils, not this app's
            // utils.DateUtils.
            tvUseTime.setText("用车时间：" + DateUtils.msToString(model.getUseCarTime(), "yyyy-MM-dd HH:mm:ss"));
            tvUpAddress.setText("上车地点：" + model.getUpCarAddr());
            tvDownAddress.setText("下车地点：" + model.getDownCarAddr());
            tvRemark.setText("备注：" + model.getRemark());
        }
    }

    /**
     * 已完成
     */
    class TemplateSureModelViewHolder extends BaseViewHolder {
        private TextView tvServiceLegend, tvStartTime, tvEndTime, tvContact;

        TemplateSureModelViewHolder(View itemView) {
            super(itemView);
            tvServiceLegend = (TextView) itemView.findViewById(R.id.tvServiceLegend);
            tvStartTime = (TextView) itemView.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) itemView.findViewById(R.id.tvEndTime);
            tvContact = (TextView) itemView.findViewById(R.id.tvContact);
            //联系司机
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        // Only the phone number reaches the host, which decides how to call it.
                        onItemClick.callPhone(model.getDriverMobileNum());
                    }
                }
            });
        }

        @Override
        void setData(SendOrderListModel model) {
            super.setData(model);
            // In the completed layout the shared tvUseTime field shows the service period instead
            // of the car time.
            tvUseTime.setText("服务时长：" + model.getServicePeriod());
            tvServiceLegend.setText("服务公里数：" + model.getServiceDistance());
            tvStartTime.setText("开始时间：" + DateUtils.msToString(model.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
            tvEndTime.setText("结束时间：" + DateUtils.msToString(model.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * Implemented by the host screen for the two actions the adapter does not handle itself.
     */
    public interface OnItemClick {
        void callPhone(String phone);

        void noCan(SendOrderListModel model);
    }
}
