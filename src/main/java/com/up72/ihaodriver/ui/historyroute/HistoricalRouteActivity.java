/*
 * Replays one entity's recorded route over a fixed time window on a map and shows the distance
 * driven. initData sets up the trace client and the map helper, then starts two asynchronous
 * queries that share mTrackListener: a paged history-track query and a distance query. Each track
 * page adds its filtered, converted points to trackPoints. Only after the last page does mapUtil
 * draw the whole line. The distance callback writes a kilometre figure into tvLegend. The
 * lifecycle overrides pass resume, pause, saved state and teardown on to the map.
 */
package com.up72.ihaodriver.ui.historyroute;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.analysis.DrivingBehaviorRequest;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.up72.ihaodriver.IHaoApplication;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.ihaodriver.utils.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description: 轨迹回放
 */

public class HistoricalRouteActivity extends BaseActivity {
    private TextView tvFinish;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Polyline mVirtureRoad;
    private Handler mHandler;
    private Marker mMoveMarker;
    public Trace mTrace;
    public LBSTraceClient mTraceClient;
    /**
     * The entity whose track and distance are queried; it is static, so every instance of this
     * activity shares it.
     */
    public static String entityName = "211504176759026984147";
    private IHaoApplication iHaoApplication;
    /**
     * The query window used by both requests; initData assigns the same values again before
     * querying.
     */
    int startTime = 1504225508;
    int endTime = 1504243157;
    /**
     * These two fields drive paging: pageIndex rises by one for each extra page and is never reset
     * within this activity.
     */
    int pageSize = 5000;
    int pageIndex = 1;
    /**
     * points holds only the most recent page, while trackPoints collects the converted points from
     * all pages.
     */
    private List<TrackPoint> points = new ArrayList<>();
    private List<LatLng> trackPoints = new ArrayList<>();
    private DrivingBehaviorRequest drivingBehaviorRequest = new DrivingBehaviorRequest();
    /**
     * One request object is reused for every page; queryHistoryTrack rewrites its fields on each
     * call.
     */
    private HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
    private SortType sortType = SortType.asc;
    private OnTrackListener mTrackListener;
    private TextView tvLegend;
    private MapUtil mapUtil;
    private DistanceRequest distanceRequest;

    @Override
    protected int getContentView() {
        return R.layout.activity_history_route;
    }

    @Override
    protected void initView() {
        mMapView = (MapView) findViewById(R.id.tracingMapView);
        tvLegend = (TextView) findViewById(R.id.tvLegend);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
    }

