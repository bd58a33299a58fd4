/*
 * Shows nearby fuel stations either as a paged list or as clustered markers on an AMap map,
 * fetched through the presenter for the chosen fuel grade and sort order around the device
 * position. initData starts a location request, and the resulting MapEvent in onEventMapThread
 * sends the first page request. The first switch to map mode fetches up to 1000 stations once, and
 * setOilStation routes that reply to addMarkers, which feeds the ClusterOverlay built in
 * onMapLoaded. Bottom dialogs pick the grade and launch external navigation for a station.
 */
package com.up72.ihaodriver.ui.oilcard;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.up72.ihaodriver.IHaoApplication;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.alimap.AliMapLocationListener;
import com.up72.ihaodriver.alimap.AliMapUtil;
import com.up72.ihaodriver.alimap.ClusterClickListener;
import com.up72.ihaodriver.alimap.ClusterItem;
import com.up72.ihaodriver.alimap.ClusterOverlay;
import com.up72.ihaodriver.alimap.LocationInfoModel;
import com.up72.ihaodriver.alimap.MapManager;
import com.up72.ihaodriver.alimap.RegionItem;
import com.up72.ihaodriver.alimap.onLoadFinish;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.event.MapEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.OilNoModel;
import com.up72.ihaodriver.model.OilStationListModel;
import com.up72.ihaodriver.ui.oilcard.adapter.OilNoAdapter;
import com.up72.ihaodriver.ui.oilcard.adapter.OilStationAdapter;
import com.up72.ihaodriver.utils.GPSUtil;
import com.up72.ihaodriver.utils.IconSelectUtil;
import com.up72.ihaodriver.utils.Utils;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油站列表
 */

public class OilStationListActivity extends BaseActivity implements View.OnClickListener,OilStationContract.OilStationView,AMap.OnMapLoadedListener,AMap.OnCameraChangeListener {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private RelativeLayout layTypeSort;
    private TextView tvLocationAddress, tvType, tvSort, tvOilNo;
    private OilStationAdapter oilStationAdapter;
    private OilStationContract.OilStationPresenter oilStationPresenter;
    /**
     * pageNumber is the 1-based page last requested for the list; onLoad increments it before the
     * request and onFailure rolls it back, so it points at the last page that loaded.
     */
    private int pageNumber = 1, pageSize = 10;
    private ImageView ivListMap, ivLocation;
    private MapView mapView;
    private AMap aMap;
    /**
     * onEventMapThread only handles MapEvents whose position is 1, the same value passed to this
     * listener here.
     */
    private AliMapLocationListener aliMapLocationListener = new AliMapLocationListener(1);
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    private MapManager mapManager;
    /**
     * Kept as strings because they go straight into every presenter request; they stay empty until
     * the first successful fix, and the second navigation button parses them.
     */
    private String longitude = "", latitude = "";
    private LocationInfoModel entity;
    /**
     * Rebuilt by addMarkers; the same list instance is handed to the ClusterOverlay in
     * onMapLoaded.
     */
    private List<ClusterItem> regionItems = new ArrayList<ClusterItem>();
    private ClusterOverlay clusterOverlay;
    private int type;//切换地图和列表模式标识，0列表，1地图
    private FrameLayout fl;//列表
    private OilNoAdapter oilNoAdapter;
    private OilNoModel oilNoModel;
    private Dialog oilNoDialog;
    private RecyclerView ryOilNo;
    /**
     * Fuel grade id sent with every station request; the starting value 92 is also the preselected
     * grade in the grade dialog.
     */
    private long oilNo = 92;
    /**
     * True until addMarkers runs once; together with isMap it decides whether a setOilStation
     * reply feeds the map or the list.
     */
    private boolean isFirstAddMark = true;
    /**
     * Stations shown on the map; a single-marker click finds its station here by matching
     * coordinates.
     */
    private List<OilStationListModel> oilStationListModels = new ArrayList<>();
    /**
     * Set when the first fix triggers the first page request, so later fixes only move the camera;
     * cleared on location failure so a tap on ivLocation runs location() again.
     */
    private boolean isLocSucess;
    /**
     * Station from the last OIL_NAV event; both navigation buttons read it.
     */
    private OilStationListModel navModel;
    private Dialog navDialog;
    private int sortType;//排序类型，0是距离最近，1价格最低
    /**
     * Zoom tracked locally: set to 11.5 in onMapLoaded and nudged by 0.01 in addMarkers.
     */
    private float mZoom;
    /**
     * Set on the first switch to map mode so the 1000-item map request is sent only once per
     * screen instance.
     */
    private boolean isMap = false;
    private View vLine;//分割线

