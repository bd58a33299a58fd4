/*
 * Feeds a RecyclerView with SendOrderListModel rows, and the int given to the constructor picks
 * one row layout for the whole list. Callers load data with replaceAll or addAll. getItemViewType
 * returns ORDER_SURE_TYPE only when type is 2 and ORDER_TYPE otherwise, and onCreateViewHolder
 * inflates the matching layout into one of two holder classes. onBindViewHolder passes each model
 * to the holder's setData, which writes labelled text into the row's TextViews. The same type
 * field also decides, inside the order holder, whether the driver name and car rows are shown.
 */
package com.up72.ihaodriver.ui.sendorders.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.model.SendOrderListModel;
import com.up72.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DriverOrderListAdapter extends RecyclerView.Adapter<DriverOrderListAdapter.BaseViewHolder> {
    /**
     * Backing list owned by the adapter. replaceAll and addAll copy the callers' elements into it,
     * and getItemCount and onBindViewHolder read from it.
     */
    private List<SendOrderListModel> templateModels = new ArrayList<>();
    private static final int ORDER_TYPE = 1;
    private static final int ORDER_SURE_TYPE = 2;
    /**
     * Display mode fixed at construction. With 2, every row uses the dispatched layout. With 1,
     * rows use the order layout with the driver rows visible. Any other value gives the order
     * layout with the driver rows hidden.
     */
    private int type;

    public DriverOrderListAdapter(int type) {
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two view types returned by getItemViewType are handled here. Each layout is
        // inflated with attachToRoot false, because RecyclerView attaches the row itself.
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case ORDER_TYPE:
                baseViewHolder = new TemplateModelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_order_list, parent, false));
                break;
            case ORDER_SURE_TYPE:
                baseViewHolder = new TemplateSureModelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_ok_list, parent, false));
                break;
        }
        return baseViewHolder;
    }

    /**
     * Replaces the whole content. The list is cleared first, so a null or empty argument leaves
     * the adapter empty, and notifyDataSetChanged then makes RecyclerView rebind every visible
     * row.
     */
    public void replaceAll(List<SendOrderListModel> templateModels) {
        this.templateModels.clear();
        if (templateModels != null && templateModels.size() > 0) {
            this.templateModels.addAll(templateModels);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<SendOrderListModel> templateModels) {
        if (this.templateModels == null) {
            this.templateModels = new ArrayList<>();
        }
        if (templateModels != null && templateModels.size() > 0) {
            // The old size is the first new position. For example, with 10 rows present and 5
            // appended, items 10 to 14 are reported as inserted.
            int localIndex = this.templateModels.size();
            this.templateModels.addAll(templateModels);
            notifyItemRangeInserted(localIndex, templateModels.size());
        }
        // A full refresh also follows, whether or not anything was appended.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position indexes templateModels directly, so it must be below getItemCount. The
        // holder's setData does the mapping from fields to views.
        holder.setData(templateModels.get(position), position);
    }


    @Override
    public int getItemViewType(int position) {
        // The position is not consulted, so all rows share one type. For example, type 2 gives
        // ORDER_SURE_TYPE for every row, while 0, 1 or 3 give ORDER_TYPE.
        if (type != 2) {
            return ORDER_TYPE;
        } else {
            return ORDER_SURE_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return templateModels.size();
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The default binding does nothing. Each subclass overrides it to cast the object to
         * SendOrderListModel and fill its own views.
         */
        void setData(Object o, int position) {

        }
    }

    /**
     * 派单Cell
     */
    class TemplateModelViewHolder extends BaseViewHolder {
        /**
         * Last bound model and position. They are replaced on every setData call, because
         * RecyclerView reuses the holder for other rows.
         */
        private SendOrderListModel sendOrderListModel;
        private int position;
        private TextView orderId, tvStatus, tvCompanyName, tvAddName, tvProjectName, tvCarType, tvDriverName, tvDriverCarType;
        private TextView tvWork, tvUseTime, tvUpAddress, tvDownAddress, tvRemark, tvSendDriver, tvNoCan;

        public TemplateModelViewHolder(final View itemView) {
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
            tvUpAddress = (TextView) itemView.findViewById(R.id.tvUpAddress);
            tvDownAddress = (TextView) itemView.findViewById(R.id.tvDownAddress);
            tvRemark = (TextView) itemView.findViewById(R.id.tvRemark);
            tvSendDriver = (TextView) itemView.findViewById(R.id.tvSendDriver);
            tvNoCan = (TextView) itemView.findViewById(R.id.tvNoCan);
            // These two views are hidden for every row of this layout. Setting this once in the
            // constructor is enough, since setData never shows them again.
            tvSendDriver.setVisibility(View.GONE);
            tvNoCan.setVisibility(View.GONE);
            // Reads the outer adapter's type when the holder is created. The type cannot change
            // after the adapter is constructed, so deciding once per holder is enough.
            if (type == 1) {
                tvDriverName.setVisibility(View.VISIBLE);
                tvDriverCarType.setVisibility(View.VISIBLE);
            } else {
                tvDriverName.setVisibility(View.GONE);
                tvDriverCarType.setVisibility(View.GONE);
            }
        }

        @Override
        void setData(Object o, int position) {
            super.setData(o, position);
            this.sendOrderListModel = (SendOrderListModel) o;
            this.position = position;
            // A null model leaves in place whatever text the recycled views already held.
            if (sendOrderListModel != null) {
                orderId.setText("订单编号：" + sendOrderListModel.getOrderSn());
                tvStatus.setText(sendOrderListModel.getOrderStatusName());
                tvCompanyName.setText("公司：" + sendOrderListModel.getCompanyName());
                tvProjectName.setText("项目：" + sendOrderListModel.getProjectName());
                tvAddName.setText("下单人：" + sendOrderListModel.getAddUserName());
                tvCarType.setText("车型：" + sendOrderListModel.getCarTypeName());
                // The later setText on each view is what shows. tvDriverName shows the driver
                // name, and tvDriverCarType ends up displaying the value from getCarNumber rather
                // than the car type.
                tvDriverName.setText("司机：" + sendOrderListModel.getDriverName());
                tvDriverCarType.setText("车型：" + sendOrderListModel.getCarTypeName());
                tvDriverName.setText("司机：" + sendOrderListModel.getDriverName());
                tvDriverCarType.setText("车牌号：" + sendOrderListModel.getCarNumber());
                tvWork.setText("工作内容：" + sendOrderListModel.getWorkTypeName());
                // The use time is formatted by DateUtils.msToString with a pattern that includes
                // the date and the time down to seconds.
                tvUseTime.setText("用车时间：" + DateUtils.msToString(sendOrderListModel.getUseCarTime(), "yyyy-MM-dd HH:mm:ss"));
                tvUpAddress.setText("上车地点：" + sendOrderListModel.getUpCarAddr());
                tvDownAddress.setText("下车地点：" + sendOrderListModel.getDownCarAddr());
                tvRemark.setText("备注：" + sendOrderListModel.getRemark());
            }
        }
    }

    /**
     * 已派单
     */
    private class TemplateSureModelViewHolder extends BaseViewHolder {
        /**
         * Same per-row state as the order holder, but bound to the dispatched layout. That layout
         * shows service duration, service distance, and start and end times in place of addresses
         * and remark.
         */
        private SendOrderListModel sendOrderListModel;
        private int position;
        private TextView orderId, tvStatus, tvCompanyName, tvAddName, tvProjectName, tvCarType, tvDriverName, tvDriverCarType;
        private TextView tvWork, tvUseTime, tvServiceLegend, tvStartTime, tvEndTime, tvContact;

        public TemplateSureModelViewHolder(View itemView) {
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
            tvServiceLegend = (TextView) itemView.findViewById(R.id.tvServiceLegend);
            tvStartTime = (TextView) itemView.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) itemView.findViewById(R.id.tvEndTime);
            tvContact = (TextView) itemView.findViewById(R.id.tvContact);

            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        @Override
        void setData(Object o, int position) {
            super.setData(o, position);
            this.sendOrderListModel = (SendOrderListModel) o;
            this.position = position;
            if (sendOrderListModel != null) {
                orderId.setText("订单编号：" + sendOrderListModel.getOrderSn());
                tvStatus.setText(sendOrderListModel.getOrderStatusName());
                tvCompanyName.setText("公司：" + sendOrderListModel.getCompanyName());
                tvProjectName.setText("项目：" + sendOrderListModel.getProjectName());
                tvAddName.setText("下单人：" + sendOrderListModel.getAddUserName());
                tvCarType.setText("车型：" + sendOrderListModel.getCarTypeName());
                tvDriverName.setText("司机：" + sendOrderListModel.getDriverName());
                tvDriverCarType.setText("车型：" + sendOrderListModel.getCarTypeName());
                tvDriverName.setText("司机：" + sendOrderListModel.getDriverName());
                tvDriverCarType.setText("车牌号：" + sendOrderListModel.getCarNumber());
                tvWork.setText("工作内容：" + sendOrderListModel.getWorkTypeName());
                // tvUseTime is reused here for the service period, and tvServiceLegend holds the
                // service distance. Both values are concatenated exactly as returned.
                tvUseTime.setText("服务时长：" + sendOrderListModel.getServicePeriod());
                tvServiceLegend.setText("服务公里数：" + sendOrderListModel.getServiceDistance());
                // Start and end times use the same msToString pattern as the order holder's use
                // time.
                tvStartTime.setText("开始时间：" + DateUtils.msToString(sendOrderListModel.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                tvEndTime.setText("结束时间：" + DateUtils.msToString(sendOrderListModel.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

}
