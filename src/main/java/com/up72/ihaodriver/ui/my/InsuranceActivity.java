/*
 * Shows the driver's two insurance expiry dates and policy photos, and lets the driver edit and
 * save them. initData fetches the user's data from the server and, when the audit status is 1,
 * copies it into the time and URL fields and into the views. The title's right button switches
 * between a read-only view and an edit mode. In edit mode, a date row opens a picker that
 * overwrites its time field, and a photo asks for camera permission, stores its slot in type and
 * starts the picture picker, whose result reaches upload through onActivityResult. The next title
 * tap sends the four values in one request, or closes the screen when nothing counts as changed,
 * and each enqueue, failure callback and click is reported to trace aspects.
 */
package com.up72.ihaodriver.ui.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.selredex.apptrace.sdk.EventAspectJ;
import com.selredex.apptrace.sdk.Retrofit2AspectJ;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.UploadModel;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.UploadService;
import com.up72.ihaodriver.utils.GlideUtils;
import com.up72.ihaodriver.utils.TimeUtils;
import com.up72.library.picture.Picture;
import com.up72.library.utils.DateUtils;
import com.up72.library.utils.StringUtils;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;

import rx.functions.Action1;

/**
 * @desc：保险
 */
public class InsuranceActivity extends BaseActivity implements View.OnClickListener {
    // Trace join points for Retrofit calls, failure callbacks and click events
    private static JoinPoint.StaticPart enqueueUserPoint;
    private static JoinPoint.StaticPart onClickPoint;
    private static JoinPoint.StaticPart enqueueUploadPoint;
    private static JoinPoint.StaticPart enqueueEditPoint;
    private static JoinPoint.StaticPart userFailurePoint;
    private static JoinPoint.StaticPart uploadFailurePoint;
    private static JoinPoint.StaticPart editFailurePoint;