    @Override
    protected int getContentView() {
        return R.layout.activity_oil_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView must receive onCreate with the saved state before getMap is used; onResume,
        // onPause, onSaveInstanceState and onDestroy forward the rest of its lifecycle.
        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // onMapLoaded builds the MapManager and ClusterOverlay, so marker code depends on the map
        // having loaded first.
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    @Override
    protected void initView() {
        tvLocationAddress = (TextView) findViewById(R.id.tvLocationAddress);
        ivListMap = (ImageView) findViewById(R.id.ivListMap);
        ivLocation = (ImageView) findViewById(R.id.ivLocation);
        tvType = (TextView) findViewById(R.id.tvType);
        tvOilNo = (TextView) findViewById(R.id.tvOilNo);
        tvSort = (TextView) findViewById(R.id.tvSort);
        vLine = findViewById(R.id.vLine);
        layTypeSort = (RelativeLayout) findViewById(R.id.layTypeSort);
        fl = (FrameLayout) findViewById(R.id.fl);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // setOilStation either replaces or appends this adapter's items depending on pageNumber.
        recyclerView.setAdapter(oilStationAdapter = new OilStationAdapter(this));
        // Both dialogs are built once here and reused with show and dismiss.
        initNavDialog();
        initOilNoDialog();
    }

    @Override
    protected void initListener() {
        ivListMap.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvOilNo.setOnClickListener(this);
        tvSort.setOnClickListener(this);
        ivLocation.setOnClickListener(this);

        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1 with the current grade, sort and position;
                // because pageNumber is 1, setOilStation replaces the adapter contents.
                pageNumber = 1;
                oilStationPresenter.getOilStation(UserManager.getInstance().getUserModel().getUid(),
                        oilNo, sortType, pageNumber, pageSize, latitude, longitude);
            }

            @Override
            public void onLoad() {
                // Incremented before the request and decremented by onFailure. Example: pages 1
                // and 2 loaded, load-more asks for page 3, a failure returns pageNumber to 2.
                pageNumber++;
                oilStationPresenter.getOilStation(UserManager.getInstance().getUserModel().getUid(),
                        oilNo, sortType, pageNumber, pageSize, latitude, longitude);
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter must exist before location() starts, because the first successful fix
        // calls getOilStation on it.
        oilStationPresenter = new OilStationPresenter(this);
        location();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivListMap:
                // type 0 is list mode; this branch switches to map mode, hiding the list, divider
                // and type/sort bar and showing the grade label instead.
                if (type == 0) {
                    if (!isMap) {
                        isMap = true;
                        showLoading();
                        // Fetches page 1 with size 1000 in one call; with isFirstAddMark still
                        // true the reply goes to addMarkers, and pageNumber is left untouched.
                        oilStationPresenter.getOilStation(UserManager.getInstance().getUserModel().getUid(),
                                oilNo, sortType, 1, 1000, latitude, longitude);
                    }
                    fl.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                    layTypeSort.setVisibility(View.GONE);
                    ivListMap.setImageResource(R.drawable.ic_czb_map_list);
                    type = 1;
                    // entity is null before the first LOCATION_SUCCESS, so the camera is centered
                    // only once a fix exists.
                    if (isLocSucess) {
                        AliMapUtil.locationToCurrentLocation(aMap, entity.getLatitude(), entity.getLontitude());
                    }
                    tvOilNo.setVisibility(View.VISIBLE);
                } else {
                    fl.setVisibility(View.VISIBLE);
                    vLine.setVisibility(View.VISIBLE);
                    layTypeSort.setVisibility(View.VISIBLE);
                    ivListMap.setImageResource(R.drawable.ic_czb_list_map);
                    type = 0;
                    tvOilNo.setVisibility(View.GONE);
                }
                break;
            case R.id.ivLocation:
                // Without a fix a new location request starts; with one the camera recenters and
                // the own-position marker is drawn again.
                if (!isLocSucess) {
                    location();
                } else {
                    AliMapUtil.locationToCurrentLocation(aMap, entity.getLatitude(), entity.getLontitude());
                    AliMapUtil.addSelfLocation(this, aMap, entity.getLatitude(), entity.getLontitude(), R.drawable.ic_location_default, false);
                }
                break;
            case R.id.tvOilNo:
            // Both labels open the same grade dialog; the choice comes back as an OIL_NO
            // ClickEvent handled in onClickEvent.
            case R.id.tvType:
                oilNoDialog.show();
                break;
            case R.id.tvSort:
                // Toggles between 0 (nearest) and 1 (cheapest); autoRefresh then reloads page 1
                // through onRefresh with the new sortType.
                if (sortType == 0) {
                    sortType = 1;
                    tvSort.setText("价格最低");
                } else {
                    sortType = 0;
                    tvSort.setText("距离最近");
                }
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * Any earlier client is stopped and destroyed before a new one is made, so repeated taps leave
     * one client running; results arrive through aliMapLocationListener as MapEvents.
     */
    private void location() {
        showLoading();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = AliMapUtil.getDefaultOption(false);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(aliMapLocationListener);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void setOilStation(@NonNull List<OilStationListModel> list) {
        // The pull animation is finished on both the map and the list path.
        refreshLayout.finishPull();
        // Only the first reply after entering map mode lands here; it replaces the station list
        // and builds markers, and addMarkers cancels the loading indicator. Later replies, even
        // while in map mode, take the list path.
        if (isMap && isFirstAddMark) {
            oilStationListModels.clear();
            oilStationListModels = list;
            addMarkers();
        } else {
            cancelLoading();
            // Page 1 replaces the adapter and shows the empty prompt when nothing came back; later
            // pages append, and an empty later page tells the refresh layout there is nothing more
            // to load.
            if (pageNumber == 1) {
                oilStationAdapter.replaceAll(list);
                if (list.size() == 0) {
                    showNoData("暂无该油号下的油站");
                } else {
                    hidePrompt();
                }
            } else {
                oilStationAdapter.addAll(list);
                if (list.size() == 0) {
                    refreshLayout.finishPullNoMore();
                }
                hidePrompt();
            }
        }
    }

    @Override
    public void onFailure(@NonNull String msg) {
        refreshLayout.finishPull();
        // Rolls back the load-more increment only for list requests past page 1, since the map
        // request never changed pageNumber; the no-network prompt appears only while the list is
        // still empty.
        if (!(isMap && isFirstAddMark) && pageNumber > 1) {
            pageNumber--;
        }
        showToast(msg);
        cancelLoading();
        if (oilStationAdapter.getItemCount() == 0) {
            showNoNetWork();
        }
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the prompt retries through onRefresh at page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onMapLoaded() {
        // 11.5 is the starting zoom that addMarkers later shifts by 0.01.
        mZoom = 11.5f;
        aMap.animateCamera(CameraUpdateFactory.zoomTo(mZoom));
        // MapManager receives marker clicks and is passed to ClusterOverlay; regionItems is still
        // empty here and is filled later by addMarkers. The 80 dp value is converted to pixels
        // before being handed to the overlay.
        mapManager = new MapManager(aMap);
        aMap.setOnMarkerClickListener(mapManager);
        mapManager.addToMap();
        clusterOverlay = new ClusterOverlay(aMap, regionItems, mapManager,
                AliMapUtil.dp2px(this, 80), this);
        // Both callbacks are empty; the loading indicator is handled in addMarkers instead.
        clusterOverlay.setOnLoadFinish(new onLoadFinish() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadFinish(int listSize) {
            }
        });
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener() {
            @Override
            public void onClick(Marker marker, List<ClusterItem> clusterItems, boolean isSingle) {
                // For a single-station marker, each station whose parsed coordinates exactly equal
                // the marker position opens its details screen.
                if (isSingle) {
                    int totalLength = oilStationListModels.size();
                    for (int i = 0; i < totalLength; i++) {
                        double latitude = Double.parseDouble(oilStationListModels.get(i).getGasAddressLatitude());
                        double longitude = Double.parseDouble(oilStationListModels.get(i).getGasAddressLongitude());
                        if (latitude == marker.getPosition().latitude && longitude == marker.getPosition().longitude) {
                            RouteManager.getInstance().toOilStationDetails(OilStationListActivity.this,
                                    oilStationListModels.get(i));
                        }
                    }
                } else {
                    // For a cluster the camera zooms in two levels from its current zoom, for
                    // example 11.5 to 13.5.
                    aMap.animateCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom + 2));
                }
            }
        });
    }

