/*
 * Shows a pull-to-refresh, paged list of the current user's orders for one order type read from
 * the fragment arguments. Pages are loaded through a presenter that answers with setOrderList,
 * setOrderListLoad, onFailure or onNoMore. A Baidu trace client keeps the latest valid real-time
 * location, and a SIGN_IN event uses it to post a sign-in request for an order. On
 * ORDER_RECEIVING_HINT events for type 3, the order is accepted at once if a saved preference
 * allows it. Otherwise insurance text is loaded into a WebView dialog whose confirm button accepts
 * the order. A handler-posted runnable can re-trigger refresh on a fixed period between
 * startListTime and stopListTime.
 */
package com.up72.ihaodriver.ui.order.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.TraceLocation;
import com.up72.ihaodriver.IHaoApplication;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseFragment;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.BalanceDetailsModel;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.order.OrderListContract;
import com.up72.ihaodriver.ui.order.OrderListPresenter;
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.ui.order.adapter.OrderListAdapter;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.ihaodriver.utils.DividerItemDecoration;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;
import com.up72.library.utils.PrefsUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 订单列表
 */

public class OrderListFragment extends BaseFragment implements OrderListContract.OrderListView {

    private OrderListContract.OrderListPresenter orderListPresenter;
    /**
     * The page number sent with each request starts at 1. It is reset to 1 on refresh, raised on
     * load and lowered again by onFailure.
     */
    private int pageIndex = 1;
    private RefreshLayout refreshLayout;
    private RecyclerView orderListRecyclerView;
    private OrderListAdapter orderListAdapter;

    /**
     * Comes from the "type" argument, which getInt reads as 0 when the key is absent. It goes to
     * the adapter and to every list request, and it gates SIGN_IN (only 0) and
     * ORDER_RECEIVING_HINT (only 3).
     */
    private int type;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment, so
     * posted runnables run on that thread.
     */
    private OrderListHandler orderListHandler = new OrderListHandler();
    private OrderListRunnable orderRunnable = null;

    public LBSTraceClient mTraceClient;
    private OnEntityListener entityListener = null;
    /**
     * Holds the last fix that had status 0 and was not the zero point. It stays null until such a
     * fix arrives, and while null, sign-in requests are skipped.
     */
    private TraceLocation traceLocation=null;
    private Dialog canDialog;
    private WebView   wb;
    /**
     * Set by SIGN_IN and ORDER_RECEIVING_HINT events. The dialog's confirm button reads it later,
     * so the dialog accepts the most recently hinted order.
     */
    private String orderId="";


