/*
 * Shows the signed-in driver's profile and lets the driver edit their name, sex and phone number,
 * plus upload a new avatar. On start it fetches the profile by the cached user's uid and fills the
 * text fields and document photos. Name and phone edits share one input dialog, and sex uses a
 * single-choice dialog. All three go through updateUserInfo, whose callback reads the shared
 * `type`, `itmeInt` and `etInput` state to decide which view and cached field to update before
 * saving the cached model through UserManager. Avatar upload posts a multipart file, then passes
 * the returned URL to updateUserHeader and updates the cached model.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.UploadService;
import com.up72.ihaodriver.ui.my.UserInfoService;
import com.up72.ihaodriver.ui.my.UserService;
import com.up72.ihaodriver.utils.GlideUtils;
import com.up72.library.picture.Picture;
import com.up72.library.utils.DateUtils;
import com.up72.library.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Description: 个人资料界面
 */
public class UserInfoActivity extends BaseSwipeBackCompatActivity implements View.OnClickListener {

    private ImageView ivHeader;
    private RelativeLayout reHeader;
    private RelativeLayout reUserName;
    private RelativeLayout reSex;
    private RelativeLayout rePhone;
    private TextView tvUserName;
    private TextView tvSex;
    private TextView tvPhone;

    /**
     * Reusable input dialog for name and phone edits, built once in initChangeDialog; its title
     * and `type` are set just before each show.
     */
    private Dialog fileDialog;
    private TextView tvTitle;
    private EditText etInput;
    private TextView tvConfirm;
    private TextView tvCancel;

    /**
     * Edit mode shared with updateUserInfo's callback: 1 is name, 2 is sex, 3 is phone; any other
     * value makes the confirm button and the success branch do nothing field-specific.
     */
    private int type;

    /**
     * Index equals the server's sex code, so code 0 shows "女" and code 1 shows "男".
     */
    private String[] sexArray = new String[]{"女", "男"};
    /**
     * Currently selected index into sexArray, used both as the dialog's preselected item and as
     * the value written to the cache after a sex update succeeds.
     */
    private int itmeInt = 0;

    /**
     * Cached model from UserManager; the server response in initData does not replace it, so edits
     * send the cached name, sex and phone for the unchanged fields.
     */
    private UserModel userModel;
    private TextView tvSelectCarType;
    private TextView tvCarType;
    private TextView tvCarStyle;
    private TextView tvGetTime;
    private TextView tvIdCardNumber;
    private TextView tvOutTime;
    private TextView tvEnforceTime;
    private TextView tvtradeTime;
    private TextView tvEngineType;
    private TextView tvCity;
    private TextView tvAddressDetails;
    private ImageView ivDriverLicense;
    private ImageView ivCardPhoto;
    private ImageView ivCarPhoto;
    private ImageView ivRunLicense;
    private ImageView ivUsCardPhoto;
    private ImageView ivDriverLicenseDuplicate;
    private ImageView ivRunLicenseDuplicate;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        // Must run before any click handling, since onClick and updateUserInfo use tvTitle,
        // etInput and fileDialog created there.
        initChangeDialog();
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        reHeader = (RelativeLayout) findViewById(R.id.reHeader);
        reUserName = (RelativeLayout) findViewById(R.id.reUserName);
        reSex = (RelativeLayout) findViewById(R.id.reSex);
        rePhone = (RelativeLayout) findViewById(R.id.rePhone);

        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvCarType = (TextView) findViewById(R.id.tvCarType);
        tvEngineType = (TextView) findViewById(R.id.tvEngineType);
        tvGetTime = (TextView) findViewById(R.id.tvGetTime);
        tvCarStyle = (TextView) findViewById(R.id.tvCarStyle);
        tvSelectCarType = (TextView) findViewById(R.id.tvSelectCarType);
        tvOutTime = (TextView) findViewById(R.id.tvOutTime);
        tvEnforceTime = (TextView) findViewById(R.id.tvEnforceTime);
        tvtradeTime = (TextView) findViewById(R.id.tvtradeTime);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvAddressDetails = (TextView) findViewById(R.id.tvAddressDetails);

