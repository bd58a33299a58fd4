/*
 * Renders the points list from ItemModel rows whose type picks the layout: 1003 for the total,
 * 1004 for a dated record. The activity fills it through replaceAll for a first page and addAll
 * for later pages. getItemViewType, onCreateViewHolder and onBindViewHolder all read the same
 * itemModels list, so each row's type and data stay paired. Each holder subclass overrides setData
 * to cast and show its row's data.
 */
package com.up72.ihaodriver.ui.my.integral.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.model.IntegralModel;
import com.up72.ihaodriver.model.ItemModel;
import com.up72.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralAdapter extends RecyclerView.Adapter<MyIntegralAdapter.BaseViewHolder> {
    private Context context;
    /**
     * Rows in display order; the index in this list is the adapter position.
     */
    private List<ItemModel> itemModels = new ArrayList<>();

    public MyIntegralAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // The view type comes from getItemViewType, i.e. the type stored on the row.
        switch (viewType) {
            case 1003: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral, parent, false);
                baseViewHolder = new IntegralViewHolder(view);
                break;
            }
            case 1004: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_details, parent, false);
                baseViewHolder = new DetailsViewHolder(view);
                break;
            }
            default:
                break;
        }
        return baseViewHolder;
    }

    /**
     * 刷新数据
     *
     * @param list 数据集合
     */
    public void replaceAll(List<ItemModel> list) {
        // Cleared first, so a null or empty list leaves the adapter empty; the whole list is then
        // redrawn.
        itemModels.clear();
        if (list != null && list.size() > 0) {
            itemModels.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param list 数据集合
     */
    public void addAll(List<ItemModel> list) {
        if (itemModels == null) {
            itemModels = new ArrayList<>();
        }
        if (list != null && list.size() > 0) {
            // The old size is where the new rows start; e.g. 11 rows plus 10 new notifies
            // positions 11 to 20 without redrawing the first 11.
            int startPosition = itemModels.size();
            itemModels.addAll(list);
            notifyItemRangeInserted(startPosition, list.size());
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder was created from this row's type, so the cast inside setData matches the data
        // object stored with it.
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

        /**
         * Does nothing here; each subclass fills its own views.
         */
        void setData(Object object, int position) {

        }
    }

    class IntegralViewHolder extends BaseViewHolder {
        private TextView tvMoney;

        IntegralViewHolder(View itemView) {
            super(itemView);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        }

        @Override
        void setData(Object object, int position) {
            // The total row's data is whatever getTotal returned, shown through toString.
            tvMoney.setText(object.toString());
        }
    }

    class DetailsViewHolder extends BaseViewHolder {
        private TextView tvInfo;
        private TextView tvTime;
        private TextView tvNumber;
        private IntegralModel model;

        DetailsViewHolder(View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
        }

        @Override
        void setData(Object object, int position) {
            // Only rows of type 1004 reach this holder, so the data is cast to IntegralModel.
            model = (IntegralModel) object;
            // Non-negative values get a leading "+" and negatives keep their own minus sign: 5
            // shows "+5", -3 shows "-3", 0 shows "+0".
            tvNumber.setText((model.getIntegral() >= 0 ? "+" : "") + model.getIntegral());
            tvInfo.setText(model.getDes());
            // The add time is formatted with the pattern yyyy.MM.dd, so only the date is shown.
            tvTime.setText(DateUtils.msToString(model.getAddTime(), "yyyy.MM.dd"));

        }
    }
}