    static {
        // Each static part pairs an event kind (call or execution) with a method signature. makeJP
        // later joins one with the runtime this, target and argument of a single event. The static
        // initializer builds them all before any callback or click can use them.
        Factory factory = new Factory("InsuranceActivity.java", InsuranceActivity.class);
        enqueueUserPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "enqueue", "retrofit2.Call", "retrofit2.Callback", "arg0", "", "void"),
                100);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.up72.ihaodriver.ui.my.InsuranceActivity",
                        "android.view.View", "v", "", "void"), 127);
        enqueueUploadPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "enqueue", "retrofit2.Call", "retrofit2.Callback", "arg0", "", "void"),
                220);
        enqueueEditPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "enqueue", "retrofit2.Call", "retrofit2.Callback", "arg0", "", "void"),
                268);
        userFailurePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.up72.ihaodriver.ui.my.InsuranceActivity$1",
                        "java.lang.String", "error", "", "void"), 118);
        uploadFailurePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.up72.ihaodriver.ui.my.InsuranceActivity$6",
                        "java.lang.String", "error", "", "void"), 241);
        editFailurePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.up72.ihaodriver.ui.my.InsuranceActivity$7",
                        "java.lang.String", "error", "", "void"), 281);
    }

    /**
     * Created in initData and used by both photo taps to ask for the camera permission.
     */
    private RxPermissions rxPermissions;
    /**
     * Shared by both date pickers and by getTimeMillis, so the text shown and the text parsed
     * follow the same pattern.
     */
    private String format = "yyyy-MM-dd";
    private TextView tvtradeTime, tvEnforceTime, tv1, tv2;
    private ImageView ivForce, ivBusiness, ivAdd1, ivAdd2;
    private LinearLayout liSyInsuranceTime, liJqInsuranceTime;
    private View view1, view2;
    /**
     * Set from the server in initData and from the pickers in onClick. The save step compares them
     * with the cached user model to decide whether to send a request.
     */
    private long syInsuranceTime, jqInsuranceTime;//交强险和商业险到期时间
    /**
     * Filled from the server in initData or with an upload's relative path, and sent as-is in the
     * save request.
     */
    private String forceUrl, businessUrl;
    /**
     * Says which slot the next upload fills: 1 for ivForce/forceUrl, 2 for ivBusiness/businessUrl.
     * It is read when the upload starts, so each upload fills the slot chosen for it.
     */
    private int type = 1;
    /**
     * Flips on each title-button tap: true means edit mode was just opened, false means the tap
     * should save or leave.
     */
    private boolean isSave = false;

    /**
     * User held by UserManager when initData runs. Its audit status gates date editing and saving,
     * and its times are the baseline for the unchanged check; the server response in initData does
     * not replace it.
     */
    private UserModel model;


    @Override
    protected int getContentView() {
        return R.layout.activity_insurance;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back, "我的保险", R.drawable.ic_edit);
        tvtradeTime = (TextView) findViewById(R.id.tvtradeTime);
        tvEnforceTime = (TextView) findViewById(R.id.tvEnforceTime);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        ivForce = (ImageView) findViewById(R.id.ivForce);
        ivBusiness = (ImageView) findViewById(R.id.ivBusiness);
        ivAdd1 = (ImageView) findViewById(R.id.ivAdd1);
        ivAdd2 = (ImageView) findViewById(R.id.ivAdd2);
        liSyInsuranceTime = (LinearLayout) findViewById(R.id.liSyInsuranceTime);
        liJqInsuranceTime = (LinearLayout) findViewById(R.id.liJqInsuranceTime);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        // Starts read-only. Disabled rows and images deliver no clicks, so the listeners from
        // initListener only fire after onClickTitleRight enables them.
        liSyInsuranceTime.setEnabled(false);
        liJqInsuranceTime.setEnabled(false);
        ivForce.setEnabled(false);
        ivBusiness.setEnabled(false);
        tv2.setVisibility(View.GONE);
        tv1.setVisibility(View.GONE);
        ivAdd1.setVisibility(View.GONE);
        ivAdd2.setVisibility(View.GONE);
        // No dimming over the photos until edit mode darkens these overlays.
        view1.setBackgroundColor(Color.TRANSPARENT);
        view2.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initListener() {
        liSyInsuranceTime.setOnClickListener(this);
        liJqInsuranceTime.setOnClickListener(this);
        ivForce.setOnClickListener(this);
        ivBusiness.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must exist before any photo tap reaches onClick.
        rxPermissions = new RxPermissions(this);
        // model.getUid() below needs a stored user; later taps check this same object.
        model = UserManager.getInstance().getUserModel();
        // Both onSuccess and onFailure cancel this indicator.
        showLoading();
        Call<UserModel> call = Task.php(UserService.class).getByDriverId(model.getUid());
        Callback<UserModel> callback = new Callback<UserModel>() {
            @Override
            public void onSuccess(@Nullable UserModel userModel) {
                cancelLoading();
                // Data is applied only for a present, audited (status 1) response. Otherwise the
                // times stay 0, the URLs stay null and the views are unchanged, though loading is
                // still cancelled.
                if (userModel != null && userModel.getAuditStatus() == 1) {
                    jqInsuranceTime = userModel.getJqInsuranceTime();
                    syInsuranceTime = userModel.getSyInsuranceTime();
                    forceUrl = userModel.getJqInsuranceImg();
                    businessUrl = userModel.getSyInsuranceImg();
                    // Formatted with the same yyyy-MM-dd pattern that the pickers use.
                    tvtradeTime.setText(DateUtils.msToString(userModel.getSyInsuranceTime(), "yyyy-MM-dd"));
                    tvEnforceTime.setText(DateUtils.msToString(userModel.getJqInsuranceTime(), "yyyy-MM-dd"));
                    GlideUtils.displayImage(InsuranceActivity.this, userModel.getJqInsuranceImg(), ivForce);
                    GlideUtils.displayImage(InsuranceActivity.this, userModel.getSyInsuranceImg(), ivBusiness);
                }

            }

            @Override
            public void onFailure(@NonNull String error) {
                // Inside the anonymous callback, this is the callback object, so it is both this
                // and target of the join point, with error as the argument. The finally reports
                // the failure even if cancelLoading or showToast throws.
                JoinPoint point = Factory.makeJP(userFailurePoint, this, this, error);
                try {
                    cancelLoading();
                    showToast(error);
                } finally {
                    Retrofit2AspectJ.aspectOf().callbackRetrofit2OnFailure3(point);
                }
            }
        };
        // The aspect sees the call as target and the callback as argument right before the real
        // enqueue. Both later enqueues in this class follow the same pattern.
        Retrofit2AspectJ.aspectOf().callRetrofit2Enqueue1(Factory.makeJP(enqueueUserPoint, this, call, callback));
        call.enqueue(callback);

    }

    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        // Trace: first tap sets isSave to true and opens edit mode, the second sets it to false
        // and runs the save-or-leave branch, and a third would open edit mode again.
        isSave = !isSave;
        if (isSave) {
            // The right side becomes the text 保存 in place of the edit icon.
            initTitle(R.drawable.ic_back, "我的保险", "保存");
            liJqInsuranceTime.setEnabled(true);
            liSyInsuranceTime.setEnabled(true);
            ivForce.setEnabled(true);
            ivBusiness.setEnabled(true);
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            ivAdd1.setVisibility(View.VISIBLE);
            ivAdd2.setVisibility(View.VISIBLE);
            // ARGB with alpha 0xB3 (179 of 255, about 70%) gives a semi-transparent black over
            // each photo.
            view1.setBackgroundColor(Color.parseColor("#B3000000"));
            view2.setBackgroundColor(Color.parseColor("#B3000000"));
//            展开
        } else {
            // With no cached model, or one that is not audited, the tap closes the screen without
            // sending anything.
            if (model != null && model.getAuditStatus() == 1) {
                // Leaves without a request only when both times still equal the cached model's and
                // StringUtils.isEmpty holds for both URLs. Any new date or photo path leads to the
                // save call.
                if (jqInsuranceTime == model.getJqInsuranceTime() && syInsuranceTime == model.getSyInsuranceTime() && StringUtils.isEmpty(forceUrl) && StringUtils.isEmpty(businessUrl)) {
                    finish();
                } else {
                    showLoading();
//                    保存编辑
                    Call<String> call = Task.php(UserInfoService.class).doEditDriverInsurance(
                            model.getUid(),
                            jqInsuranceTime,
                            syInsuranceTime,
                            forceUrl,
                            businessUrl
                    );
                    Callback<String> callback = new Callback<String>() {
                        @Override
                        public void onSuccess(@Nullable String s) {
                            cancelLoading();
                            // Only the two times are written to the user kept by UserManager and
                            // saved; the photo paths are not stored locally. Then the screen
                            // closes.
                            UserModel model = UserManager.getInstance().getUserModel();
                            model.setJqInsuranceTime(jqInsuranceTime);
                            model.setSyInsuranceTime(syInsuranceTime);
                            UserManager.getInstance().save(model);
                            finish();
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            // Reported like the load failure; the screen stays open in this case.
                            JoinPoint point = Factory.makeJP(editFailurePoint, this, this, error);
                            try {
                                cancelLoading();
                                showToast(error);
                            } finally {
                                Retrofit2AspectJ.aspectOf().callbackRetrofit2OnFailure3(point);
                            }
                        }
                    };
                    Retrofit2AspectJ.aspectOf().callRetrofit2Enqueue1(Factory.makeJP(enqueueEditPoint, this, call, callback));
                    call.enqueue(callback);
                }

            } else {
                finish();
            }
//            不展开

        }

    }

    @Override
    public void onClick(View v) {
        // The before and after hooks bracket the whole switch; the finally runs onClickAfter even
        // if a branch throws.
        JoinPoint point = Factory.makeJP(onClickPoint, this, this, v);
        EventAspectJ.aspectOf().onClickBefore(point);
        try {
            switch (v.getId()) {
                case R.id.liSyInsuranceTime:
                    // Date editing needs a cached, audited user. Otherwise a toast asks the user
                    // to complete verification first.
                    if (model != null && model.getAuditStatus() == 1) {
                        TimeUtils.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, format, new TimeUtils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String outTime) {
                                tvtradeTime.setText(outTime);
                                // getTimeMillis gives milliseconds and integer division keeps
                                // whole seconds, e.g. 1,700,000,123,456 ms becomes 1,700,000,123.
                                syInsuranceTime = TimeUtils.getTimeMillis(outTime, format) / 1000L;
                                Log.d("Time", syInsuranceTime + "outTime");
                            }
                        });
                    } else {
                        showToast("未审核或者审核不通过，请先去认证");
                    }
                    break;
                case R.id.liJqInsuranceTime:
                    if (model != null && model.getAuditStatus() == 1) {
                        TimeUtils.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, format, new TimeUtils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String outTime) {
                                tvEnforceTime.setText(outTime);
                                // Same conversion for the other date, stored in jqInsuranceTime.
                                jqInsuranceTime = TimeUtils.getTimeMillis(outTime, format) / 1000L;
                                Log.d("Time", jqInsuranceTime + "outTime");
                            }
                        });
                    } else {
                        showToast("未审核或者审核不通过，请先去认证");
                    }
                    break;
                case R.id.ivForce:
                    // The grant arrives later as a Boolean. Only on grant is the slot stored in
                    // type and the picker started, so a denial leaves type unchanged.
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        type = 1;
                                        Picture.of(InsuranceActivity.this).start();
                                    } else {
                                        showToast("权限被拒绝");
                                    }
                                }
                            });
                    break;
                case R.id.ivBusiness:
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // Slot 2 sends the uploaded image to ivBusiness and
                                        // businessUrl.
                                        type = 2;
                                        Picture.of(InsuranceActivity.this).start();
                                    } else {
                                        showToast("权限被拒绝");
                                    }
                                }
                            });
                    break;
            }
        } finally {
            EventAspectJ.aspectOf().onClickAfter(point);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null or empty path sends nothing, so no slot changes.
        String paths = Picture.getImagePath(requestCode, resultCode, data);
        if (paths != null && paths.length() > 0) {
            upload(paths);
        }
    }

    /**
     * 上传文件
     */
    public void upload(@NonNull String path) {
        // Two form parts: originalName carries the full local path, and Filedata carries the file
        // under its base name, e.g. /a/b/c.jpg is sent as c.jpg.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("originalName", path);
        File file = new File(path);
        final int slot = type;
        builder.addFormDataPart("Filedata", file.getName(), RequestBody.create(MultipartBody.FORM, file));
        // Uses the upload client from Task.createUpLoad, not the php client of the other calls.
        Call<UploadModel> uploadCall = Task.createUpLoad(UploadService.class).uploadImage(builder.build());
        Callback<UploadModel> callback = new Callback<UploadModel>() {
            @Override
            public void onSuccess(@Nullable UploadModel uploadModel) {
                // A null body is handled like a failure: a toast and no slot change.
                if (uploadModel == null) {
                    showToast("上传图片失败");
                    return;
                }
                Log.d("uploadModel", uploadModel.toString());
                // The full address is only logged. The slot keeps the relative path, which Glide
                // displays and the save request sends.
                String url = "http://static.example/" + uploadModel.getRelativePath();
                log.e(url);
                // Filling a slot also clears its dark overlay and hides its add icon; a slot value
                // other than 1 or 2 changes nothing.
                if (slot == 1) {
                    forceUrl = uploadModel.getRelativePath();
                    GlideUtils.displayImage(InsuranceActivity.this, forceUrl, ivForce);
                    view1.setBackgroundColor(Color.TRANSPARENT);
                    ivAdd1.setVisibility(View.GONE);
                } else if (slot == 2) {
                    businessUrl = uploadModel.getRelativePath();
                    GlideUtils.displayImage(InsuranceActivity.this, businessUrl, ivBusiness);
                    view2.setBackgroundColor(Color.TRANSPARENT);
                    ivAdd2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {
                // No loading indicator is involved, so only the toast is shown before the failure
                // is reported.
                JoinPoint point = Factory.makeJP(uploadFailurePoint, this, this, error);
                try {
                    showToast("上传图片失败");
                } finally {
                    Retrofit2AspectJ.aspectOf().callbackRetrofit2OnFailure3(point);
                }
            }
        };
        Retrofit2AspectJ.aspectOf().callRetrofit2Enqueue1(Factory.makeJP(enqueueUploadPoint, this, uploadCall, callback));
        uploadCall.enqueue(callback);
    }


}
