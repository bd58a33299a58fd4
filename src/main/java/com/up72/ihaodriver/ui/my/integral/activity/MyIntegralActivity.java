/*
 * Shows the driver's points screen as a vertical list whose first row is the points total and
 * whose other rows are point records, loaded page by page through IntegralPresenter. initView
 * builds the list and adapter, initListener wires pull-to-refresh and load-more, and initData
 * creates the presenter and requests the first page. The pull listeners call the presenter that
 * initData creates. pageNumber is the shared state: refresh resets it, load-more raises it,
 * failure steps it back, and setIntegralModels reads it to choose between replacing and appending
 * rows.
 */
package com.up72.ihaodriver.ui.my.integral.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.IntegralInfoModel;
import com.up72.ihaodriver.model.ItemModel;
import com.up72.ihaodriver.ui.my.integral.IntegralContract;
import com.up72.ihaodriver.ui.my.integral.IntegralPresenter;
import com.up72.ihaodriver.ui.my.integral.adapter.MyIntegralAdapter;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity implements IntegralContract.IntegralView {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IntegralPresenter presenter;
    /**
     * Page last requested, starting at 1; setIntegralModels treats 1 as a fresh list and anything
     * higher as an extra page.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private MyIntegralAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back, "我的积分");
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter = new MyIntegralAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, so its result replaces the whole
                // list including the total row.
                pageNumber = 1;
                presenter.geyIntegralModels(UserManager.getInstance().getUserModel().getUid(), pageNumber, pageSize);
            }

            @Override
            public void onLoad() {
                // Raised before the request so onFailure can undo it; e.g. page 2 fails,
                // pageNumber drops back to 1, and the next load asks for page 2 again.
                pageNumber++;
                presenter.geyIntegralModels(UserManager.getInstance().getUserModel().getUid(), pageNumber, pageSize);
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new IntegralPresenter(this);
        showLoading();
        presenter.geyIntegralModels(UserManager.getInstance().getUserModel().getUid(), pageNumber, pageSize);
    }

    @Override
    public void setIntegralModels(@NonNull IntegralInfoModel models) {
        // 1003: 积分总数条目, 1004: 积分明细条目
        if (pageNumber == 1) {
            // On page 1 the list is rebuilt with the total row (type 1003) first, then one detail
            // row (type 1004) per record, in server order.
            List<ItemModel> itemModelList = new ArrayList<>();
            itemModelList.add(new ItemModel(1003, models.getTotal()));
            for (int i = 0; i < models.getList().size(); i++) {
                itemModelList.add(new ItemModel(1004, models.getList().get(i)));
            }
            adapter.replaceAll(itemModelList);
        } else {
            // Later pages carry no total row; their records are only appended after the rows
            // already shown.
            List<ItemModel> itemModelList = new ArrayList<>();
            for (int i = 0; i < models.getList().size(); i++) {
                itemModelList.add(new ItemModel(1004, models.getList().get(i)));
            }
            adapter.addAll(itemModelList);
        }
        // Both the pull state and the loading indicator are closed on every path: success, no more
        // and failure.
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onNoMore(@NonNull String msg) {
        showToast(msg);
        refreshLayout.finishPull();
        refreshLayout.finishPullNoMore();
        cancelLoading();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // Only a load-more moves pageNumber past 1, so only then is it stepped back; a failed
        // refresh or first load stays at 1.
        if (pageNumber > 1) {
            pageNumber--;
        }
        showToast(error);
        refreshLayout.finishPull();
        cancelLoading();
    }
}
