/*
 * Shows one captain's dispatch orders as a paged, pull-to-refresh list filtered by the "type"
 * argument. Refresh and load-more ask the presenter for a page; the presenter answers through
 * setSendOrderList (replace), setSendOrderListLoad (append), onNoMore or onFailure, and pageIndex
 * is the shared page counter. It also starts a Baidu trace real-time location query that repeats
 * until a usable fix is stored in traceLocation. Item callbacks place a phone call after a
 * permission check, or open a dialog that posts a reason the order cannot be dispatched and then
 * reloads the list. initData uses the views from initView and the listener from initListener, so
 * both must have run first.
 */
package com.up72.ihaodriver.ui.sendorders.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.up72.ihaodriver.base.BaseFragment;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.MsgModel;
import com.up72.ihaodriver.model.SendOrderListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.sendorders.SendOrderListContract;
import com.up72.ihaodriver.ui.sendorders.SendOrderListPresenter;
import com.up72.ihaodriver.ui.sendorders.SendOrderService;
import com.up72.ihaodriver.ui.sendorders.adapter.SendOrderListAdapter;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.ihaodriver.utils.DividerItemDecoration;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.functions.Action1;

public class SendOrderListFragment extends BaseFragment implements SendOrderListContract.SendOrderListView, SendOrderListAdapter.OnItemClick {
    private RefreshLayout refreshLayout;
    private RecyclerView orderListRecyclerView;
    private SendOrderListAdapter orderListAdapter;
    private SendOrderListContract.SendOrderListPresenter orderListPresenter;
    /**
     * Read once from the arguments, then passed to the adapter and to every list request.
     */
    private int type;
    /**
     * One-based page of the last request; reset to 1 by refresh, the list event and a successful
     * submission.
     */
    private int pageIndex = 1;
    /**
     * Zero until initData reads it from the logged-in user.
     */
    private long captainId;
    private EditText etInput;
    private TextView tvConfirm;
    private TextView tvCancel;
    /**
     * Rebuilt on every noCan call, so it always refers to the most recently inflated dialog.
     */
    private Dialog fileDialog;

    /**
     * rx权限
     */
    private RxPermissions rxPermissions;

    /**
     * 鹰眼
     */
    public LBSTraceClient mTraceClient;

    /**
     * Entity监听器
     */
    private OnEntityListener entityListener = null;

    /**
     * 定位接口
     */
    private TraceLocation traceLocation = null;

    /**
     * 订单编号
     */
    private String orderId = "";

