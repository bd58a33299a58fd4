/*
 * Feeds a RecyclerView with ProblemModel rows, each inflated from item_problem and showing the
 * model's title and content. Callers fill the list through replaceAll, which swaps everything and
 * redraws, or through addAll, which appends and reports only the new range. Each holder keeps the
 * model it last bound. The click listener is set once when the holder is created, so it opens the
 * details screen through RouteManager for whatever row the holder shows at that moment.
 */
package com.up72.ihaodriver.ui.my.problems.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.model.ProblemModel;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemsAdapter extends RecyclerView.Adapter <CommonProblemsAdapter.BaseViewHolder> {

    private List<ProblemModel> problemModels = new ArrayList<>();
    private Context context;

    public CommonProblemsAdapter(Context context) {
        this.context =context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem,parent,false));
    }

    /**
     * The list is cleared first, so a null or empty argument leaves it empty. The elements are
     * copied into the adapter's own list, and a full redraw is requested in every case.
     */
    public void replaceAll(List<ProblemModel> collection) {
        problemModels.clear();
        if (collection != null && collection.size() > 0) {
            problemModels.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<ProblemModel> collection) {
        if (problemModels == null) {
            problemModels = new ArrayList<>();
        }
        if (collection != null && collection.size() > 0) {
            // The old size is the first new index: with 5 rows and 3 added, rows 5 to 7 are
            // reported as inserted. Nothing is reported when the argument is null or empty.
            int start = problemModels.size();
            problemModels.addAll(collection);
            notifyItemRangeInserted(start, collection.size());
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(problemModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return problemModels.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvDetails;

        /**
         * Rebound on every setData call, so a recycled holder's click opens the row it shows now,
         * not the first one it held.
         */
        private ProblemModel model;
        BaseViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDetails = (TextView) itemView.findViewById(R.id.tvDetails);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteManager.getInstance().toProblemDetailsActivity(context,model,1);
                }
            });
        }
        void setData(Object object, int position) {
            model = (ProblemModel) object;
            tvTitle.setText(model.getTitle());
            tvDetails.setText(model.getContent());
        }

    }

}
