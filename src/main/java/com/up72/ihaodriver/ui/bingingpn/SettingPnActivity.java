/*
 * Screen where the driver checks or types a device number and binds it to their account. initData
 * shows the current car number and, when opened with type 2, pulls the number out of the scanned
 * pn text and locks the field. Tapping bind sends the trimmed number with the user's uid through
 * BindingPnService. On success it saves the pn into the stored user model, posts
 * BINDING_PN_SUCCESS so BingPnActivity closes too, and finishes.
 */
package com.up72.ihaodriver.ui.bingingpn;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.MsgModel;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SettingPnActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPn;
    private TextView tvCarNumber;
    private TextView tvBinding;
    private int type;
    private String pn = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_setting_pn;
    }

    @Override
    protected void initView() {
        etPn =  findViewById(R.id.etPn);
        tvCarNumber = findViewById(R.id.tvCarNumber);
        tvBinding = findViewById(R.id.tvBinding);
    }

    @Override
    protected void initListener() {
        tvBinding.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "车辆设备绑定");
        tvCarNumber.setText("绑定车辆：" + UserManager.getInstance().getUserModel().getCarNumber());
        type = getIntent().getIntExtra("type", 0);
        // getStringExtra returns null when the extra is absent, replacing the empty default, so
        // the check below tests both null and empty.
        pn = getIntent().getStringExtra("pn");
        if (type == 2) {
            if (pn != null && !pn.equals("")) {
                // 扫码结果中取 ":" 之后、"]" 之前的设备号
                String[] pns = pn.split(":");
                // Text with no colon gives one part, so the field stays empty and editable.
                if (pns.length > 1) {
                    // Example: "abc:12345]" splits to "12345]", then to "12345"; if the second
                    // part is just "]", split returns an empty array, hence the length check.
                    String[] p = pns[1].split("]");
                    if (p.length > 0) {
                        Log.d("pn--", p[0]);
                        etPn.setText(p[0]);
                        etPn.setEnabled(false);
                        etPn.setClickable(false);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvBinding:
                // Blank or whitespace-only input sends nothing and only shows the empty-pn toast.
                if(etPn.getText().toString().trim().length()>0){
                    // Loading is shown before the request; both callback paths call cancelLoading
                    // so it always ends.
                    showLoading();
                    Call<MsgModel> call = Task.php(BindingPnService.class).getBindingPn(UserManager.getInstance().getUserModel().getUid(), etPn.getText().toString().trim());
                    Callback<MsgModel> callback = new Callback<MsgModel>() {
                        @Override
                        public void onSuccess(@Nullable MsgModel s) {
                            // A null body shows no message and only ends loading.
                            if (s != null) {
                                if (s.getIsSuccess() == 1) {
                                    showToast("绑定成功");
                                    UserModel itemBean = UserManager.getInstance().getUserModel();
                                    itemBean.setPn(etPn.getText().toString().trim());
                                    // The pn is written into the cached user model and saved, so
                                    // later screens see the bound device.
                                    UserManager.getInstance().save(itemBean);
                                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.BINDING_PN_SUCCESS, null, ""));
                                    finish();
                                } else {
                                    // A reply with isSuccess other than 1 shows the server's
                                    // message and keeps the screen open for another try.
                                    showToast(s.getMessage());
                                }
                            }
                            cancelLoading();

                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            // The text here is the HTTP status message, a ResultException message,
                            // or Callback's generic no-network message.
                            showToast(error);
                            cancelLoading();

                        }
                    };
                    call.enqueue(callback);
                }else{
                    showToast("pn不能为空");
                }
                break;
        }
    }
}
