/*
 * Shows oil grade models as selectable cells with a single highlighted choice, and announces a
 * user's choice through the default EventBus. Per-id flags in a separate map decide each cell's
 * style: replaceAll resets them all to false, setSelectOilNo lets the caller preselect a grade by
 * id, and a tap selects its own row and then posts a ClickEvent of type OIL_NO carrying the tapped
 * model. Only taps post the event; preselecting through setSelectOilNo does not.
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
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.model.OilNoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OilNoAdapter extends RecyclerView.Adapter<OilNoAdapter.BaseViewHolder> {
    private Context context;
    private List<OilNoModel> oilNoModels = new ArrayList<>();
    private Map<Long, Boolean> maps = new HashMap<>();

    public OilNoAdapter(Context context) {
        this.context = context;
    }

    /**
     * 加入新的数据
     */
    public void replaceAll(List<OilNoModel> data) {
        oilNoModels.clear();
        if (data != null && data.size() > 0) {
            oilNoModels.addAll(data);
            for (int i = 0; i < oilNoModels.size(); i++) {
                // New data starts with nothing selected; call setSelectOilNo after replaceAll,
                // since it only sets flags for ids already in the list.
                maps.put(oilNoModels.get(i).getId(), false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置选中的油号
     */
    public void setSelectOilNo(long oilNo){
        for (int i = 0; i < oilNoModels.size(); i++) {
            // Matches on model id, not the displayed name; an id absent from the list leaves every
            // item unselected, e.g. oilNo 7 against ids 1 and 2 sets both to false.
            if(oilNoModels.get(i).getId()==oilNo){
                maps.put(oilNoModels.get(i).getId(), true);
            }else{
                maps.put(oilNoModels.get(i).getId(), false);
            }
        }
        notifyDataSetChanged();   //模型变化需要调用此方法来刷新视图
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        baseViewHolder = new OilStationListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_no, parent, false));
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(oilNoModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return oilNoModels.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object object, int position) {
        }
    }

    private class OilStationListViewHolder extends BaseViewHolder {
        private TextView tvNoName;
        OilNoModel model;
        private LinearLayout lay;
        OilStationListViewHolder(View itemView) {
            super(itemView);
            tvNoName = (TextView) itemView.findViewById(R.id.tvOilNo);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same single-choice rule as setSelectOilNo, but keyed on the tapped holder's
                    // model rather than a passed id.
                    for (int i = 0; i < oilNoModels.size(); i++) {
                        maps.put(oilNoModels.get(i).getId(), false);
                    }
                    maps.put(model.getId(), true);
                    // The map already holds the new choice when subscribers handle the posted
                    // event; the event's second argument is passed as null.
                    notifyDataSetChanged();   //模型变化需要调用此方法来刷新视图
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.OIL_NO, null, model));
                }
            });
        }
        void setData(Object object, int position) {
            // Kept on the holder so the click listener posts whichever model this recycled row is
            // bound to now.
            model = (OilNoModel) object;
            tvNoName.setText(model.getName());
            if(maps.get(model.getId())){
                lay.setBackgroundResource(R.drawable.bg_oil_no_select);
                tvNoName.setTextColor(Color.parseColor("#ffffff"));
            }else{
                lay.setBackgroundResource(R.drawable.bg_oil_no);
                tvNoName.setTextColor(Color.parseColor("#333333"));
            }
        }
    }
}
