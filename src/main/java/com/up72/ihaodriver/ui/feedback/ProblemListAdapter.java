/*
 * Shows a list of feedback problems in a RecyclerView. Each row has a title, a formatted time, the
 * content text and a sideways strip of images, and a reply section appears only when the problem
 * has an answer. The adapter keeps its own backing list: replaceAll swaps out its contents and
 * addAll appends to it, and both refresh the view. Every position reports the same view type, so
 * onCreateViewHolder always builds a TemplateModelViewHolder. onBindViewHolder then passes the
 * model at that position to the holder's setData, which fills the views.
 */
package com.up72.ihaodriver.ui.feedback;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.model.ProblemModel;
import com.up72.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ProblemListAdapter extends RecyclerView.Adapter<ProblemListAdapter.BaseViewHolder> {
    /**
     * The only view type; getItemViewType returns it for every position, so the switch in
     * onCreateViewHolder always matches.
     */
    private static final int TYPE = 1;
    /**
     * The backing list belongs to the adapter; callers' elements are copied into it with addAll,
     * so later changes to a caller's list itself are not seen here.
     */
    private List<ProblemModel> problemModels = new ArrayList<>();
    private Context context;

    public ProblemListAdapter(Context context) {
        this.context = context;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A bind hook called from onBindViewHolder that does nothing here; subclasses override it
         * to fill their views from the model.
         */
        void setData(Object data,int position) {

        }
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any view type other than TYPE.
        BaseViewHolder holder = null;
        switch (viewType){
            case TYPE:
                // The item view is inflated with attachToRoot set to false because RecyclerView
                // attaches item views itself.
                holder = new TemplateModelViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_problem_list,parent,false));
                break;
        }
        return holder;
    }

    public void replaceAll(List<ProblemModel> problemModels) {
        this.problemModels.clear();
        // The list is cleared before this check, so passing null or an empty list leaves the
        // adapter empty.
        if (problemModels != null && problemModels.size() > 0) {
            this.problemModels.addAll(problemModels);
        }
        notifyDataSetChanged();
    }


    public void addAll(List<ProblemModel> problemModels) {
        if (this.problemModels == null) {
            this.problemModels = new ArrayList<>();
        }
        if (problemModels != null && problemModels.size() > 0) {
            // New items go after the existing ones: with 3 items present, adding 2 inserts them at
            // positions 3 and 4.
            int originSize = this.problemModels.size();
            this.problemModels.addAll(problemModels);
            notifyItemRangeInserted(originSize, problemModels.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position indexes problemModels directly; this holds because getItemCount returns
        // that list's size.
        holder.setData(problemModels.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE;
    }

    @Override
    public int getItemCount() {
        return problemModels.size();
    }

    /**
     * Each holder creates its image adapter once and reuses it across every bind of a recycled
     * row.
     */
    class TemplateModelViewHolder extends BaseViewHolder {
        private ProblemModel problemModel;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvRecoveryTime;
        private TextView tvReplyContent;
        private RecyclerView listRecyclerView;
        private FeedBackImageAdapter adapter;
        private View line;
        private RelativeLayout reReplay;

        public TemplateModelViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvRecoveryTime = (TextView) itemView.findViewById(R.id.tvRecoveryTime);
            tvReplyContent = (TextView) itemView.findViewById(R.id.tvReplyContent);
            listRecyclerView = (RecyclerView) itemView.findViewById(R.id.listRecyclerView);
            // The horizontal layout makes a problem's images scroll sideways within a single row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            listRecyclerView.setLayoutManager(linearLayoutManager);
            adapter = new FeedBackImageAdapter();
            listRecyclerView.setAdapter(adapter);

            line = itemView.findViewById(R.id.line);
            reReplay = (RelativeLayout) itemView.findViewById(R.id.reReplay);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        void setData(Object data, int position) {
            super.setData(data, position);
            problemModel = (ProblemModel) data;
            if (problemModel != null) {
                tvTitle.setText(problemModel.getTitle());
                tvTime.setText(DateUtils.msToString(problemModel.getTime(), "yyyy-MM-dd HH:mm"));
                tvContent.setText(problemModel.getContent());
                // The image list is replaced, not appended to, so a recycled holder does not keep
                // the previous row's images.
                adapter.replaceAll(problemModel.getImgs());
                // A null or empty answer both hide the reply; both branches set visibility because
                // a recycled holder may arrive in the other state.
                if (problemModel.getAnswer() != null && !problemModel.getAnswer().equals("")) {
                    line.setVisibility(View.VISIBLE);
                    reReplay.setVisibility(View.VISIBLE);
                    tvReplyContent.setVisibility(View.VISIBLE);
                    tvReplyContent.setText(problemModel.getAnswer());
                    tvRecoveryTime.setText(DateUtils.msToString(problemModel.getFeedbackTime(), "yyyy-MM-dd HH:mm"));
                }else {
                    line.setVisibility(View.GONE);
                    reReplay.setVisibility(View.GONE);
                    tvReplyContent.setVisibility(View.GONE);
                }
            }
        }
    }
}
