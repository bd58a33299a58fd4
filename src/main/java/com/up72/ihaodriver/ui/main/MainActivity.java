/*
 * Runs the driver app's main screen: a three-tab host (orders, dispatch, personal) that swaps
 * fragments kept in a SparseArray, plus startup checks for permissions, GPS, app version, driver
 * verification, a pending exam and any trip in progress. initView builds the views, the dialogs
 * and the floating trip button, which is not yet attached and which the later steps use. initData
 * creates the fragments and picks the first tab, and onResume reruns the GPS, version, login and
 * trip checks each time the screen returns. Server calls go through Task.php services with
 * enqueued callbacks that update the views or open other screens through RouteManager. EventBus
 * ClickEvents link this activity and its fragments in both directions, and the isAdd and destroyed
 * flags keep the floating button from being added twice, removed when absent, or added after
 * destruction.
 */
package com.up72.ihaodriver.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.up72.ihaodriver.IHaoApplication;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.ExamModel;
import com.up72.ihaodriver.model.MsgModel;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.model.VersionModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.VersionService;
import com.up72.ihaodriver.ui.login.LoginService;
import com.up72.ihaodriver.ui.my.MsgService;
import com.up72.ihaodriver.ui.my.MyFragment;
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.ui.order.fragment.OrderFragment;
import com.up72.ihaodriver.ui.sendorders.fragment.SendOrderFragment;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.ihaodriver.utils.CustomeMoveButton;
import com.up72.ihaodriver.utils.UrlUtils;
import com.up72.library.utils.StringUtils;
import com.up72.library.utils.SystemUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values kept in mType and passed as the KEY_TYPE extra; the annotation limits showFragment's
     * argument to these three tab ids, which are also the SparseArray keys.
     */
    @IntDef({Type.ORDER, Type.BUSINESS, Type.MY})
    public @interface Type {
        int ORDER = 1;// 首页
        int BUSINESS = 2;// 商务消息
        int MY = 3;// 我的页面
    }

    /**
     * Intent extra that initData reads to choose the starting tab; a missing key or any value
     * other than the three Type ids falls back to ORDER.
     */
    public static final String KEY_TYPE = "KEY_TYPE";

    private static final String IS_LOGIN = "IS_LOGIN";

    private TextView tvOrder;
    private TextView tvMy;
    private TextView tvDot;
    private TextView tvSendOrder;

    /**
     * 显示的Content区域
     */
    @IdRes
    private int contentId;
    /**
     * Fragments keyed by Type id, created once in initData and left empty when no user is logged
     * in, so tab switching then only changes the highlighted label.
     */
    private SparseArray<Fragment> sparseArray;

    /**
     * Tab currently shown. It starts at 0, which is no Type id, so the first showFragment call
     * always runs and has nothing to hide.
     */
    @Type
    private int mType;
    /**
     * Time of the last back press on the orders tab, used for the 1500 ms press-twice-to-leave
     * window; the initial 0 makes the first press always show the hint.
     */
    private long lastChickTime = 0;
    private Dialog gpsDialog, approveDialog, answerDialog, windowDialog;
    private TextView tvTitle, tvSure, tvNext;
    private WindowManager wm;
    private CustomeMoveButton customeMovebutton;

    /**
     * True while customeMovebutton is attached to wm; each addView and removeView checks it so the
     * button is not added twice or removed when absent.
     */
    private boolean isAdd;

    /**
     * Set in onDestroy so a trip check whose reply arrives later does not attach the floating
     * button for a destroyed activity.
     */
    private boolean destroyed;

    /**
     * Layout for the floating button, taken from the application and filled in by inIntButton
     * before isShowWindow passes it to addView.
     */
    private WindowManager.LayoutParams wmParams;

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is stored before initData so that getIntent there reads its KEY_TYPE; the
        // fragments already exist, so only the tab choice and the verification dialog run again.
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is filled only with permissions not yet granted; if all are granted it stays
        // empty and no request is made. Request code 0.
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23 && isNeedRequestPermissions(list)) {
            // 请求权限
            requestPermissions(list.toArray(new String[list.size()]), 0);
        }
        StatService.start(this);
    }

    /**
     * Returns true when at least one of the five listed permissions is still denied, leaving those
     * names in list for the caller.
     */
    private boolean isNeedRequestPermissions(List<String> list) {
        addPermission(list, Manifest.permission.SYSTEM_ALERT_WINDOW);
        addPermission(list, Manifest.permission.WRITE_SETTINGS);
        addPermission(list, Manifest.permission.ACCESS_FINE_LOCATION);// 定位
        addPermission(list, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(list, Manifest.permission.READ_PHONE_STATE);
        return list.size() > 0;
    }

    /**
     * Appends the permission only on API 23 and up, and only when checkSelfPermission reports it
     * as not granted.
     */
    private void addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }

    @Override
    protected void onResume() {
        // Relies on initView having created tvSendOrder and the dialogs. The dispatch tab label is
        // visible only for a logged-in user whose isLeader is 1.
        super.onResume();
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getUserModel().getIsLeader() == 1) {
                tvSendOrder.setVisibility(View.VISIBLE);
            } else {
                tvSendOrder.setVisibility(View.GONE);
            }
        }
        // 判断gps是否开启
        if (!CommonUtil.isOPen(this)) {
            // While GPS is off only this dialog appears; the version check and toPage are skipped
            // until a later resume, such as the one after returning from the location settings
            // that the dialog opens.
            gpsDialog.show();
        } else {
            // 检查版本
            checkVersion();
            // 跳转入口页面
            toPage();
        }
        // Posted on every resume, whether GPS is on or not, for whichever subscriber refreshes
        // orders.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.RESUME_ORDER, null, ""));
        if (Build.VERSION.SDK_INT >= 23) {
            // Only Xiaomi and Meizu devices on API 23+ are checked through the app-op, and the
            // window dialog is dismissed again once the op reports allowed.
            if ("Xiaomi".equals(Build.MANUFACTURER) || "Meizu".equals(Build.MANUFACTURER)) {
                if (!isFloatWindowOpAllowed(this)) {
                    windowDialog.show();
                } else {
                    windowDialog.dismiss();
                }

            }
        }
        // The unread-message flag and count are fetched on every resume; see getMessageSize.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMessageSize();
            }
        }).start();

        PushAgent mPushAgent = PushAgent.getInstance(this);
        // A new handler replaces the previous one on every resume, and onDestroy swaps in a plain
        // handler.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // The redirect extra is matched by substring in the order 80, 40, 10, 13, 12, so
                // the first code it contains wins: for example "4013" contains "40" and opens the
                // dispatch tab, never the "13" branch. An empty or unmatched redirect reopens the
                // main screen.
                final String redirect = msg.extra.get("redirect");
                if (!StringUtils.isEmpty(redirect)) {
                    if (redirect.contains("80")) {//问题反馈信息
                        MsgModel msgModel = new MsgModel();
                        // The messageId extra must be a decimal integer string for parseInt.
                        msgModel.setMessageId(Integer.parseInt(msg.extra.get("messageId")));
                        RouteManager.getInstance().toProblemDetails(MainActivity.this, msgModel, 2);
                    } else if (redirect.contains("40")) {// 待修改最新消息
                        showFragment(Type.BUSINESS);
                        RouteManager.getInstance().toMain(MainActivity.this, Type.BUSINESS);
                    } else if (redirect.contains("10")) {// 待抢单发送给所有司机
                        // The second argument picks the detail screen variant: 3 for code 10, 0
                        // for 13 and 2 for 12, each with the orderSn extra.
                        RouteManager.getInstance().toOrderServiceDetails(MainActivity.this, 3, msg.extra.get("orderSn"));
                    } else if (redirect.contains("13")) {//已接单发送给乘客
                        RouteManager.getInstance().toOrderServiceDetails(MainActivity.this, 0, msg.extra.get("orderSn"));
                    } else if (redirect.contains("12")) {//已接单发送给乘客
                        RouteManager.getInstance().toOrderServiceDetails(MainActivity.this, 2, msg.extra.get("orderSn"));
                    } else {
                        RouteManager.getInstance().toMain(MainActivity.this);
                    }
                } else {
                    RouteManager.getInstance().toMain(MainActivity.this);
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs after BaseActivity's own handling of the same event.
     */
    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case REMOVE_VIEW:
                // Removes the button only if it is attached, then clears isAdd so onDestroy and
                // isShowWindow treat it as gone.
                if (isAdd) {
                    if (customeMovebutton != null) {
                        wm.removeView(customeMovebutton);
                        isAdd = false;
                    }
                }
                break;
            case ANDROID_ID:
                // A String payload is shown as the message, then the device alias and session are
                // cleared and the login screen opens; REMOVE_VIEW is posted so that wherever that
                // event is handled, including the case above, the floating trip button comes down.
                if (event.data instanceof String) {
                    showToast((String) event.data);
                    UserManager.getInstance().removeAlias();
                    UserManager.getInstance().logout();
                    RouteManager.getInstance().toLogin(this);
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REMOVE_VIEW, null, ""));
                }
                break;
            case SUBMIT_EXAM:
                // Closes the exam dialog once the exam is submitted, since the dialog itself
                // cannot be cancelled.
                if (answerDialog != null) {
                    answerDialog.dismiss();
                }
                break;
            case MAIN_SEND_ORDER:
                showFragment(Type.BUSINESS);
                break;
            default:
                break;
        }
    }

    /**
     * Saves only the current tab id under "fragment", which onRestoreInstanceState reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt("fragment", mType);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any value other than the three Type ids, or no bundle, falls back to ORDER. Because
        // showFragment skips a tab that is already current, restoring the same tab initData picked
        // does nothing.
        if (savedInstanceState != null) {
            switch (savedInstanceState.getInt("fragment")) {
                case Type.ORDER:
                    showFragment(Type.ORDER);
                    break;
                case Type.BUSINESS:
                    showFragment(Type.BUSINESS);
                    break;
                case Type.MY:
                    showFragment(Type.MY);
                    break;

                default:
                    showFragment(Type.ORDER);
                    break;
            }
        } else {
            showFragment(Type.ORDER);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // contentId is the container that showFragment adds every fragment into.
        contentId = R.id.layContent;
        tvOrder = (TextView) findViewById(R.id.tvOrder);
        tvMy = (TextView) findViewById(R.id.tvMy);
        tvSendOrder = (TextView) findViewById(R.id.tvSendOrder);
        tvDot = (TextView) findViewById(R.id.tvDot);
        // tvDot shares the personal tab's handling in onClick; tvSendOrder's listener is set in
        // initListener.
        tvOrder.setOnClickListener(this);
        tvMy.setOnClickListener(this);
        tvDot.setOnClickListener(this);
        // 初始化提示是否开启gps对话框
        initGpsDialog();

        // 初始化权限对话框
        initWindowDialog();
        // Only prepares the floating button; it is attached later by isShowWindow.
        inIntButton();
        // For a logged-in user the trip check starts here and later chains into the exam check,
        // which uses answerDialog and tvNext created just below.
        if (UserManager.getInstance().isLogin()) {
            isHaveOrder();
        }
        // 初始化答题对话框
        initAnswerDialog();

    }

    /**
     * True when the overlay permission is granted. On API 19+ it asks AppOpsManager; below that it
     * tests bit 27 of the application flags.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isFloatWindowOpAllowed(Context context) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            // AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
            return checkOp(context, 24);
        } else {
            return ((context.getApplicationInfo().flags & 1 << 27) == 1 << 27);
        }
    }

    /**
     * Calls the hidden AppOpsManager.checkOp(int, int, String) by reflection with the calling uid
     * and this package, returning true only for MODE_ALLOWED. Any reflection or invocation
     * exception is printed and yields false, as does any API level below 19.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class.forName(manager.getClass().getName());
                Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int property = (Integer) method.invoke(manager, op,
                        Binder.getCallingUid(), context.getPackageName());
                if (Integer.valueOf(property) == AppOpsManager.MODE_ALLOWED) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Opens the MIUI per-app permission editor for this package; when no activity handles that
     * intent, the ActivityNotFoundException branch opens the standard app details settings
     * instead. Both use request code 11, whose result onActivityResult hands to the current
     * fragment.
     */
    public void openSetting() {
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", this.getPackageName());
            this.startActivityForResult(localIntent, 11);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            localIntent.setData(uri);
            this.startActivityForResult(localIntent, 11);
        }
    }


    public void inIntButton() {
        // Sets the floating button's window type, flags, position and size. On a 1080 x 1920
        // screen x is 1080 - 200 = 880 and y is 1920 - 640 + 100 = 1380, measured from the top
        // left because of the gravity.
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // 定义自己的布局样式

        wmParams = ((IHaoApplication) getApplication()).getMywmParams();
        // 设置位置
        if ("Xiaomi".equals(Build.MANUFACTURER) || "vivo".equals(Build.MANUFACTURER) || "Vivo".equals(Build.MANUFACTURER)) {
            // Xiaomi and vivo devices above API 24 use TYPE_PHONE; every other device and API
            // level uses TYPE_TOAST.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so taps outside the 250 x 200 button reach the app
        // underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = w_screen - 200;
        wmParams.y = h_screen - h_screen / 3 + 100;
        wmParams.width = 250;
        wmParams.height = 200;

        customeMovebutton = new CustomeMoveButton(getApplicationContext());
        customeMovebutton.setImageResource(R.drawable.ic_che);

    }

    @Override
    protected void initListener() {
        tvSendOrder.setOnClickListener(this);
    }

    @Override
    @SuppressLint("HardwareIds")
    protected void initData() {
        // Fragments and the user refresh are created only once; later calls from onNewIntent skip
        // this block and only pick the tab.
        if (sparseArray == null) {
            sparseArray = new SparseArray<>();
            if (UserManager.getInstance().isLogin()) {
                sparseArray.put(Type.ORDER, new OrderFragment());
                sparseArray.put(Type.MY, new MyFragment());
                sparseArray.put(Type.BUSINESS, new SendOrderFragment());
                // 登录状态,更新用户信息
                Call<UserModel> model = Task.php(LoginService.class).login(UserManager.getInstance().getUserModel().getLoginName(), UserManager.getInstance().getUserModel().getPassword(), CommonUtil.getAndroidId(this), 1);
                // Logs in again with the stored login name, password and Android ID to refresh the
                // saved user; failures are ignored and the stored user stays as it was.
                model.enqueue(new Callback<UserModel>() {
                    @Override
                    public void onSuccess(@Nullable UserModel model) {
                        if (model != null) {
                            // The stored password and login name are copied onto the reply before
                            // saving, so the next refresh still has credentials to send.
                            model.setPassword(UserManager.getInstance().getUserModel().getPassword());
                            model.setLoginName(UserManager.getInstance().getUserModel().getLoginName());
                            UserManager.getInstance().save(model);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                    }
                });
            }
        }
        // Starting tab: the KEY_TYPE value if present and one of the three ids, otherwise ORDER.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(KEY_TYPE)) {
                switch (getIntent().getExtras().getInt(KEY_TYPE)) {
                    case Type.ORDER:
                        showFragment(Type.ORDER);
                        break;
                    case Type.BUSINESS:
                        showFragment(Type.BUSINESS);
                        break;
                    case Type.MY:
                        showFragment(Type.MY);
                        break;
                    default:
                        showFragment(Type.ORDER);
                        break;
                }
            } else {
                showFragment(Type.ORDER);
            }
        } else {
            showFragment(Type.ORDER);
        }
        // 认证弹窗
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserModel().getAuditStatus() != 1) {
            // Drivers whose auditStatus is not 1 get a newly built verification dialog on every
            // initData call; verified drivers instead get the exam check chained from isHaveOrder.
            initApproveDialog();
            approveDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOrder:
                // Returning to the orders tab reruns toPage, which for a logged-out user finishes
                // and opens login, then asks order subscribers to refresh the list and count.
                showFragment(Type.ORDER);
                toPage();
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.ORDER_NUMBER, null, ""));
                break;
            case R.id.tvSendOrder:
                // Refresh events go out before the switch so the dispatch fragment reloads its
                // count and list.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SEND_ORDER_NUMBER, null, ""));
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SEND_ORDER_LIST, null, ""));
                showFragment(Type.BUSINESS);

                break;
            case R.id.tvMy:
            case R.id.tvDot:
                // Refreshes the unread badge each time the personal tab is opened, by label or by
                // dot.
                getMessageSize();
                showFragment(Type.MY);
                break;
            default:
                break;
        }
    }

    /**
     * 显示某个页面
     *
     * @param type 页面类型
     */
    private void showFragment(@Type int type) {
        // Runs only when fragments exist and type differs from mType. It hides the old fragment,
        // adds the new one to contentId the first time or shows it afterwards, and commits
        // allowing state loss so calls after onSaveInstanceState, such as from push or network
        // callbacks, do not throw. Label selection is reset and set even when the fragment is
        // absent: ORDER to MY marks only tvMy.
        if (sparseArray != null && mType != type) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (sparseArray.get(mType) != null) {
                transaction.hide(sparseArray.get(mType));
            }
            mType = type;
            Fragment f = sparseArray.get(type);
            if (f != null) {
                if (f.isAdded()) {
                    transaction.show(f);
                } else {
                    transaction.add(contentId, f);
                }
            }
            transaction.commitAllowingStateLoss();
            tvOrder.setSelected(false);
            tvMy.setSelected(false);
            tvSendOrder.setSelected(false);
            switch (mType) {
                case Type.ORDER:
                    tvOrder.setSelected(true);
                    break;
                case Type.BUSINESS:
                    tvSendOrder.setSelected(true);
                    break;
                case Type.MY:
                    tvMy.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab returns to orders. On the orders tab a press 1000 ms after the
        // previous one sends the user to the home screen without finishing this activity; a press
        // 1600 ms after shows the hint again and restarts the window.
        if (mType != Type.ORDER) {
            showFragment(Type.ORDER);
        } else {
            if (System.currentTimeMillis() - lastChickTime > 1500) {
                showToast("再按一次退出");
                lastChickTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the GPS (0), permission editor (11) and overlay (12) requests,
        // goes only to the fragment of the current tab.
        if (sparseArray != null && sparseArray.get(mType) != null) {
            sparseArray.get(mType).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity as destroyed for pending callbacks, detaches this activity's push
        // handler by installing a plain one, and removes the floating button if it is attached.
        destroyed = true;
        PushAgent.getInstance(this).setNotificationClickHandler(new UmengNotificationClickHandler());
        if (isAdd) {
            if (customeMovebutton != null) {
                wm.removeView(customeMovebutton);
                isAdd = false;
            }
        }
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        // Asks the server for version info with id 1. A reply whose code exceeds the installed
        // version code opens the update dialog: server 12 over installed 11 shows it, equal codes
        // do not.
        Call<VersionModel> call = Task.php(VersionService.class).getVersionInfo(1L);
        call.enqueue(new Callback<VersionModel>() {
            @Override
            public void onSuccess(@Nullable final VersionModel versionModel) {
                if (versionModel != null) {
                    if (versionModel.getCode() > SystemUtils.getVersionCode(MainActivity.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        // A mandatory update makes the dialog uncancelable, and both buttons then
                        // finish the activity, the positive one after opening the download URL.
                        builder.setCancelable(!versionModel.isMust());
                        builder.setTitle("发现新版本：" + versionModel.getName() + " （" + versionModel.getSize() + "）");
                        builder.setMessage(versionModel.getContent());
                        builder.setPositiveButton("去下载更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SystemUtils.openBrowser(MainActivity.this, versionModel.getDownloadUrl());
                                if (versionModel.isMust()) {
                                    finish();
                                }
                            }
                        });
                        builder.setNegativeButton(versionModel.isMust() ? "退出" : "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (versionModel.isMust()) {
                                    finish();
                                }
                            }
                        });
                        builder.show();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 跳转入口
     */
    private void toPage() {
        // Logged-in users get the trip check that drives the floating button; others leave this
        // screen for login.
        if (UserManager.getInstance().isLogin()) {
            isShowWindow();
        } else {
            finish();
            RouteManager.getInstance().toLogin(this);
        }
    }

    /**
     * 判断是否有行程中订单
     */
    public void isHaveOrder() {
        // Asks whether the driver has a trip in service and, on isHave 1 with a non-empty order
        // id, opens the driving route; the third argument joins uid and order id, so uid 42 and
        // order "9001" give "429001". For verified drivers (auditStatus 1) both success and
        // failure then start isExam, so the exam dialog cannot appear before this check ends.
        showLoading();
        Call<OrderListModel> call = Task.php(OrderService.class).isHaveOrder(UserManager.getInstance().getUserModel().getUid());
        call.enqueue(new Callback<OrderListModel>() {
            @Override
            public void onSuccess(@Nullable final OrderListModel model) {
                if (model != null) {
                    if (model.getIsHave() == 1) {
                        showToast("存在服务中订单");
                        if (!model.getOrderId().equals("")) {
                            RouteManager.getInstance().toDrivingRoute(MainActivity.this, model.getOrderId(), UserManager.getInstance().getUserModel().getUid() + model.getOrderId(), model.getStartTime());
                        }
                    }
                }
                cancelLoading();
                if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserModel().getAuditStatus() == 1) {
                    isExam();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
                if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserModel().getAuditStatus() == 1) {
                    isExam();
                }
            }
        });
    }

    /**
     * 判断是否有行程中订单
     */
    public void isShowWindow() {
        // Same query as isHaveOrder, but it only attaches or removes the floating button.
        // Attaching needs isHave 1, a non-empty order id, no button already attached and the
        // activity not destroyed; any other isHave removes an attached button, and isHave 1 with
        // an empty order id changes nothing.
        showLoading();
        Call<OrderListModel> call = Task.php(OrderService.class).isHaveOrder(UserManager.getInstance().getUserModel().getUid());
        call.enqueue(new Callback<OrderListModel>() {
            @Override
            public void onSuccess(@Nullable final OrderListModel model) {
                if (model != null) {
                    if (model.getIsHave() == 1) {

                        if (!model.getOrderId().equals("")) {
                            if (!isAdd && !destroyed) {
                                wm.addView(customeMovebutton, wmParams);
                                isAdd = true;

                                // The listener captures this reply's model, so a tap opens the
                                // trip that was current when the button was added.
                                customeMovebutton.setOnSpeakListener(new CustomeMoveButton.OnSpeakListener() {
                                    @Override
                                    public void onSpeakListener() {
                                        // 点击跳转驾驶页面
                                        RouteManager.getInstance().toDrivingRoute(MainActivity.this, model.getOrderId(), UserManager.getInstance().getUserModel().getUid() + model.getOrderId(), model.getStartTime());
                                    }
                                });
                            }
                        }

                    } else {
                        if (isAdd) {
                            if (customeMovebutton != null) {
                                wm.removeView(customeMovebutton);
                                isAdd = false;
                            }
                        }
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
     * 初始化开启gps对话框
     */
    private void initGpsDialog() {
        // Non-cancelable; confirm opens location settings with request code 0 and the following
        // onResume checks GPS again, while cancel closes this activity.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        gpsDialog = new Dialog(this, R.style.dialog);
        gpsDialog.setContentView(view);
        gpsDialog.setCancelable(false);
        gpsDialog.setCanceledOnTouchOutside(false);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        // The tvTitle field is set only here; the other dialogs use local title views.
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText("为了提高定位精度，请打开GPS");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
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
     * 初始化认证对话框
     */
    private void initApproveDialog() {
        // Cancelable by back or outside tap; confirm opens the verification screen.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        approveDialog = new Dialog(this, R.style.dialog);
        approveDialog.setContentView(view);
        approveDialog.setCancelable(true);
        approveDialog.setCanceledOnTouchOutside(true);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText("司机尚未认证，认证后才能接单！");
        tvConfirm.setText("去认证");
        tvCancel.setText("暂不认证");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 认证页面
                RouteManager.getInstance().toAuthenticateActivity(MainActivity.this);
                approveDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                approveDialog.dismiss();
            }
        });
    }

    private void initWindowDialog() {
        // On API 23+, confirm sends Xiaomi and Meizu devices to openSetting when the app-op is not
        // allowed, and other devices to the system overlay screen with request code 12 when
        // canDrawOverlays is false; below API 23 it only dismisses. Cancel finishes the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        windowDialog = new Dialog(this, R.style.dialog);
        windowDialog.setContentView(view);
        windowDialog.setCancelable(false);
        windowDialog.setCanceledOnTouchOutside(false);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText("请设置允许悬浮或出现在其他应用之上！");
        tvConfirm.setText("去设置");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断是否6.0以上版本
                    if ("Xiaomi".equals(Build.MANUFACTURER) || "Meizu".equals(Build.MANUFACTURER)) {//判断是否为小米或魅族手机
                        if (!isFloatWindowOpAllowed(MainActivity.this)) {
                            openSetting();
                        }


                    } else {
                        if (!Settings.canDrawOverlays(MainActivity.this)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            startActivityForResult(intent, 12);
                        }
                    }
                }
                windowDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                windowDialog.dismiss();
            }
        });
    }

    /**
     * 初始化答题对话框
     */
    private void initAnswerDialog() {
        // Cannot be cancelled; it closes through tvNext, a failed exam query or the SUBMIT_EXAM
        // event. tvSure opens the web lesson for the driver's uid without dismissing.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_answer_dialog, null);
        answerDialog = new Dialog(this, R.style.dialog);
        answerDialog.setContentView(view);
        answerDialog.setCancelable(false);
        answerDialog.setCanceledOnTouchOutside(false);
        tvSure = (TextView) view.findViewById(R.id.tvSure);
        tvNext = (TextView) view.findViewById(R.id.tvNext);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UserManager.getInstance().isLogin()) {
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    RouteManager.getInstance().toWebView(MainActivity.this, UrlUtils.getFullUrl("jsp/smallLesson/index/do/index.jsp?driverId=" + userModel.getUid()), 2);
                }

            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNext();
                answerDialog.dismiss();
            }
        });
    }

    /**
     * 下次点击
     */
    public void isNext() {
        // Reports a deferred exam to the server; the click handler has already dismissed the
        // dialog, and a successful reply dismisses it again. Failure shows the error.
        Call<ExamModel> call = Task.php(OrderService.class).getNextClick(UserManager.getInstance().getUserModel().getUid());
        call.enqueue(new Callback<ExamModel>() {
            @Override
            public void onSuccess(@Nullable final ExamModel model) {
                answerDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
            }
        });
    }

    /**
     * 判断是否需要考试
     */
    public void isExam() {
        // Shows the dialog when examStatus is 0; isDisableCancel 1 hides tvNext so the driver has
        // no option to defer. The label shows remaining chances: remainTimes 2 gives "下一次（2次机会）".
        showLoading();
        Call<ExamModel> call = Task.php(OrderService.class).getExam(UserManager.getInstance().getUserModel().getUid());
        call.enqueue(new Callback<ExamModel>() {
            @Override
            public void onSuccess(@Nullable final ExamModel model) {
                if (model != null) {
                    if (model.getExamStatus() == 0) {
                        if (model.getIsDisableCancel() == 1) {
                            tvNext.setVisibility(View.GONE);
                        } else {
                            tvNext.setVisibility(View.VISIBLE);
                        }
                        answerDialog.show();
                        tvNext.setText("下一次（" + model.getRemainTimes() + "次机会）");
                    }

                }
                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
                answerDialog.dismiss();
            }
        });
    }

    /**
     * 获取消息条数
     */
    private void getMessageSize() {
        // Only for a logged-in user. isNewMessage 1 shows the dot and any other value hides it;
        // the count is posted as NEW_MESSAGE for subscribers. Failures leave the dot as it was.
        if (UserManager.getInstance().isLogin()) {
            Call<MsgModel> call = Task.php(MsgService.class).getDriverMessageSize(UserManager.getInstance().getUserModel().getUid());
            call.enqueue(new Callback<MsgModel>() {
                @Override
                public void onSuccess(@Nullable MsgModel msgModel) {
                    if (msgModel != null) {
                        if (msgModel.getIsNewMessage() == 1) {
                            tvDot.setVisibility(View.VISIBLE);
                        } else {
                            tvDot.setVisibility(View.GONE);
                        }
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.NEW_MESSAGE, null, msgModel.getNewMessageSize()));
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {

                }
            });
        }
    }
}
