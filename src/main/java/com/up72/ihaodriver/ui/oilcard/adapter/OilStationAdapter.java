/*
 * Lists oil stations as cards and supports incremental loading for paged results. replaceAll swaps
 * the whole list and redraws everything, while addAll appends a page and notifies only the
 * inserted range so existing rows keep their state. Each card binds name, address, price,
 * distance, logo image and discount text from its model; tapping the card opens that station's
 * details through RouteManager, and tapping the navigation icon posts a ClickEvent of type OIL_NAV
 * with the model on the default EventBus for a subscriber to handle.
 */
package com.up72.ihaodriver.ui.oilcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.model.OilStationListModel;
import com.up72.ihaodriver.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OilStationAdapter extends RecyclerView.Adapter<OilStationAdapter.BaseViewHolder> {
    private Context context;
    private List<OilStationListModel> oilStationListModels = new ArrayList<>();

    public OilStationAdapter(Context context) {
        this.context = context;
    }

    /**
     * 加入新的数据
     */
    public void replaceAll(List<OilStationListModel> data) {
        oilStationListModels.clear();
        // A null or empty list still clears the rows, leaving an empty card list after the
        // refresh.
        if (data != null && data.size() > 0) {
            oilStationListModels.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加更多数据
     */
    public void addAll(List<OilStationListModel> data) {
        if (oilStationListModels == null) {
            oilStationListModels = new ArrayList<>();
        }
        if (data != null && data.size() > 0) {
            // The insert range starts at the old size: with 10 rows and a page of 5, positions 10
            // to 14 are reported, and a null or empty page notifies nothing.
            int beginIndex = oilStationListModels.size();
            oilStationListModels.addAll(data);
            notifyItemRangeInserted(beginIndex, data.size());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        baseViewHolder = new OilStationListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_station, parent, false));
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(oilStationListModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return oilStationListModels.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object object, int position) {
        }
    }

    private class OilStationListViewHolder extends BaseViewHolder {
        private ImageView ivBg;   //背景
        private ImageView ivNav;  //导航
        private TextView tvStationName;  //站点名称
        private TextView tvSuccessNumber; //成交数量
        private TextView tvPrice;   //价格
        private TextView tvDepreciate; //优惠
        private TextView tvAddress; //地址
        private TextView tvDistance; //距离
        /**
         * Reassigned on every bind so both click listeners, attached once per holder, act on the
         * station currently shown; a holder reused for another row switches target without new
         * listeners.
         */
        private OilStationListModel model;

        OilStationListViewHolder(View itemView) {
            super(itemView);
            ivBg = (ImageView) itemView.findViewById(R.id.ivBg);
            ivNav = (ImageView) itemView.findViewById(R.id.ivNav);
            tvStationName = (TextView) itemView.findViewById(R.id.tvStationName);
            tvSuccessNumber = (TextView) itemView.findViewById(R.id.tvSuccessNumber);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvDepreciate = (TextView) itemView.findViewById(R.id.tvDepreciate);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the row view's own context to start the details screen, passing the
                    // bound station model.
                    RouteManager.getInstance().toOilStationDetails(itemView.getContext(), model);
                }
            });
            ivNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation is not started here; the adapter only publishes the request, and
                    // the second argument is null.
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.OIL_NAV, null, model));
                }
            });
        }

        void setData(Object object, int position) {
            model = (OilStationListModel) object;
            // A null item skips all binding, so the recycled views keep the text and image from
            // their previous bind.
            if(model!=null){
                tvStationName.setText(model.getGasName());
                tvAddress.setText(model.getGasAddress());
                tvPrice.setText(model.getPriceYfq());
                // Distance arrives as a numeric string, and an empty string clears this line.
                // Parsing normalizes the text: "1.50" shows as "1.5km".
                if(!model.getDistance().equals("")){
                    tvDistance.setText(Double.parseDouble(model.getDistance()) + "km");
                } else {
                    tvDistance.setText("");
                }
                // Loads the small logo into the card background image through GlideUtils, using
                // the row's context.
                GlideUtils.displayImage(itemView.getContext(),model.getGasLogoSmall(), ivBg);
                // Wraps the discount amount in the label text, e.g. an amount of 0.3 shows as
                // 降0.3元.
                tvDepreciate.setText("降"+model.getDiscountAmount()+"元");
            }
        }
    }
}
