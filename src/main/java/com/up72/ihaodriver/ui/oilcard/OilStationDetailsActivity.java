/*
 * Shows one gas station passed in through the intent, lets the driver pick a fuel grade and a
 * pump, and then sends them to the amount-entry screen. initData reads the station model, fills
 * the header, and asks OilGunPresenter for the pumps of the current fuel grade. The presenter
 * answers through setOilGun or onFailure. Picking a grade arrives as an OIL_NO ClickEvent, which
 * refreshes the prices and reloads the pumps. Paying first gets a one-off location fix, and the
 * AMap straight-line distance to the station decides whether the app goes straight to payment or
 * asks the driver to confirm.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.up72.ihaodriver.IHaoApplication;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.alimap.AliMapLocationListener;
import com.up72.ihaodriver.alimap.AliMapUtil;
import com.up72.ihaodriver.alimap.LocationInfoModel;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.event.MapEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.OilGunModel;
import com.up72.ihaodriver.model.OilNoGunModel;
import com.up72.ihaodriver.model.OilNoModel;
import com.up72.ihaodriver.model.OilStationListModel;
import com.up72.ihaodriver.ui.oilcard.adapter.OilGunAdapter;
import com.up72.ihaodriver.ui.oilcard.adapter.OilNoAdapter;
import com.up72.ihaodriver.utils.GPSUtil;
import com.up72.ihaodriver.utils.GlideUtils;
import com.up72.ihaodriver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view callbacks. These feed the pump grid, while the station model,
 * gas id and selected grade are kept in fields that every later step reads.
 */
public class OilStationDetailsActivity extends BaseActivity implements View.OnClickListener,OilGunContract.OilGunView {

    private ImageView ivBgBig, ivBgSmall, ivNav;
    private TextView tvStationName, tvSuccessNumber, tvDepreciate, tvAddress, tvDistance, tvTypeOil, tvPrice, tvLow1, tvLow2;
    private TextView tvSelectOilNo, tvPayOil;
    private RecyclerView recyclerView, ryOilNo;
    private OilGunAdapter oilGunAdapter;
    private OilNoAdapter oilNoAdapter;
    private OilStationListModel model;
    /**
     * The grade picker and the navigation picker are built once. The far-away confirmation dialog
     * is rebuilt each time the distance check fails.
     */
    private Dialog oilNoDialog, navDialog,disDialog;
    private TextView tvTitle;
    private OilNoModel oilNoModel;
    /**
     * Stays empty when the intent carries no station model.
     */
    private String gasId = "";
    private OilGunContract.OilGunPresenter oilGunPresenter;
    private long oilNo;//选中的油号
    /**
     * Holds every fuel grade the station offers with its prices. It is used both to fill the grade
     * picker and to look up the price shown for the selected grade.
     */
    private List<OilNoGunModel> oilNoGunModels = new ArrayList<>();
    /**
     * The 2 given here is the value onEventMapThread checks on MapEvent.position before it handles
     * an event.
     */
    private AliMapLocationListener aliMapLocationListener = new AliMapLocationListener(2);

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    @Override
    protected int getContentView() {
        return R.layout.activity_oil_station_details;
    }

