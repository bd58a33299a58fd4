/*
 * Renders a mixed list of ItemModel rows in which each row's type picks the view holder: 1006 is a
 * title row with a money field, and 1007 is a record row with name, time, money and state fields.
 * replaceAll swaps the whole contents, and addAll appends and notifies only the inserted range.
 * onBindViewHolder passes each item's data object to the holder's setData, which casts it to the
 * model class that matches its view type.
 */
package com.up72.ihaodriver.ui.my.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.model.ItemModel;
import com.up72.ihaodriver.model.OilCardListModel;
import com.up72.ihaodriver.model.OilCardModel;

import java.util.ArrayList;
import java.util.List;

public class OilCardListAdapter extends RecyclerView.Adapter<OilCardListAdapter.BaseViewHolder> {
    private Context context;
    private List<ItemModel> itemModels = new ArrayList<>();
    public OilCardListAdapter(Context context) {
        this.context = context;
    }

    public OilCardListAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Only types 1006 and 1007 are handled, and any other type leaves this null, which
        // RecyclerView does not accept; every ItemModel type must be one of the two.
        OilCardListAdapter.BaseViewHolder baseViewHolder = null;
        switch (type) {
            case 1006: // card package title
                baseViewHolder = new BaseTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_card_title, parent,false));
                break;
            case 1007: // card package list entry
                baseViewHolder = new OilCardListAdapter.BaseListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_card_list, parent, false));
                break;
        }
        return baseViewHolder;
    }

    public void replaceAll(List<ItemModel> listData) {
        this.itemModels.clear();
        // A null or empty argument still clears the list and notifies, leaving zero rows.
        if (listData != null && listData.size() > 0) {
            this.itemModels.addAll(listData);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<ItemModel> listData) {
        if(this.itemModels == null){
            this.itemModels = new ArrayList<>();
        }
        if (listData != null && listData.size() > 0) {
            // Example: with 4 rows present and 2 added, startPos is 4 and positions 4 to 5 are
            // reported as inserted.
            int startPos = this.itemModels.size();
            this.itemModels.addAll(listData);
            notifyItemRangeInserted(startPos, listData.size());
        }
    }

    @Override
    public void onBindViewHolder(OilCardListAdapter.BaseViewHolder holder, int position) {
        // The data object must match the row type: OilCardModel for 1006 and OilCardListModel for
        // 1007, or the cast in setData throws ClassCastException.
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

    class BaseViewHolder extends RecyclerView.ViewHolder{
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A no-op in the base class; each row holder overrides it with its own cast.
         */
        void setData(Object data, int position) {
        }
    }

    private class BaseTitleViewHolder extends OilCardListAdapter.BaseViewHolder{

        private OilCardModel model;

        private TextView tvMoney;

        BaseTitleViewHolder(View itemView) {
            super(itemView);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);

        }

        void setData(Object data, int position) {
            // When data is null, the method returns early and the row's views keep what they
            // showed before, which matters for recycled holders.
            model = (OilCardModel) data;
            if (model == null){
                return;
            }
        }
    }

    private class BaseListViewHolder extends OilCardListAdapter.BaseViewHolder{

        private OilCardListModel model;

        private TextView tvName;
        private TextView tvTime;
        private TextView tvMoney;
        private TextView tvState;

        BaseListViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvOilStationName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvState = (TextView) itemView.findViewById(R.id.tvState);

        }

        void setData(Object data, int position) {
            // As in the title holder, a null data object returns before any view is touched.
            model = (OilCardListModel) data;
            if (model == null){
                return;
            }


        }
    }

}
