/*
 * Lists DriverModel rows in a RecyclerView so a driver can be picked for an order, using one view
 * type and one holder class. replaceAll or addAll fill the list. onBindViewHolder hands each
 * driver to the holder's setData, which stores it in the holder's model field and writes labelled
 * text. Click listeners are attached once per holder and read that model field at click time, so
 * they act on the driver currently bound. Calling and dispatching go out through the OnItemClick
 * callback set with setOnItemClick, while tapping the order count opens the driver's orders
 * through RouteManager.
 */
package com.up72.ihaodriver.ui.sendorders.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.model.DriverModel;
import com.up72.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectDriverListAdapter extends RecyclerView.Adapter<SelectDriverListAdapter.BaseViewHolder> {
    private List<DriverModel> driverModels = new ArrayList<>();
    private static final int TYPE = 1;
    /**
     * The callback is checked for null on every click, so it can be set or replaced after rows are
     * bound. While it is null, the call and dispatch buttons do nothing.
     */
    public OnItemClick onItemClick;
    private Context context;

    public SelectDriverListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case TYPE:
                baseViewHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_driver_list, parent, false));
                break;
        }
        return baseViewHolder;
    }

    /**
     * Clears before copying, so null or an empty list empties the adapter. Every visible row is
     * then rebound.
     */
    public void replaceAll(List<DriverModel> templateModels) {
        this.driverModels.clear();
        if (templateModels != null && templateModels.size() > 0) {
            this.driverModels.addAll(templateModels);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<DriverModel> templateModels) {
        if (this.driverModels == null) {
            this.driverModels = new ArrayList<>();
        }
        if (templateModels != null && templateModels.size() > 0) {
            // Only the appended range is announced. For example, 20 existing drivers plus 8 new
            // ones reports positions 20 to 27 as inserted.
            int localIndex = this.driverModels.size();
            this.driverModels.addAll(templateModels);
            notifyItemRangeInserted(localIndex, templateModels.size());
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(driverModels.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single layout, which matches the only case handled in
        // onCreateViewHolder.
        return TYPE;
    }

    @Override
    public int getItemCount() {
        return driverModels.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDriverName, tvTimes, tvDriverCarType;
        private TextView tvDriverBrand, tvCarNumber, tvKeep, tvKeeStatus;
        private TextView tvQzx, tvSyx, tvOrderNumber, tvContactDriver, tvSendDriver;
        private DriverModel model;

        BaseViewHolder(View itemView) {
            super(itemView);
            tvDriverName = (TextView) itemView.findViewById(R.id.tvDriverName);
            tvTimes = (TextView) itemView.findViewById(R.id.tvTimes);
            tvDriverCarType = (TextView) itemView.findViewById(R.id.tvDriverCarType);
            tvDriverBrand = (TextView) itemView.findViewById(R.id.tvDriverBrand);
            tvCarNumber = (TextView) itemView.findViewById(R.id.tvCarNumber);
            tvKeep = (TextView) itemView.findViewById(R.id.tvKeep);
            tvKeeStatus = (TextView) itemView.findViewById(R.id.tvKeeStatus);
            tvQzx = (TextView) itemView.findViewById(R.id.tvQzx);
            tvSyx = (TextView) itemView.findViewById(R.id.tvSyx);
            tvOrderNumber = (TextView) itemView.findViewById(R.id.tvOrderNumber);
            tvContactDriver = (TextView) itemView.findViewById(R.id.tvContactDriver);
            tvSendDriver = (TextView) itemView.findViewById(R.id.tvSendDriver);

            //联系司机
            tvContactDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        // Hands over the bound driver's mobile number. The callback receives only
                        // this string, not the model.
                        onItemClick.callPhone(model.getMobileNum());
                    }
                }
            });
            //派单
            tvSendDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.sendOrders(model);
                    }
                }
            });
            //司机订单
            tvOrderNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigates directly using the row's own context rather than going through
                    // OnItemClick, so this works even when no callback is set.
                    RouteManager.getInstance().toDriverOrder(itemView.getContext(), model);
                }
            });
        }

        private void setData(Object o, int position) {
            model = (DriverModel) o;
            if (model != null) {
                tvDriverName.setText("司机：" + model.getDriverName());
                tvTimes.setText("本月服务次数：" + model.getThisMonthServiceCount());
                tvDriverCarType.setText("车型：" + model.getCarTypeName());
                tvDriverBrand.setText("品牌：" + model.getCarBrand());
                tvCarNumber.setText("车牌号：" + model.getCarNumber());
                // The maintenance date and status are filled in, but both views are hidden just
                // after, so they do not appear in this list.
                tvKeep.setText("保养：" + DateUtils.msToString(model.getMaintenanceTime(), "yyyy-MM-dd"));
                tvKeeStatus.setText("保养状态：" + model.getMaintenanceStatus());
                tvKeep.setVisibility(View.GONE);
                tvKeeStatus.setVisibility(View.GONE);
                tvQzx.setText("强制险：" + DateUtils.msToString(model.getJqInsuranceTime(), "yyyy-MM-dd"));
                tvSyx.setText("商业险：" + DateUtils.msToString(model.getSyInsuranceTime(), "yyyy-MM-dd"));
                // Shows the count from getOrderSize. This is the same view that opens the driver's
                // order page when tapped.
                tvOrderNumber.setText("已分配（" + model.getOrderSize() + ")");
            }
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Actions the using screen supplies: dispatching the order to the chosen driver, and calling a
     * phone number.
     */
    public interface OnItemClick {
        void sendOrders(DriverModel model);

        void callPhone(String phone);
    }


}
