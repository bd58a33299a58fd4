/*
 * Runs the screen a driver sees during an order: a map with the live position, a running timer and
 * the distance covered since the task began, while a trace client gathers and uploads positions in
 * the background. initData restores the start time, entity name and last distance from a JSON
 * record in prefs keyed by the order id, starts trace and gather, and begins a 30-second loop that
 * refreshes the timer and queries distance. startRoadTime anchors both the timer (recLen) and
 * every distance query window, and totalLegendLast carries the shown distance into the record
 * saved on pause and into the end-of-task model. initData uses the listeners built in
 * initListener, so initListener must run first or the trace callbacks are null.
 */
package com.up72.ihaodriver.ui.drivingtask;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mobstat.StatService;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TraceLocation;
import com.baidu.trace.model.TransportMode;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.up72.ihaodriver.IHaoApplication;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.CurrentLocation;
import com.up72.ihaodriver.model.OrderDetailsModel;
import com.up72.ihaodriver.model.OrderNumberModel;
import com.up72.ihaodriver.receiver.TrackReceiver;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.utils.BitmapUtil;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.ihaodriver.utils.MapUtil;
import com.up72.ihaodriver.utils.NetUtil;
import com.up72.library.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.functions.Action1;

public class DrivingTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Elapsed task seconds shown in tvTime; each restart of the ticker sets it to now minus
     * startRoadTime, and the ticker then adds one per second.
     */
    private long recLen = 0;
    private MapView mapView;
    private TextView tvStar;
    private TextView tvEnd;
    private TextView tvLook;
    private TextView tvOrderId;
    private TextView tvTime;
    private TextView tvLegend;
    private ImageView ivRefresh;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private TrackReceiver trackReceiver = null;
    private Dialog gpsDialog;
    private TextView tvTitle;
    private Dialog isFinishDialog;
    /**
     * Raw points of the most recent history-track page only; each page response replaces this
     * list.
     */
    private List<TrackPoint> points = new ArrayList<>();
    private IHaoApplication iHaoApplication;
    /**
     * Start, in epoch seconds, of the next history-track query; the history callback moves it one
     * second past the last returned point.
     */
    int startTime;
    /**
     * Set once when the activity object is built, then refreshed to the current second before each
     * distance query.
     */
    int endTime = (int) (System.currentTimeMillis() / 1000);
    /**
     * Task start in epoch seconds, from the intent, the saved record, or the time initData ran, in
     * that order of preference.
     */
    int startRoadTime;
    /**
     * pageSize and pageIndex drive history paging: a response asks for another page while its
     * total exceeds pageSize times pageIndex.
     */
    int pageSize = 5000;
    int pageIndex = 1;
    private HistoryTrackRequest historyTrackRequest;
    private DistanceRequest distanceRequest;
    private SortType sortType = SortType.asc;
    /**
     * Map-coordinate points gathered across all history pages, drawn only after the last page
     * arrives.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    private MapUtil mapUtil;
    /**
     * Static, so the value from the last opened task stays visible to other code until it is
     * overwritten from the intent or saved record.
     */
    public static String entityName = "test";
    private OnTrackListener trackListener = null;
    private OnEntityListener entityListener = null;
    public Trace mTrace;
    public LBSTraceClient mTraceClient;
    private OnTraceListener mTraceListener;
    /**
     * Each start method below replaces its runnable field, so the matching stop method can only
     * remove the runnable started most recently.
     */
    private RealTimeHandler realTimeHandler = new RealTimeHandler();
    private RealTimeLocRunnable realTimeLocRunnable = null;
    private locationHandler locationHandler = new locationHandler();
    private LocationRunnable LocationRunnable = null;
    private ServiceDetectionHandler serviceDetectionHandler = new ServiceDetectionHandler();
    private ServiceDetectionRunnable serviceDetectionRunnable = null;
    private NotificationHandler notificationHandler = new NotificationHandler();
    private NotificationRunnable notificationRunnable = null;
    private Dialog netWorkDialog;
    private Dialog phoneDialog;
    private Dialog fileDialog;
    private String orderId = "";
    /**
     * Passed to MapUtil.updateStatus with every location update.
     */
    private boolean isFirst = true;
    /**
     * Kilometres from the latest successful distance response.
     */
    private double totalLegend;
    /**
     * Kilometres shown in tvLegend and written into the saved record and the end-of-task model;
     * seeded from the saved record before the first distance response.
     */
    private double totalLegendLast;
    /**
     * Number of LocationRunnable runs so far.
     */
    private int locationTime;
    /**
     * Becomes true after the first successful distance response, which stops RealTimeLocRunnable
     * from querying distance again.
     */
    private boolean getDistanceSuc;
    private OnGetGeoCoderResultListener listener;
    private GeoCoder mSearch;
    /**
     * Latest reverse-geocoded address, shown when a marker is tapped; stays empty until a reverse
     * geocode succeeds.
     */
    private String address = "";
    private ImageView ivKnow;
    private TextView tvEngineerTitle;
    /**
     * Engineer number from the last successful getMobileNumber call; cleared after the call is
     * reported.
     */
    private String phoneNumber = "";
    private RxPermissions rxPermissions;

    /**
     * Main-thread handler for the one-second ticker below.
     */
    Handler handler = new Handler();
    /**
     * Adds one second to recLen, shows it, and reposts itself every second; every restart removes
     * pending posts first so only one chain ticks. Example: startRoadTime 1000 and now 1600 gives
     * recLen 600, then 601 a second later.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            recLen++;

            tvTime.setText(CommonUtil.getTime(recLen));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getContentView() {
        // Layout holding the map, timer, distance text and action buttons.
        return R.layout.activity_driving_task;
    }

    @Override
    protected void initView() {
        BitmapUtil.init();
        // The order id from the intent; if absent, String.valueOf shows "null" and the prefs key
        // becomes "null".
        orderId = getIntent().getStringExtra("orderId");
        mapView = (MapView) findViewById(R.id.tracingMapView);
        tvStar = (TextView) findViewById(R.id.tvStar);
        tvEnd = (TextView) findViewById(R.id.tvEnd);
        tvLook = (TextView) findViewById(R.id.tvLook);
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvLegend = (TextView) findViewById(R.id.tvLegend);
        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        // Builds the safety-tips dialog and shows it at once.
        initDialog();
        initGpsDialog();
        initIsFinishTask();
        initNetworkDialog();
        // Posts a REMOVE_VIEW event to EventBus subscribers.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REMOVE_VIEW, null, ""));
        initPhoneDialog();
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rebuilt on every onStart so only permissions still missing are requested.
        List<String> permissionList = new ArrayList<String>();
        /*
         * 当系统为6.0以上时，需要申请权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 0 is passed with all missing permissions in one system prompt.
            if (isNeedRequestPermissions(permissionList)) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 0);
            }
        }

    }

    /**
     * 判断是否需要申请用户权限
     */
    private boolean isNeedRequestPermissions(List<String> permissionList) {
        // Returns true when at least one of the three permissions is not yet granted.
        addPermission(permissionList, Manifest.permission.ACCESS_FINE_LOCATION);
        addPermission(permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(permissionList, Manifest.permission.READ_PHONE_STATE);
        return (permissionList.size() > 0);
    }

    /**
     * 判断是否需要申请用户权限
     */
    private void addPermission(List<String> permissionList, String permission) {
        // Below API 23 nothing is added, so the list stays empty and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
    }

    @Override
    protected void initListener() {
        tvStar.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        tvLook.setOnClickListener(this);
        // Refresh button: restarts the timer, reports a value of 1 then 0 to the server,
        // re-queries the distance since startRoadTime, toggles the network dialog and asks for the
        // current position.
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTraceClient != null && mTrace != null) {
                    handler.removeCallbacks(runnable);
                    recLen = 0;
                    handler.postDelayed(runnable, 1000);
                    // Example: startRoadTime 1000 and now 1750 gives recLen 750, so the timer
                    // shows 12:30 worth of seconds once formatted by CommonUtil.getTime.
                    recLen = (int) (System.currentTimeMillis() / 1000) - startRoadTime;


                    endTime = (int) (System.currentTimeMillis() / 1000);
                    final int startTimeDistance = startRoadTime;
                    MobclickAgent.onEvent(DrivingTaskActivity.this, "map_km", "地图页显示公里数");
                    getLocationKillTimes(1);
                    queryHistoryDistance(startTimeDistance, endTime);

                    if (locationTime > 121 && realTimeLocRunnable == null) {
                    }

                    // Shows the network dialog when offline and hides it when online, never
                    // stacking a second show.
                    if (!NetUtil.isNetworkAvailable(DrivingTaskActivity.this)) {
                        if (netWorkDialog != null && !netWorkDialog.isShowing()) {
                            netWorkDialog.show();
                        }
                    } else {
                        if (netWorkDialog != null && netWorkDialog.isShowing()) {
                            netWorkDialog.dismiss();
                        }
                    }
                    MobclickAgent.onEvent(DrivingTaskActivity.this, "map_location", "地图页定位");
                    getLocationKillTimes(0);
                    getCurrentLocation(entityListener, trackListener);
                }


            }
        });
        // One listener serves three queries: the latest point, paged history tracks and the
        // distance total.
        trackListener = new OnTrackListener() {
            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                if (response.getStatus() == 0) {
                    LatestPoint point = response.getLatestPoint();
                    // A null point or a zero coordinate is ignored, leaving the map and
                    // CurrentLocation unchanged.
                    if (null == point || CommonUtil.isZeroPoint(point.getLocation().getLatitude(),
                            point.getLocation().getLongitude())) {
                        return;
                    }
                    // Trace coordinates are converted to map coordinates before use; a failed
                    // conversion also leaves everything unchanged.
                    LatLng currentLatLng = mapUtil.convertTrace2Map(point.getLocation());
                    if (null == currentLatLng) return;
                    // CurrentLocation holds static fields, so these values are visible to the rest
                    // of the app.
                    CurrentLocation.locTime = point.getLocTime();
                    CurrentLocation.latitude = currentLatLng.latitude;
                    CurrentLocation.longitude = currentLatLng.longitude;

                    if (null != mapUtil) {
                        mapUtil.updateStatus(currentLatLng, true, isFirst);
                    }
                }
            }

            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                    /*解析轨迹点位置信息*/
                int total = response.getTotal();
                // Status 0 means success; an empty result leaves trackPoints and the drawn track
                // as they were.
                if (response.getStatus() == 0 && total != 0) {
                    // Moves the query start one second past the last returned point.
                    startTime = (int) response.getEndPoint().getLocTime() + 1;
                    points = response.getTrackPoints();
                    if (points != null) {
                        for (TrackPoint trackPoint : points) {
                            if (!CommonUtil.isZeroPoint(trackPoint.getLocation().getLatitude(),
                                    trackPoint.getLocation().getLongitude())) {
                                // Only non-zero points are converted and appended, so trackPoints
                                // grows across pages.
                                trackPoints.add(mapUtil.convertTrace2Map(trackPoint.getLocation()));
                            }
                        }
                    }

                    // Paging example: total 12000 with pageSize 5000 asks for page 2 (12000 >
                    // 5000), then page 3 (12000 > 10000), then draws because 12000 is not above
                    // 15000. historyTrackRequest must already be set.
                    if (total > pageSize * pageIndex) {
                        historyTrackRequest.setPageIndex(++pageIndex);
                        queryHistoryTrack(startTime, endTime);
                        return;
                    }

                    // The track is drawn once, after the final page, with all accumulated points.
                    if (null != mapUtil.mapView) {
                        mapUtil.drawHistoryTrack(trackPoints, sortType);
                    }


                }
            }

            @Override
            public void onDistanceCallback(DistanceResponse response) {
                super.onDistanceCallback(response);
                Log.d("response-", response.toString());
                if (response.getStatus() == 0) {
                    getDistanceSuc = true;
                    // The response distance is in metres; dividing by 1000 gives kilometres.
                    // Example: 8250 m becomes 8.25 and shows as 8.25km. The default locale may
                    // print a comma as the decimal mark.
                    totalLegend = response.getDistance() / 1000;
                    totalLegendLast = totalLegend * 1.0;
                    tvLegend.setText(String.format(Locale.getDefault(), "%.2fkm", totalLegendLast));
                }
            }
        };

        // Receives results of queryRealTimeLoc issued by getCurrentLocation.
        entityListener = new OnEntityListener() {
            @Override
            public void onEntityListCallback(EntityListResponse entityListResponse) {
                super.onEntityListCallback(entityListResponse);

            }


            @Override
            public void onReceiveLocation(TraceLocation location) {
                // A successful, non-zero fix updates CurrentLocation, starts a reverse geocode to
                // refresh address and moves the marker.
                if (location.getStatus() == 0 &&
                        !CommonUtil.isZeroPoint(location.getLatitude(), location.getLongitude())) {
                    LatLng currentLatLng = mapUtil.convertTraceLocation2Map(location);
                    if (null == currentLatLng) {
                        return;
                    }
                    CurrentLocation.locTime = CommonUtil.toTimeStamp(location.getTime());
                    CurrentLocation.latitude = currentLatLng.latitude;
                    CurrentLocation.longitude = currentLatLng.longitude;

                    if (null != mapUtil) {
                        if (mSearch != null) {
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currentLatLng));
                        }
                        mapUtil.updateStatus(currentLatLng, true, isFirst);
                    }
                } else {
                    // Any failed or zero fix issues a new location request at once, with no delay
                    // or count.
                    getCurrentLocation(entityListener, trackListener);
                }
            }

        };
        mTraceListener = new OnTraceListener() {


            @Override
            public void onBindServiceCallback(int errorNo, String message) {
            }


            // On success the 30-second loop is restarted and the started flag is stored for
            // ServiceDetectionRunnable; on failure startTrace is called again right away.
            @Override
            public void onStartTraceCallback(int errorNo, String message) {
                if (errorNo == 0) {
                    // Stopping first keeps a second RealTimeLocRunnable chain from running beside
                    // the one started in initData.
                    stopRealTimeLoc();
                    startRealTimeLoc(30);
                    PrefsUtils.write(DrivingTaskActivity.this, "is_trace_started", true);
                    stopServiceDetectionTask();


                } else if (mTraceClient != null && mTrace != null) {
                    mTraceClient.startTrace(mTrace, mTraceListener);
                }
            }


            @Override
            public void onStopTraceCallback(int errorNo, String message) {
                // Cleared on every stop callback, whatever its error number.
                PrefsUtils.write(DrivingTaskActivity.this, "is_trace_started", false);
            }

            @Override
            public void onStartGatherCallback(int errorNo, String message) {
                // Same pattern as trace start: store the flag on success, otherwise retry gather
                // immediately.
                if (errorNo == 0) {
                    PrefsUtils.write(DrivingTaskActivity.this, "is_gather_started", true);
                } else if (mTraceClient != null) {
                    mTraceClient.startGather(mTraceListener);
                }
            }


            @Override
            public void onStopGatherCallback(int errorNo, String message) {
                PrefsUtils.write(DrivingTaskActivity.this, "is_gather_started", false);
            }


            @Override
            public void onPushCallback(byte messageNo, PushMessage message) {


            }
        };

        // Only successful reverse geocodes change address; failures keep the previous address.
        listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //地址解析失败
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //解析地理位置失败

                } else {
                    address = result.getAddress();


                }
            }
        };
    }


    @Override
    protected void initData() {
        // Sets the back icon, the in-task title and a right-side action that contacts the
        // engineer.
        initTitle(R.drawable.ic_back, "任务中", "联系工程师");
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A full wake lock kept from onResume to onPause so the screen stays on while the map is
        // visible.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        iHaoApplication = (IHaoApplication) getApplicationContext();
        // MapUtil is a shared singleton bound here to this screen's MapView.
        mapUtil = MapUtil.getInstance();
        mapUtil.init(mapView);
        mapUtil.setCenter(this);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);


        // May be replaced below by the entity name stored in the saved record.
        entityName = getIntent().getStringExtra("entityName");
        tvOrderId.setText(String.valueOf(orderId));
        // Start time in epoch seconds; 0 means the extra is absent and the current second is used.
        int realTime = getIntent().getIntExtra("startTime", 0);
        if (realTime != 0) {
            startRoadTime = realTime;
            startTime = realTime;
        } else {
            startRoadTime = (int) (System.currentTimeMillis() / 1000);
            startTime = (int) (System.currentTimeMillis() / 1000);
        }
        handler.removeCallbacks(runnable);
        recLen = 0;
        handler.postDelayed(runnable, 1000);
        tvLegend.setText("0.00km");
        // The saved record is JSON keyed by the order id; an empty value means this order has no
        // saved state.
        String details = PrefsUtils.read(DrivingTaskActivity.this, orderId + "", "");
        if (details != null && !details.equals("")) {
            Gson gson = new Gson();
            OrderDetailsModel detailsModel = gson.fromJson(details, OrderDetailsModel.class);
            if (detailsModel != null) {
                entityName = detailsModel.getEntityName();
                // A zero upTime keeps the start time chosen above.
                if ((int) detailsModel.getUpTime() != 0) {
                    startTime = (int) detailsModel.getUpTime();
                    startRoadTime = (int) detailsModel.getUpTime();
                }
                // recLen is recomputed from startRoadTime further down, so this value does not
                // last.
                recLen = (int) (System.currentTimeMillis() / 1000) - (int) detailsModel.getUpTime();
                // Restores the last known distance so the screen shows it before a new distance
                // response arrives.
                totalLegendLast = detailsModel.getTotalLegend();
                tvLegend.setText(String.format(Locale.getDefault(), "%.2fkm", detailsModel.getTotalLegend()));
            }
        }
        // The trace targets the entity name settled above, so the restore step must come before
        // this line.
        mTrace = new Trace(IHaoApplication.serviceId, entityName, IHaoApplication.isNeedObjectStorage);
        mTraceClient = new LBSTraceClient(getApplication().getApplicationContext());
        mTraceClient.setInterval(IHaoApplication.gatherInterval, IHaoApplication.packInterval);
        mTraceClient.setLocationMode(LocationMode.High_Accuracy);
        // With a saved record, trace and gather are stopped before being started again for this
        // entity.
        if (details != null && !details.equals("")) {
            mTraceClient.stopTrace(mTrace, mTraceListener);
            mTraceClient.stopGather(mTraceListener);
        }
        mTraceClient.startTrace(mTrace, mTraceListener);
        mTraceClient.startGather(mTraceListener);
        // The distance is queried for the user's PN when it is non-empty, otherwise for
        // entityName; getPN must not return null.
        if (!UserManager.getInstance().getUserModel().getPN().equals("")) {
            distanceRequest = new DistanceRequest(iHaoApplication.getTag(), IHaoApplication.serviceId, UserManager.getInstance().getUserModel().getPN());
        } else {
            distanceRequest = new DistanceRequest(iHaoApplication.getTag(), IHaoApplication.serviceId, entityName);
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            if (netWorkDialog != null && !netWorkDialog.isShowing()) {
                netWorkDialog.show();
            }
        } else {
            if (netWorkDialog != null && netWorkDialog.isShowing()) {
                netWorkDialog.dismiss();
            }
        }
        // Requests one position now, then starts the 30-second timer and distance loop.
        getCurrentLocation(entityListener, trackListener);
        startRealTimeLoc(30);
        // Both were just assigned, so this block runs on every initData call.
        if (mTraceClient != null && mTrace != null) {
            handler.removeCallbacks(runnable);
            recLen = 0;
            handler.postDelayed(runnable, 1000);
            recLen = (int) (System.currentTimeMillis() / 1000) - startRoadTime;
            endTime = (int) (System.currentTimeMillis() / 1000);
            final int startTimeDistance = startRoadTime;
            queryHistoryDistance(startTimeDistance, endTime);
            // Saves a fresh record with the start time and last distance, then sends the same
            // record to the server through orderEnd.
            OrderDetailsModel orderDetailsModel = new OrderDetailsModel(orderId);
            orderDetailsModel.setUpTime(startRoadTime);
            orderDetailsModel.setEndTime((int) (System.currentTimeMillis() / 1000));
            orderDetailsModel.setEntityName(entityName);
            orderDetailsModel.setServiceId(IHaoApplication.serviceId);
            orderDetailsModel.setTotalLegend(totalLegendLast);
            // One second is added to recLen before saving; onPause does the same.
            orderDetailsModel.setTotalTime((int) recLen + 1);
            Gson gson = new Gson();
            String info = gson.toJson(orderDetailsModel, OrderDetailsModel.class);
            PrefsUtils.write(DrivingTaskActivity.this, orderId + "", info);
            orderEnd(orderDetailsModel);

            // Tapping a marker shows the last geocoded address; returning false lets the map go on
            // with its own marker handling.
            mapUtil.baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    showLocation(marker);
                    return false;
                }
            });
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REMOVE_VIEW, null, ""));
        }

    }
    //开启实时定位

    public void startRealTimeLoc(int interval) {
        realTimeLocRunnable = new RealTimeLocRunnable(interval);
        realTimeHandler.post(realTimeLocRunnable);
    }

    //关闭实时定位
    public void stopRealTimeLoc() {
        // Removes only the runnable held in the field.
        if (null != realTimeHandler && null != realTimeLocRunnable) {
            realTimeHandler.removeCallbacks(realTimeLocRunnable);
        }
    }

    //开启实时定位

    public void startLocationTask(int interval) {
        // Same start pattern as startRealTimeLoc, for the location polling loop.
        LocationRunnable = new LocationRunnable(interval);
        locationHandler.post(LocationRunnable);
    }

    //关闭实时定位
    public void stopLocationTask() {
        if (null != locationHandler && null != LocationRunnable) {
            locationHandler.removeCallbacks(LocationRunnable);
        }
    }

    /**
     * Starts a loop that only reposts itself at the given interval.
     */
    public void startNotificationTask(int interval) {
        notificationRunnable = new NotificationRunnable(interval);
        notificationHandler.post(notificationRunnable);
    }

    public void stopNotificationTask() {
        if (null != notificationHandler && null != notificationRunnable) {
            notificationHandler.removeCallbacks(notificationRunnable);
        }
    }

    //开启服务重开任务
    public void startServiceDetectionTask(int interval) {
        // Starts polling that retries startTrace until the started flag is stored.
        serviceDetectionRunnable = new ServiceDetectionRunnable(interval);
        serviceDetectionHandler.post(serviceDetectionRunnable);
    }

    public void stopServiceDetectionTask() {
        if (null != serviceDetectionHandler && null != serviceDetectionRunnable) {
            serviceDetectionHandler.removeCallbacks(serviceDetectionRunnable);
        }
    }


    /**
     * Each run restarts the timer from startRoadTime and, until one distance query succeeds,
     * queries distance from startRoadTime to now. It reposts only while mTraceClient and mTrace
     * are set, so nulling them ends the chain at its next run.
     */
    class RealTimeLocRunnable implements Runnable {

        private int interval = 0;

        public RealTimeLocRunnable(int interval) {
            this.interval = interval;
        }

        @Override
        public void run() {
            if (mTraceClient != null && mTrace != null) {
                handler.removeCallbacks(runnable);
                recLen = 0;
                handler.postDelayed(runnable, 1000);
                recLen = (int) (System.currentTimeMillis() / 1000) - startRoadTime;
                endTime = (int) (System.currentTimeMillis() / 1000);
                final int startTimeDistance = startRoadTime;

                if (!getDistanceSuc) {
                    MobclickAgent.onEvent(DrivingTaskActivity.this, "map_km", "地图页显示公里数");
                    queryHistoryDistance(startTimeDistance, endTime);
                }
                // Interval is in seconds; 30 reposts after 30000 ms.
                realTimeHandler.postDelayed(this, interval * 1000);
            }
        }
    }


    /**
     * Adds no behaviour beyond Handler; built on the thread that creates the activity, so its
     * posts run there.
     */
    private static class locationHandler extends Handler {

        public locationHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Each run checks the network, requests the current position, counts the run and reposts after
     * interval seconds.
     */
    class LocationRunnable implements Runnable {

        private int interval = 0;

        public LocationRunnable(int interval) {
            this.interval = interval;
        }

        @Override
        public void run() {
            if (locationTime > 121 && realTimeLocRunnable == null) {
            }

            if (!NetUtil.isNetworkAvailable(DrivingTaskActivity.this)) {
                if (netWorkDialog != null && !netWorkDialog.isShowing()) {
                    netWorkDialog.show();
                }
            } else {
                if (netWorkDialog != null && netWorkDialog.isShowing()) {
                    netWorkDialog.dismiss();
                }
            }
            // Logs an analytics event for each location request.
            MobclickAgent.onEvent(DrivingTaskActivity.this, "map_location", "地图页定位");
            getCurrentLocation(entityListener, trackListener);
            locationTime++;
            locationHandler.postDelayed(this, interval * 1000);
        }
    }

    /**
     * Plain Handler used only to post RealTimeLocRunnable.
     */
    private static class RealTimeHandler extends Handler {

        public RealTimeHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    /**
     * 轮询服务重开任务
     */
    class ServiceDetectionRunnable implements Runnable {

        private int interval = 0;

        public ServiceDetectionRunnable(int interval) {
            this.interval = interval;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void run() {
            // Reads the flag written by onStartTraceCallback to decide whether to retry
            // startTrace.
            if (PrefsUtils.read(DrivingTaskActivity.this, "is_trace_started", false)) {
                stopServiceDetectionTask();
            } else {
                if (mTraceClient != null && mTrace != null) {
                    mTraceClient.startTrace(mTrace, mTraceListener);
                }
            }
            // Interval is in seconds.
            serviceDetectionHandler.postDelayed(this, interval * 1000);
        }
    }

    /**
     * Plain Handler used only to post ServiceDetectionRunnable.
     */
    private static class ServiceDetectionHandler extends Handler {
        public ServiceDetectionHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Each run only reposts itself after interval seconds.
     */
    class NotificationRunnable implements Runnable {

        private int interval = 0;

        public NotificationRunnable(int interval) {
            this.interval = interval;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void run() {
            notificationHandler.postDelayed(this, interval * 1000);
        }
    }

    /**
     * Plain Handler used only to post NotificationRunnable.
     */
    private static class NotificationHandler extends Handler {
        public NotificationHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Asks the trace client for the real-time position; the result arrives in
     * entityListener.onReceiveLocation. Does nothing after the client has been set to null.
     */
    public void getCurrentLocation(OnEntityListener entityListener, OnTrackListener trackListener) {


        Log.d("测试--", "定位-");
        // Logs an analytics event for every location request.
        StatService.onEvent(this, "新地图定位", "新地图定位");
        if (mTraceClient != null) {
            mTraceClient.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
        }

    }

    /**
     * Needs historyTrackRequest to be set; the answer arrives in onHistoryTrackCallback, which may
     * call this again for later pages.
     */
    private void queryHistoryTrack(int startTime, int endTime) {

        historyTrackRequest.setStartTime(startTime);
        historyTrackRequest.setEndTime(endTime);
        historyTrackRequest.setPageIndex(pageIndex);
        historyTrackRequest.setPageSize(pageSize);
        historyTrackRequest.setSupplementMode(SupplementMode.driving);
        // Denoise, thinning, map matching, an 80-metre radius threshold and driving mode are
        // applied to the returned points.
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        processOption.setNeedMapMatch(true);
        processOption.setRadiusThreshold(80);
        processOption.setTransportMode(TransportMode.driving);
        historyTrackRequest.setProcessOption(processOption);
        /*纠偏*/
        historyTrackRequest.setProcessed(true);
        mTraceClient.queryHistoryTrack(historyTrackRequest, trackListener);
    }

    /**
     * Queries the distance between the two epoch-second bounds; the answer arrives in
     * onDistanceCallback and updates tvLegend.
     */
    private void queryHistoryDistance(int startTime, int endTime) {
        StatService.onEvent(this, "新公里数", "新公里数");
        distanceRequest.setStartTime(startTime);
        distanceRequest.setEndTime(endTime);
        // Driving supplement mode fills gaps in the track along driving routes before measuring.
        distanceRequest.setSupplementMode(SupplementMode.driving);
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        processOption.setNeedMapMatch(true);
        processOption.setRadiusThreshold(80);
        processOption.setTransportMode(TransportMode.driving);
        distanceRequest.setProcessOption(processOption);
        /*纠偏*/
        distanceRequest.setProcessed(true);

        mTraceClient.queryDistance(distanceRequest, trackListener);

    }

    /**
     * Stops the timer and the real-time and location loops and releases the geocoder; trackPoints
     * and points are emptied.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        handler.removeCallbacks(runnable);
        stopRealTimeLoc();
        stopLocationTask();
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }

        trackPoints.clear();
        points.clear();
        System.gc();
    }


    /**
     * Restarts the timer anchored at startRoadTime so time spent paused is counted on return.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
        mapUtil.onResume();
        handler.removeCallbacks(runnable);
        recLen = 0;
        handler.postDelayed(runnable, 1000);
        recLen = (int) (System.currentTimeMillis() / 1000) - startRoadTime;

        // On API 23 and above, opens the system prompt to exempt the app from battery optimisation
        // when it is not already exempt.
        if (Build.VERSION.SDK_INT >= 23) {
            String packageName = getPackageName();
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
            if (!isIgnoring) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                try {
                    // The exception is caught so a device with no screen for this prompt does not
                    // crash the activity.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Paired with the release in onPause; each resume acquires once, so each pause must
        // release once.
        wakeLock.acquire();
        // The GPS dialog is shown again on every resume while location is off.
        if (!CommonUtil.isOPen(this)) {
            gpsDialog.show();
        }
        // Stops the notification loop whenever the screen comes back.
        stopNotificationTask();
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
        mapUtil.onPause();
        // Releases the lock acquired in onResume.
        wakeLock.release();
        // Saves the current state so reopening this order restores start time and distance.
        OrderDetailsModel orderDetailsModel = new OrderDetailsModel(orderId);
        orderDetailsModel.setUpTime(startRoadTime);
        orderDetailsModel.setEndTime((int) (System.currentTimeMillis() / 1000));
        orderDetailsModel.setEntityName(entityName);
        orderDetailsModel.setServiceId(IHaoApplication.serviceId);
        // Formats with Locale.US so parseDouble always sees a dot; example 8.256 becomes "8.26"
        // and then 8.26.
        orderDetailsModel.setTotalLegend(Double.parseDouble(String.format(Locale.US, "%.2f", totalLegendLast)));
        orderDetailsModel.setTotalTime((int) recLen + 1);
        Gson gson = new Gson();
        String info = gson.toJson(orderDetailsModel, OrderDetailsModel.class);
        PrefsUtils.write(DrivingTaskActivity.this, orderId + "", info);
        if (!UserManager.getInstance().getUserModel().getPN().equals("")) {
        } else {

        }
    }

    @Override
    public void onClick(View v) {
        // tvEnd asks for confirmation; tvLook stops tracing and opens the route history.
        switch (v.getId()) {
            case R.id.tvEnd://结束任务
                isFinishDialog.show();
                // The end-task dialog closes by itself after 10 seconds if still open.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishDialog != null && isFinishDialog.isShowing()) {
                            isFinishDialog.dismiss();
                        }
                    }
                }, 10000);
                break;
            case R.id.tvLook://查看路线
                handler.removeCallbacks(runnable);
                // Trace, gather, polling and the timer stop before the route screen opens for the
                // history from startRoadTime.
                mTraceClient.stopTrace(mTrace, mTraceListener);
                mTraceClient.stopGather(mTraceListener);
                stopLocationTask();
                stopRealTimeLoc();
                RouteManager.getInstance().toHistoyRoute(this, entityName, startRoadTime);
                tvStar.setEnabled(true);
                break;
        }
    }

    @Override
    public void onClickEvent(ClickEvent clickEvent) {
        super.onClickEvent(clickEvent);
        switch (clickEvent.type) {


            // Full teardown after the order completes: every loop stops, notifications are
            // cleared, trace and gather stop, the map and bitmaps are cleared and the screen
            // closes.
            case COMPLETE_ODRDER_SUCCESS://结束任务成功的时候
                handler.removeCallbacks(runnable);
                stopRealTimeLoc();
                stopLocationTask();
                stopNotificationTask();
                stopServiceDetectionTask();
                if (notifyMgr != null) {
                    notifyMgr.cancelAll();
                }
                mTraceClient.stopTrace(mTrace, mTraceListener);
                mTraceClient.stopGather(mTraceListener);
                // The listener is removed before the second stopTrace, so that stop reports to no
                // listener.
                mTraceClient.setOnTraceListener(null);
                mTraceClient.stopTrace(mTrace, null);
                mapUtil.clear();
                BitmapUtil.clear();
                // mSearch must still be set here; a second completion event would dereference
                // null.
                mSearch.destroy();
                mSearch = null;
                mTrace = null;
                mTraceClient = null;
                finish();
                break;
        }
    }

    /**
     * Builds the safety-tips dialog, shows it, and closes it on the acknowledge icon, a back press
     * or an outside tap.
     */
    private void initDialog() {
        //安全提示弹框
        View inflater = LayoutInflater.from(this).inflate(R.layout.layout_safety_tips_dialog, null);
        fileDialog = new Dialog(this, R.style.dialog);
        fileDialog.setContentView(inflater);
        fileDialog.setCancelable(true);
        fileDialog.setCanceledOnTouchOutside(true);
        ivKnow = (ImageView) inflater.findViewById(R.id.ivKnow);
        fileDialog.show();
        ivKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileDialog.dismiss();
            }
        });
    }


    /**
     * Stops the timer and loops and clears the map; nulling mTrace and mTraceClient ends
     * RealTimeLocRunnable and makes getCurrentLocation a no-op.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacks(runnable);
        stopRealTimeLoc();
        stopLocationTask();
        mapUtil.onPause();
        mapUtil.clear();
        BitmapUtil.clear();
        mTrace = null;
        mTraceClient = null;
        finish();
        super.onBackPressed();

    }

    /**
     * Same teardown as onBackPressed, for the title-bar back icon.
     */
    @Override
    protected void onClickTitleLeft(View view) {
        handler.removeCallbacks(runnable);
        stopRealTimeLoc();
        stopLocationTask();
        mapUtil.onPause();
        mapUtil.clear();
        BitmapUtil.clear();
        mTrace = null;
        mTraceClient = null;
        finish();
        super.onClickTitleLeft(view);
    }

    /**
     * Fetches the engineer's number, which opens phoneDialog when one is returned.
     */
    @Override
    protected void onClickTitleRight(View view) {
        getMobileNumber(orderId);
        super.onClickTitleRight(view);
    }

    /**
     * 打开GPS提示弹框
     */
    private void initGpsDialog() {
        View inflater = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        gpsDialog = new Dialog(this, R.style.dialog);
        gpsDialog.setContentView(inflater);
        gpsDialog.setCancelable(false);
        gpsDialog.setCanceledOnTouchOutside(false);
        TextView tvConfirm = (TextView) inflater.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) inflater.findViewById(R.id.tvCancel);
        tvTitle = (TextView) inflater.findViewById(R.id.tvTitle);
        // Text asks the user to turn on GPS for better accuracy.
        tvTitle.setText("为了提高定位精度，请打开GPS");
        tvCancel.setVisibility(View.GONE);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
                gpsDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                gpsDialog.dismiss();
            }
        });
    }

    /**
     * 确认结束任务弹框
     */
    private void initIsFinishTask() {
        View inflater = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        isFinishDialog = new Dialog(this, R.style.dialog);
        isFinishDialog.setContentView(inflater);
        isFinishDialog.setCancelable(true);
        isFinishDialog.setCanceledOnTouchOutside(true);
        TextView tvConfirm = (TextView) inflater.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) inflater.findViewById(R.id.tvCancel);
        TextView tvTitle = (TextView) inflater.findViewById(R.id.tvTitle);
        // Asks whether to end the task.
        tvTitle.setText("确定要结束任务？");

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                OrderDetailsModel orderDetailsModel = new OrderDetailsModel(orderId);
                orderDetailsModel.setUpTime(startRoadTime);
                orderDetailsModel.setEndTime((int) (System.currentTimeMillis() / 1000));
                orderDetailsModel.setEntityName(entityName);
                orderDetailsModel.setServiceId(IHaoApplication.serviceId);
                // Same Locale.US two-decimal rounding as onPause.
                orderDetailsModel.setTotalLegend(Double.parseDouble(String.format(Locale.US, "%.2f", totalLegendLast)));
                orderDetailsModel.setTotalTime((int) (System.currentTimeMillis() / 1000) - startRoadTime);
                cancelLoading();
                RouteManager.getInstance().toAdditionCharge(DrivingTaskActivity.this, orderDetailsModel);


                // Re-enables the start button before closing the dialog.
                tvStar.setEnabled(true);
                isFinishDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFinishDialog.dismiss();
            }
        });
    }

    /**
     * Sends the record's times, distance and money fields to the endOrder call; success is ignored
     * and a failure message is shown as a toast.
     */
    public void orderEnd(OrderDetailsModel model) {
        Call<String> endOrderCall = Task.php(OrderService.class).endOrder(UserManager.getInstance().getUserModel().getUid(), model.getOrderId(), ",",
                model.getUpTime(), model.getEndTime(), model.getTotalTime(), model.getTotalLegend(), model.getStopMoney(), model.getStayMoney(), model.getHighSpeedMoney(), "", "");
        endOrderCall.enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String model) {
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
            }
        });
    }


    /**
     * Set only by sendNotification; completion cancels all its notifications when it is set.
     */
    private NotificationManager notifyMgr;
    /**
     * Fixed id, so a new notification replaces the previous one.
     */
    private static int NOTIFY_ID = 1000;

    //手机通知栏
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void sendNotification(Context context) {
        notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, DrivingTaskActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The custom category is added to the intent before it is wrapped in the PendingIntent.
        intent.addCategory("com.dring");
        // 调用系统通知
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        Notification notification = new Notification
                .Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("ihao 重要提示!")
                .setContentTitle("ihao 重要提示!")
                .setContentText("为了获取准确的里程和轨迹请留在地图页面")
                .setContentIntent(pi)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL; //在通知栏上点击此通知后自动清除此通知
        notifyMgr.notify(NOTIFY_ID, notification);

    }


    /**
     * Screen off starts HooliganActivity, screen on removes it, and the HOME action posts the
     * stay-on-map notification. The intent must carry an action, since getAction is dereferenced
     * directly.
     */
    public class BootCompleteReceiver extends BroadcastReceiver {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {  //锁屏
                HooliganActivity.startHooligan(context);
                Log.d("ddd---", "锁屏");
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {//开屏
                HooliganActivity.killHooligan();
                Log.d("ddd---", "开屏");
            } else if (intent.getAction().equals("android.intent.category.HOME")) {
                sendNotification(context);
            }
        }
    }


    /**
     * 地图上点击标记时显示当前地址
     */
    private void showLocation(Marker marker) {
        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;
        View inflater = LayoutInflater.from(this).inflate(R.layout.layout_address, null);
        TextView tvAddress = (TextView) inflater.findViewById(R.id.tvAddress);
        final RelativeLayout rel = (RelativeLayout) inflater.findViewById(R.id.rel);
        //定义用于显示该InfoWindow的坐标点
        LatLng pt = new LatLng(latitude + 0.0004,
                longitude + 0.00005);
        tvAddress.setText(address);
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapUtil.baiduMap.hideInfoWindow();
            }
        });
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                mapUtil.baiduMap.hideInfoWindow();
            }
        };
        InfoWindow mInfoWindow = new InfoWindow(
                inflater, pt, 0);
        // Shows the window on the shared map.
        if (mapUtil != null) {
            mapUtil.baiduMap.showInfoWindow(mInfoWindow);
        }

    }


    /**
     * 注册网络或定位状态监听广播
     */
    private void registerReceiver() {
        if (!iHaoApplication.isRegisterReceiver) {
            // initData has already set wakeLock, so normally the full lock is handed to the
            // receiver and this partial lock is not created.
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
            }
            if (trackReceiver == null) {
                trackReceiver = new TrackReceiver(wakeLock);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Also listens for GPS status broadcasts from the trace service.
            filter.addAction("com.baidu.trace.action.GPS_STATUS");
            iHaoApplication.registerReceiver(trackReceiver, filter);
            iHaoApplication.isRegisterReceiver = true;
        }
    }


    /**
     * 注销电源广播
     */
    private void unregisterPowerReceiver() {
        // Clears the flag even when no receiver exists.
        if (iHaoApplication.isRegisterReceiver) {

            if (trackReceiver != null) {
                iHaoApplication.unregisterReceiver(trackReceiver);
            }
            iHaoApplication.isRegisterReceiver = false;
        }

    }

    /**
     * 获取电话号码
     */
    public void getMobileNumber(String orderId) {
        // Shows the number dialog only when isSuccess is 1 and the number is non-empty; otherwise
        // shows the server message. The loading view closes in both branches.
        showLoading();
        Call<OrderNumberModel> mobileNumberCall = Task.php(OrderService.class).getMobileNumber(orderId);
        mobileNumberCall.enqueue(new Callback<OrderNumberModel>() {
            @Override
            public void onSuccess(@Nullable OrderNumberModel model) {
                if (model != null) {
                    if (model.getIsSuccess() == 1) {
                        // getMobileNum must not return null here.
                        if (!model.getMobileNum().equals("")) {
                            phoneNumber = model.getMobileNum();
                            tvEngineerTitle.setText("联系电话：" + model.getMobileNum());
                            phoneDialog.show();
                        }
                    } else {
                        showToast(model.getMsg());
                    }
                }
                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
            }
        });
    }

    /**
     * 获取联系工程师流水
     */
    public void getCutTheCall(String phoneNumber) {
        // Reports the call for the given number; success is ignored and a failure is shown as a
        // toast.
        Call<OrderNumberModel> mobileNumberCall = Task.php(OrderService.class).getCutTheCall(phoneNumber);
        mobileNumberCall.enqueue(new Callback<OrderNumberModel>() {
            @Override
            public void onSuccess(@Nullable OrderNumberModel model) {
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);

            }
        });
    }


    /**
     * 上报定位任务的结束状态
     */
    public void getLocationKillTimes(int isKill) {
        // Sends the user id, 0 and the given isKill value; success is ignored.
        Call<String> mobileNumberCall = Task.php(OrderService.class).getLocationKillTimes(UserManager.getInstance().getUserModel().getUid(), 0, isKill);
        mobileNumberCall.enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String model) {
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);

            }
        });
    }

    /**
     * 联系工程师(电话)
     */

    private void initPhoneDialog() {
        // Not cancelable; confirm dials after CALL_PHONE is granted and reports the call 10
        // seconds later, while cancel reports at once; both clear the number.
        View inflater = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        phoneDialog = new Dialog(this, R.style.dialog);
        phoneDialog.setContentView(inflater);
        phoneDialog.setCancelable(false);
        phoneDialog.setCanceledOnTouchOutside(false);
        TextView tvConfirm = (TextView) inflater.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) inflater.findViewById(R.id.tvCancel);
        tvEngineerTitle = (TextView) inflater.findViewById(R.id.tvTitle);
        tvConfirm.setText("拨打");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty number, confirm only closes the dialog.
                if (!phoneNumber.equals("")) {
                    rxPermissions.request(Manifest.permission.CALL_PHONE).
                            subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        // 用户已经同意该权限
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.CALL");
                                        intent.setData(Uri.parse("tel:" + phoneNumber));
                                        startActivity(intent);
                                    } else {
                                        // 用户拒绝了该权限
                                        showToast("拒绝了权限");
                                    }
                                }
                            });
                    // The delayed runnable reads phoneNumber when it runs, so a number fetched in
                    // the meantime is the one reported and cleared.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //调用联系工程师先电话接口
                            getCutTheCall(phoneNumber);
                            phoneNumber = "";
                        }
                    }, 10000);//10秒=10000毫秒
                }
                phoneDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用联系工程师先电话接口
                getCutTheCall(phoneNumber);
                phoneNumber = "";
                phoneDialog.dismiss();
            }
        });
    }

    /**
     * 网络未打开弹窗提示框
     */
    private void initNetworkDialog() {
        // One-button notice with the cancel button and divider hidden; the initData, refresh and
        // LocationRunnable network checks show and hide it.
        View inflater = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        netWorkDialog = new Dialog(this, R.style.dialog);
        netWorkDialog.setContentView(inflater);
        netWorkDialog.setCancelable(true);
        netWorkDialog.setCanceledOnTouchOutside(true);
        TextView tvConfirm = (TextView) inflater.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) inflater.findViewById(R.id.tvCancel);
        View viewLine = inflater.findViewById(R.id.view);
        viewLine.setVisibility(View.GONE);
        TextView tvTitle = (TextView) inflater.findViewById(R.id.tvTitle);
        tvTitle.setText("无网络，请检测您的网络！");
        tvConfirm.setText("我知道了");
        // Confirm text in blue, which closes the dialog.
        tvConfirm.setTextColor(Color.parseColor("#008cd6"));
        tvCancel.setVisibility(View.GONE);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netWorkDialog.dismiss();
            }
        });
    }


}