    @Override
    protected int getContentView() {
        return R.layout.fgt_order_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        // Bundle.getInt gives 0 when "type" is absent; the fragment must be created with
        // arguments, or this line throws.
        type = getArguments().getInt("type");
        rxPermissions = new RxPermissions(getActivity());

        refreshLayout = view.findViewById(R.id.orderRefreshLayout);
        orderListRecyclerView = view.findViewById(R.id.orderListRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        orderListRecyclerView.setLayoutManager(manager);
        orderListRecyclerView.setHasFixedSize(true);
        orderListRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10)));
        orderListAdapter = new SendOrderListAdapter(type);
        orderListRecyclerView.setAdapter(orderListAdapter);

        //鹰眼
        mTraceClient = new LBSTraceClient(getActivity());
        mTraceClient.setInterval(1, 1);
        mTraceClient.setLocationMode(LocationMode.High_Accuracy);
    }

    @Override
    protected void initListener(@NonNull View view) {
        orderListAdapter.setOnItemClick(this);
        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1; the true flag here and false in onLoad tell
                // the presenter which kind of request this is.
                pageIndex = 1;
                orderListPresenter.getSendOrderList(captainId,type,pageIndex+"",true,"");
            }

            @Override
            public void onLoad() {
                // Pages start at 1 and are sent as strings, so the third load asks for "3".
                // pageIndex advances before the reply arrives; onFailure rolls it back.
                pageIndex = pageIndex + 1;
                orderListPresenter.getSendOrderList(captainId,type,pageIndex+"",false,"");

            }
        });

        entityListener = new OnEntityListener() {
            @Override
            public void onEntityListCallback(EntityListResponse entityListResponse) {
                // Only delegates; entity lists are not used here.
                super.onEntityListCallback(entityListResponse);
            }

            @Override
            public void onReceiveLocation(TraceLocation location) {
                // Only a fix with status 0 and a non-zero coordinate is kept as traceLocation. A
                // zero point or any other status starts a new real-time query with this same
                // listener, so queries repeat until a usable fix arrives or the page is gone.
                if (!isAdded()) {
                    return;
                }
                if (location.getStatus() == 0) {
                    if (CommonUtil.isZeroPoint(location.getLatitude(), location.getLongitude())) {
                        mTraceClient.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
                        return;
                    }
                    //更新最后一次的经纬度
                    traceLocation = location;
                } else {
                    mTraceClient.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
                }

            }
        };

    }

    @Override
    protected void initData(@NonNull View view) {
        orderListPresenter = new SendOrderListPresenter(this);
        // Set before autoRefresh so the first refresh request carries the real captain id instead
        // of 0.
        captainId = UserManager.getInstance().getUserModel().getCaptainId();
        refreshLayout.autoRefresh();

        //鹰眼
        mTraceClient.queryRealTimeLoc(new LocRequest(IHaoApplication.serviceId), entityListener);
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        // Only SEND_ORDER_LIST is handled here; every event still reaches the base class
        // afterwards.
        switch (event.type) {
            case SEND_ORDER_LIST:
                pageIndex = 1;
                refreshLayout.autoRefresh();
                // Broadcast after the list restarts, with no payload and an empty string.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SEND_ORDER_NUMBER,null,""));
                break;
        }
        super.onClickEvent(event);
    }

    @Override
    public void setSendOrderList(List<SendOrderListModel> orderListModels) {
        // Called for page-1 results: replaces the whole list, and an empty result shows the "no
        // orders yet" prompt instead of blank rows.
        refreshLayout.finishPull();
        orderListAdapter.replaceAll(orderListModels);
        if (orderListModels.size() == 0){
            showNoData("暂无订单");
        }else {
            hidePrompt();
        }
    }

    @Override
    public void setSendOrderListLoad(List<SendOrderListModel> orderListModels) {
        refreshLayout.finishPull();
        // Appends the next page; no empty check is needed because earlier rows are already on
        // screen.
        orderListAdapter.addAll(orderListModels);
        hidePrompt();
    }

    @Override
    public void onFailure(@NonNull String error) {
        refreshLayout.finishPull();
        // Undoes the early increment in onLoad: if loading page 3 fails, pageIndex goes back to 2
        // so the next pull retries page 3. A failed refresh stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        showToast(error);
        // The no-network prompt only replaces an empty list; with rows showing, the toast alone
        // reports the error, and tapping the prompt retries through onClickPrompt.
        if (orderListAdapter.getItemCount() == 0) {
            showNoNetWork();
        }
    }

    @Override
    public void onNoMore(@NonNull String NoMore) {
        refreshLayout.finishPull();
        // pageIndex is not rolled back here, so it still points at the page that returned nothing.
        refreshLayout.finishPullNoMore();
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the empty or no-network prompt simply retries with a full refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void callPhone(String phone) {
        //权限检查
        rxPermissions.request("android.permission.CALL_PHONE").subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL"); //android.intent.action.CALL
                    intent.setData(Uri.parse("tel:" + phone));
                    startActivity(intent);
                }else {
                    showToast("拒绝了权限");
                }
            }
        });
    }

    @Override
    public void noCan(SendOrderListModel sendOrderListModel) {
        // The dialog is built anew for each item, so its confirm handler always captures the order
        // that was tapped.
        initChangeDialog(sendOrderListModel);
        fileDialog.show();
    }

    private void initChangeDialog(SendOrderListModel sendOrderListModel) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_can_dialog, null);
        fileDialog = new Dialog(getActivity(), R.style.dialog);
        fileDialog.setContentView(view);
        etInput = (EditText) view.findViewById(R.id.etInput);
        tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected with a prompt to enter a reason, but the text
                // sent to the server is the untrimmed input.
                if (etInput.getText().toString().trim().length() > 0) {
                    showLoading();
                    Call<MsgModel> call = Task.php(SendOrderService.class)
                            .noCanOrder(captainId,sendOrderListModel.getOrderSn(),etInput.getText().toString());
                    call.enqueue(new Callback<MsgModel>() {
                        @Override
                        public void onSuccess(@Nullable MsgModel msgModel) {
                            cancelLoading();
                            // With a null body, the loading spinner closes but no message is shown
                            // and the dialog stays open.
                            if (msgModel != null) {
                                // isSuccess equal to 1 means accepted; any other value shows the
                                // server's message and keeps the dialog open so the user can edit
                                // and resend.
                                if (msgModel.getIsSuccess() ==1){
                                    showToast("提交成功");
                                    fileDialog.dismiss();
                                    // Clears the reason, then reloads from page 1 so the list
                                    // reflects the server's state.
                                    etInput.getText().clear();
                                    pageIndex = 1;
                                    refreshLayout.autoRefresh();

                                }else {
                                    showToast(msgModel.getMessage());
                                }

                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            cancelLoading();
                            showToast(error);
                        }
                    });
                }else {
                    showToast("请输入无法派单原因");
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards nothing, but the next noCan builds a fresh dialog with an empty
                // field anyway.
                fileDialog.dismiss();
            }
        });

    }

}
