/*
 * Shows one service order's details, fetched by the order id passed in the launching intent, and
 * lets the driver act on it according to the intent's type extra. initView builds the phone and
 * insurance dialogs and starts a Baidu trace client. initData adjusts the buttons for the type and
 * calls getOrderDetails, whose callback fills the text views and stores orderDetailsModel. Both
 * buttons route through onClick: for type 3 they accept (possibly after the insurance hint dialog)
 * or reject the order; otherwise they open the start-task screen or fetch a contact number into
 * phoneNumber for the call dialog. Accepting or rejecting posts EventBus refresh events and closes
 * the screen.
 */
package com.up72.ihaodriver.ui.order.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.TraceLocation;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.up72.ihaodriver.IHaoApplication;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.model.OrderDetailsModel;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.model.OrderNumberModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.library.utils.DateUtils;
import com.up72.library.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.functions.Action1;

/**
 * 服务订单详情
 */
public class OrderServiceDetailsActivity extends BaseSwipeBackCompatActivity implements View.OnClickListener {
    private TextView tvCancel;
    /**
     * Starts empty and is replaced by the intent extra in initData; the contact-number request,
     * the feedback route and the insurance dialog's accept button all read it.
     */
    private String orderId = "";
    private TextView tvCompanyInfo, tvOrderId, tvName, tvUpAddress, tvDownAddress, tvUpTime, tvMarksInfo, tvCancelReason, tvWorkContent;
    private TextView tvStart, tvContacts;
    private LinearLayout lin;
    private RxPermissions rxPermissions;
    /**
     * Null until getOrderDetails succeeds; both button handlers check it, so taps made before the
     * details arrive do nothing.
     */
    private OrderDetailsModel orderDetailsModel;
    //轨迹
    public LBSTraceClient mTraceClient;
    /**
     * Assigned in initListener; each real-time location query passes whatever value this field
     * holds when the query is made.
     */
    private OnEntityListener entityListener = null;
    /**
     * Holds the last fix reported with status 0 and a non-zero coordinate; a fix that fails either
     * check leaves the previous value in place.
     */
    private TraceLocation traceLocation = null;
    private Dialog phoneDialog;
    private TextView tvTitle;
    /**
     * Number for the call dialog: set by getMobileNumber, read when dialing and when releasing the
     * call, then reset to empty.
     */
    private String phoneNumber = "";
    private Dialog canDialog;
    private WebView wb;


    @Override
    protected int getContentView() {
        return R.layout.activity_order_service_details;
    }