        ivDriverLicense = (ImageView) findViewById(R.id.ivDriverLicense);
        ivCardPhoto = (ImageView) findViewById(R.id.ivCardPhoto);
        ivCarPhoto = (ImageView) findViewById(R.id.ivCarPhoto);
        ivRunLicense = (ImageView) findViewById(R.id.ivRunLicense);
        ivUsCardPhoto = (ImageView) findViewById(R.id.ivUsCardPhoto);
        ivDriverLicenseDuplicate = (ImageView) findViewById(R.id.ivDriverLicenseDuplicate);
        ivRunLicenseDuplicate = (ImageView) findViewById(R.id.ivRunLicenseDuplicate);
        tvIdCardNumber = (TextView) findViewById(R.id.tvIdCardNumber);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "个人资料");
        userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            //PHP接口
            showLoading();
            // Request runs asynchronously; the loading indicator is cancelled in either callback
            // branch.
            Call<UserModel> userModelCall = Task.php(UserService.class).getByDriverId(userModel.getUid());
            userModelCall.enqueue(new Callback<UserModel>() {
                @Override
                public void onSuccess(@Nullable UserModel userModel) {
                    // The parameter shadows the field, so this response only fills views and never
                    // updates the cached model.
                    cancelLoading();
                    if (userModel != null) {
                        tvPhone.setText(userModel.getPhoneNumber());
                        tvUserName.setText(userModel.getUserName());
                        // Any sex code other than 0 or 1 clears the label and leaves itmeInt at
                        // its previous value.
                        if (userModel.getSex() == 1) {
                            tvSex.setText("男");
                            itmeInt = 1;
                        } else if (userModel.getSex() == 0) {
                            tvSex.setText("女");
                            itmeInt = 0;
                        } else {
                            tvSex.setText("");
                        }

                        tvSelectCarType.setText(userModel.getDriverCarType());
                        tvCarType.setText(userModel.getCarBrand());
                        tvCarStyle.setText(userModel.getCarType());
                        // Dates are millisecond timestamps; a value of 0 or less leaves whatever
                        // text the layout already shows, e.g. 0 is not rendered as 1970-01-01.
                        if (userModel.getReceiveDrivingLicenseTime() > 0) {
                            tvGetTime.setText(DateUtils.msToString(userModel.getReceiveDrivingLicenseTime(), "yyyy-MM-dd"));
                        }
                        if (!StringUtils.isEmpty(userModel.getIdCardNumber())) {
                            tvIdCardNumber.setText(userModel.getIdCardNumber());
                        }
                        if (userModel.getProductionDate() > 0) {
                            tvOutTime.setText(DateUtils.msToString(userModel.getProductionDate(), "yyyy-MM-dd"));
                        }
                        if (userModel.getJqInsuranceTime() > 0) {
                            tvEnforceTime.setText(DateUtils.msToString(userModel.getJqInsuranceTime(), "yyyy-MM-dd"));
                        }
                        if (userModel.getSyInsuranceTime() > 0) {
                            tvtradeTime.setText(DateUtils.msToString(userModel.getSyInsuranceTime(), "yyyy-MM-dd"));
                        }
                        tvEngineType.setText(userModel.getEngineNumber());
                        // City is shown as "province,city" only when both parts are non-empty;
                        // otherwise the view is left unchanged.
                        if (!StringUtils.isEmpty(userModel.getProvinceName()) && !StringUtils.isEmpty(userModel.getCityName())) {
                            tvCity.setText(userModel.getProvinceName() + "," + userModel.getCityName());
                        }
                        tvAddressDetails.setText(userModel.getAddr());

                        // Each of the seven document images is loaded by URL into its own view
                        // through GlideUtils.
                        GlideUtils.displayImage(UserInfoActivity.this, userModel.getDrivingLicense(), ivDriverLicense);
                        GlideUtils.displayImage(UserInfoActivity.this, userModel.getIdCardWithHim(), ivCardPhoto);
                        GlideUtils.displayImage(UserInfoActivity.this, userModel.getCarSideImg(), ivCarPhoto);
                        GlideUtils.displayImage(UserInfoActivity.this, userModel.getVehicleLicense(), ivRunLicense);
                        GlideUtils.displayImage(UserInfoActivity.this, userModel.getIdCard(), ivUsCardPhoto);
                        GlideUtils.displayImage(UserInfoActivity.this, userModel.getDrivingLicenseDuplicate(), ivDriverLicenseDuplicate);
                        GlideUtils.displayImage(UserInfoActivity.this, userModel.getVehicleLicenseDuplicate(), ivRunLicenseDuplicate);
                    }

                }

                @Override
                public void onFailure(@NonNull String error) {
                    showToast(error);
                    cancelLoading();
                }
            });

        }

    }

    /**
     * Holds the image path returned by the picture picker in onActivityResult.
     */
    private String path;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picture.getImagePath takes the raw activity result and may return null or an empty
        // string.
        path = Picture.getImagePath(requestCode, resultCode, data);
        if (path != null && path.length() > 0) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the picker in crop mode; its result comes back through onActivityResult.
            case R.id.reHeader:
                //重选
                Picture.of(this).crop().start();
                break;
            case R.id.reUserName:
                //修改用户名
                tvTitle.setText("修改姓名");
                // Set before showing the dialog so the confirm branch and the later network
                // callback know which field is being edited.
                type = 1;
                fileDialog.show();
                break;
            case R.id.reSex:
                //修改性别
                tvTitle.setText("修改性别");
                type = 2;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择性别");
                // Picking an item saves the choice at once without a confirm step; itmeInt is set
                // before the request so the success callback writes the new value, e.g. picking
                // "男" sets itmeInt to 1 and sends sex 1.
                builder.setSingleChoiceItems(sexArray, itmeInt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        itmeInt = item;
                        updateUserInfo(userModel.getUserName(), item, userModel.getPhoneNumber());
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.rePhone:
                //修改电话
                tvTitle.setText("修改电话");
                type = 3;
                fileDialog.show();
                break;
            case R.id.tvCancel:
                //取消
                etInput.setText("");
                fileDialog.dismiss();
                break;
            // Empty or whitespace-only input only shows a toast; in every case the dialog is
            // dismissed below, while etInput keeps its text until a later success or cancel clears
            // it.
            case R.id.tvConfirm:
                //确定
                if (type == 1) {
                    if (etInput.getText().toString().trim().length() > 0) {
                        updateUserInfo(etInput.getText().toString().trim(), userModel.getSex(), userModel.getPhoneNumber());
                    } else {
                        showToast("输入不能为空");
                    }
                } else if (type == 3) {
                    if (etInput.getText().toString().trim().length() > 0) {
                        updateUserInfo(userModel.getUserName(), userModel.getSex(), etInput.getText().toString().trim());
                    } else {
                        showToast("输入不能为空");
                    }
                }
                fileDialog.dismiss();
                break;

        }
    }

    /**
     * Inflates the input dialog once and routes its confirm and cancel buttons into this
     * activity's onClick.
     */
    private void initChangeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_input_dialog, null);
        fileDialog = new Dialog(this, R.style.dialog);
        fileDialog.setContentView(view);

        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        etInput = (EditText) view.findViewById(R.id.etInput);
        tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Needs a non-null cached user model, because the uid form field is read from UserManager
     * without a check.
     */
    public void upload(@NonNull File file) {
        showLoading();
        // Sends a form with the user's uid and the file under the "img2" part.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", "" + UserManager.getInstance().getUserModel().getUid())
                .addFormDataPart("img2", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        Call<Map<String, String>> call = Task.php(UploadService.class).uploadMyImage(requestBody);
        call.enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> map) {
                // A response counts as a success only when it is non-null and contains "showimg",
                // which holds the new image URL.
                if (map != null && map.containsKey("showimg")) {
                    String url = map.get("showimg");
                    log.e(url);
                    // Records the URL on the server profile; that call's callbacks also cancel the
                    // loading indicator, as this branch does.
                    updateUserHeader(url);
                    Glide.with(UserInfoActivity.this).load(url).placeholder(R.drawable.ic_test_header).centerCrop().bitmapTransform(new CropCircleTransformation(UserInfoActivity.this)).into(ivHeader);
                    // Updates and saves the cached model, then posts CHANGE_HEADER_SUCCESS on the
                    // default EventBus.
                    UserManager.getInstance().getUserModel().setImgUrl(url);
                    UserManager.getInstance().save(UserManager.getInstance().getUserModel());
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.CHANGE_HEADER_SUCCESS, null, ""));
                    cancelLoading();
                } else {
                    showToast("上传失败");
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
                cancelLoading();
            }
        });
    }

    /**
     * Always sends all three fields; callers pass the new value for one field and the cached
     * values for the other two.
     */
    private void updateUserInfo(String userName, int sex, String phoneNum) {
        showLoading();
        Call<List<UserModel>> call = Task.php(UserInfoService.class).updateUserInfo(UserManager.getInstance().getUserModel().getUid(), userName, sex, phoneNum);
        call.enqueue(new Callback<List<UserModel>>() {
            @Override
            public void onSuccess(@Nullable List<UserModel> model) {
                // A non-null list is treated as success; the cached field that changes is chosen
                // by `type`, not by the arguments.
                if (model != null) {
                    // Name and phone are re-read from etInput at response time, which works
                    // because etInput is only cleared after this branch runs.
                    if (type == 1) {
                        tvUserName.setText(etInput.getText().toString().trim());
                        UserManager.getInstance().getUserModel().setUserName(etInput.getText().toString().trim());
                        UserManager.getInstance().save(UserManager.getInstance().getUserModel());
                        // Posts the same event type that the avatar upload posts after a name
                        // change.
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.CHANGE_HEADER_SUCCESS, null, ""));
                    } else if (type == 2) {
                        // For a sex edit, itmeInt was already set by the choice dialog before this
                        // request, e.g. itmeInt 0 shows "女" and stores 0.
                        tvSex.setText(sexArray[itmeInt]);
                        UserManager.getInstance().getUserModel().setSex(itmeInt);
                        UserManager.getInstance().save(UserManager.getInstance().getUserModel());
                    } else if (type == 3) {
                        tvPhone.setText(etInput.getText().toString().trim());
                        UserManager.getInstance().getUserModel().setPhoneNumber(etInput.getText().toString().trim());
                        UserManager.getInstance().save(UserManager.getInstance().getUserModel());
                    }
                    // Clearing the input here, and not on confirm, keeps the value available to
                    // the branch above.
                    etInput.setText("");
                    showToast("修改成功");
                } else {
                    showToast("修改失败");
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
     * Sends the uploaded avatar URL for the cached user's uid.
     */
    private void updateUserHeader(String url) {
        Call<List<UserModel>> call = Task.php(UserInfoService.class).updateUserHeader(UserManager.getInstance().getUserModel().getUid(), url);
        call.enqueue(new Callback<List<UserModel>>() {
            @Override
            public void onSuccess(@Nullable List<UserModel> model) {
                // A null list shows an upload failure toast.
                if (model == null) {
                    showToast("上传失败");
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

}
