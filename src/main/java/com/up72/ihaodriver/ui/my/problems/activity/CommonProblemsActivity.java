/*
 * Screen that lists the common problems. It builds a vertical list with a fixed gap below each
 * item, asks the presenter for the data once at start-up, and then fills the list or shows a toast
 * from the view callbacks. initView must run before initListener and initData, because those steps
 * use the refresh layout and adapter that initView creates.
 */
package com.up72.ihaodriver.ui.my.problems.activity;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.model.ProblemModel;
import com.up72.ihaodriver.ui.my.problems.ProblemsContract;
import com.up72.ihaodriver.ui.my.problems.ProblemsPresenter;
import com.up72.ihaodriver.ui.my.problems.adapter.CommonProblemsAdapter;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.List;

/**
 * Acts as the view for its own presenter, so both callbacks land here after the request started in
 * initData finishes.
 */
public class CommonProblemsActivity extends BaseActivity implements ProblemsContract.ProblemsView {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ProblemsPresenter problemsPresenter;
    private CommonProblemsAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_common_problems;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back, "常见问题");

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // Every item, the last one included, gets this pixel gap on its bottom edge only; the
        // other sides keep the default offsets.
        final int space = getResources().getDimensionPixelSize(R.dimen.size_10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = space;
            }
        });
        recyclerView.setAdapter(adapter = new CommonProblemsAdapter(this));
    }

    @Override
    protected void initListener() {

        // Pull gestures load nothing. Pulling down only ends the refresh animation, and pulling up
        // ends it and marks that there is no more data, so the list only ever holds what initData
        // fetched.
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {

                //下拉监听
                refreshLayout.finishPull();
            }

            @Override
            public void onLoad() {
                //上拉监听
                refreshLayout.finishPull();
                refreshLayout.finishPullNoMore();
            }
        });
    }

    @Override
    protected void initData() {
        problemsPresenter = new ProblemsPresenter(this);
        // Loading is shown before the request is sent so that either callback can dismiss it.
        showLoading();
        problemsPresenter.getProblemsList();
    }

    @Override
    public void setProblemsList(List<ProblemModel> problemModels) {
        // A null list leaves the current items untouched, but the loading indicator below is still
        // cancelled.
        if (problemModels != null) {
            adapter.replaceAll(problemModels);
        }
        cancelLoading();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // The server's error text is shown as given, and the list keeps whatever it held before.
        showToast(error);
        cancelLoading();
    }
}
