/*
 * Lets the driver pick a start day and an end day and submit them as a stop-car record. Both days
 * default to today. Each picker choice updates its label and the matching field, parsed from the
 * yyyy-MM-dd text and divided by 1000 to get seconds. On confirm, the record is sent only if start
 * is not after end. Success posts ADD_STOP_CAR_SUCCESS on EventBus and closes the screen.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.StopCarService;
import com.up72.ihaodriver.utils.TimeUtils;
import com.up72.library.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 添加停车
 */
public class AddStopCarActivity extends BaseSwipeBackCompatActivity implements View.OnClickListener {
    private TextView tvSure,tvStartTime,tvEndTime;
    private RelativeLayout reStartTime,reEndTime;
    /**
     * Held in seconds, not milliseconds, because addStopCar sends them as startTime and endTime in
     * seconds.
     */
    private long startTime, endTime;
    /**
     * Shared by the labels, the pickers and the parsing, so every stored time has day precision
     * only.
     */
    private String format    = "yyyy-MM-dd";

    @Override
    protected int getContentView() {
        return R.layout.activity_add_stop_car;
    }

    @Override
    protected void initView() {
        tvSure = (TextView)findViewById(R.id.tvSure);
        tvStartTime = (TextView)findViewById(R.id.tvStartTime);
        tvEndTime = (TextView)findViewById(R.id.tvEndTime);
        reStartTime = (RelativeLayout)findViewById(R.id.reStartTime);
        reEndTime = (RelativeLayout)findViewById(R.id.reEndTime);
    }

    @Override
    protected void initListener() {
        tvSure.setOnClickListener(this);
        reStartTime.setOnClickListener(this);
        reEndTime.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "添加停车");
        tvStartTime.setText(DateUtils.msToString(System.currentTimeMillis(), format));
        tvEndTime.setText(DateUtils.msToString(System.currentTimeMillis(), format));
        // Parsing the shown text instead of using currentTimeMillis drops the time of day, so
        // start and end begin equal; dividing by 1000 turns e.g. 1500000000000 ms into 1500000000
        // s.
        startTime = TimeUtils.getTimeMillis(tvStartTime.getText().toString(), format)/1000;
        endTime = TimeUtils.getTimeMillis(tvEndTime.getText().toString(), format)/1000;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reStartTime:
                TimeUtils.alertTimerPicker(AddStopCarActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, format, new TimeUtils.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        tvStartTime.setText(date);
                        // The picker returns the date as text in the same format, so the label and
                        // the field always describe the same day.
                        startTime = TimeUtils.getTimeMillis(date, format)/1000;
                        Log.d("Time", startTime + "startTime");
                    }
                });
                break;
            case R.id.reEndTime:
                TimeUtils.alertTimerPicker(AddStopCarActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, format, new TimeUtils.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        tvEndTime.setText(date);
                        // Re-parsed the same way as startTime, so the two values can be compared
                        // directly.
                        endTime =TimeUtils.getTimeMillis(date, format)/1000;
                        Log.d("Time", endTime + "endTime");
                    }
                });
                break;
            case R.id.tvSure:
                // The check is inclusive, so a record that starts and ends on the same day passes;
                // an end day before the start day only shows a toast.
                if (startTime <= endTime) {
                    showLoading();
                    Call<String> call = Task.php(StopCarService.class).addStopCar(UserManager.getInstance().getUserModel().getUid(), startTime, endTime);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onSuccess(String model) {
                            showToast("添加成功");
                            // Notifies any EventBus subscriber of ClickEvent that a record was
                            // added, before this screen closes.
                            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.ADD_STOP_CAR_SUCCESS, null, ""));
                            finish();
                            cancelLoading();
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            showToast(error);
                            cancelLoading();
                        }
                    });
                } else {
                    showToast("结束时间不得小于开始时间");
                    cancelLoading();
                }
                break;
        }
    }
}
