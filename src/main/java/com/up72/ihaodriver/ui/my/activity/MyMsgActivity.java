/*
 * Shows system messages in a paged RecyclerView with pull-to-refresh and load-more. A refresh
 * calls the presenter with page 1 and true. A load calls it with the next page and false. Results
 * come back through four callbacks: getMsgListSuccess replaces the list via addData,
 * getMsgListLoad appends via addMore, onNoMore ends paging, and onFailure reports errors.
 * pageIndex is the shared state: it is reset by refresh, raised before each load, and lowered
 * again on failure. The presenter is created in initData and used by the pull listener, so a pull
 * before then would find it null.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.model.MsgModel;
import com.up72.ihaodriver.ui.my.MsgContract;
import com.up72.ihaodriver.ui.my.MsgPresenter;
import com.up72.ihaodriver.ui.my.adapter.MsgAdapter;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.List;

public class MyMsgActivity extends BaseActivity implements MsgContract.MsgView {

    private RefreshLayout refreshLayout;
    private RecyclerView listRecyclerView;
    private MsgAdapter adapter;

    private MsgContract.MsgPresenter presenter;
    /**
     * This is the last page requested that has not failed. Page numbering starts at 1.
     */
    private int pageIndex = 1;


    @Override
    protected int getContentView() {
        return R.layout.activity_msg;
    }

    @Override
    protected void initView() {
        initPrompt();
        initTitle(R.drawable.ic_back, "系统消息");
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listRecyclerView = (RecyclerView) findViewById(R.id.listRecyclerView);
        listRecyclerView.setHasFixedSize(true);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        // The adapter is kept in a field so the callbacks can add data to it and check its item
        // count.
        listRecyclerView.setAdapter(adapter = new MsgAdapter(this));
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at 1, and load increments before calling, so the first load
                // after a refresh asks for page 2.
                pageIndex = 1;
                presenter.getMsgList(pageIndex, true);
            }

            @Override
            public void onLoad() {
                pageIndex++;
                presenter.getMsgList(pageIndex, false);
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new MsgPresenter(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void getMsgListSuccess(List<MsgModel> msgList) {
        refreshLayout.finishPull();
        // An empty list shows the no-data prompt. A non-empty list hides any prompt.
        adapter.addData(msgList);
        if (msgList.size() == 0) {
            showNoData("暂无消息");
        } else {
            hidePrompt();
        }
    }

    @Override
    public void getMsgListLoad(List<MsgModel> msgList) {
        refreshLayout.finishPull();
        // The page is appended and any prompt is hidden, even when msgList is empty.
        adapter.addMore(msgList);
        hidePrompt();
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onFailure(@NonNull String error) {
        refreshLayout.finishPull();
        // This undoes the increment from onLoad, so a retry asks for the same page. A failed load
        // of page 3 sets pageIndex back to 2, and the next pull requests 3 again. The value is
        // never lowered below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        showToast(error);
        // The no-network prompt appears only when nothing is listed. With items already loaded,
        // only the toast is shown.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
    }

    @Override
    public void onNoMore(@NonNull String msg) {
        refreshLayout.finishPull();
        // The pull is finished first and then marked as having no more pages. The msg text is not
        // shown.
        refreshLayout.finishPullNoMore();
    }
}
