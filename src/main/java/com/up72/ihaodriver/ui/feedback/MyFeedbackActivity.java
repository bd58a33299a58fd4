/*
 * Lists the signed-in driver's feedback with pull-to-refresh and load-more. The pull callbacks
 * adjust the page counter and ask the presenter for that page. The answer comes back through the
 * view methods, which first stop the pull indicator. They then replace or append rows in
 * ProblemListAdapter and switch between the list, an empty prompt and a no-network prompt.
 */
package com.up72.ihaodriver.ui.feedback;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.ProblemModel;
import com.up72.ihaodriver.utils.DividerItemDecoration;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.List;

/**
 * 我的反馈(问题反馈)
 */
public class MyFeedbackActivity extends BaseActivity implements FeedBackListContract.FeedBackListView {

    private ProblemListAdapter problemListAdapter;//列表适配器

    private RefreshLayout myFeedbackRefreshLayout;//刷新加载控件
    private RecyclerView myFeedbackRecyclerView;//列表控件

    private FeedBackListContract.FeedBackListPresenter feedBackListPresenter;
    /**
     * One-based number of the last page requested. The refresh callback resets it to 1, the load
     * callback raises it, and onFailure lowers it again.
     */
    private int page = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_feedback;
    }

    @Override
    protected void initView() {
        initPrompt();
        myFeedbackRefreshLayout = (RefreshLayout) findViewById(R.id.myFeedbackRefreshLayout);
        myFeedbackRecyclerView = (RecyclerView) findViewById(R.id.myFeedbackRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);//创建线性布局
        myFeedbackRecyclerView.setLayoutManager(manager);//列表管理器
        myFeedbackRecyclerView.setHasFixedSize(true);
        myFeedbackRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10)));//设置分割线
        myFeedbackRecyclerView.setAdapter(problemListAdapter = new ProblemListAdapter(this));//初始化适配器并将适配器设置到列表中
    }

    /**
     * 监听刷新加载相关事件
     */
    @Override
    protected void initListener() {
        myFeedbackRefreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so that a following load continues from page 2.
                page = 1;
                feedBackListPresenter.getFeedBackList(UserManager.getInstance().getUserModel().getUid(), page + "", true);
            }

            @Override
            public void onLoad() {
                // Incremented before the request and rolled back on failure. After an empty
                // load, the next pull asks for the page after this one.
                page++;
                feedBackListPresenter.getFeedBackList(UserManager.getInstance().getUserModel().getUid(), page + "", false);
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "我的反馈");
        // Created before autoRefresh because the pull callbacks call the presenter, which is null
        // until this line.
        feedBackListPresenter = new FeedBackListPresenter(this);
        myFeedbackRefreshLayout.autoRefresh();
    }

    /**
     *  出现异常,点击事件
     */
    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // A retry goes through the same refresh path as the first load.
        myFeedbackRefreshLayout.autoRefresh();
    }

    @Override
    public void setFeedBackList(List<ProblemModel> problemModels) {
        // finishPull comes first in every callback so the refresh or load indicator stops whatever
        // the outcome.
        myFeedbackRefreshLayout.finishPull();
        problemListAdapter.replaceAll(problemModels);
        // An empty first page shows the no-feedback prompt; a page with any rows hides the prompt.
        if (problemModels.size()==0){
            showNoData("暂无反馈");
        }else {
            hidePrompt();
        }
    }

    @Override
    public void setFeedBackListLoad(List<ProblemModel> problemModels) {
        myFeedbackRefreshLayout.finishPull();
        problemListAdapter.addAll(problemModels);
        hidePrompt();
    }

    @Override
    public void onFailure(@NonNull String error) {
        myFeedbackRefreshLayout.finishPull();
        // Undoes the raise made in onLoad. Example: a failed load of page 3 sets page back to 2,
        // so the next pull asks for 3 again. A failed refresh leaves page at 1.
        if (page > 1) {
            page--;
        }
        showToast(error);
        // The no-network prompt appears only over an empty list; when rows are already shown, the
        // toast alone reports the error.
        if (problemListAdapter.getItemCount()==0){
            showNoNetWork();
        }
    }

    @Override
    public void onNoMore(@NonNull String NoMore) {
        myFeedbackRefreshLayout.finishPull();
        showToast(NoMore);
    }
}
