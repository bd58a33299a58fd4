/*
 * Lists messages in a RecyclerView. addData replaces the whole list and redraws it, while addMore
 * appends a page and notifies only the inserted range. Each row shows a title, the content, the
 * send time and a dot whose drawable marks the message as read or unread. Tapping a row greys the
 * dot and opens the detail screen for that row's model through RouteManager. The single holder
 * type binds through the setData hook declared on the base holder.
 */
package com.up72.ihaodriver.ui.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.model.MsgModel;
import com.up72.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.BaseViewHolder>{

    private Context context;
    /**
     * Created once and never reassigned; addData and addMore change it in place.
     */
    private List<MsgModel> arrayList = new ArrayList<>();
    public MsgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends: a null or empty list leaves the adapter empty, and
     * notifyDataSetChanged rebinds every row.
     */
    public void addData(List<MsgModel> list) {
        arrayList.clear();
        if(list!=null && list.size()>0){
            arrayList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends at the current end; e.g. with 10 rows and a page of 5, rows 10 to 14 are inserted.
     * Null or empty input changes nothing and sends no notification.
     */
    public void addMore(List<MsgModel> list) {
        int positionStart = arrayList.size();
        if(list!=null && list.size()>0){
            arrayList.addAll(positionStart, list);
            notifyItemRangeInserted(positionStart, list.size());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MsgViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(arrayList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Base holder with a no-op setData, so onBindViewHolder can pass any item without knowing the
     * concrete holder type.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object o, int p) {}
    }

    class MsgViewHolder extends BaseViewHolder {
        private TextView tvTime, tvType, tvContent;
        private View tvCircle;
        /**
         * The last bound item; the click listener reads it, so a tap opens whatever row the holder
         * currently shows.
         */
        private MsgModel model;

        public MsgViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvCircle = itemView.findViewById(R.id.tvCircle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Greys the dot right away; on the next bind the colour is derived again from
                    // the model's read flag.
                    tvCircle.setBackgroundResource(R.drawable.bg_circle_grey);
                    RouteManager.getInstance().toProblemDetails(context, model,2);
                }
            });
        }

        @Override
        void setData(Object o, int p) {
            super.setData(o, p);
            model = (MsgModel) o;
            Log.d("model--",model.getIsRead());
            // A read flag containing the character 1 counts as read; any other value, e.g. "0",
            // gets the unread drawable.
            if (model.getIsRead().contains("1")) {
                tvCircle.setBackgroundResource(R.drawable.bg_circle_grey);
            } else {
                tvCircle.setBackgroundResource(R.drawable.bg_circle);
            }
            tvType.setText(model.getTitle());
            tvContent.setText(model.getContent());
            // The send time is formatted with the pattern yyyy-MM-dd HH:mm.
            tvTime.setText(DateUtils.msToString(model.getSendTime(), "yyyy-MM-dd HH:mm"));
        }
    }
}
