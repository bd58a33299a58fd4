/*
 * Shows the end-of-task summary for the order passed in the intent extra "orderDetailsModel" and
 * keeps a QR code on screen until the order's status shows completion. initData fills the text
 * views, starts a mileage query over the trace service from pickup time to now, and starts a
 * 10-second poll on the main thread. Each poll asks for a fresh real-time location into
 * traceLocation and fetches the order status; statuses other than 70, 80 and 64 lead to getCode,
 * which reloads order details and redraws the QR from the stored location and the server time. The
 * poll stops in onDestroy or on status 70 or 80.
 */
package com.up72.ihaodriver.ui.drivingtask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.TraceLocation;
import com.baidu.trace.model.TransportMode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.up72.ihaodriver.IHaoApplication;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.OrderDetailsModel;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.ihaodriver.utils.GPSUtil;
import com.up72.library.utils.DateUtils;
import com.up72.library.utils.PrefsUtils;
import com.up72.library.utils.security.BASE64Encoder;

import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 结束任务页面
 */

public class FinishTaskActivity extends BaseActivity {


    /**
     * Application instance, used here only for getTag when the distance request is built.
     */
    private IHaoApplication iHaoApplication;

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it is bound to the main looper and OrderRunnable runs on the UI thread, where it may touch
     * views.
     */
    private OrderHandler orderHandler = new OrderHandler();
    /**
     * Current poll task; null until startOrderTime, and while it is null stopOrderTime does
     * nothing.
     */
    private OrderRunnable orderRunnable = null;

    //开始时间,结束时间
    private TextView tvStartTime, tvEndTime;
    //经历时间
    private TextView tvServiceTime;
    //行驶里程
    private TextView tvServiceLegend;
    //停车费用,住宿费用，高速费用
    private TextView tvStopMoney, tvStayMoney, tvHighSpeedMoney;
    //公司信息
    private TextView tvCompanyInfo;
    //订单号
    private TextView tvOrderId;

    /**
     * Order passed in by the caller; when it is absent, initData fills no views and no polling
     * starts.
     */
    private OrderDetailsModel orderDetailsModel;

    //二维码
    private ImageView erCode;
    //二维码logo
    private Bitmap logo;

    /**
     * Client for the repeated real-time location queries that feed traceLocation, set to
     * one-second gather and pack intervals.
     */
    public LBSTraceClient mTraceClient2;
    /**
     * 查询里程
     */
    private DistanceRequest distanceRequest;
    /**
     * Client for the single mileage query, using the application's gather and pack intervals.
     */
    public LBSTraceClient mTraceClient;

    private OnTrackListener trackListener = null;


    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    private OnEntityListener entityListener = null;
    /**
     * Last fix with status 0 and non-zero coordinates; null until the first such fix, and while it
     * is null getCode draws no QR.
     */
    private TraceLocation traceLocation = null;

    @Override
    protected int getContentView() {
        return R.layout.activity_finish_task;
    }

