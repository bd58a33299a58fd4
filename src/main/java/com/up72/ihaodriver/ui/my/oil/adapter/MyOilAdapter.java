/*
 * Feeds one RecyclerView with a mixed list of oil-fee rows. Each ItemModel carries a view type
 * code and a data object: the type picks which holder is inflated, and the data is cast inside
 * that holder's setData to the model it expects. Type 1001 is the balance header, 1002 a
 * withdrawal or exchange record, and 1005 a balance change entry. The holders are inner classes,
 * so they read adapter state (the two-decimal formatter, the mode flags and oilFee), and that
 * state must be set before rows are bound.
 */
package com.up72.ihaodriver.ui.my.oil.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;
import com.up72.ihaodriver.model.ItemModel;
import com.up72.ihaodriver.model.WithdrawHistoryModel;
import com.up72.library.utils.DateUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOilAdapter extends RecyclerView.Adapter<MyOilAdapter.BaseViewHolder> {
    /**
     * Both getItemViewType and onBindViewHolder index this list, so its order is the display
     * order.
     */
    private List<ItemModel> itemModels = new ArrayList<>();
    /**
     * Picks the header's title and whether its query button shows; the one-argument constructor
     * leaves it false.
     */
    private boolean isBalanceDetails;
    private Context context;
    private long companyId;

    /**
     * Set through setOilFee; a row that is already bound keeps the old value until it is rebound.
     */
    private double oilFee; //type==1时，代表油费余额
    /**
     * Shared by every holder, so all amounts in the list are formatted the same way, with grouping
     * taken from the default locale.
     */
    private NumberFormat instance = NumberFormat.getNumberInstance();
    /**
     * When 1, the balance header shows oilFee instead of the company model's oil card balance; the
     * one-argument constructor keeps 0.
     */
    private int type =  0;

    public MyOilAdapter(Context context,boolean isBalanceDetails,int type) {
        this.isBalanceDetails = isBalanceDetails;
        this.context = context;
        this.type =type;
        // Fixing both minimum and maximum at 2 pads and rounds to exactly two decimals, so 12.5
        // prints as 12.50 and 3 prints as 3.00.
        instance.setMaximumFractionDigits(2);
        instance.setMinimumFractionDigits(2);
    }

    public MyOilAdapter(Context context) {
        this.context = context;
        instance.setMaximumFractionDigits(2);
        instance.setMinimumFractionDigits(2);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ItemModel's type from getItemViewType; only 1001, 1002 and 1005 are
        // mapped, so the list must hold only these codes.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 1001:
                viewHolder = new BalanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance, parent, false));
                break;
            case 1002:
                viewHolder = new WithdrawViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw, parent, false));
                break;
            case 1005:
                viewHolder = new BalanceDetailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_details, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * The list is emptied first, so a null or empty argument leaves the adapter empty; a full
     * refresh is notified either way.
     */
    public void replaceAll(List<ItemModel> list) {
        itemModels.clear();
        if (list != null && list.size() > 0)
            itemModels.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(List<ItemModel> list) {
        if (itemModels == null) itemModels = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // The old size is the first inserted index: with 10 rows and 5 new ones, positions 10
            // to 14 are reported. A null or empty list notifies nothing.
            int start = itemModels.size();
            itemModels.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only the item's data object is passed; the holder created for this position's type does
        // the cast.
        holder.setData(itemModels.get(position).data, position);
    }

    @Override
    public int getItemViewType(int position) {
        return itemModels.get(position).type;
    }

    @Override
    public int getItemCount() {
        return itemModels.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object object, int position) {

        }
    }

    class BalanceViewHolder extends BaseViewHolder {
        private TextView tvMoney;
        private TextView tvBalanceTitle;
        private TextView tvUsableMoney;
        private TextView tvCompanyName;
        private TextView tvTitle;
        private TextView tvQuery;
        private CompanyMoneyInfoModel model;

        BalanceViewHolder(final View itemView) {
            super(itemView);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvBalanceTitle = (TextView) itemView.findViewById(R.id.tvBalanceTitle);
            tvUsableMoney = (TextView) itemView.findViewById(R.id.tvUsableMoney);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tvCompanyName);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvQuery = (TextView) itemView.findViewById(R.id.tvQuery);
            // Posts a year-month search ClickEvent on the default EventBus, leaving the handling
            // to whichever subscriber is registered there.
            tvQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.YEAR_MONTH_SEARCH, null, ""));
                }
            });
        }

        void setData(Object object, int position) {
            this.model = (CompanyMoneyInfoModel) object;

            // In balance-details mode the title reads fee details and the query button shows;
            // otherwise it reads exchange records and the button is hidden.
            if (isBalanceDetails) {
                tvTitle.setText("油费明细");
                tvQuery.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setText("兑换记录");
                tvQuery.setVisibility(View.GONE);
            }
            tvBalanceTitle.setText("我的油费 (i币）");

            tvCompanyName.setText(model.getCompanyName());

            // In type 1 the amount comes from oilFee, so setOilFee must run before this row binds;
            // any other type uses the model's oil card balance.
            if(type ==1){
                tvMoney.setText(String.valueOf(instance.format(oilFee)));
            }else {
                tvMoney.setText(String.valueOf(instance.format(model.getOilCardBalance())));
            }


            // The usable amount comes from the model's reflect balance, formatted to two decimals
            // and followed by the i-coin unit.
            tvUsableMoney.setText("可使用油费" + String.valueOf(instance.format(model.getReflectOilCardBalance())+"i币"));
        }
    }

    class WithdrawViewHolder extends BaseViewHolder {
        private TextView tvInfo;
        private TextView tvTime;
        private TextView tvState;
        WithdrawHistoryModel model;

        WithdrawViewHolder(View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
        }

        void setData(Object object, int position) {
            model = (WithdrawHistoryModel) object;

            // Status codes 0 to 4 map to pending review, pending settlement, settled, rejected and
            // failed; only the last two append the model's status text.
            if (model.getStatus() == 0) {
                tvState.setText("待审核");
                tvState.setTextColor(Color.parseColor("#ffc038"));
            } else if (model.getStatus() == 1) {
                tvState.setText("待结算");
                tvState.setTextColor(Color.parseColor("#333333"));
            } else if (model.getStatus() == 2) {
                tvState.setText("已结算");
                tvState.setTextColor(Color.parseColor("#49bd6f"));
            } else if (model.getStatus() == 3) {
                tvState.setText("审核驳回：" + model.getStatusStr());
                tvState.setTextColor(Color.parseColor("#ff7575"));
            } else if (model.getStatus() == 4) {
                tvState.setText("失败：" + model.getStatusStr());
                tvState.setTextColor(Color.parseColor("#999999"));
            }

            // The amount is shown with two decimals, so 100 becomes 100.00i币; the add time uses a
            // year.month.day hour:minute pattern.
            tvInfo.setText(instance.format(model.getReflectTotalMoney()) + "i币");
            tvTime.setText(DateUtils.msToString(model.getAddTime(), "yyyy.MM.dd HH:mm"));
        }
    }

    class BalanceDetailsViewHolder extends BaseViewHolder {

        private TextView tvInfo;
        private TextView tvTime;
        private TextView tvState;
        private TextView tvNowMoney;
        /**
         * The click listener set in the constructor reads this field when the row is tapped, so a
         * recycled holder acts on the item it was bound to last.
         */
        private BalanceDetailsModel model;

        BalanceDetailsViewHolder(final View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvNowMoney = (TextView) itemView.findViewById(R.id.tvNowMoney);

            tvNowMoney.setVisibility(View.VISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the order details only for a real order number: null, empty and "0"
                    // are skipped, so rows with no order do nothing when tapped.
                    if (model.getOrderSn() != null && !model.getOrderSn().equals("") && !model.getOrderSn().equals("0")) {
                        RouteManager.getInstance().toOrderCompleteDetails(itemView.getContext(), 1, model.getOrderSn());
                    }
                }
            });
        }

        void setData(Object object, int position) {
            model = (BalanceDetailsModel) object;
            tvInfo.setText(model.getContent());

            // The change amount is concatenated exactly as getMoney returns it, while the balance
            // below goes through the two-decimal formatter.
            tvState.setText(model.getMoney() + "i币");

            tvNowMoney.setText("余额：" + instance.format(model.getNowMoney()) + "i币");

            tvTime.setText(DateUtils.msToString(model.getAddTime(), "yyyy.MM.dd HH:mm"));
        }
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    /**
     * Only stores the amount for the type-1 header; bound rows change only after they are rebound
     * or notified.
     */
    public void setOilFee(double oilFee) {
        this.oilFee = oilFee;
    }
}
