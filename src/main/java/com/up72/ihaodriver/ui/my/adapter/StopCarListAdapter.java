/*
 * Lists periods as rows showing start and end dates, each with a delete button. replaceAll swaps
 * in a fresh list and addAll appends to it. onCreateViewHolder knows only the single view type
 * that getItemViewType returns, so the two must change together. Pressing delete sends a request
 * with the row's id. A non-null reply posts a ClickEvent on the EventBus and then removes the row
 * from both the list and the view. A null reply or a failure shows a toast and keeps the row.
 */
package com.up72.ihaodriver.ui.my.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.model.StopCarModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.StopCarService;
import com.up72.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 停车时段列表
 */
public class StopCarListAdapter extends RecyclerView.Adapter<StopCarListAdapter.BaseViewHolder> {
    /**
     * The only view type; onCreateViewHolder returns null for any other value, so this constant
     * and getItemViewType must stay in step.
     */
    private static final int TYPE = 1;
    private List<StopCarModel> stopCarModels = new ArrayList<>();
    private Context context;

    public StopCarListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE:
                holder = new TemplateModelViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_stop_car_list, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Null or empty input empties the list; notifyDataSetChanged rebinds every row.
     */
    public void replaceAll(List<StopCarModel> list) {
        stopCarModels.clear();
        if (list != null && list.size() > 0) {
            stopCarModels.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current last row; e.g. 8 rows plus 4 new ones are inserted at positions 8
     * to 11. It then refreshes the whole list, even when the input is null or empty.
     */
    public void addAll(List<StopCarModel> list) {
        if (stopCarModels == null) {
            stopCarModels = new ArrayList<>();
        }
        if (list != null && list.size() > 0) {
            int positionStart = stopCarModels.size();
            stopCarModels.addAll(list);
            notifyItemRangeInserted(positionStart, list.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Item and position pass through the base setData hook; TemplateModelViewHolder casts the
        // item back to StopCarModel.
        holder.setData(stopCarModels.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE;
    }

    @Override
    public int getItemCount() {
        return stopCarModels.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object o, int p) {
        }
    }

    class TemplateModelViewHolder extends BaseViewHolder {
        /**
         * The last bound item, whose id the delete button sends.
         */
        private StopCarModel stopCarModel;
        private TextView tvStartTime;
        private TextView tvEndTime;
        private TextView tvDelete;

        public TemplateModelViewHolder(View itemView) {
            super(itemView);
            tvStartTime = (TextView) itemView.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) itemView.findViewById(R.id.tvEndTime);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);

            // Row taps are consumed and do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Deletes the item last bound to this holder, using its current adapter position.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time instead of the bind-time p, because earlier
                    // deletions shift the rows. NO_POSITION means the holder is detached or
                    // waiting for a layout, so the click is ignored.
                    int current = getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    deleteStopCar(stopCarModel.getId(),current);
                }
            });
        }

        @Override
        void setData(Object o, int p) {
            super.setData(o, p);
            stopCarModel = (StopCarModel) o;
            // A null item leaves the holder's previous text in place.
            if (stopCarModel != null) {
                // The yyyy-MM-dd pattern shows only the date and drops the time of day.
                tvStartTime.setText(DateUtils.msToString(stopCarModel.getStartTime(), "yyyy-MM-dd"));
                tvEndTime.setText(DateUtils.msToString(stopCarModel.getEndTime(), "yyyy-MM-dd"));
            }
        }
    }

    /**
     * position is captured when the request is sent and used when the reply arrives.
     */
    private void deleteStopCar(long timesId, final int position){
        Task.php(StopCarService.class).deletStopCar(timesId).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String model) {
                // A null body counts as failure, and any non-null string counts as success without
                // its contents being checked.
                if(model!=null){
                    // Posted before the row is removed, with a null payload and an empty string.
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SELECT_STOP_CAR_SUCCESS,null,""));
                    stopCarModels.remove(stopCarModels.get(position));
                    // notifyItemRemoved animates only this row and moves later rows up, matching
                    // the removal just made in the list.
                    notifyItemRemoved(position);
                }else {
                    Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull String error){
                // The row stays in the list, and the callback's error text is shown as is.
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
