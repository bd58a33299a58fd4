/*
 * Lets a captain pick a driver for one order and assign it. The order comes in the intent as
 * "sendOrderListModel", and its order number drives every request. The list is paged through
 * SendDriverListPresenter, which calls back into the DriverListView methods here. The shared
 * fields pageIndex, searchContent and the region codes are the filter state: every search, region
 * pick, text clear or pull resets or advances pageIndex and then triggers the refresh layout.
 * Assigning a driver posts directly to SendOrderService, broadcasts a SEND_ORDER_LIST ClickEvent
 * on success and closes the screen.
 */
package com.up72.ihaodriver.ui.sendorders.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.AdreessModel;
import com.up72.ihaodriver.model.DriverModel;
import com.up72.ihaodriver.model.MsgModel;
import com.up72.ihaodriver.model.SendOrderListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.sendorders.SendDriverListContract;
import com.up72.ihaodriver.ui.sendorders.SendDriverListPresenter;
import com.up72.ihaodriver.ui.sendorders.SendOrderService;
import com.up72.ihaodriver.ui.sendorders.adapter.SelectDriverListAdapter;
import com.up72.ihaodriver.utils.DividerItemDecoration;
import com.up72.ihaodriver.utils.KeyboardsUtils;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.functions.Action1;

/**
 * 选择司机
 */
public class SelectDriverActivity extends BaseActivity implements View.OnClickListener, SendDriverListContract.DriverListView, SelectDriverListAdapter.OnItemClick, TextWatcher {

    private SendOrderListModel sendOrderListModel;//广告model
    private RecyclerView DriverListRecyclerView;
    private SelectDriverListAdapter driverListAdapter;
    private RxPermissions rxPermissions;
    private RefreshLayout refreshLayout;
    private SendDriverListContract.DriverListPresenter driverListPresenter;
    /**
     * One-based page counter shared by refresh, load-more and failure rollback.
     */
    private int pageIndex = 1;//第几页
    private int pageSize = 10;//数量
    private int type = 1;
    private String sn = "";//订单单号
    /**
     * Read once when the activity object is constructed, so UserManager must already hold a user
     * model at that point.
     */
    private long captainId = UserManager.getInstance().getUserModel().getCaptainId();
    private TextView tvCity, tvSearch;
    /**
     * The three region codes and searchContent start empty, meaning no filter; they are sent as-is
     * in every driver-list request.
     */
    private String countyCode = "";
    private String provinceCode = "";
    private String cityCode = "";
    private EditText etSearch;
    private String searchContent = "";//搜索内容

