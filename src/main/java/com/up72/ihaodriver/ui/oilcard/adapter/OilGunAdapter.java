/*
 * Renders oil gun models as tappable cells and records which one the user picked, so a caller can
 * read back that gun's number later. Selection lives in a map from model id to flag, kept apart
 * from the list: loading data resets every flag to false, a tap clears all flags and sets its own,
 * and binding reads the flag to choose the highlighted or plain style. getGunNo scans the list in
 * order and reports the first selected gun, or -1 before any tap.
 */
package com.up72.ihaodriver.ui.oilcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.model.OilGunModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OilGunAdapter extends RecyclerView.Adapter<OilGunAdapter.BaseViewHolder> {
    private Context context;
    private List<OilGunModel> oilGunModels = new ArrayList<>();
    /**
     * Selection flag per model id; replaceAll gives every id in the current list an entry, which
     * binding and getGunNo need because they unbox the looked-up value.
     */
    private Map<Long, Boolean> maps = new HashMap<>();

    public OilGunAdapter(Context context) {
        this.context = context;
    }

    /**
     * 加入新的数据
     */
    public void replaceAll(List<OilGunModel> data) {
        oilGunModels.clear();
        if (data != null && data.size() > 0) {
            oilGunModels.addAll(data);
            for (int i = 0; i < oilGunModels.size(); i++) {
                // Every new item starts unselected, so replacing the list drops any earlier pick
                // until the next tap.
                maps.put(oilGunModels.get(i).getId(), false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 得到油枪编号
     */
    public long getGunNo() {
        long number = -1;
        for (int i = 0; i < oilGunModels.size(); i++) {
            if (maps.get(oilGunModels.get(i).getId())) {
                number = oilGunModels.get(i).getGunNo();
                break;
            }
        }
        return number;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // There is one view type, so viewType is ignored and every row inflates the same layout.
        baseViewHolder = new OilStationListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_gun, parent, false));
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(oilGunModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return oilGunModels.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object object, int position) {
        }
    }

    private class OilStationListViewHolder extends BaseViewHolder {
        private TextView tvGunName;
        OilGunModel model;
        private LinearLayout lay;

        OilStationListViewHolder(View itemView) {
            super(itemView);
            tvGunName = (TextView) itemView.findViewById(R.id.tvGunName);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting this row's keeps the choice to a single
                    // gun; a full refresh is needed so the previously selected row is also redrawn
                    // in its plain style.
                    for (int i = 0; i < oilGunModels.size(); i++) {
                        maps.put(oilGunModels.get(i).getId(), false);
                    }
                    maps.put(model.getId(), true);
                    notifyDataSetChanged();   //模型变化需要调用此方法来刷新视图
                }
            });
        }

        void setData(Object object, int position) {
            // Stored so the listener attached once in the constructor acts on whichever item this
            // recycled holder currently shows.
            model = (OilGunModel) object;
            tvGunName.setText(model.getName() + "号枪");
            if (maps.get(model.getId())) {
                lay.setBackgroundResource(R.drawable.bg_oil_gun_select);
                tvGunName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                lay.setBackgroundResource(R.drawable.bg_oil_gun);
                tvGunName.setTextColor(Color.parseColor("#008cd6"));
            }
        }
    }
}
