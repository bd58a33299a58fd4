/*
 * Shows a start-of-task screen with order, company, driver and car details and a QR code built
 * from the order id, the device location and a timestamp. On opening it first asks the server
 * whether the driver already has an order in service; if one has an id, it jumps to that order's
 * driving route. Otherwise it polls every 10 seconds, and each poll requests a fresh location and
 * then the order's status. Status 50 redraws the QR code, while status 60 or 70 closes the screen,
 * and onDestroy stops the polling. The handler runnable, the destroyed flag and traceLocation are
 * the state that ties the polling, the lifecycle and the location callback together.
 */
package com.up72.ihaodriver.ui.order.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.TraceLocation;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.up72.ihaodriver.IHaoApplication;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.ihaodriver.utils.GPSUtil;
import com.up72.library.utils.security.BASE64Encoder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class StartTaskActivity extends BaseSwipeBackCompatActivity {
    private String orderId = "";
    private TextView tvCompanyInfo;
    private TextView tvOrderId;
    private TextView tvName;
    private TextView tvDriverName;
    private TextView tvCarNumber;
    private ImageView erCode;
    private int useType;
    /**
     * Half the side, in pixels, of the logo square drawn at the code's center; the logo is scaled
     * to twice this, so with 1 it becomes 2×2.
     */
    private static final int IMAGE_HALFWIDTH = 1;
    private String companyInfo;
    private String name;
    /**
     * Used only to post and repeat the polling runnable.
     */
    private OrderHandler orderHandler = new OrderHandler();
    private OrderRunnable orderRunnable = null;
    private Bitmap logo;
    /**
     * Set in onDestroy so that a server reply arriving late cannot restart polling through
     * startOrderTime.
     */
    private boolean destroyed = false;
    /**
     * Prefix placed before the Base64 payload when useType is not 0.
     */
    private String erUrl = "";
    private OnEntityListener entityListener = null;
    /**
     * Last location with status 0 and a non-zero point; getCode draws nothing until this is set.
     */
    private TraceLocation traceLocation = null;
    public LBSTraceClient mTraceClient;

    @Override
    protected int getContentView() {
        return R.layout.activity_start_task;
    }

    @Override
    protected void initView() {
        tvCompanyInfo = findViewById(R.id.tvCompanyInfo);
        tvOrderId = findViewById(R.id.tvOrderId);
        tvName = findViewById(R.id.tvName);
        tvDriverName = findViewById(R.id.tvDriverName);
        tvCarNumber = findViewById(R.id.tvCarNumber);
        erCode = findViewById(R.id.erCode);
        mTraceClient = new LBSTraceClient(this);
        mTraceClient.setInterval(1, 1);
        mTraceClient.setLocationMode(LocationMode.High_Accuracy);
        mTraceClient.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
    }

    @Override
    protected void initListener() {
        entityListener = new OnEntityListener() {
            @Override
            public void onEntityListCallback(EntityListResponse entitylist) {
                super.onEntityListCallback(entitylist);
            }

            @Override
            public void onReceiveLocation(TraceLocation location) {
                // Keeps only fixes with status 0 that are not the zero point, so a failed fix
                // never overwrites a good one.
                if (location.getStatus() == 0 && !CommonUtil.isZeroPoint(location.getLatitude(), location.getLongitude())) {
                    traceLocation = location;
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        List<String> permissions = new ArrayList<>();
        // On API 23 and above, asks in a single request for whichever of the location, storage and
        // phone-state permissions are not yet granted; nothing is asked when all are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isNeedRequestPermissions(permissions)) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
        }
    }

    private boolean isNeedRequestPermissions(List<String> permissions) {
        addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
        addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(permissions, Manifest.permission.READ_PHONE_STATE);
        // Returns true when at least one permission was added, so the caller must pass an empty
        // list.
        return permissions.size() > 0;
    }

    private void addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "开始任务");
        // All order details arrive as intent extras; useType defaults to 0, which makes getCode
        // use the plain Base64 payload without a prefix.
        orderId = getIntent().getStringExtra("orderId");
        companyInfo = getIntent().getStringExtra("companyInfo");
        name = getIntent().getStringExtra("name");
        useType = getIntent().getIntExtra("useType", 0);
        erUrl = getIntent().getStringExtra("erUrl");
        tvCompanyInfo.setText(companyInfo);
        tvName.setText(name);
        tvOrderId.setText(String.valueOf(orderId));
        tvDriverName.setText(UserManager.getInstance().getUserModel().getUserName());
        tvCarNumber.setText(UserManager.getInstance().getUserModel().getCarNumber());
        logo = BitmapFactory.decodeResource(super.getResources(), R.drawable.ic_bg);
        // Starts the flow: the active-order check, then polling.
        toPage();
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.COMPLETE_ODRDER_SUCCESS, null, ""));
    }

    public Bitmap createCode(String orderId, Bitmap logoBitmap, com.google.zxing.BarcodeFormat format) {
        Matrix m = new Matrix();
        // The scale factors shrink the logo to 2·IMAGE_HALFWIDTH pixels square; for example, a
        // logo 200 pixels wide gives sx = 2/200 = 0.01.
        float sx = (float) (IMAGE_HALFWIDTH * 2) / logoBitmap.getWidth();
        float sy = (float) (IMAGE_HALFWIDTH * 2) / logoBitmap.getHeight();
        m.setScale(sx, sy);// 设置缩放信息
        //将logo图片按martix设置的信息缩放
        logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), m, false);
        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, String> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = null;
        try {
            // Encodes at 680×680 with UTF-8 so that non-ASCII content is written correctly.
            matrix = writer.encode(orderId, format, 680, 680, hst);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组（一直横着排）
        int halfW = width / 2;
        int halfH = height / 2;
        // Pixels default to 0, which is fully transparent in ARGB_8888, so only dark modules and
        // the logo are painted.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Selects the square strictly within IMAGE_HALFWIDTH of the center. For a matrix
                // 680 wide, halfW is 340, and with IMAGE_HALFWIDTH 1 only x = 340 passes (339 < x
                // < 341), which reads logo column 340 - 340 + 1 = 1.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH &&
                        y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) {
                    pixels[y * width + x] = logoBitmap.getPixel(x - halfW + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                } else {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black.
                        pixels[y * width + x] = 0xff000000;
                    }
                }

            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because pixels is laid out row by row at index y * width + x.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    public void getCode(String orderId, long currentTime) {
        // No code is drawn until a usable location has arrived; the next poll tries again.
        if (traceLocation != null) {
            String code = "";
            if (useType == 0) {
                // The payload is orderId, then the converted coordinate's element 1 and element 0,
                // then the time and 1, joined with '>' and Base64-encoded. For example, order 12
                // at time 1000 gives "12>" + e1 + "," + e0 + ">1000>1" before encoding.
                code = getBASE64(orderId + ">" + GPSUtil.bd09_To_gps84(traceLocation.getLatitude(), traceLocation.getLongitude())[1]
                        + "," + GPSUtil.bd09_To_gps84(traceLocation.getLatitude(), traceLocation.getLongitude())[0] + ">" + currentTime + ">1");
            } else {
                // Same payload, but the Base64 text is prefixed by the erUrl extra.
                code = erUrl + getBASE64(orderId + ">" + GPSUtil.bd09_To_gps84(traceLocation.getLatitude(), traceLocation.getLongitude())[1]
                        + "," + GPSUtil.bd09_To_gps84(traceLocation.getLatitude(), traceLocation.getLongitude())[0] + ">" + currentTime + ">1");
            }
            erCode.setImageBitmap(createCode(code, logo, BarcodeFormat.QR_CODE));
        }
    }

    /**
     * A fixed charset makes the encoded bytes independent of the device's default charset.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private String getBASE64(String edit_encode) {
        String out = null;
        // Null input returns null instead of reaching the encoder.
        if (edit_encode == null) {
            return out;
        }
        out = new BASE64Encoder()
                .encode(edit_encode.getBytes(UTF_8));
        return out;
    }


    class OrderRunnable implements Runnable {
        private int interval = 0;

        public OrderRunnable(int interval) {
            this.interval = interval;
        }

        @Override
        public void run() {
            // Each tick requests a fresh location before checking the status, so that a later code
            // can use it.
            mTraceClient.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
            orderStatus(orderId);
            // Reposts itself, so polling runs until stopOrderTime removes it. interval is in
            // seconds: 10 gives 10000 ms.
            orderHandler.postDelayed(this, interval * 1000);
        }
    }

    /**
     * Call this once. stopOrderTime removes only the runnable stored by the latest call.
     */
    public void startOrderTime(int interval) {
        if (destroyed) {
            return;
        }
        orderRunnable = new OrderRunnable(interval);
        // The first run is posted without delay, so the first status check happens at once; later
        // checks follow every interval seconds.
        orderHandler.post(orderRunnable);
    }

    public void stopOrderTime() {
        // Does nothing if polling never started.
        if (orderHandler != null && orderRunnable != null) {
            orderHandler.removeCallbacks(orderRunnable);
        }
    }

    /**
     * Static, so the handler holds no reference to the activity; it only runs posted runnables.
     */
    private static class OrderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public void orderStatus(String orderId) {
        // Replaces the previous code with the placeholder and shows loading while the request is
        // in flight, so an outdated code is not left on screen.
        erCode.setImageResource(R.drawable.ic_bg);
        showLoading();
        Callback<OrderListModel> callback = new Callback<OrderListModel>() {

            @Override
            public void onSuccess(@Nullable OrderListModel model) {
                if (model != null) {
                    // Status 60 goes to the driving route for this order, keyed by the uid
                    // concatenated with the order id and with start time 0, then stops polling and
                    // closes the screen.
                    if (model.getStatus() == 60) {
                        RouteManager.getInstance().toDrivingRoute(StartTaskActivity.this, orderId, String.valueOf(UserManager.getInstance().getUserModel().getUid()) + String.valueOf(orderId), 0);
                        stopOrderTime();
                        StartTaskActivity.this.finish();
                    }
                    // Status 70 closes the screen, and its onDestroy stops polling.
                    if (model.getStatus() == 70) {
                        showToast("此订单是已完成订单,请核实待服务订单");
                        StartTaskActivity.this.finish();
                    } else if (model.getStatus() == 50) {
                        if (model.getCurrentTime() != 0) {
                            getCode(orderId, model.getCurrentTime());
                        } else {
                            getCode(orderId, System.currentTimeMillis());
                        }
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
        // The request is enqueued asynchronously; the callbacks above run when the reply arrives.
        Call<OrderListModel> modelCall = Task.php(OrderService.class).orderStatus(UserManager.getInstance().getUserModel().getUid(), orderId);
        modelCall.enqueue(callback);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before stopping, so a reply arriving afterwards cannot post a new
        // runnable.
        destroyed = true;
        stopOrderTime();
    }


    private void toPage() {
        // A logged-out user is sent to login and this screen closes.
        if (UserManager.getInstance().isLogin()) {
            isHaveOrder();
        } else {
            finish();
            RouteManager.getInstance().toLogin(this);
        }
    }


    public void isHaveOrder() {
        Callback<OrderListModel> callback = new Callback<OrderListModel>() {
            @Override
            public void onSuccess(@Nullable OrderListModel model) {
                if (model != null) {
                    // An order already in service takes priority: with a non-empty id the driver
                    // goes to its route with its start time; with an empty id, neither the route
                    // nor polling starts.
                    if (model.getIsHave() == 1) {
                        showToast("存在服务中订单");
                        if (!model.getOrderId().equals("")) {
                            RouteManager.getInstance().toDrivingRoute(StartTaskActivity.this, model.getOrderId(), String.valueOf(UserManager.getInstance().getUserModel().getUid()) + model.getOrderId(), model.getStartTime());
                            StartTaskActivity.this.finish();
                        }
                    } else {
                        // No active order, no data or a failed request all fall back to polling
                        // every 10 seconds.
                        startOrderTime(10);
                    }
                } else {
                    startOrderTime(10);
                }
                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
                startOrderTime(10);
            }
        };
        Call<OrderListModel> modelCall = Task.php(OrderService.class).isHaveOrder(UserManager.getInstance().getUserModel().getUid());
        modelCall.enqueue(callback);
    }

}