    @Override
    protected void initView() {
        tvCompanyInfo = (TextView) findViewById(R.id.tvCompanyInfo);
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvServiceTime = (TextView) findViewById(R.id.tvServiceTime);
        tvServiceLegend = (TextView) findViewById(R.id.tvServiceLegend);
        tvStopMoney = (TextView) findViewById(R.id.tvStopMoney);
        tvStayMoney = (TextView) findViewById(R.id.tvStayMoney);
        tvHighSpeedMoney = (TextView) findViewById(R.id.tvHighSpeedMoney);
        erCode = (ImageView) findViewById(R.id.erCode);

        // Asks for one real-time fix right away, before any poll tick, so a location may already
        // exist when the first getCode response arrives.
        mTraceClient2 = new LBSTraceClient(this);
        //设置定位周期
        mTraceClient2.setInterval(1, 1);
        mTraceClient2.setLocationMode(LocationMode.High_Accuracy);
        mTraceClient2.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);


    }

    @Override
    protected void initListener() {


        entityListener = new OnEntityListener() {

            @Override
            public void onEntityListCallback(
                    EntityListResponse response) {
                super.onEntityListCallback(response);
            }

            // 实时定位回调
            @Override
            public void onReceiveLocation(TraceLocation location) {
                // A non-zero status or a zero point leaves the previous traceLocation in place, so
                // the QR keeps using the last good fix.
                if (location.getStatus() == 0) {
                    if (!CommonUtil.isZeroPoint(location.getLatitude(),
                            location.getLongitude())) {

                        traceLocation = location;
                    }
                }
            }

        };
        trackListener = new OnTrackListener() {
            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
            }

            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
            }

            //查询里程
            @Override
            public void onDistanceCallback(DistanceResponse response) {
                super.onDistanceCallback(response);

                if (response.getStatus() == 0) {

                    // Distance arrives in metres and is shown in km with two decimals: 12340 gives
                    // "12.34km". This replaces the value first shown from the order's total
                    // legend, and only when the status is 0.
                    tvServiceLegend.setText(String.format(Locale.getDefault(), "%.2fkm", (response.getDistance() / 1000.0 * 1.0)));
                }
            }
        };
    }

    @Override
    protected void initData() {
        initTitle("结束任务");

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Full wake lock, acquired in onResume and released in onPause, so the screen stays on
        // only while this page is in front; the two calls must stay paired.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        orderDetailsModel = getIntent().getParcelableExtra("orderDetailsModel");
        if (orderDetailsModel != null) {
            // Decoded before getCode because that request's callback passes it to createCode.
            logo = BitmapFactory.decodeResource(super.getResources(), R.drawable.ic_bg);
            getCode(orderDetailsModel.getOrderId());


            tvOrderId.setText(String.valueOf(orderDetailsModel.getOrderId()));
            //设置开始时间
            tvStartTime.setText(DateUtils.msToString(orderDetailsModel.getUpTime() * 1000, "yyyy-MM-dd HH:mm:ss"));
            //设置结束时间
            tvEndTime.setText(DateUtils.msToString(orderDetailsModel.getEndTime() * 1000, "yyyy-MM-dd HH:mm:ss"));
            //设置服务里程
            tvServiceLegend.setText(String.format(Locale.getDefault(), "%.2fkm", orderDetailsModel.getTotalLegend()));
            //设置服务时间
            tvServiceTime.setText(CommonUtil.getTime(orderDetailsModel.getTotalTime()));
            //设置停车费用
            tvStopMoney.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getStopMoney()));
            //设置住宿费用
            tvStayMoney.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getStayMoney()));
            //设置高速费用
            tvHighSpeedMoney.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getHighSpeedMoney()));


            iHaoApplication = (IHaoApplication) getApplicationContext();

            mTraceClient = new LBSTraceClient(this);
            //设置定位周期
            mTraceClient.setInterval(IHaoApplication.gatherInterval,
                    IHaoApplication.packInterval);
            mTraceClient.setLocationMode(LocationMode.High_Accuracy);
            // The driver's PN names the trace entity when it is non-empty; otherwise the order's
            // own entity name is used.
            if (!UserManager.getInstance().getUserModel().getPN().equals("")) {
                distanceRequest = new DistanceRequest(iHaoApplication.getTag(),
                        IHaoApplication.serviceId, UserManager.getInstance().getUserModel().getPN());
            } else {
                distanceRequest = new DistanceRequest(iHaoApplication.getTag(),
                        IHaoApplication.serviceId, orderDetailsModel.getEntityName());
            }


            // Mileage covers pickup time (upTime) to now, both as int Unix seconds.
            queryHistoryDistance((int) orderDetailsModel.getUpTime(), (int) (System.currentTimeMillis() / 1000));
            // Polls every 10 seconds; the first tick runs as soon as the main looper reaches the
            // post.
            startOrderTime(10);
        }
    }

    /**
     * Fetches order details for orderId and, when a location is known, joins orderId, elements 1
     * and 0 of the converted coordinate pair (separated by a comma), the server's current time and
     * a trailing 2 with '>', Base64-encodes the result and draws it as a QR. The loading indicator
     * is cleared on every outcome.
     */
    public void getCode(String orderId) {
        Callback<OrderDetailsModel> callback = new Callback<OrderDetailsModel>() {
            @Override
            public void onSuccess(@Nullable OrderDetailsModel model) {
                if (model != null) {
                    if (traceLocation != null) {
                        String codeStr;
                        //判断是否是普通二维码
                        if (model.getUseType() == 0) {
                            // bd09_To_gps84 is called twice on the same fix, once for each element
                            // taken from its result.
                            codeStr = getBASE64(orderId + ">" + GPSUtil.bd09_To_gps84(traceLocation.getLatitude(),
                                    traceLocation.getLongitude())[1] + "," + GPSUtil.bd09_To_gps84(traceLocation.getLatitude(),
                                    traceLocation.getLongitude())[0] + ">" + model.getCurrentTime() + ">2");
                        } else {
                            codeStr = model.getErUrl() + getBASE64(orderId + ">" + GPSUtil.bd09_To_gps84(traceLocation.getLatitude(),
                                    traceLocation.getLongitude())[1] + "," + GPSUtil.bd09_To_gps84(traceLocation.getLatitude(),
                                    traceLocation.getLongitude())[0] + ">" + model.getCurrentTime() + ">2");
                        }
                        // Replaces the placeholder image that orderStatus set before this request.
                        erCode.setImageBitmap(createCode(codeStr, logo, BarcodeFormat.QR_CODE));
                    }
                    cancelLoading();
                } else {
                    showToast("加载失败");
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
            }
        };
        // enqueue returns at once; Retrofit on Android delivers the callback on the main thread,
        // which is why it may update views directly.
        Call<OrderDetailsModel> call = Task.php(OrderService.class).orderDetails(UserManager.getInstance().getUserModel().getUid(), orderId);
        call.enqueue(callback);
    }

    /**
     * 创建二维码
     *
     * @param content   字符串内容
     * @param format    编码格式
     * @param logoBit   logo缩略图
     * @return
     */
    public Bitmap createCode(String content, Bitmap logoBit, BarcodeFormat format) {
        // A half-width of 1 scales the logo to 2×2 pixels and makes the centre test below match
        // only x == halfW and y == halfH, so exactly one pixel of the code takes the logo's pixel
        // at (1,1).
        final int IMAGE_HALFWIDTH = 1;
        //缩放矩阵
        Matrix m = new Matrix();
        // Scale is target size over source size; for a 200-pixel-wide logo, sx = 2 / 200 = 0.01.
        float sx = (float) 2 * IMAGE_HALFWIDTH / logoBit.getWidth();
        float sy = (float) 2 * IMAGE_HALFWIDTH / logoBit.getHeight();
        //设置缩放比例
        m.setScale(sx, sy);
        //新建一个图片对象
        Bitmap logoBitmap = Bitmap.createBitmap(logoBit, 0, 0, logoBit.getWidth(),
                logoBit.getHeight(), m, false);

        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, String> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = null;
        try {
            // Requests a 680×680 matrix with UTF-8 so that non-ASCII content encodes; ZXing pads
            // the symbol out to the requested size.
            matrix = writer.encode(content, format, 680, 680, hst);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int width = matrix.getWidth();     //矩阵宽度
        int height = matrix.getHeight();   //矩阵高度
        int halfW = width / 2;
        int halfH = height / 2;

        // New int arrays start at 0, so every module not set below stays fully transparent in the
        // ARGB_8888 bitmap, and only dark modules become opaque black.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // With a 680 matrix, halfW = 340, so only x = 340 passes 339 < x < 341, and that
                // pixel reads the logo at 340 − 340 + 1 = 1.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                        && y > halfH - IMAGE_HALFWIDTH
                        && y < halfH + IMAGE_HALFWIDTH) {
                    //该位置用于存放图片信息
                    //记录图片每个像素信息
                    pixels[y * width + x] = logoBitmap.getPixel(x - halfW
                            + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                } else {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }

            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because pixels is row-major, with index y * width + x.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending poll so the handler no longer reposts it after the activity is gone.
        stopOrderTime();
    }

    /**
     * Adds no message handling of its own; only post, postDelayed and removeCallbacks are used on
     * it.
     */
    private static class OrderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }


    /**
     * Inner, non-static class, so each tick reads the activity's current clients, listener and
     * order.
     */
    class OrderRunnable implements Runnable {

        private int interval = 0;

        public OrderRunnable(int interval) {
            this.interval = interval;
        }

        @Override
        public void run() {
            // Each tick first asks for a fresh fix into traceLocation, then polls the status,
            // whose non-final outcomes call getCode, which reads traceLocation; both calls are
            // asynchronous, so the QR may use the fix from an earlier tick.
            mTraceClient2.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
            if (orderDetailsModel != null) {
                orderStatus(orderDetailsModel.getOrderId());
            }
            // The runnable reposts itself, so it repeats every interval seconds until
            // stopOrderTime removes it. With 10 it polls every 10 s.
            orderHandler.postDelayed(this, interval * 1000);
        }
    }

    /**
     * Shows loading and swaps the QR for the placeholder before each status request, so the code
     * stays blank until getCode redraws it.
     */
    public void orderStatus(String orderId) {
        showLoading();
        erCode.setImageResource(R.drawable.ic_bg);
        Callback<OrderListModel> callback = new Callback<OrderListModel>() {
            @Override
            public void onSuccess(@Nullable OrderListModel model) {

                if (model != null) {
                    // Status 70 or 80 ends the flow: polling stops, a COMPLETE_ODRDER_SUCCESS
                    // event is posted on EventBus, the preference keyed by the order id is
                    // overwritten with an empty string, and the main screen opens.
                    if (model.getStatus() == 70 || model.getStatus() == 80) {
                        showToast("扫码成功");
                        stopOrderTime();
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.COMPLETE_ODRDER_SUCCESS, null, ""));
                        PrefsUtils.write(FinishTaskActivity.this, "" + orderId, "");
                        RouteManager.getInstance().toMain(FinishTaskActivity.this);
                        finish();
                    } else if (model.getStatus() == 64) {
                        // Status 64 goes back to the driving route with the order's id, entity
                        // name and upTime; the poll is not stopped here, and onDestroy removes it
                        // once finish takes effect.
                        RouteManager.getInstance().toDrivingRoute(FinishTaskActivity.this, orderDetailsModel.getOrderId(), orderDetailsModel.getEntityName(), (int) orderDetailsModel.getUpTime());
                        finish();
                    } else if (model.getCurrentTime() != 0) {
                        getCode(orderId);
                    } else {
                        getCode(orderId);
                    }

                } else {
                    showToast("请求订单状态失败");
                }
                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
            }
        };
        Call<OrderListModel> call = Task.php(OrderService.class).orderStatus(UserManager.getInstance().getUserModel().getUid(), orderId);
        call.enqueue(callback);
    }

    /**
     * Called only from initData; stopOrderTime removes only the runnable held in orderRunnable.
     */
    public void startOrderTime(int interval) {
        orderRunnable = new OrderRunnable(interval);
        orderHandler.post(orderRunnable);
    }

    public void stopOrderTime() {
        if (orderHandler != null && orderRunnable != null) {
            orderHandler.removeCallbacks(orderRunnable);
        }
    }

    /**
     * 查询历史里程
     */
    private void queryHistoryDistance(int startTime, int endTime) {
        // Unix seconds, as passed from initData.
        distanceRequest.setStartTime(startTime);
        distanceRequest.setEndTime(endTime);
        // 设置里程补偿方式
        distanceRequest.setSupplementMode(SupplementMode.driving);
        // 设置轨迹处理选项
        ProcessOption processOption = new ProcessOption();
        // 去噪
        processOption.setNeedDenoise(true);
        // 抽稀
        processOption.setNeedVacuate(true);
        // 绑路
        processOption.setNeedMapMatch(true);
        // 精度过滤 80米
        processOption.setRadiusThreshold(80);
        // 设置交通方式
        processOption.setTransportMode(TransportMode.driving);
        distanceRequest.setProcessOption(processOption);
        // 按处理后的轨迹计算
        distanceRequest.setProcessed(true);
        // The result arrives in trackListener.onDistanceCallback, which updates tvServiceLegend.
        mTraceClient.queryDistance(distanceRequest, trackListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    // 将字符串编码为UTF-8字符编码
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Returns null for null input and otherwise the Base64 of the UTF-8 bytes; for example, "ab"
     * gives "YWI=".
     */
    private String getBASE64(String s) {
        if (s == null) return null;
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(s.getBytes(UTF_8));
    }


    @Override
    public void onBackPressed() {
        // super is not called, so Back only shows this toast, and the page leaves only through the
        // status outcomes in orderStatus.
        showToast("请工程师扫码结束或驳回订单");
    }
}
