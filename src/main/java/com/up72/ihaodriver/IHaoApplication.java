/*
 * Sets up the process once: onCreate brings up the user store, the task helper, the map SDK and
 * the tracing agent, then registers the tracing lifecycle callbacks. Static fields hold the track
 * service settings and the last location for any code to read. The instance hands out request tags
 * and one shared window-params object.
 */
package com.up72.ihaodriver;

import android.app.Application;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.trace.model.BaseRequest;
import com.selredex.apptrace.sdk.DclingCloudAgent;
import com.selredex.apptrace.sdk.SelreDexActivityLifecycleCallbacks;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.task.Task;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The application: sets up the user store, the map SDK and the tracing SDK, and holds the track
 * service settings and the floating button's window params.
 */
public class IHaoApplication extends Application {

    /**
     * 轨迹服务ID
     */
    public static long serviceId = 0;
    /**
     * 定位周期、打包回传周期（秒）
     */
    public static int gatherInterval = 5;
    public static int packInterval = 30;
    public static boolean isNeedObjectStorage = false;
    /**
     * 最近一次定位的纬度、经度
     */
    public static double mLatitude;
    public static double mLontitude;

    public boolean isRegisterReceiver = false;

    /**
     * Starts at 0, so the first getTag returns 1; incrementAndGet keeps tags distinct across
     * threads.
     */
    private AtomicInteger mSequenceGenerator = new AtomicInteger();
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    @Override
    public void onCreate() {
        super.onCreate();
        UserManager.getInstance().init(this);
        Task.init(this);
        SDKInitializer.initialize(this);
        DclingCloudAgent.getInstance().init(this);
        registerActivityLifecycleCallbacks(new SelreDexActivityLifecycleCallbacks());
    }

    /**
     * 获取请求标识
     */
    public int getTag() {
        return mSequenceGenerator.incrementAndGet();
    }

    /**
     * 初始化请求公共参数
     */
    public void initRequest(BaseRequest request) {
        // Each request gets a fresh tag and the current static serviceId, so serviceId must be set
        // before requests are built; until then requests carry 0.
        request.setTag(getTag());
        request.setServiceId(serviceId);
    }

    public WindowManager.LayoutParams getMywmParams() {
        // Returns the same instance on every call, so a change made by one caller is seen by all.
        return wmParams;
    }
}