    // 添加Marker到地图中。
    public void addMarkers() {
        regionItems.clear();
        final int totalLength = oilStationListModels.size();
        // Cleared at the start so any later setOilStation reply goes to the list path.
        isFirstAddMark = false;
        // With no stations no icon callback runs, so loading is cancelled here; otherwise the
        // callback for the last index cancels it.
        if (totalLength == 0) {
            cancelLoading();
        }
        for (int i = 0; i < totalLength; i++) {
            double latitude = Double.parseDouble(oilStationListModels.get(i).getGasAddressLatitude());
            double longitude = Double.parseDouble(oilStationListModels.get(i).getGasAddressLongitude());
            //得到图标的资源id
            int drawable = IconSelectUtil.getIcon("", IconSelectUtil.Type.smallIco);
            final LatLng latLng = new LatLng(latitude, longitude);
            final Bundle bundleA = new Bundle();
            bundleA.putInt("drawable", drawable);
            // finalI keeps the loop index for the asynchronous callback, where it becomes the
            // item's id string and identifies the last station.
            final int finalI = i;
            // The bitmap built from the station name and small logo arrives through this callback,
            // which adds one RegionItem per station to regionItems.
            IconSelectUtil.getConvertViewToBitmap(this, oilStationListModels.get(i).getGasName(), oilStationListModels.get(i).getGasLogoSmall(),
                    new IconSelectUtil.OnMarkerIconLoadListener() {
                @Override
                public void markerIconLoadingFinished(Bitmap bitmap) {
                    RegionItem regionItem = new RegionItem(latLng, finalI + "", bundleA, bitmap);
                    regionItems.add(regionItem);
                    // When the callback for the last index runs, old markers are removed, the
                    // collected items are added to the overlay and clusters are assigned.
                    if (finalI == totalLength - 1) {
                        mapManager.removeFromMap();
                        mapManager.clean();
                        clusterOverlay.addAllClusterItems(regionItems);
                        clusterOverlay.assignClusters();
                        //添加一点点动画效果
                        if (mZoom < 21) {
                            mZoom += 0.01f;
                        } else {
                            mZoom -= 0.01f;
                        }
                        aMap.animateCamera(CameraUpdateFactory.zoomTo(mZoom));
                        cancelLoading();
                    }
                }
            });
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        switch (event.type) {
            case OIL_NO:
                // The picked OilNoModel's id becomes the request grade, both labels show its name,
                // and autoRefresh reloads page 1.
                if (event.data instanceof OilNoModel) {
                    oilNoModel = (OilNoModel) event.data;
                    oilNoDialog.dismiss();
                    oilNo = oilNoModel.getId();
                    tvType.setText("油号：" + oilNoModel.getName());
                    tvOilNo.setText(oilNoModel.getName());
                    refreshLayout.autoRefresh();
                }
                break;
            case OIL_NAV:
                if (event.data instanceof OilStationListModel) {
                    // The station is stored before the dialog opens, because both navigation
                    // buttons read navModel.
                    navModel = (OilStationListModel) event.data;
                    navDialog.show();
                }
                break;
        }
        // The event is passed on to the base class after local handling.
        super.onClickEvent(event);
    }

    @Override
    public void onEventMapThread(final MapEvent event) {
        // Only events tagged position 1 are handled, matching the listener created for this
        // screen.
        if (event.position == 1) {
            if (event.type == MapEvent.Type.LOCATION_SUCCESS) {
                // Handling runs 300 ms later through a new Handler on the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        entity = (LocationInfoModel) event.obj;
                        if (entity != null) {
                            // Coordinates are kept as strings for requests and also copied into
                            // IHaoApplication's static fields.
                            latitude = entity.getLatitude() + "";
                            longitude = entity.getLontitude() + "";
                            IHaoApplication.mLontitude = entity.getLontitude();
                            IHaoApplication.mLatitude = entity.getLatitude();
                            tvLocationAddress.setText(entity.getPoiName());
                            //移动至当前位置
                            AliMapUtil.locationToCurrentLocation(aMap, entity.getLatitude(), entity.getLontitude());
                            AliMapUtil.addSelfLocation(OilStationListActivity.this, aMap, entity.getLatitude(), entity.getLontitude(), R.drawable.ic_location_default, false);
                            // Only the first fix requests page 1; isLocSucess then blocks repeat
                            // requests, and later fixes just recenter the map.
                            if (!isLocSucess) {
                                pageNumber = 1;
                                oilStationPresenter.getOilStation(UserManager.getInstance().getUserModel().getUid(),
                                        oilNo, sortType, pageNumber, pageSize, latitude, longitude);
                                isLocSucess = true;
                            }
                        }
                    }
                }, 300);
            } else if (event.type == MapEvent.Type.LOCATION_FAILURE) {
                // Clearing the flag makes the next ivLocation tap start a new request; event.obj
                // holds the message shown as a toast.
                isLocSucess = false;
                cancelLoading();
                showToast((String) event.obj);
            }
        }
    }

    /**
     * 初始化油号弹出框
     */
    private void initOilNoDialog() {
        // The grade picker is a bottom dialog stretched to the full screen width.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_oil_no, null);
        oilNoDialog = new Dialog(this, R.style.animation_dialog);
        oilNoDialog.setContentView(view);
        if (oilNoDialog.getWindow() != null) {
            oilNoDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams lp = oilNoDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        oilNoDialog.getWindow().setAttributes(lp);
        ryOilNo = (RecyclerView) view.findViewById(R.id.ry);
        // Four columns; getSpanSize returns 1 for every position, so each grade takes one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ryOilNo.getAdapter().getItemViewType(position);
                return 1;
            }
        });
        ryOilNo.setHasFixedSize(true);
        ryOilNo.setItemAnimator(null);
        ryOilNo.setLayoutManager(layoutManager);
        ryOilNo.setAdapter(oilNoAdapter = new OilNoAdapter(this));

        // Seven fixed grades; the id is what getOilStation receives and the name is the label
        // text.
        List<OilNoModel> list = new ArrayList<>();
        list.add(new OilNoModel(90, "90#"));
        list.add(new OilNoModel(92, "92#"));
        list.add(new OilNoModel(93, "93#"));
        list.add(new OilNoModel(95, "95#"));
        list.add(new OilNoModel(97, "97#"));
        list.add(new OilNoModel(98, "98#"));
        list.add(new OilNoModel(101, "101#"));
        oilNoAdapter.replaceAll(list);
        // Marks the current grade, 92 at start, as selected.
        oilNoAdapter.setSelectOilNo(oilNo);
    }

    /**
     * 释放地图资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client, clears the map and destroys the MapView, nulling
        // each field after release.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * 重新绘制加载地图
     */
    @Override
    protected void onResume() {
        // The null check skips the call once onDestroy has released the MapView.
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    /**
     * 暂停地图的绘制
     */
    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    /**
     * 保存地图当前的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only logs the camera target; nothing else reacts to camera moves.
        LatLng target = cameraPosition.target;
        Log.d("target--", target.latitude + "," + target.longitude);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        Log.d("target--", target.latitude + ",Finish," + target.longitude);
    }

    public LatLng getMapCenterPoint() {
        // The center is the MapView's x and y plus half its width and height, projected to a
        // LatLng. Example: view at x 0, y 200, size 1080 by 1600 gives point (540, 1000).
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        // 地图中心的屏幕坐标
        int x = (int) (mapView.getX() + (right - left) / 2);
        int y = (int) (mapView.getY() + (bottom - top) / 2);
        Projection projection = aMap.getProjection();
        LatLng pt = projection.fromScreenLocation(new Point(x, y));
        return pt;
    }

    /**
     * 初始化导航弹出框
     */
    private void initNavDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_nav, null);
        navDialog = new Dialog(this, R.style.animation_dialog);
        navDialog.setContentView(view);
        if (navDialog.getWindow() != null) {
            navDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams lp = navDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        navDialog.getWindow().setAttributes(lp);
        TextView tvGd = (TextView) view.findViewById(R.id.tvGdNav);
        TextView tvBd = (TextView) view.findViewById(R.id.tvBdNav);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        // Each navigation button is shown only when the app with that package name is installed.
        if (Utils.isAvilible(this, "com.baidu.BaiduMap")) {
            tvBd.setVisibility(View.VISIBLE);
        } else {
            tvBd.setVisibility(View.GONE);
        }
        if (Utils.isAvilible(this, "com.autonavi.minimap")) {
            tvGd.setVisibility(View.VISIBLE);
        } else {
            tvGd.setVisibility(View.GONE);
        }

        tvGd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation opens only when a station is set and both of its coordinate strings
                // are non-empty; they are parsed to doubles first.
                if (navModel != null && !navModel.getGasAddressLatitude().equals("") && !navModel.getGasAddressLongitude().equals(""))
                    AliMapUtil.getAMapClientNavi(Double.parseDouble(navModel.getGasAddressLatitude()), Double.parseDouble(navModel.getGasAddressLongitude()), OilStationListActivity.this);
            }
        });
        tvBd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the current position and the station go through GPSUtil.gcj02_To_Bd09, with
                // index 0 and 1 of each result used as the two coordinates; each conversion is
                // computed twice.
                if (navModel != null && !navModel.getGasAddressLatitude().equals("") && !navModel.getGasAddressLongitude().equals(""))
                    AliMapUtil.getBaiduClientNavi(GPSUtil.gcj02_To_Bd09(Double.parseDouble(latitude), Double.parseDouble(longitude))[0],
                            GPSUtil.gcj02_To_Bd09(Double.parseDouble(latitude), Double.parseDouble(longitude))[1],
                            GPSUtil.gcj02_To_Bd09(Double.parseDouble(navModel.getGasAddressLatitude()), Double.parseDouble(navModel.getGasAddressLongitude()))[0],
                            GPSUtil.gcj02_To_Bd09(Double.parseDouble(navModel.getGasAddressLatitude()), Double.parseDouble(navModel.getGasAddressLongitude()))[1],
                            OilStationListActivity.this);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the dialog; navModel keeps its value until the next OIL_NAV
                // event.
                navDialog.dismiss();
            }
        });
    }
}