    @Override
    protected int getContentView() {
        return R.layout.fgt_order_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        type = getArguments().getInt("type");
        refreshLayout = (RefreshLayout) view.findViewById(R.id.orderRefreshLayout);
        orderListRecyclerView = (RecyclerView) view.findViewById(R.id.orderListRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        orderListRecyclerView.setLayoutManager(manager);
        orderListRecyclerView.setHasFixedSize(true);
        orderListRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10)));
        orderListRecyclerView.setAdapter(orderListAdapter = new OrderListAdapter(type));
        mTraceClient = new LBSTraceClient(getActivity());
        mTraceClient.setInterval(1, 1);
        mTraceClient.setLocationMode(LocationMode.High_Accuracy);

        // The dialog is built once here so that wb and canDialog exist before insuranceHint writes
        // content into them.
        insuranceDialog();
    }

    @Override
    protected void initListener(@NonNull View view) {
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // A refresh always asks for page 1 with true as the fourth argument, where a load
                // passes false.
                orderListPresenter.getOrderList(UserManager.getInstance().getUserModel().getUid(), type, pageIndex + "", true, "");
            }

            @Override
            public void onLoad() {
                // The page number rises before the request. If the request fails, onFailure steps
                // it back, so a failed load of page 2 leaves pageIndex at 1 and the next load asks
                // for page 2 again.
                pageIndex++;
                orderListPresenter.getOrderList(UserManager.getInstance().getUserModel().getUid(), type, pageIndex + "", false, "");
            }
        });
        //这里是获取车辆将实时轨迹回调给我们
        entityListener = new OnEntityListener() {
            @Override
            public void onEntityListCallback(EntityListResponse entityListResponse) {
                super.onEntityListCallback(entityListResponse);
            }
            @Override
            public void onReceiveLocation(TraceLocation location) {
                // 实时定位回调监听
                if (location.getStatus() == 0 && !CommonUtil.isZeroPoint(location.getLatitude(), location.getLongitude())) {
                    traceLocation = location;
                }
            }
        };
    }

    @Override
    protected void initData(@NonNull View view) {
        // The presenter must exist before autoRefresh, because the refresh goes through onRefresh,
        // which calls it.
        orderListPresenter = new OrderListPresenter(this);
        refreshLayout.autoRefresh();
        // 查询实时位置
        mTraceClient.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);

        switch (event.type) {
            //跟新订单列表
            case REFRESH_ORDER:
                refreshLayout.autoRefresh();
                // After starting a reload, ORDER_NUMBER is posted for other subscribers.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.ORDER_NUMBER, null, ""));
                break;
            case COMPLETE_ODRDER_SUCCESS:
                refreshLayout.autoRefresh();
                break;
            // 刷新订单数据
            case RESUME_ORDER:
                refreshLayout.autoRefresh();
                break;

            //司机上岗
            case SIGN_IN:
                if (event.data instanceof String) {
                    // A new location query starts, but the sign-in below uses whatever
                    // traceLocation holds at this moment.
                    mTraceClient.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
                    orderId = (String) (event.data);
                    // A sign-in request is sent only for type 0 lists, a non-empty id and a stored
                    // location.
                    if(!orderId.equals("")&&type == 0 && traceLocation != null) {
                        getSignIn(orderId, "" + traceLocation.getLatitude(), "" + traceLocation.getLongitude());
                    }
                }
                break;
            case ORDER_RECEIVING_HINT:
                if (event.data instanceof String) {
                    orderId = (String) (event.data);
                    if(type == 3) {
                        // The value "1" is written when the dialog's checkbox was ticked on
                        // confirm. The default "" makes the insurance hint appear.
                        String hint = PrefsUtils.read(getActivity(),"insurancehint","");
                        if(hint.equals("1")){
                            receiveOrder(orderId);
                        }else{
                            insuranceHint();
                        }
                    }
                }
                break;


        }
    }

    /**
     * 成功  初始化数据
     */
    @Override
    public void setOrderList(List<OrderListModel> orderListModels) {
        refreshLayout.finishPull();
        orderListAdapter.replaceAll(orderListModels);
        // An empty first page shows the no-data prompt after the adapter contents are replaced.
        // Any non-empty page hides the prompt.
        if (orderListModels.size() == 0) {
            showNoData("暂无订单");
        } else {
            hidePrompt();
        }
    }

    @Override
    public void setOrderListLoad(List<OrderListModel> orderListModels) {
        refreshLayout.finishPull();
        // Load results are appended to the existing items rather than replacing them.
        orderListAdapter.addAll(orderListModels);
        hidePrompt();
    }

    /**
     * 失败   停止刷新
     */
    @Override
    public void onFailure(@NonNull String error) {
        refreshLayout.finishPull();
        // Undoes the increment made by onLoad. Page 1 is never lowered below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        showToast(error);
        // The no-network prompt appears only when nothing is listed, so items already shown stay
        // visible after a failed load.
        if (orderListAdapter.getItemCount() == 0) {
            showNoNetWork();
        }
    }

    /**
     * 没有更多数据
     */
    @Override
    public void onNoMore(@NonNull String NoMore) {
        refreshLayout.finishPull();
        // The pull is finished first, then the layout is marked as having no more pages.
        refreshLayout.finishPullNoMore();
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        refreshLayout.autoRefresh();
    }

    /**
     * The runnable is posted without delay, so the first refresh runs at once and then every time
     * seconds. stopListTime removes only the runnable currently held in orderRunnable.
     */
    public void startListTime(int time) {
        orderRunnable = new OrderListRunnable(time);
        orderListHandler.post(orderRunnable);
    }

    public void stopListTime() {
        if (orderListHandler != null && orderRunnable != null) {
            orderListHandler.removeCallbacks(orderRunnable);
        }
    }

    class OrderListRunnable implements Runnable {
        private int interval = 0;

        public OrderListRunnable(int time) {
            interval = time;
        }

        @Override
        public void run() {
            // Before initData the presenter is null, so the refresh is skipped, but the runnable
            // still reschedules itself.
            if (orderListPresenter != null) {
                refreshLayout.autoRefresh();
            }
            // The interval is in seconds and is converted to milliseconds, so 30 becomes 30000 ms.
            orderListHandler.postDelayed(this, interval * 1000);
        }
    }

    /**
     * Overrides handleMessage only to call super. The class is used solely to post
     * OrderListRunnable, and being static it holds no fragment reference.
     */
    private static class OrderListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 上岗接口
     */
    private void getSignIn(String id, String latitude, String longitude) {
        showLoading();
        Call<BalanceDetailsModel> call = Task.php(OrderService.class).getToUp(UserManager.getInstance().getUserModel().getUid(), id, latitude, longitude);
        call.enqueue(new Callback<BalanceDetailsModel>() {
            @Override
            public void onSuccess(@Nullable BalanceDetailsModel s) {
                if (s != null) {
                    // Both branches show the server message, and a null body shows nothing. The
                    // loading view is cancelled in every case.
                    if (s.getIsSuccess() == 1) {
                        showToast(s.getMsg());
                    } else {
                        showToast(s.getMsg());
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
     * 接受订单
     */
    public void receiveOrder(String orderId) {
        showLoading();
        Call<String> call = Task.php(OrderService.class).orderAcceptOrRefuse(UserManager.getInstance().getUserModel().getUid(), orderId, 1);
        call.enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                // Any non-null body counts as accepted. REFRESH_ORDER is also handled by this
                // fragment, which reloads and posts ORDER_NUMBER.
                if (s != null) {
                    showToast("接单成功");
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.ORDER_RECEIVING_SUCCESS, null, ""));
                }
                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
                // REFRESH_ORDER is posted on failure too, so lists reload even when accepting
                // fails.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));

            }
        });
    }

    public void insuranceHint() {
        showLoading();
        Call<BalanceDetailsModel> call = Task.php(OrderService.class).getInsuranceContext(1);
        call.enqueue(new Callback<BalanceDetailsModel>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(@Nullable BalanceDetailsModel model) {
                if (model != null) {
                    if (model.getIsSuccess() == 1) {
                        // Each occurrence of "background-color" in the content is replaced with a
                        // space before loading. The dialog opens only when the success flag is 1
                        // and it is not already showing.
                        wb.loadDataWithBaseURL(null, model.getContent().replace("background-color", " "), "text/html", "utf-8", null);
                        if (!canDialog.isShowing()) {
                            canDialog.show();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the periodic refresh and the adapter's timers when the fragment is destroyed.
        stopListTime();
        if( orderListAdapter != null )
            orderListAdapter.cancelAllTimers();
    }

    private void insuranceDialog() {
        View view = LayoutInflater.from( getActivity() ).inflate(R.layout.layout_hint_dialog, null);
        canDialog = new Dialog(getActivity(), R.style.dialog);
        canDialog.setContentView(view);
        canDialog.setCancelable(true);
        canDialog.setCanceledOnTouchOutside(true);
        TextView tvConfirm=(TextView)view.findViewById(R.id.tvConfirm);
        TextView tvCancel=(TextView)view.findViewById(R.id.tvCancel);
        RelativeLayout    reCb=(RelativeLayout)view.findViewById(R.id.reCb);
        // Makes the checkbox row visible in the shared hint layout.
        reCb.setVisibility(View.VISIBLE);
        CheckBox checkbox=(CheckBox)view.findViewById(R.id.checkbox);
        wb=(WebView)view.findViewById(R.id.wb);
        tvConfirm.setText("接单");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ticked box saves "1", so later ORDER_RECEIVING_HINT events accept directly
                // without the dialog.
                if ( checkbox.isChecked() ){
                     PrefsUtils.write(getActivity(),"insurancehint","1");
                    }
                    // Accepts the order held in the orderId field, which is the last hinted id,
                    // then closes the dialog.
                    receiveOrder(orderId);
                    canDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. No order is accepted and no preference is saved.
                canDialog.dismiss();
            }
        });

    }
}