    @Override
    protected void initView() {

        tvStationName = (TextView) findViewById(R.id.tvStationName);
        tvSuccessNumber = (TextView) findViewById(R.id.tvSuccessNumber);
        tvDepreciate = (TextView) findViewById(R.id.tvDepreciate);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvTypeOil = (TextView) findViewById(R.id.tvTypeOil);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvLow1 = (TextView) findViewById(R.id.tvLow1);
        tvLow2 = (TextView) findViewById(R.id.tvLow2);
        tvSelectOilNo = (TextView) findViewById(R.id.tvSelectOilNo);
        ivBgBig = (ImageView) findViewById(R.id.ivBgBig);
        ivBgSmall = (ImageView) findViewById(R.id.ivBgSmall);
        ivNav = (ImageView) findViewById(R.id.ivNav);
        tvPayOil = (TextView) findViewById(R.id.tvPayOil);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Both grids use four columns, and getSpanSize returns 1, so every cell takes exactly one
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(OilStationDetailsActivity.this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                recyclerView.getAdapter().getItemViewType(position);
                return 1;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The pump adapter also holds the pump selection; onClick and the payment paths read it
        // back through getGunNo.
        recyclerView.setAdapter(oilGunAdapter = new OilGunAdapter(this));
        // Built before initData sets model, but its click handlers read model only when tapped, so
        // by then the station is loaded.
        initNavDialog();
    }

    @Override
    protected void initListener() {
        tvPayOil.setOnClickListener(this);
        tvSelectOilNo.setOnClickListener(this);
        ivNav.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "油站详情");
        // Everything below depends on this model; without it the screen shows only the title.
        model = getIntent().getParcelableExtra("oilStationListModel");
        if (model != null) {
            gasId = model.getGasId();
            oilNoGunModels = model.getOilNoList();
            oilNo = model.getOilNo();
            // Dismissed by setOilGun or onFailure once the presenter answers the pump request.
            showLoading();
            oilGunPresenter = new OilGunPresenter(this);
            oilGunPresenter.getOilGun(gasId, oilNo);
            tvStationName.setText(model.getGasName());
            GlideUtils.displayImage(this, model.getGasLogoBig(), ivBgBig);
            GlideUtils.displayImage(this, model.getGasLogoSmall(), ivBgSmall);
            tvDepreciate.setText("降" + model.getDiscountAmount() + "元");
            tvAddress.setText(model.getGasAddress());
            // The distance shown is the value stored in the model. It is not recomputed from the
            // device's location here.
            tvDistance.setText(model.getDistance() + "km");
            // A fallback price. The loop below replaces it when a grade in the list has the
            // model's own oil number.
            tvPrice.setText(model.getPriceYfq());
            Log.d("oilNoGunModels", oilNoGunModels.toString());
            // Looks up the selected grade by oil number. If several entries match, the last one
            // wins; if none match, the type and discount labels stay as laid out. For example,
            // oilNo 92 with entries 0, 92 and 95 fills the labels from the middle entry.
            for(int i = 0; i < oilNoGunModels.size(); i++){
                if(oilNoGunModels.get(i).getOilNo() == oilNo){
                    tvPrice.setText(oilNoGunModels.get(i).getPriceYfq());
                    tvTypeOil.setText(oilNoGunModels.get(i).getOilName()+"ihao特权价");
                    tvLow1.setText("降" + oilNoGunModels.get(i).getDiscountAmount() + "元");
                    tvLow2.setText("降" + oilNoGunModels.get(i).getGunDiscountAmount() + "元");
                }
            }

            // Must run after oilNoGunModels and oilNo are set, because the picker is filled from
            // them and preselects oilNo.
            initOilNoDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSelectOilNo:
                oilNoDialog.show();
                break;
            case R.id.tvPayOil:
                // A pump number of -1 means no pump has been picked. Otherwise a location fix is
                // started, and its result is handled in onEventMapThread.
                if (oilGunAdapter.getGunNo() == -1) {
                    showToast("请选择油枪");
                    return;
                }
                //先定位然后在进行比对距离然后跳转指定活动
                location();
                break;
            case R.id.ivNav:
                // The navigation dialog opens only if at least one of the two map apps is
                // installed; which of its buttons show is decided when the dialog is built.
                if (Utils.isAvilible(OilStationDetailsActivity.this, "com.baidu.BaiduMap") || Utils.isAvilible(OilStationDetailsActivity.this, "com.autonavi.minimap")) {
                    navDialog.show();
                } else {
                    showToast("设备未安装百度地图或高德地图");
                }
                break;
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        switch (event.type) {
            case OIL_NO:
                // Only OilNoModel payloads are handled; any other payload of this type is ignored
                // here but still passed to the base class below.
                if (event.data instanceof OilNoModel) {
                    oilNoModel = (OilNoModel) event.data;
                    oilNoDialog.dismiss();
                    tvSelectOilNo.setText(oilNoModel.getName() + "(重选油号)");
                    // Updating oilNo before the request makes the new pump list, the price labels,
                    // and a later payment all use the newly picked grade.
                    oilNo = oilNoModel.getOilNo();
                    oilGunPresenter.getOilGun(gasId, oilNo);
                    // Same lookup as in initData, so the price and discount labels follow the
                    // newly picked grade.
                    for(int i = 0; i < oilNoGunModels.size(); i++){
                        if(oilNoGunModels.get(i).getOilNo() == oilNo){
                            tvPrice.setText(oilNoGunModels.get(i).getPriceYfq());
                            tvTypeOil.setText(oilNoGunModels.get(i).getOilName()+"ihao特权价");
                            tvLow1.setText("降" + oilNoGunModels.get(i).getDiscountAmount() + "元");
                            tvLow2.setText("降" + oilNoGunModels.get(i).getGunDiscountAmount() + "元");
                        }
                    }
                }
                break;
        }
        // Lets the base class handle this event after the grade handling above.
        super.onClickEvent(event);
    }

    /**
     * A bottom sheet as wide as the screen, listing one OilNoModel per entry of oilNoGunModels,
     * built in list order.
     */
    private void initOilNoDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_oil_no, null);
        oilNoDialog = new Dialog(this, R.style.animation_dialog);
        oilNoDialog.setContentView(dialogView);
        if (oilNoDialog.getWindow() != null) {
            oilNoDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // The window width is set to the screen width in pixels so the sheet spans edge to edge.
        WindowManager.LayoutParams params = oilNoDialog.getWindow().getAttributes();//获取对话框当前的参数值
        params.width = (int) getResources().getDisplayMetrics().widthPixels;//设置dialog宽度为屏幕的宽度
        oilNoDialog.getWindow().setAttributes(params);
        ryOilNo = (RecyclerView) dialogView.findViewById(R.id.ry);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(OilStationDetailsActivity.this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ryOilNo.getAdapter().getItemViewType(position);
                return 1;
            }
        });
        ryOilNo.setHasFixedSize(true);
        ryOilNo.setItemAnimator(null);
        ryOilNo.setLayoutManager(gridLayoutManager);
        ryOilNo.setAdapter(oilNoAdapter = new OilNoAdapter(this));

        List<OilNoModel> oilNoModels = new ArrayList<>();
        Log.d("oilNoGunModels", oilNoGunModels.toString());
        for(int i = 0; i < oilNoGunModels.size(); i++){
            oilNoModels.add(new OilNoModel(oilNoGunModels.get(i).getOilNo(), oilNoGunModels.get(i).getOilName()));
        }
        oilNoAdapter.replaceAll(oilNoModels);
        // Marks the grade from the intent as selected, so the picker opens showing the current
        // choice.
        oilNoAdapter.setSelectOilNo(oilNo);
    }

    /**
     * Starts a location fix for the pay button. Results reach onEventMapThread through
     * aliMapLocationListener.
     */
    private void location() {
        showLoading();
        // Stops and frees any client left from an earlier tap first, so repeated taps do not leave
        // several clients running and reporting fixes.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = AliMapUtil.getDefaultOption(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(aliMapLocationListener);
        // The loading indicator shown above is dismissed at the start of onEventMapThread, whether
        // the fix succeeds or fails.
        locationClient.startLocation();
    }

    @Override
    public void onEventMapThread(final MapEvent event) {
        cancelLoading();
        // Events with any other position value are ignored, apart from the loading indicator being
        // dismissed above.
        if (event.position == 2) {
            if (event.type == MapEvent.Type.LOCATION_SUCCESS) {
                // The distance check and navigation run 100 ms later on the main thread; a success
                // event with a null location does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LocationInfoModel entity = (LocationInfoModel) event.obj;
                        if (entity != null) {
                            LatLng start = new LatLng(entity.getLatitude(), entity.getLontitude());
                            // The station coordinates are stored as strings; a non-numeric value
                            // makes Double.parseDouble throw NumberFormatException.
                            LatLng end = new LatLng(Double.parseDouble(model.getGasAddressLatitude()), Double.parseDouble(model.getGasAddressLongitude()));
                            // AMapUtils gives the straight-line distance in meters, so 320 goes
                            // straight to payment, while 800 shows the confirmation dialog.
                            float distance = AMapUtils.calculateLineDistance(start, end);
                            Log.d("distance---", "" + distance);
                            if (distance < 500) {
                                // The payment URL carries the user's phone number, the gas id and
                                // the chosen pump. The grade, pump and station model are also
                                // passed along, and this screen closes afterward.
                                RouteManager.getInstance().toOilEnterAmount(OilStationDetailsActivity.this,"http://open.czb365.com/redirection/todo/?platformType=YOUR_PLATFORM_TYPE&platformCode="
                                        + UserManager.getInstance().getUserModel().getPhoneNumber() + "&gasId=" + gasId
                                        + "&gunNo=" + oilGunAdapter.getGunNo() + "&" + "color=ff4444",oilNo,oilGunAdapter.getGunNo(),model);
                                finish();
                            } else {
                                // A fresh dialog is built for every far-away result, replacing the
                                // one held in disDialog.
                                initDisDialog();
                                disDialog.show();
                            }
                        }
                    }
                }, 100);

            } else if (event.type == MapEvent.Type.LOCATION_FAILURE) {
                // On failure the event object is expected to be the error text shown to the
                // driver.
                showToast((String) event.obj);
            }
        }
    }

    /**
     * Asks for confirmation when the driver is 500 meters or more from the station; confirming
     * takes the same path as a nearby fix.
     */
    private void initDisDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        disDialog = new Dialog(this, R.style.dialog);
        disDialog.setContentView(dialogView);
        disDialog.setCancelable(true);
        disDialog.setCanceledOnTouchOutside(true);
        final TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tvConfirm);
        tvConfirm.setText("继续支付");
        tvConfirm.setTextColor(Color.parseColor("#2196F3"));
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
        tvCancel.setText("取消支付");
        tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText("您当前位置不在该油站内 \n 油站距您过远，请确认是否支付");

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same route and arguments as the nearby case in onEventMapThread, so both paths
                // reach the amount screen with identical data.
                RouteManager.getInstance().toOilEnterAmount(OilStationDetailsActivity.this,"http://open.czb365.com/redirection/todo/?platformType=YOUR_PLATFORM_TYPE&platformCode="
                        + UserManager.getInstance().getUserModel().getPhoneNumber() + "&gasId=" + gasId
                        + "&gunNo=" + oilGunAdapter.getGunNo() + "&" + "color=ff4444",oilNo,oilGunAdapter.getGunNo(),model);
                finish();
                disDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disDialog.dismiss();
            }
        });
    }

    /**
     * A full-width bottom sheet that offers only the map apps found on the device, each hidden
     * with GONE when its package is missing.
     */
    private void initNavDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_nav, null);
        navDialog = new Dialog(this, R.style.animation_dialog);
        navDialog.setContentView(dialogView);
        if (navDialog.getWindow() != null) {
            navDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams params = navDialog.getWindow().getAttributes();//获取对话框当前的参数值
        params.width = (int) getResources().getDisplayMetrics().widthPixels;//设置dialog宽度为屏幕的宽度
        navDialog.getWindow().setAttributes(params);
        TextView tvGd = (TextView) dialogView.findViewById(R.id.tvGdNav);
        TextView tvBd = (TextView) dialogView.findViewById(R.id.tvBdNav);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
        if (Utils.isAvilible(OilStationDetailsActivity.this, "com.baidu.BaiduMap")) {
            tvBd.setVisibility(View.VISIBLE);
        } else {
            tvBd.setVisibility(View.GONE);
        }
        if (Utils.isAvilible(OilStationDetailsActivity.this, "com.autonavi.minimap")) {
            tvGd.setVisibility(View.VISIBLE);
        } else {
            tvGd.setVisibility(View.GONE);
        }
        tvGd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the station's coordinates, unconverted, to the Amap navigation helper.
                AliMapUtil.getAMapClientNavi(Double.parseDouble(model.getGasAddressLatitude()), Double.parseDouble(model.getGasAddressLongitude()), OilStationDetailsActivity.this);
            }
        });

        tvBd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start point is the position stored in IHaoApplication, not this screen's
                // fix. Both points go through GPSUtil.gcj02_To_Bd09, and elements 0 and 1 of each
                // result are passed in that order.
                AliMapUtil.getBaiduClientNavi(GPSUtil.gcj02_To_Bd09(IHaoApplication.mLatitude, IHaoApplication.mLontitude)[0],
                        GPSUtil.gcj02_To_Bd09(IHaoApplication.mLatitude, IHaoApplication.mLontitude)[1],
                        GPSUtil.gcj02_To_Bd09(Double.parseDouble(model.getGasAddressLatitude()), Double.parseDouble(model.getGasAddressLongitude()))[0],
                        GPSUtil.gcj02_To_Bd09(Double.parseDouble(model.getGasAddressLatitude()), Double.parseDouble(model.getGasAddressLongitude()))[1],
                        OilStationDetailsActivity.this);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navDialog.dismiss();
            }
        });
    }

    @Override
    public void setOilGun(@NonNull List<OilGunModel> oilGunModels) {
        // Replaces the whole pump list, so the pumps from an earlier grade do not stay in the grid
        // after a reload.
        oilGunAdapter.replaceAll(oilGunModels);
        cancelLoading();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // The error text is shown as is, and the loading indicator from initData is dismissed.
        showToast(error);
        cancelLoading();
    }

    @Override
    protected void onDestroy() {
        // Stops and frees the client made by location(), if the pay button ever created one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }
}
