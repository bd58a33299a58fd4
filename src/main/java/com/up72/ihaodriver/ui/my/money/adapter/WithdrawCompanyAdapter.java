/*
 * Binds a list of per-company balance summaries to RecyclerView rows, each showing the company
 * name and three amounts formatted to two decimals. Callers fill the list through replaceAll or
 * addAll, which copy the items into the adapter's own list and send the matching change notice.
 * Each row's holder keeps the model it was last bound to. Its click listeners read that model to
 * open detail screens by company id or to post a withdraw-check event on the EventBus.
 */
package com.up72.ihaodriver.ui.my.money.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.model.CompanyMoneyInfoModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WithdrawCompanyAdapter extends RecyclerView.Adapter<WithdrawCompanyAdapter.BaseViewHolder> {
    /**
     * The adapter owns this list. It starts empty, so getItemCount returns 0 before any data
     * arrives, and both fill methods copy into it instead of keeping the caller's list.
     */
    private List<CompanyMoneyInfoModel> withdrawModels = new ArrayList<>();
    /**
     * Kept only for the RouteManager calls in the row listeners; inflation uses the parent's
     * context instead.
     */
    private Context context;

    public WithdrawCompanyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_company, parent, false));
    }

    /**
     * Every current row is dropped, then the new items are copied in. Null or an empty list leaves
     * the adapter empty, and the whole-list notice is still sent so stale rows disappear.
     */
    public void replaceAll(List<CompanyMoneyInfoModel> withdrawModels) {
        this.withdrawModels.clear();
        if (withdrawModels != null && withdrawModels.size() > 0) {
            this.withdrawModels.addAll(withdrawModels);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<CompanyMoneyInfoModel> models) {
        if (this.withdrawModels == null) {
            this.withdrawModels = new ArrayList<>();
        }
        if (models != null && models.size() > 0) {
            // The old size becomes the first inserted index: with 10 rows and 5 new models, rows
            // 10 to 14 are reported as inserted. Null or empty input adds nothing and sends no
            // notice.
            int position = withdrawModels.size();
            this.withdrawModels.addAll(models);
            notifyItemRangeInserted(position, models.size());
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(withdrawModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return withdrawModels.size();
    }

    /**
     * Listeners are attached once in the constructor, while model is replaced on each bind, so a
     * recycled row's clicks act on the company it currently shows.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        private TextView tvWithdraw, tvCanOil,tvWithdrawHistory, tvMoney,tvOil,tvCompanyName;
        private CompanyMoneyInfoModel model;
        /**
         * 金额格式化，保留两位小数
         */
        private NumberFormat instance = NumberFormat.getNumberInstance();

        BaseViewHolder(View itemView) {
            super(itemView);
            tvCompanyName= (TextView) itemView.findViewById(R.id.tvCompanyName);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvOil= (TextView) itemView.findViewById(R.id.tvOil);
            tvCanOil = (TextView) itemView.findViewById(R.id.tvCanOil);
            tvWithdrawHistory = (TextView) itemView.findViewById(R.id.tvWithdrawHistory);
            tvWithdraw = (TextView) itemView.findViewById(R.id.tvWithdraw);
            // Fixing both the minimum and the maximum at two makes every amount show exactly two
            // decimals: 12.5 prints as 12.50 and 3.14159 as 3.14.
            instance.setMaximumFractionDigits(2);
            instance.setMinimumFractionDigits(2);



            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteManager.getInstance().toBalanceDetailsActivity(context,model.getCompanyId());
                }
            });

            tvWithdrawHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteManager.getInstance().toMyBalanceActivity(context,model.getCompanyId());
                }
            });


            tvWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row does not open a withdrawal screen itself; it posts an
                    // IS_CAN_WITHDRAW event carrying the company id as a string.
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.IS_CAN_WITHDRAW, null,String.valueOf(model.getCompanyId())));
                }
            });

            tvOil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteManager.getInstance().toOilDetailsActivity(context,model.getCompanyId());
                }
            });

            tvCanOil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteManager.getInstance().toCanOilDetails(context,model.getCompanyId(),model.getReflectOilCardBalance());
                }
            });
        }

        /**
         * The data is cast to CompanyMoneyInfoModel, so any other type throws ClassCastException.
         * The model is stored first so the listeners see the current company.
         */
        void setData(Object data, int position) {
            model = (CompanyMoneyInfoModel) data;
            tvCompanyName.setText(model.getCompanyName());
            tvMoney.setText(String.valueOf("i币 " + instance.format(model.getMoney())));
            tvCanOil.setText(String.valueOf("可用油费 " + instance.format(model.getReflectOilCardBalance())));
            tvOil.setText(String.valueOf("油费 " + instance.format(model.getOilCardBalance())));
        }
    }
}