    @Override
    protected void initView() {
        // Kept as a field so the call dialog can request CALL_PHONE at the moment the driver taps
        // to dial.
        rxPermissions = new RxPermissions(this);
        tvCompanyInfo = (TextView) findViewById(R.id.tvCompanyInfo);
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvName = (TextView) findViewById(R.id.tvName);
        tvUpAddress = (TextView) findViewById(R.id.tvUpAddress);
        tvDownAddress = (TextView) findViewById(R.id.tvDownAddress);
        tvUpTime = (TextView) findViewById(R.id.tvUpTime);
        tvMarksInfo = (TextView) findViewById(R.id.tvMarksInfo);
        tvStart = (TextView) findViewById(R.id.tvStart);//去出发
        tvContacts = (TextView) findViewById(R.id.tvContacts);//联系发单人
        tvCancel = (TextView) findViewById(R.id.tvCancel);//取消原因
        tvWorkContent = (TextView) findViewById(R.id.tvWorkContent);//工作内容
        tvCancelReason = (TextView) findViewById(R.id.tvCancelReason);
        lin = (LinearLayout) findViewById(R.id.lin);
        //联系电话
        initPhoneDialog();
        // 轨迹客户端
        mTraceClient = new LBSTraceClient(this);
        // 设置定位和打包周期
        mTraceClient.setInterval(1, 1);
        // 设置定位模式
        mTraceClient.setLocationMode(LocationMode.High_Accuracy);
        // Asks for the current position of the entity named by IHaoApplication.serviceId; results
        // arrive through the listener's onReceiveLocation.
        mTraceClient.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
        //保险提示弹窗
        insuranceDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        List<String> permissions = new ArrayList<String>();
        // Collects only the permissions not yet granted and requests them with request code 0;
        // because this runs on every onStart, a denied permission is asked for again each time the
        // screen returns to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && isNeedRequestPermissions(permissions)) {
            requestPermissions(permissions.toArray(new String[permissions
                    .size()]), 0);
        }
    }

    private boolean isNeedRequestPermissions(List<String> permissions) {
        addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
        addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(permissions, Manifest.permission.READ_PHONE_STATE);
        // True when at least one permission is missing; for example, if only phone state is
        // ungranted the list holds one entry and one permission is requested.
        return (permissions.size() > 0);
    }

    private void addPermission(List<String> permissionsList,
                               String permission) {
        // The SDK check repeats the caller's, so checkSelfPermission, which exists from API 23, is
        // never reached on older versions.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }


    @Override
    protected void initListener() {
        tvStart.setOnClickListener(this);
        tvContacts.setOnClickListener(this);

        entityListener = new OnEntityListener() {
            @Override
            public void onEntityListCallback(EntityListResponse entityListResponse) {
                super.onEntityListCallback(entityListResponse);
            }

            @Override
            public void onReceiveLocation(TraceLocation location) {
                // Status 0 marks a successful fix; a point that CommonUtil.isZeroPoint treats as
                // zero latitude/longitude is discarded rather than stored.
                if (location.getStatus() == 0) {
                    if (!CommonUtil.isZeroPoint(location.getLatitude(), location.getLongitude())) {
                        traceLocation = location;
                    }
                }
            }

        };
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "订单详情", "问题反馈");
        orderId = getIntent().getStringExtra("orderId");//订单id
        // A missing extra gives 0, which behaves like any value other than 2 or 3: the action bar
        // is shown with the default button labels. Type 2 shows the cancel reason and hides the
        // bar; type 3 relabels the buttons so tvStart accepts and tvContacts rejects.
        type = getIntent().getIntExtra("type", 0);//2:取消订单,3:接单
        if (type == 2) {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancelReason.setVisibility(View.VISIBLE);
            lin.setVisibility(View.GONE);
        } else {
            lin.setVisibility(View.VISIBLE);
        }
        if (type == 3) {
            tvStart.setText("接单");
            tvContacts.setText("拒绝");
        }
        // The loading indicator stays up until a callback in getOrderDetails calls cancelLoading
        // on one of its branches.
        showLoading();
        getOrderDetails(orderId);
        mTraceClient.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // The details screen closes before the feedback screen opens, so leaving the feedback
        // screen does not come back here.
        finish();
        RouteManager.getInstance().toProblemFeedback(this, orderId);
    }

    private int type;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStart:
                if (orderDetailsModel != null) {
                    if (type == 3) {
                        // Once the driver has ticked the checkbox in the insurance dialog, the
                        // preference is "1" and the order is accepted directly; otherwise the hint
                        // is fetched and shown, and acceptance happens from the dialog's button.
                        if (PrefsUtils.read(this, "insurancehint", "").equals("1")) {
                            //接单
                            receiveOrder(orderDetailsModel.getOrderId());
                        } else {
                            //保险提示
                            insuranceHint();
                        }
                    } else {
                        // For orders other than type 3 the button starts the task, passing the
                        // loaded company, name, use type and ErUrl along with the intent's order
                        // id.
                        RouteManager.getInstance().toStartTask(this, orderId,
                                orderDetailsModel.getCompanyInfo(), orderDetailsModel.getName(),
                                orderDetailsModel.getUseType(), orderDetailsModel.getErUrl());
                    }
                }
                break;
            case R.id.tvContacts:
                //拨打电话   type 3  拒绝
                if (orderDetailsModel != null) {
                    if (type == 3) {
                        //拒绝
                        showLoading();
                        // The last argument selects the action: 0 rejects here, while receiveOrder
                        // sends 1 through the same call to accept.
                        Call<String> call = Task.php(OrderService.class).orderAcceptOrRefuse(UserManager.getInstance().getUserModel().getUid(), orderDetailsModel.getOrderId(), 0);
                        Callback<String> callback = new Callback<String>() {
                            @Override
                            public void onSuccess(@Nullable String result) {
                                // Only a non-null body counts as success: it shows a toast, asks
                                // order lists to refresh through REFRESH_ORDER and closes the
                                // screen.
                                if (result != null) {
                                    showToast("拒单成功");
                                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));
                                    cancelLoading();
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String error) {
                                showToast(error);
                                cancelLoading();
                            }
                        };
                        call.enqueue(callback);
                    } else {
                        //联系电话
                        getMobileNumber(orderId);
                    }
                }
                break;
        }
    }

    /**
     * 服务订单详情
     */
    public void getOrderDetails(String orderId) {
        // Requests the details of the given order as the current user; each branch of the callback
        // cancels the loading shown in initData, and a null model shows a load-failure toast.
        Call<OrderDetailsModel> call = Task.php(OrderService.class).orderDetails(UserManager.getInstance().getUserModel().getUid(), orderId);
        Callback<OrderDetailsModel> callback = new Callback<OrderDetailsModel>() {
            @Override
            public void onSuccess(@Nullable OrderDetailsModel model) {
                if (model != null) {
                    orderDetailsModel = model;
                    //企业信息
                    tvCompanyInfo.setText(model.getCompanyInfo());
                    //订单号
                    tvOrderId.setText(String.valueOf(orderId));
                    //订单名称
                    tvName.setText(model.getName());
                    //出发地址
                    tvUpAddress.setText(model.getUpPoint());
                    //终点地址
                    tvDownAddress.setText(model.getCarPoint());
                    //上车时间
                    tvUpTime.setText(DateUtils.msToString(model.getUpTime(), "yyyy-MM-dd HH:mm:ss"));
                    //备注信息
                    tvMarksInfo.setText(model.getRemarks());
                    //取消原因
                    tvCancelReason.setText(model.getCancelReason());
                    //工作内容
                    tvWorkContent.setText(model.getWorkContent());
                    // Reads the per-order flag that lookTime writes under the key orderId +
                    // "first"; a non-empty value only produces a debug log.
                    String isFirst = PrefsUtils.read(OrderServiceDetailsActivity.this, model.getOrderId() + "first", "");
                    if (null != isFirst && !isFirst.equals("")) {
                        Log.d("chakan---", "不是第一次查看");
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
        call.enqueue(callback);
    }

    /**
     * 联系电话
     */
    private void initPhoneDialog() {
        // Built once in initView and reused; tvTitle is kept in a field so getMobileNumber can put
        // the fetched number in the title.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        phoneDialog = new Dialog(this, R.style.dialog);
        phoneDialog.setContentView(view);
        // Back presses and outside taps cannot close the call dialog, so it closes only through
        // its two buttons, and each button handles phoneNumber.
        phoneDialog.setCancelable(false);
        phoneDialog.setCanceledOnTouchOutside(false);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvConfirm.setText("拨打");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no number, nothing is dialed and no release is scheduled, but the dialog
                // still closes.
                if (!phoneNumber.equals("")) {
                    // When CALL_PHONE is granted, ACTION_CALL dials directly without a
                    // confirmation screen; when it is denied, a toast reports the denial.
                    rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {//开关开了拨号,然后跳到拨号界面
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phoneNumber));
                                startActivity(intent);
                            } else {
                                showToast("拒绝了权限");
                            }
                        }
                    });
                    // Ten seconds (10 * 1000 ms) after confirming, the number is released through
                    // getCutTheCall and cleared; the runnable reads the field when it fires, so it
                    // uses whatever phoneNumber holds at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCutTheCall(phoneNumber);
                            phoneNumber = "";
                        }
                    }, 10 * 1000);
                }
                phoneDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling releases the fetched number at once and clears it, without dialing.
                getCutTheCall(phoneNumber);
                phoneNumber = "";
                phoneDialog.dismiss();
            }
        });
    }

    /**
     * 请求订单查看时间
     * 司机已查看订单详情接口
     */
    private void lookTime(String orderId) {
        // The look time is sent in whole seconds: integer division drops the remainder, so 5,250
        // ms becomes 5.
        Call<List<OrderListModel>> call = Task.php(OrderService.class).orderLookTime(UserManager.getInstance().getUserModel().getUid(), orderId,
                System.currentTimeMillis() / 1000);
        Callback<List<OrderListModel>> callback = new Callback<List<OrderListModel>>() {
            @Override
            public void onSuccess(@Nullable List<OrderListModel> model) {
                // A non-null list marks this order as viewed by writing "1" under orderId +
                // "first", the key that getOrderDetails reads.
                if (model != null) {
                    PrefsUtils.write(OrderServiceDetailsActivity.this, orderId + "first", "1");
                }
                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
            }
        };
        call.enqueue(callback);
    }

    /**
     * 请求当前服务订单状态
     * 当前服务订单状态= 70已完成
     */
    public void orderStatus(String orderId) {
        showLoading();
        Call<OrderListModel> call = Task.php(OrderService.class).orderStatus(UserManager.getInstance().getUserModel().getUid(), orderId);
        Callback<OrderListModel> callback = new Callback<OrderListModel>() {
            @Override
            public void onSuccess(@Nullable OrderListModel model) {
                if (model != null) {
                    // Status 70 is the completed state per the method's note; such an order shows
                    // a toast and closes the screen, while any other status leaves it open.
                    if (model.getStatus() == 70) {
                        showToast("此订单是已完成订单,请核实待服务订单");
                        finish();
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
        call.enqueue(callback);
    }

    /**
     * 联系电话
     *
     * @param orderId
     */
    public void getMobileNumber(String orderId) {
        // The loading indicator is cancelled on every callback path, including a null model, which
        // otherwise shows nothing.
        showLoading();
        Call<OrderNumberModel> call = Task.php(OrderService.class).getMobileNumber(orderId);
        Callback<OrderNumberModel> callback = new Callback<OrderNumberModel>() {
            @Override
            public void onSuccess(@Nullable OrderNumberModel model) {
                if (model != null) {
                    // The dialog opens only when isSuccess is 1 and the number is non-empty; any
                    // other isSuccess shows the server's message, and an empty number shows
                    // nothing.
                    if (model.getIsSuccess() == 1) {
                        if (!model.getMobileNum().equals("")) {
                            phoneNumber = model.getMobileNum();
                            tvTitle.setText("联系电话：" + model.getMobileNum());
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
        };
        call.enqueue(callback);
    }

    /**
     * 挂断电话
     *
     * @param phoneNumber
     */
    public void getCutTheCall(String phoneNumber) {
        // Called from both call-dialog buttons; a successful response is ignored, and only
        // failures surface, as a toast.
        Call<OrderNumberModel> call = Task.php(OrderService.class).getCutTheCall(phoneNumber);
        Callback<OrderNumberModel> callback = new Callback<OrderNumberModel>() {
            @Override
            public void onSuccess(@Nullable OrderNumberModel model) {
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
            }
        };
        call.enqueue(callback);
    }

    /**
     * 请求保险提示内容并显示
     */
    public void insuranceHint() {
        // Requests hint content with argument 1; the dialog appears only when the response is
        // non-null and isSuccess is 1, so a failed response leaves the order unaccepted.
        Call<BalanceDetailsModel> call = Task.php(OrderService.class).getInsuranceContext(1);
        Callback<BalanceDetailsModel> callback = new Callback<BalanceDetailsModel>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(@Nullable BalanceDetailsModel model) {
                if (null != model) {
                    if (model.getIsSuccess() == 1) {
                        // Each "background-color" in the HTML is replaced by a space, which breaks
                        // those style declarations so they no longer apply; the content loads as
                        // UTF-8 HTML with no base URL.
                        wb.loadDataWithBaseURL(null, model.getContent().replace("background-color", " "), "text/html", "utf-8", null);
                        canDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
            }
        };
        call.enqueue(callback);
    }

    /**
     * 保险提示
     */
    private void insuranceDialog() {
        // Built once in initView; the WebView is kept in wb so insuranceHint can load fresh
        // content into it before each show.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_hint_dialog, null);
        canDialog = new Dialog(this, R.style.dialog);
        canDialog.setContentView(view);
        // Unlike the call dialog, this one closes on back presses or outside taps, which neither
        // accepts the order nor stores the preference.
        canDialog.setCancelable(true);
        canDialog.setCanceledOnTouchOutside(true);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        RelativeLayout reCb = (RelativeLayout) view.findViewById(R.id.reCb);
        reCb.setVisibility(View.VISIBLE);
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        wb = (WebView) view.findViewById(R.id.wb);
        tvConfirm.setText("接单");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ticked checkbox stores "1" under "insurancehint" so that later accept taps
                // skip this dialog; in either case the order is accepted.
                if (checkbox.isChecked()) {
                    PrefsUtils.write(OrderServiceDetailsActivity.this, "insurancehint", "1");
                }
                receiveOrder(orderId);
                canDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canDialog.dismiss();
            }
        });
    }

    /**
     * 接单
     *
     * @param orderId
     */
    public void receiveOrder(String orderId) {
        showLoading();
        // The request takes the order id from orderDetailsModel rather than the argument, so the
        // details must already be loaded; both callers are reached only through onClick's null
        // check.
        Call<String> call = Task.php(OrderService.class).orderAcceptOrRefuse(UserManager.getInstance().getUserModel().getUid(), orderDetailsModel.getOrderId(), 1);
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String result) {
                if (result != null) {
                    showToast("接单成功");
                    cancelLoading();
                    // Success posts REFRESH_ORDER and ORDER_RECEIVING_SUCCESS before closing; a
                    // null body leaves the screen as it is.
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.ORDER_RECEIVING_SUCCESS, null, ""));
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {

                showToast(error);
                cancelLoading();
            }
        };
        call.enqueue(callback);
    }
}
