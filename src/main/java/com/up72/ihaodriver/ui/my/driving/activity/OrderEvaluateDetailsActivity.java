/*
 * Shows the evaluation details of one order: the order id comes from the launching Intent, one
 * request fetches the order details, and the callback fills the bound views and star bar. A
 * loading indicator is shown before the request and dismissed on every outcome: success with data,
 * null data, or failure. The views found in initView must already be bound before the callback
 * fires, because the callback writes to them directly.
 */
package com.up72.ihaodriver.ui.my.driving.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.OrderDetailsModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.utils.CommonUtil;
import com.up72.ihaodriver.widget.RatingBar;
import com.up72.library.utils.DateUtils;

import java.util.Locale;

import retrofit2.Call;

/**
 * 订单评价详情
 */
public class OrderEvaluateDetailsActivity extends BaseSwipeBackCompatActivity {
    private TextView tvOrderId,tvName,tvStartTime,tvEndTime,tvServiceTime,
            tvServiceLegend,tvInfo,tvWorkContent;
    private RatingBar ratingBars;
    private TextView tvJs,tvFw;
    private int type;
    private String orderId = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_order_evaluate_details;
    }

    @Override
    protected void initView() {
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvName = (TextView) findViewById(R.id.tvName);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvServiceTime = (TextView) findViewById(R.id.tvServiceTime);
        tvServiceLegend = (TextView) findViewById(R.id.tvServiceLegend);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvWorkContent = (TextView) findViewById(R.id.tvWorkContent);

        ratingBars = (RatingBar) findViewById(R.id.ratingBars);
        tvJs = (TextView) findViewById(R.id.tvJs);
        tvFw = (TextView) findViewById(R.id.tvFw);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back,"评价详情");
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default; the value is then passed on unchanged to the request.
        orderId = getIntent().getStringExtra("orderId");
        // Falls back to 0 when the launching Intent carries no "type" extra.
        type = getIntent().getIntExtra("type",0);
        // The loading indicator is shown before the request is enqueued, so each callback branch
        // below has to cancel it.
        showLoading();
        getOrderDetails(orderId);
    }

    /**
     * 订单详情
     */
    public void getOrderDetails(final String orderId) {
        // The request is keyed by the current user's uid from UserManager together with the order
        // id, so a user model must be available at this point.
        Call<OrderDetailsModel> courseCall = Task.php(OrderService.class)
                .orderDetails(UserManager.getInstance().getUserModel().getUid(),orderId);
        courseCall.enqueue(new Callback<OrderDetailsModel>() {

            @Override
            public void onSuccess(@Nullable OrderDetailsModel model) {
                if (model != null){
                    // Shows the id that was passed into the method, not a field of the response; a
                    // null id would display as the text "null".
                    tvOrderId.setText(String.valueOf(orderId));
                    tvName.setText(model.getName());
                    tvStartTime.setText(DateUtils.msToString(model.getUpTime(),"yyyy-MM-dd HH:mm:ss"));
                    // The end time is the start time (ms) plus the total duration, which is in seconds.
                    tvEndTime.setText(DateUtils.msToString(model.getUpTime()+model.getTotalTime()*1000L,"yyyy-MM-dd HH:mm:ss"));
                    tvServiceTime.setText(CommonUtil.getTime(model.getTotalTime()));
                    // Uses two decimals with the default locale, so 12.345 shows as "12.35km", and
                    // a locale with a decimal comma gives "12,35km".
                    tvServiceLegend.setText(String.format(Locale.getDefault(),"%.2fkm",model.getTotalLegend()));
                    tvJs.setText(model.getSmoothness());
                    tvFw.setText(model.getServiceAttitude());
                    ratingBars.setStarCount(model.getComment());
                    tvInfo.setText(model.getInformation());
                    tvWorkContent.setText(model.getWorkContent());
                    cancelLoading();
                }else {
                    showToast("加载失败");
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // The error text supplied by the callback is shown to the user as it stands.
                showToast(error);
                cancelLoading();
            }
        });
    }
}
