/*
 * Shows the breakdown of a finished order. On start it reads the order id from the intent, shows a
 * loading indicator and fetches the order's details, then fills the text views with names, times,
 * distance, each fee and the ratings. Amounts are rendered with two decimals in the default
 * locale, and one fee row with its divider is hidden when that fee is under 0.1. Every outcome of
 * the request (success, empty reply or failure) ends the loading indicator. The title bar's right
 * button leaves this screen for problem feedback on the same order.
 */
package com.up72.ihaodriver.ui.order.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.manager.RouteManager;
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

public class OrderCompleteDetailsActivity extends BaseSwipeBackCompatActivity {

    private TextView tvCompanyInfo;
    private TextView tvOrderId;
    private TextView tvName;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvServiceTime;
    private TextView tvServiceLegend;
    private TextView tvStopMoney;
    private TextView tvStayMoney;
    private TextView tvHighSpeedMoney;
    private TextView tvInfo;
    private RatingBar ratingBars;
    private TextView tvWorkContent;
    private TextView tvJs;
    private TextView tvCw;
    private TextView tvFw;
    private TextView tv0ilCost;
    private TextView tvTimeOutCost;
    private TextView tvNightShiftCost;
    private TextView tvServiceCost;
    private TextView tvEmptyDrivingCosts;
    private TextView tvOtherCost;
    private TextView tvTotalPrice;
    private TextView tvNoHourCost;
    /**
     * Starts empty, but initData overwrites it with the intent extra, which is null when the
     * launcher omitted it.
     */
    private String orderId = "";
    private int type;
    private TextView tvInsuranceCost;
    private RelativeLayout reNoHourCost;
    /**
     * Separator that is shown and hidden together with reNoHourCost.
     */
    private View view;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_complete_details;
    }

    @Override
    protected void initView() {
        // Each lookup casts to the widget type the layout is expected to hold; a mismatched id
        // type would throw ClassCastException here.
        tvCompanyInfo = (TextView) findViewById(R.id.tvCompanyInfo);
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvName = (TextView) findViewById(R.id.tvName);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvServiceTime = (TextView) findViewById(R.id.tvServiceTime);
        tvServiceLegend = (TextView) findViewById(R.id.tvServiceLegend);
        tvStopMoney = (TextView) findViewById(R.id.tvStopMoney);
        tvStayMoney = (TextView) findViewById(R.id.tvStayMoney);
        tvHighSpeedMoney = (TextView) findViewById(R.id.tvHighSpeedMoney);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        ratingBars = (RatingBar) findViewById(R.id.ratingBars);
        tvWorkContent = (TextView) findViewById(R.id.tvWorkContent);
        tvJs = (TextView) findViewById(R.id.tvJs);
        tvCw = (TextView) findViewById(R.id.tvCw);
        tvFw = (TextView) findViewById(R.id.tvFw);
        tv0ilCost = (TextView) findViewById(R.id.tv0ilCost);
        tvTimeOutCost = (TextView) findViewById(R.id.tvTimeOutCost);
        tvNightShiftCost = (TextView) findViewById(R.id.tvNightShiftCost);
        tvServiceCost = (TextView) findViewById(R.id.tvServiceCost);
        tvEmptyDrivingCosts = (TextView) findViewById(R.id.tvEmptyDrivingCosts);
        tvOtherCost = (TextView) findViewById(R.id.tvOtherCost);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvNoHourCost = (TextView) findViewById(R.id.tvNoHourCost);
        tvInsuranceCost = (TextView) findViewById(R.id.tvInsuranceCost);
        reNoHourCost = (RelativeLayout) findViewById(R.id.reNoHourCost);
        view = findViewById(R.id.view);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "订单详情", "问题反馈");
        // Read before the request so both the fetch and the feedback button use the same id.
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra("type", 0);
        // The indicator stays up until one of the callback branches calls cancelLoading.
        showLoading();
        getOrderDetails(orderId);
    }

    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        // finish only marks the activity to close; the next line still runs and starts the
        // feedback screen with the current orderId.
        finish();
        RouteManager.getInstance().toProblemFeedback(OrderCompleteDetailsActivity.this, orderId);
    }

    public void getOrderDetails(final String orderId) {
        // The driver id comes from the logged-in user model, so this call expects a user to be
        // present.
        Call<OrderDetailsModel> call = Task.php(OrderService.class).orderDetails(UserManager.getInstance().getUserModel().getUid(), orderId);
        call.enqueue(new Callback<OrderDetailsModel>() {
            @Override
            public void onSuccess(@Nullable OrderDetailsModel orderDetailsModel) {
                if (orderDetailsModel != null) {
                    tvCompanyInfo.setText(orderDetailsModel.getCompanyInfo());
                    // Shows the id this screen was opened with, not one from the reply;
                    // String.valueOf turns a null extra into the text "null".
                    tvOrderId.setText(String.valueOf(orderId));
                    tvName.setText(orderDetailsModel.getName());
                    tvStartTime.setText(DateUtils.msToString(orderDetailsModel.getUpTime(), "yyyy-MM-dd HH:mm:ss"));
                    tvEndTime.setText(DateUtils.msToString(orderDetailsModel.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
                    tvServiceTime.setText(CommonUtil.getTime(orderDetailsModel.getTotalTime()));
                    // Two decimals in the device locale: a distance of 12.5 shows as 12.50km, or
                    // 12,50km where the locale uses a decimal comma.
                    tvServiceLegend.setText(String.format(Locale.getDefault(), "%.2fkm", orderDetailsModel.getTotalLegend()));
                    // Every fee below follows the same pattern; for example, 3 shows as 3.00
                    // followed by the i币 unit.
                    tvStopMoney.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getStopMoney()));
                    tvStayMoney.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getStayMoney()));
                    tvHighSpeedMoney.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getHighSpeedMoney()));
                    tv0ilCost.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getOilCost()));
                    tvTimeOutCost.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getTimeOutCost()));
                    tvNightShiftCost.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getNightShiftCost()));
                    tvServiceCost.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getServiceCost()));
                    tvEmptyDrivingCosts.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getEmptyDrivingCosts()));
                    tvOtherCost.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getOtherCost()));
                    tvTotalPrice.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getTotalPrice()));
                    tvInsuranceCost.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getInsuranceCost()));
                    // Values under 0.1 count as zero: 0.05 hides the row and its separator, while
                    // 0.1 shows 0.10. Both branches set visibility explicitly, so the result does
                    // not depend on the layout's initial state.
                    if (orderDetailsModel.getNoHourCost() < 0.1) {
                        reNoHourCost.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    } else {
                        reNoHourCost.setVisibility(View.VISIBLE);
                        view.setVisibility(View.VISIBLE);
                        tvNoHourCost.setText(String.format(Locale.getDefault(), "%.2fi币", orderDetailsModel.getNoHourCost()));
                    }
                    tvJs.setText(orderDetailsModel.getSmoothness());
                    tvCw.setText(orderDetailsModel.getCleanliness());
                    tvFw.setText(orderDetailsModel.getServiceAttitude());
                    tvInfo.setText(orderDetailsModel.getInformation());
                    // The comment value from the model sets how many stars the RatingBar shows.
                    ratingBars.setStarCount(orderDetailsModel.getComment());
                    tvWorkContent.setText(orderDetailsModel.getWorkContent());


                    // Loading ends only after all views are filled, so the indicator covers the
                    // whole update.
                    cancelLoading();
                } else {
                    // A successful call with no body is treated as a load failure rather than
                    // leaving the screen blank.
                    showToast("加载失败");
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // The error text from the callback is shown unchanged.
                showToast(error);
                cancelLoading();
            }
        });
    }


}