    @Override
    protected void initListener() {
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both queries pass this same listener, and each response comes back through the callback
        // that matches its request type.
        mTrackListener = new OnTrackListener() {
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                int total = response.getTotal();
                Log.d("respone---", response.toString());
                // A non-zero status means failure; the points are read only when the status is 0
                // and total is positive.
                if (0 != response.getStatus()) {
                    showToast("查询轨迹失败");
                } else if (0 == total) {
                    showToast("未查询到轨迹");
                } else {
                    points = response.getTrackPoints();
                    Log.d("points--", points.toString());
                    if (null != points) {
                        for (TrackPoint trackPoint : points) {
                            // Points at zero coordinates are dropped, and the rest are converted
                            // into map coordinates before being collected.
                            if (!CommonUtil.isZeroPoint(trackPoint.getLocation().getLatitude(), trackPoint.getLocation().getLongitude())) {
                                trackPoints.add(MapUtil.convertTrace2Map(trackPoint.getLocation()));
                            }
                        }
                    }
                }
                // 如果total大于服务查询的每页轨迹点总数，则需要多次分页查询轨迹点
                if (total > pageSize * pageIndex) {
                    // With pageSize 5000 and total 12000, page 1 gives 12000 > 5000, so page 2 is
                    // fetched; then 12000 > 10000, so page 3 is fetched; then 12000 > 15000 is
                    // false, so the route is drawn.
                    historyTrackRequest.setPageIndex(++pageIndex);
                    queryHistoryTrack();
                } else {
                    // Drawing waits for the last page, so the full accumulated line is drawn once,
                    // in the order given by sortType.
                    mapUtil.drawHistoryTrack(trackPoints, sortType);
                }
            }

            @Override
            public void onDistanceCallback(DistanceResponse response) {
                super.onDistanceCallback(response);
                if (0 == response.getStatus()) {
                    // The distance is divided by 1000 and formatted to two decimals with a km
                    // suffix, so 15320 becomes 15.32km.
                    Log.d("mi--", String.format(Locale.getDefault(), "%.2fkm", response.getDistance() / 1000));
                    tvLegend.setText("里程：" + String.format(Locale.getDefault(), "%.2fkm", response.getDistance() / 1000));
                }
            }

            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
                super.onLatestPointCallback(response);
            }
        };
    }

    @Override
    protected void initData() {
        startTime = 1504225508;
        endTime = 1504243157;

        iHaoApplication = (IHaoApplication) getApplication();
        mTrace = new Trace(IHaoApplication.serviceId, entityName, IHaoApplication.isNeedObjectStorage);
        mTraceClient = new LBSTraceClient(this);
        mTraceClient.setInterval(IHaoApplication.gatherInterval, IHaoApplication.packInterval);
        mBaiduMap = mMapView.getMap();
        // Queries are sent only after the helper is set up, because the track callback draws
        // through mapUtil.
        mHandler = new Handler(Looper.getMainLooper());

        mapUtil = MapUtil.getInstance();
        mapUtil.init(mMapView);
        mapUtil.setCenter(HistoricalRouteActivity.this);

        // The distance request is built once here; queryHistoryDistance fills in the rest of its
        // fields before each query.
        distanceRequest = new DistanceRequest(iHaoApplication.getTag(), IHaoApplication.serviceId, entityName);

        // Both queries start at once, and their callbacks can arrive in either order.
        queryHistoryTrack();
        queryHistoryDistance();

    }

    /**
     * 查询历史轨迹
     */
    private void queryHistoryTrack() {
        // The request is passed to the application helper on every page, and then its window,
        // paging and processing options are written again.
        iHaoApplication.initRequest(historyTrackRequest);
        historyTrackRequest.setEntityName(entityName);
        historyTrackRequest.setStartTime(startTime);
        historyTrackRequest.setEndTime(endTime);
        // This reads the current pageIndex field, so a re-query from the callback fetches the page
        // that was just incremented.
        historyTrackRequest.setPageIndex(pageIndex);
        historyTrackRequest.setPageSize(pageSize);
        historyTrackRequest.setSupplementMode(SupplementMode.driving);
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        processOption.setNeedMapMatch(true);
        // The radius threshold of 80 is set only on the track query; the distance query leaves it
        // out.
        processOption.setRadiusThreshold(80);
        processOption.setTransportMode(TransportMode.driving);
        historyTrackRequest.setProcessOption(processOption);
        // 设置是否返回纠偏后的轨迹
        historyTrackRequest.setProcessed(true);

        // The call is asynchronous, and its result arrives in onHistoryTrackCallback.
        mTraceClient.queryHistoryTrack(historyTrackRequest, mTrackListener);
    }

    /**
     * 查询里程
     */
    private void queryHistoryDistance() {
        iHaoApplication.initRequest(distanceRequest);
        distanceRequest.setEntityName(entityName);
        distanceRequest.setStartTime(startTime);
        distanceRequest.setEndTime(endTime);
        distanceRequest.setSupplementMode(SupplementMode.driving);
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        processOption.setNeedMapMatch(true);
        processOption.setTransportMode(TransportMode.driving);
        distanceRequest.setProcessOption(processOption);
        distanceRequest.setProcessed(true);
        // The result arrives in onDistanceCallback, where tvLegend is updated only on success.
        mTraceClient.queryDistance(distanceRequest, mTrackListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapUtil.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved state goes to the MapView directly rather than through mapUtil.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Overlays held by the helper and by the map itself are both cleared when the activity is
        // destroyed.
        mapUtil.clear();
        mBaiduMap.clear();
    }
}
