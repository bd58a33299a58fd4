/*
 * Feeds a RecyclerView with a mixed list in which each ItemModel carries a type code that picks
 * the row layout, plus a data object that row binds. Type 1001 is a company header with total and
 * usable balance. Type 1002 is a withdrawal record with its review status. Type 1005 is a balance
 * change entry that can open the related order. All amounts go through one shared number format
 * with exactly two decimals. The isBalanceDetails flag, fixed at construction, switches the header
 * between a detail view with a year-month query button and a history view.
 */
package com.up72.ihaodriver.ui.my.money.adapter;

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

/**
 * 我的i币Adapter
 */

public class MyBalanceAdapter extends RecyclerView.Adapter<MyBalanceAdapter.BaseViewHolder> {

    private Context context;
    private List<ItemModel> itemModels = new ArrayList<>();
    /**
     * Shared by every holder; the constructors pin it to exactly two decimals, so 12.5 shows as
     * "12.50" and 3.456 as "3.46", with digit grouping following the device locale.
     */
    private NumberFormat instance = NumberFormat.getNumberInstance();
    private long companyId;

    /**
     * False unless the two-argument constructor sets it; only BalanceViewHolder reads it, to pick
     * the header title and whether the query button shows.
     */
    private boolean isBalanceDetails;

    /**
     * Leaves isBalanceDetails false, so the header shows the exchange-record title and hides the
     * query button.
     */
    public MyBalanceAdapter(Context context) {
        this.context = context;
        instance.setMaximumFractionDigits(2);
        instance.setMinimumFractionDigits(2);
    }

    public MyBalanceAdapter(Context context, boolean isBalanceDetails) {
        this.isBalanceDetails = isBalanceDetails;
        this.context = context;
        instance.setMaximumFractionDigits(2);
        instance.setMinimumFractionDigits(2);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Maps each type code to its layout and holder; every ItemModel type must be 1001, 1002 or
        // 1005, because other codes get no holder.
        switch (viewType) {
            case 1001:
                holder = new BalanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance, parent, false));
                break;
            case 1002:
                holder = new WithdrawViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw, parent, false));
                break;
            case 1005:
                holder = new BalanceDetailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_details, parent, false));
                break;
        }
        return holder;
    }

    /**
     * 替换集合
     *
     * @param data 数据源
     */
    public void replaceAll(final List<ItemModel> data) {
        // Rows are cleared first, so a null or empty list leaves the adapter empty, and
        // notifyDataSetChanged then redraws everything.
        itemModels.clear();
        if (data != null && data.size() > 0) {
            itemModels.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param data 数据源
     */
    public void addAll(final List<ItemModel> data) {
        if (itemModels == null) {
            itemModels = new ArrayList<>();
        }
        if (data != null && data.size() > 0) {
            // index is the old size, so appending 3 rows to 5 reports positions 5 to 7 as inserted
            // without rebinding the existing rows; null or empty data changes nothing and sends no
            // notification.
            int index = itemModels.size();
            itemModels.addAll(data);
            notifyItemRangeInserted(index, data.size());
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Passes only the payload; each holder casts it to the class its type code implies, so
        // data and type must agree or the cast fails.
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


    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Default does nothing; each subclass overrides it to bind its own model.
         */
        void setData(Object object, int position) {

        }
    }

    /**
     * 我的i币 title
     */
    class BalanceViewHolder extends BaseViewHolder {
        private TextView tvMoney;
        private TextView tvUsableMoney;
        private TextView tvCompanyName;
        private TextView tvTitle;
        private TextView tvQuery;
        private CompanyMoneyInfoModel model;

        BalanceViewHolder(View itemView) {
            super(itemView);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvUsableMoney = (TextView) itemView.findViewById(R.id.tvUsableMoney);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tvCompanyName);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvQuery = (TextView) itemView.findViewById(R.id.tvQuery);
            tvQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts a YEAR_MONTH_SEARCH event on the default EventBus instead of acting
                    // itself, leaving the handling to whichever subscriber receives it.
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.YEAR_MONTH_SEARCH, null, ""));
                }
            });
        }

        @Override
        void setData(Object object, int position) {
            model = (CompanyMoneyInfoModel) object;
            if (isBalanceDetails) {
                tvTitle.setText("i币明细");
                tvQuery.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setText("兑换记录");
                tvQuery.setVisibility(View.GONE);
            }
            tvCompanyName.setText(model.getCompanyName());

            // getMoney is the total; the usable figure comes from getReflectTotalMoney and is
            // wrapped in the "可使用…i币" text.
            tvMoney.setText(String.valueOf(instance.format(model.getMoney())));//总金额
            tvUsableMoney.setText(String.valueOf("可使用" + instance.format(model.getReflectTotalMoney()) + "i币"));//可使用i币
        }
    }


    /**
     * 提现详情
     */
    class WithdrawViewHolder extends BaseViewHolder {
        WithdrawHistoryModel model;
        private TextView tvInfo;
        private TextView tvTime;
        private TextView tvState;

        WithdrawViewHolder(View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
        }

        @Override
        void setData(Object object, int position) {
            model = (WithdrawHistoryModel) object;

            // Statuses 0 to 4 each set both text and color; for any other value, the state text
            // and color from the view's previous binding remain, because holders are recycled.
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
                // The rejected and failed states append the server's reason from getStatusStr
                // after the label.
                tvState.setText("审核驳回：" + model.getStatusStr());
                tvState.setTextColor(Color.parseColor("#ff7575"));
            } else if (model.getStatus() == 4) {
                tvState.setText("失败：" + model.getStatusStr());
                tvState.setTextColor(Color.parseColor("#999999"));
            }
            tvInfo.setText(instance.format(model.getReflectTotalMoney()) + "i币");
            // addTime is read as milliseconds and shown in year.month.day hour:minute form.
            tvTime.setText(DateUtils.msToString(model.getAddTime(), "yyyy.MM.dd HH:mm"));
        }
    }

    /**
     * 余额明细ViewHolder
     */
    class BalanceDetailsViewHolder extends BaseViewHolder {
        private TextView tvInfo;
        private TextView tvTime;
        private TextView tvState;
        private BalanceDetailsModel model;
        private TextView tvNowMoney;

        BalanceDetailsViewHolder(View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvNowMoney = (TextView) itemView.findViewById(R.id.tvNowMoney);

            // The balance-after column is made visible once per holder, since every entry of this
            // type shows it.
            tvNowMoney.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the most recently bound model and navigates only when the order number
                    // is present, not empty and not "0", so entries without an order ignore
                    // clicks.
                    if (model.getOrderSn() != null && !model.getOrderSn().equals("") && !model.getOrderSn().equals("0")) {
                        RouteManager.getInstance().toOrderCompleteDetails(itemView.getContext(), 1, model.getOrderSn());
                    }
                }
            });
        }

        @Override
        void setData(Object object, int position) {
            model = (BalanceDetailsModel) object;
            tvInfo.setText(model.getContent());

            // The entry's own amount goes in the state column and getNowMoney gives the balance
            // after it, both with two decimals.
            tvState.setText(instance.format(model.getMoney()) + "i币");
            tvNowMoney.setText("余额：" + instance.format(model.getNowMoney()) + "i币");
            tvTime.setText(DateUtils.msToString(model.getAddTime(), "yyyy.MM.dd HH:mm"));
        }
    }
}
