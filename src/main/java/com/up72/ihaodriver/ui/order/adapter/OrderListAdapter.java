/*
 * A RecyclerView adapter that shows a driver's orders in one of two row layouts, chosen for the
 * whole list by the type passed to the constructor: type 3 gets the confirm row with a countdown
 * and receive/reject buttons, and any other type gets the plain row. Each holder binds an
 * OrderListModel. Row clicks open detail screens through RouteManager, while sign-in, receive and
 * refresh requests are posted as ClickEvents on the default EventBus for the hosting screen to
 * handle. Confirm rows start a per-holder CountDownTimer and register it in countDownMap, so
 * cancelAllTimers can stop them all when the list goes away.
 */
package com.up72.ihaodriver.ui.order.adapter;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.utils.TimeTools;
import com.up72.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 订单子管理 适配器
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.BaseViewHolder> {
    /**
     * Backing list for every position; it is replaced or appended to only through replaceAll and
     * addAll.
     */
    private List<OrderListModel> templateModels = new ArrayList<>();
    private static final int ORDER_TYPE = 1;//正常订单
    private static final int ORDER_SURE_TYPE = 2;//确认接单
    /**
     * Keyed by the hash code of a confirm holder's remaining-time view, so rebinding the same
     * holder overwrites its earlier entry instead of adding one.
     */
    private SparseArray<CountDownTimer> countDownMap;
    /**
     * Orders already expired when bound, for which a reload has been requested once.
     */
    private final Set<Object> expiredOrderIds = new HashSet<>();
    /**
     * Screen-wide mode fixed at construction: 0 shows the sign-in button, 1 routes clicks to the
     * completed-order details, and 3 selects the confirm layout.
     */
    private int type;

    public OrderListAdapter(int type) {
        this.type = type;
        countDownMap = new SparseArray<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // getItemViewType only ever returns these two constants, so one of the cases always
        // matches and a holder is always returned.
        switch (viewType) {
            case ORDER_TYPE:
                baseViewHolder = new TemplateModelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false));
                break;
            case ORDER_SURE_TYPE:
                baseViewHolder = new TemplateSureModelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_sure_list, parent, false));
                break;
        }
        return baseViewHolder;
    }



    /**
     * 所有定时器都要取消
     */
    public void cancelAllTimers() {
        // Timers are cancelled but their entries stay in the map, so calling this again only
        // cancels the same timers a second time.
        if (countDownMap != null) {
            int length = countDownMap.size();
            for (int i = 0; i < length; i++) {
                CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
                if (cdt != null)
                    cdt.cancel();
            }
        }
    }

    /**
     * A null or empty list simply leaves the adapter empty. expiredOrderIds is not cleared here,
     * so an order already seen as expired will not request another refresh after a reload.
     */
    public void replaceAll(List<OrderListModel> list) {
        templateModels.clear();
        if (list != null && list.size() > 0) {
            templateModels.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items. With 10 existing rows and 5 new ones, positions 10 to 14
     * are reported as inserted, and a full rebind is then requested whether or not anything was
     * added.
     */
    public void addAll(List<OrderListModel> list) {
        if (templateModels == null) {
            templateModels = new ArrayList<>();
        }
        if (list != null && list.size() > 0) {
            int start = templateModels.size();
            templateModels.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each holder type overrides setData, so binding goes to the layout-specific code with the
        // model at this position.
        holder.setData(templateModels.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // The local variable hides the field. The result depends only on the adapter's type, so
        // every row in one list uses the same layout.
        int type = ORDER_TYPE;
        if (this.type == 3) {
            type = ORDER_SURE_TYPE;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return templateModels.size();
    }

    /**
     * Common base so onBindViewHolder can call setData without knowing the row kind. The default
     * setData does nothing.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {


        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object obj, int position) {

        }
    }


    /**
     * Plain order row showing order number, name, rider type and avatar, plus an optional sign-in
     * button.
     */
    class TemplateModelViewHolder extends BaseViewHolder {
        private TextView orderId, tvName, tvDetails, tvSignIn, tvRideManType;
        private int position;
        private ImageView ivHeader;
        private OrderListModel orderListModel;


        public TemplateModelViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.orderId);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDetails = (TextView) itemView.findViewById(R.id.tvDetails);
            tvSignIn = (TextView) itemView.findViewById(R.id.tvSignIn);
            // The adapter type never changes, so visibility is decided once when the holder is
            // created and is not revisited on rebinding.
            if (type == 0) {
                tvSignIn.setVisibility(View.VISIBLE);
            } else {
                tvSignIn.setVisibility(View.GONE);
            }
            tvRideManType = (TextView) itemView.findViewById(R.id.tvRideManType);
            ivHeader = (ImageView) itemView.findViewById(R.id.ivHeader);
            // orderListModel is read at click time, so the click follows whichever row was bound
            // last. It stays null until the first setData.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        RouteManager.getInstance().toOrderCompleteDetails(itemView.getContext(), type, orderListModel.getOrderId());
                    } else {
                        RouteManager.getInstance().toOrderServiceDetails(itemView.getContext(), type, orderListModel.getOrderId());
                    }
                }
            });
            // Sign-in is not handled here. The order id is posted on the EventBus and the
            // subscriber does the work.
            tvSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //签到
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SIGN_IN, null, orderListModel.getOrderId()));

                }
            });
        }

        @Override
        void setData(Object obj, int position) {
            super.setData(obj, position);
            // When the cast model is null, the views are left untouched and keep showing the
            // previous row's content.
            orderListModel = (OrderListModel) obj;
            this.position = position;
            if (orderListModel != null) {
                orderId.setText("订单编号：" + orderListModel.getOrderId());
                tvName.setText(orderListModel.getName());
                tvRideManType.setText(orderListModel.getRideManType());
                // The avatar shows the placeholder while loading and is then centre-cropped to a
                // circle.
                Glide.with(itemView.getContext())
                        .load(orderListModel.getImgUrl())
                        .placeholder(R.drawable.ic_test_header)
                        .centerCrop()
                        .bitmapTransform(new CropCircleTransformation(itemView.getContext()))
                        .into(ivHeader);
            }
        }


    }

    /**
     * Confirm row with pickup time, a live remaining-time countdown and receive/reject buttons.
     * Each holder owns at most one running timer at a time.
     */
    private class TemplateSureModelViewHolder extends BaseViewHolder {
        private TextView tvUseTime, tvRemainingTime, tvName, tvRideManType, tvReject, tvReceive, tvDetails;
        private int position;
        private ImageView ivHeader;
        private OrderListModel orderListModel;
        public CountDownTimer countDownTimer;
        private long time;

        public TemplateSureModelViewHolder(View itemView) {
            super(itemView);
            tvUseTime = (TextView) itemView.findViewById(R.id.tvUseTime);
            tvRemainingTime = (TextView) itemView.findViewById(R.id.tvRemainingTime);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvRideManType = (TextView) itemView.findViewById(R.id.tvRideManType);
            tvReject = (TextView) itemView.findViewById(R.id.tvReject);
            tvReceive = (TextView) itemView.findViewById(R.id.tvReceive);
            tvReject = (TextView) itemView.findViewById(R.id.tvReject);
            ivHeader = (ImageView) itemView.findViewById(R.id.ivHeader);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        RouteManager.getInstance().toOrderCompleteDetails(itemView.getContext(), type, orderListModel.getOrderId());
                    } else {
                        RouteManager.getInstance().toOrderServiceDetails(itemView.getContext(), type, orderListModel.getOrderId());
                    }
                }
            });
            tvReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This holder is only created when type is 3, so the hint event is posted on
                    // every click.
                    if (type == 3) {
                        //接单提示
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.ORDER_RECEIVING_HINT, null, orderListModel.getOrderId()));

                    }
                }
            });
            tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the reject request for the current user and bound order id; the
                    // response is handled asynchronously by the callback below.
                    Call<String> call = Task.php(OrderService.class).orderAcceptOrRefuse(UserManager.getInstance().getUserModel().getUid(), orderListModel.getOrderId(), 0);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onSuccess(@Nullable String result) {
                            // A null result gives no toast and no refresh, while a failure shows
                            // the error text and still asks the list to refresh.
                            if (result != null) {
                                Toast.makeText(itemView.getContext(), "拒单成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Toast.makeText(itemView.getContext(), error, Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));
                        }
                    });
                }
            });
        }

        @Override
        void setData(Object obj, int position) {
            super.setData(obj, position);
            orderListModel = (OrderListModel) obj;
            this.position = position;
            if (orderListModel != null) {
                tvUseTime.setText("用车时间：" + DateUtils.msToString(orderListModel.getUseCarTime(), "yyyy-MM-dd HH:mm"));
                tvName.setText(orderListModel.getName());
                tvRideManType.setText(orderListModel.getRideManType());
                Glide.with(itemView.getContext())
                        .load(orderListModel.getImgUrl())
                        .placeholder(R.drawable.ic_test_header)
                        .centerCrop()
                        .bitmapTransform(new CropCircleTransformation(itemView.getContext()))
                        .into(ivHeader);

                // Both model times are in seconds and are converted to milliseconds, so the
                // remaining time comes from these two values and not from the device clock. For
                // example, actionTime 1000 and nowTime 940 give 60000 ms, a one-minute countdown.
                time = (orderListModel.getActionTime() * 1000L) - (orderListModel.getNowTime() * 1000L);
                // A recycled holder may still run the timer of its previous row, so it is stopped
                // before the new row is bound.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Only a positive remaining time starts a timer, which updates the text every
                // second and posts a refresh when it reaches zero.
                if (time > 0) {
                    countDownTimer = new CountDownTimer(time, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvRemainingTime.setText("剩余：" + TimeTools.getCountTimeByLong(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));
                        }
                    }.start();

                    // Registered so cancelAllTimers can stop it. Reusing the view's hash code as
                    // the key replaces this holder's earlier timer entry.
                    countDownMap.put(tvRemainingTime.hashCode(), countDownTimer);

                } else {
                    // Set.add returns false for an id already present, so scrolling an expired row
                    // back into view does not post the refresh event again.
                    tvRemainingTime.setText("剩余：00:00:00");
                    if (expiredOrderIds.add(orderListModel.getOrderId())) {
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));
                    }
                }
            }
        }


    }
}