    @Override
    protected int getContentView() {
        return R.layout.activity_select_driver_list;
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        initPrompt();
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        DriverListRecyclerView = (RecyclerView) findViewById(R.id.driverListRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DriverListRecyclerView.setLayoutManager(linearLayoutManager);
        DriverListRecyclerView.setHasFixedSize(true);
        DriverListRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10)));
        DriverListRecyclerView.setAdapter(driverListAdapter = new SelectDriverListAdapter(this));
        etSearch = (EditText) findViewById(R.id.etSearch);
        // Registering the activity as TextWatcher lets clearing the field reload the unfiltered
        // list.
        etSearch.addTextChangedListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a query, and it follows the same steps as
                // tapping tvSearch: hide the keyboard, store the trimmed text, reset to page 1 and
                // refresh.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (etSearch.getText().length() > 0) {
                        KeyboardsUtils.hideKeyboard(etSearch);
                        searchContent = etSearch.getText().toString().trim();
                        pageIndex = 1;
                        refreshLayout.autoRefresh();
                    } else {
                        showToast("请输入搜索的内容");
                    }
                }
                // Returning false lets the system still apply its default handling for the action.
                return false;
            }
        });

    }

    @Override
    protected void initListener() {
        tvSearch.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        driverListAdapter.setOnItemClick(this);
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from page 1 with the current filters.
                pageIndex = 1;
                driverListPresenter.getDriverList(captainId, sn, provinceCode, cityCode, countyCode, searchContent, pageIndex, pageSize);
            }

            @Override
            public void onLoad() {
                // Load-more advances the page before the request. If the request fails, onFailure
                // steps it back, so the next pull asks for the same page again.
                ++pageIndex;
                driverListPresenter.getDriverList(captainId, sn, provinceCode, cityCode, countyCode, searchContent, pageIndex, pageSize);
            }
        });
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "指派司机");
        // The presenter must exist before autoRefresh fires, because the refresh callback calls
        // it.
        driverListPresenter = new SendDriverListPresenter(this);
        sendOrderListModel = getIntent().getParcelableExtra("sendOrderListModel");
        // Without an order in the intent, no list is requested and sn stays empty.
        if (sendOrderListModel != null) {
            sn = sendOrderListModel.getOrderSn();
            refreshLayout.autoRefresh();
        }
    }


    @Override
    public void setDriverList(List<DriverModel> driverList) {
        // Ends the pull animation first so the layout is released whether or not the list is
        // empty.
        refreshLayout.finishPull();
        driverListAdapter.replaceAll(driverList);
        if (driverList.size() == 0) {
            showNoData("暂无可选择司机");
        } else {
            hidePrompt();
        }
    }

    @Override
    public void setDriverListLoad(List<DriverModel> driverList) {
        refreshLayout.finishPull();
        // Load-more pages are appended to what is already shown rather than replacing it.
        driverListAdapter.addAll(driverList);
        hidePrompt();
    }

    @Override
    public void onFailure(@NonNull String error) {
        refreshLayout.finishPull();
        // Rolls back the increment from onLoad. For example, a failed load of page 3 returns
        // pageIndex to 2, so the next pull requests page 3 again. A failed refresh at page 1 is
        // left as is.
        if (pageIndex > 1) {
            pageIndex--;
        }
        showToast(error);
        // The no-network prompt appears only when nothing is on screen; otherwise the existing
        // rows stay and just a toast is shown.
        if (driverListAdapter.getItemCount() == 0) {
            showNoNetWork();
        }
    }

    @Override
    public void onNoMore(@NonNull String NoMore) {
        refreshLayout.finishPull();
        // Marks the layout as having no more pages; the no-more text passed in is not shown.
        refreshLayout.finishPullNoMore();
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the prompt retries by running a full refresh with the current filters.
        refreshLayout.autoRefresh();
    }

    @Override
    public void callPhone(final String phone) {
        // The call intent is started only if the CALL_PHONE permission is granted through
        // RxPermissions; a denial shows a toast instead.
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                    showToast("拒绝了权限");
                }
            }
        });
    }

    @Override
    public void sendOrders(DriverModel driverModel) {
        showLoading();
        // Assigns the chosen driver to this screen's order number sn, using the captain id read
        // when the activity was created.
        Call<MsgModel> call = Task.php(SendOrderService.class).doAssignDriver(captainId, driverModel.getDriverId(), sn);
        call.enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel msgModel) {
                cancelLoading();
                // A null body only dismisses the loading dialog, with no message shown.
                if (msgModel != null) {
                    if (msgModel.getIsSuccess() == 1) {
                        showToast("指派成功");
                        // Broadcasts a SEND_ORDER_LIST click event so other subscribers can react
                        // to the assignment before this screen closes.
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SEND_ORDER_LIST, null, ""));
                        finish();
                    } else {
                        showToast(msgModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearch://搜索
                if (etSearch.getText().length() > 0) {
                    KeyboardsUtils.hideKeyboard(etSearch);
                    searchContent = etSearch.getText().toString().trim();
                    pageIndex = 1;
                    refreshLayout.autoRefresh();
                } else {
                    showToast("请输入搜索的内容");
                }
                break;
            case R.id.tvCity://城市选择
                // Regions are fetched fresh on every tap of tvCity, and the picker opens only when
                // the server returns at least one region.
                Call<List<AdreessModel>> call = Task.php(SendOrderService.class).getAllRegions(captainId);
                call.enqueue(new Callback<List<AdreessModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<AdreessModel> adreessModels) {
                        if (adreessModels != null && adreessModels.size() > 0) {
                            ArrayList<Province> data = new ArrayList<>();
                            for (AdreessModel adreessModel : adreessModels) {
                                Province province = new Province();
                                province.setAreaName(adreessModel.getProvinceName());
                                province.setAreaId(adreessModel.getProvinceCode());
                                List<City> cities = new ArrayList<City>();
                                // Converts each server region into the picker's Province/City
                                // objects; counties are given empty lists because the picker is
                                // set to hide the county column.
                                for (AdreessModel.CityListBean cityListBean : adreessModel.getCityList()) {
                                    City city = new City();
                                    city.setAreaId(cityListBean.getCityCode());
                                    city.setAreaName(cityListBean.getCityName());
                                    city.setProvinceId(province.getAreaId());
                                    List<County> counties = new ArrayList<County>();
                                    city.setCounties(counties);
                                    cities.add(city);
                                }
                                // Provinces with no cities are left out of the picker data.
                                if (cities.size() != 0) {
                                    province.setCities(cities);
                                    data.add(province);
                                }

                            }

                            AddressPicker picker = new AddressPicker(SelectDriverActivity.this, data);
                            picker.setHideCounty(true);
                            picker.setCanLoop(false);
                            picker.setWheelModeEnable(true);
                            picker.setOnLinkageListener(new OnLinkageListener() {

                                @Override
                                public void onAddressPicked(Province province, City city, County county) {
                                    // Only the province and city codes are updated from a pick, so
                                    // countyCode keeps its current value. The label shows
                                    // "province-city", and the list restarts from page 1.
                                    if (province != null && city != null) {
                                        tvCity.setText(province.getAreaName() + "-" + city.getAreaName());
                                        provinceCode = province.getAreaId();
                                        cityCode = city.getAreaId();
                                        Log.d("provinceCode---", provinceCode + ',' + cityCode);
                                        pageIndex = 1;
                                        refreshLayout.autoRefresh();
                                    }

                                }
                            });
                            picker.show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        showToast(error);
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires only when the field becomes empty. It resets searchContent to the empty text and
        // reloads page 1, so clearing the box removes the search filter without pressing search.
        if (etSearch.getText().length() == 0) {
            searchContent = etSearch.getText().toString().trim();
            pageIndex = 1;
            refreshLayout.autoRefresh();

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
