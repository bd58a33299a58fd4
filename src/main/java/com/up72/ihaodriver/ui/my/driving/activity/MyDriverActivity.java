/*
 * Shows the signed-in user's drivers as a paged list with pull-to-refresh and pull-to-load, and
 * lets an item start a phone call. The current page number lives here and is passed to the
 * presenter on each pull. The view callbacks then use it to decide whether to replace or append
 * rows and how far to roll back after a failure. Calling needs the CALL_PHONE permission, and the
 * number is held in a field while that permission is requested.
 */
package com.up72.ihaodriver.ui.my.driving.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.DriverModel;
import com.up72.ihaodriver.ui.my.driving.DriverListContract;
import com.up72.ihaodriver.ui.my.driving.DriverListPresenter;
import com.up72.ihaodriver.ui.my.driving.adapter.DriverListAdapter;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.List;

/**
 * Desc: 司机列表
 */

public class MyDriverActivity extends BaseActivity implements DriverListContract.DriverListView, DriverListAdapter.OnItemClick {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DriverListAdapter adapter;
    /**
     * One-based: 1 means the next result replaces the list, and higher values mean it is appended.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private DriverListPresenter presenter;
    /**
     * Kept between the permission request and its result so the no-argument callPhone can dial it.
     */
    private String callPhone;

    @Override
    protected int getContentView() {
        return R.layout.activity_mydriver;
    }

    @Override
    protected void initView() {
        initPrompt();
        initTitle(R.drawable.ic_back, "我的司机");
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter = new DriverListAdapter(this));
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page, which makes setDriverList replace
                // the adapter contents.
                pageNumber = 1;
                presenter.getDriverList(UserManager.getInstance().getUserModel().getUid(), pageNumber,pageSize);
            }

            @Override
            public void onLoad() {
                // The page is advanced before the request; onFailure rolls it back, an empty
                // result does not.
                pageNumber++;
                presenter.getDriverList(UserManager.getInstance().getUserModel().getUid(), pageNumber,pageSize);
            }
        });
        adapter.setOnItemClick(this);
    }

    @Override
    protected void initData() {
        presenter = new DriverListPresenter(this);
        // The presenter is assigned before the first refresh because both pull callbacks use it.
        refreshLayout.autoRefresh();
    }

    @Override
    public void setDriverList(List<DriverModel> driverList) {
        if (pageNumber == 1) {
            adapter.replaceAll(driverList);
            // An empty first page shows the no-data prompt over the emptied list.
            if (driverList.size() == 0) {
                showNoData("暂无司机");
            } else {
                hidePrompt();
            }
        } else {
            adapter.addAll(driverList);
            hidePrompt();
        }
        refreshLayout.finishPull();
    }

    @Override
    public void onNoMore(@NonNull String noMore) {
        showToast(noMore);
        refreshLayout.finishPull();
        refreshLayout.finishPullNoMore();
    }

    @Override
    public void onFailure(@NonNull String error) {
        showToast(error);
        // Rolls back the page that onLoad advanced, so after a failed load of page 3 the counter
        // is 2 again and the next load retries page 3; page 1 is never decremented.
        if (pageNumber > 1) {
            pageNumber--;
        }
        refreshLayout.finishPull();
        // The no-network prompt appears only when nothing is loaded; otherwise the existing rows
        // stay visible and only the toast appears.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
    }

    /**
     * 无数据点击后
     * 显示数据的时候进行重新加载;
     */
    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        refreshLayout.autoRefresh();
    }

    @Override
    public void callPhone(String phone) {
        this.callPhone = phone;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Called whether or not the permission was granted; callPhone checks again and shows
            // the denial toast if it is still missing.
            callPhone();
        }
    }

    void callPhone() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showToast("拒绝了授权,请在设置中开启权限后重试。");
            return;
        }
        // ACTION_CALL places the call to the stored number directly, which is why the permission
        // check comes first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + callPhone);
        intent.setData(data);
        startActivity(intent);
    }
}
