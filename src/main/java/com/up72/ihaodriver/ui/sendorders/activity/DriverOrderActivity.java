/*
 * Shows a read-only list of one driver's orders, taken from the DriverModel passed in the
 * launching intent instead of fetched from the network. initView builds the RecyclerView and
 * adapter first, and initData then fills the adapter. The prompt switches between a no-data
 * message and the list.
 */
package com.up72.ihaodriver.ui.sendorders.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.model.DriverModel;
import com.up72.ihaodriver.model.SendOrderListModel;
import com.up72.ihaodriver.ui.sendorders.adapter.DriverOrderListAdapter;
import com.up72.ihaodriver.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机订单列表页面
 */
public class DriverOrderActivity extends BaseActivity {
    /**
     * Starts empty and is replaced wholesale by the driver's order list in initData.
     */
    private List<SendOrderListModel> sendOrderListModels = new ArrayList<>();//司机接广告列表
    private RecyclerView recyclerView;
    private DriverOrderListAdapter driverListAdapter;//司机接广告适配器

    @Override
    protected int getContentView() {
        return R.layout.activity_driver_order;
    }

    @Override
    protected void initView() {
        initPrompt();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10)));
        // The adapter is stored in a field so initData can fill it after the view is built.
        recyclerView.setAdapter(driverListAdapter = new DriverOrderListAdapter(0));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back,"订单");
        // Without a "driverModel" extra the method stops here, leaving the list empty and the
        // prompt in whatever state initPrompt set.
        DriverModel driverModel= getIntent().getParcelableExtra("driverModel");
        if (driverModel!=null){
            sendOrderListModels=driverModel.getOrderList();
            driverListAdapter.replaceAll(sendOrderListModels);
            // An empty order list shows the no-data prompt; any orders hide the prompt so the list
            // is visible.
            if (sendOrderListModels.size()==0){
                showNoData("暂无订单");
            }else {
                hidePrompt();
            }

        }
    }


}
