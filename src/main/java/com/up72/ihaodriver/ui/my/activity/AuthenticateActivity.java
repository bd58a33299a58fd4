/*
 * Collects a driver's identity, licence, vehicle and insurance details and sends them for
 * verification. initView binds the form widgets and initListener sends their clicks to onClick.
 * initData builds the two choice lists from the cached user and then fills the form from the
 * server's saved driver record. Pickers and dialogs write their choices into fields. Each photo
 * tap sets imageType, asks for the camera and, through onActivityResult, uploads the picked file
 * and keeps the returned relative path. The submit button checks the fields in a fixed order and
 * sends them all in one doDriverAuth call, closing the screen on success.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.bigkoo.pickerview.TimePickerView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.AdreessModel;
import com.up72.ihaodriver.model.CarTypeModel;
import com.up72.ihaodriver.model.UploadModel;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.UploadService;
import com.up72.ihaodriver.ui.my.AuthService;
import com.up72.ihaodriver.ui.my.UserService;
import com.up72.ihaodriver.utils.GlideUtils;
import com.up72.ihaodriver.utils.TimeUtils;
import com.up72.ihaodriver.utils.UrlUtils;
import com.up72.library.picture.Picture;
import com.up72.library.utils.DateUtils;
import com.up72.library.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import rx.functions.Action1;

/**
 * 个人认证
 */

public class AuthenticateActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Created in initData; until then startPic does nothing, because it checks this for null
     * before asking for the camera.
     */
    private RxPermissions rxPermissions;
    /**
     * Display labels only. Pickers and dialogs write readable text here, while the values actually
     * submitted live in the separate time, path and type fields below.
     */
    private TextView tvGetTime/*领驾驶证时间*/,
            tvCarStyle/*车辆类型*/,
            tvSelectCarType,
            tvOutTime/*出厂年份*/,
            tvEnforceTime/*强制保险到期时间*/,
            tvtradeTime/*商业保险到期时间*/, tvAuthenticate/*认证*/,
            tvCity/*所在城市*/;

    /**
     * Tapping any of these starts a photo pick for its document, and a successful upload shows the
     * stored image back in the same view.
     */
    private ImageView ivDriverLicense/*驾驶证*/,
            ivCardPhoto/*手持身份证*/,
            ivCarPhoto/*车身照片*/,
            ivRunLicense/*行驶证*/,
            ivIdCard/*身份证*/,
            ivBusinessOrder/*商业保单*/,
            ivForceOrder/*强制保单*/,
            ivDriverLicenseDuplicate/*驾驶证副本*/,
            ivRunLicenseDuplicate;/*行驶证副本*/

    private RadioGroup radioGroup;
    /**
     * Text inputs read directly at submit time and trimmed there. etEngineType is overwritten just
     * before the request is built, so what the user typed in it is not sent.
     */
    private EditText etName/*姓名*/, etPhone/*电话*/, etCarType/*车辆型号*/,
            etEngineType/*引擎型号*/,
            etDrivingExperience /*驾龄*/,
            etCarNumber /*车牌号*/,
            etAddressDetails /*详细地址*/,
            etIdCardNumber; /*身份证号码*/
    /**
     * Shared by the three date pickers and by the parse of the picked text back into a time, so
     * the shown text and the parsed value always use the same pattern.
     */
    private String format = "yyyy-MM-dd";

    /**
     * Records which document the next picked photo belongs to, so the upload callback knows which
     * field and ImageView to fill. The codes are 1 driving licence, 2 hand-held ID card, 3 vehicle
     * side photo, 4 vehicle licence, 5 ID card, 6 commercial insurance policy, 7 compulsory
     * insurance policy, 8 driving licence duplicate and 9 vehicle licence duplicate. upload()
     * reads it when the upload starts, so each result lands where its photo was picked for.
     */
    private int imageType = 0;

    /**
     * Uploaded image paths, filled either from the saved record in initData or from an upload
     * result. Submit requires the first seven image paths to be non-empty; the two duplicate paths
     * are sent but not checked. driverCarType holds the chosen vehicle type name and carTypeId the
     * chosen licence class string, and both are required.
     */
    private String idCardWithHim/*服务器返回手持身份证*/,
            carSideImg/*返回车身照片*/,
            idCard/*返回身份证照片*/,
            jqInsuranceImg/*强制保险图片*/,
            syInsuranceImg/*商业保险图片*/,
            drivingLicense/*驾驶证Url*/,
            vehicleLicense/*返回的行驶证Url*/,
            driverCarType,/*返回车型类别*/
            carTypeId,/*准驾车型*/
            drivingLicenseDuplicate, vehicleLicenseDuplicate;

    /**
     * Times kept for submission; each must be above zero before submit goes on. A date picker
     * stores its parsed value divided by 1000, while initData copies the server's values
     * unchanged.
     */
    private long outTime /*出厂时间的截止时间*/,
            tradeTime/*商业保险的截止时间*/,
            forceTime /*强制保险的截止时间*/,
            getTime /*领驾驶照时间*/;
    /**
     * The cached user at start, whose type lists feed the dialogs; submit fetches the cached user
     * again to read the uid.
     */
    private UserModel userModel;

    /**
     * Names shown by the two single-choice dialogs, built in initData. carTypeIdArray[i] is the
     * name of list.get(i), so a dialog position maps straight back to its CarTypeModel.
     */
    private String[] carTypeIdArray/*车辆类型*/;
    private String[] driverCarTypeArray;/*准驾车型*/
    /**
     * carId is sent at submit and comes from the CarTypeModel whose name matches the chosen
     * vehicle type. sex starts at 1 and then follows the radio group or the loaded record.
     */
    private int carId/*车辆类型id*/, sex = 1;/*0女 1 男*/
    private int driverExperence;/*驾龄*/

    /**
     * list backs carTypeIdArray and lists backs driverCarTypeArray, each in the same order; etList
     * holds the inputs whose keyboard hideInputView closes.
     */
    private List<CarTypeModel> list = new ArrayList<>();
    private List<View> etList = new ArrayList<>();
    private List<String> lists = new ArrayList<>();

    /**
     * The chosen region, set either from the saved record or from the address picker. Submit needs
     * both objects present with non-empty area ids, and sends their names and ids.
     */
    private Province province;
    private City city;

    @Override
    protected int getContentView() {
        return R.layout.activity_authenticate;
    }

    @Override
    protected void initView() {
        // Only looks views up; listeners are attached separately in initListener, which needs
        // these fields to be set first.
        initTitle(R.drawable.ic_back, "认证");
        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCarType = (EditText) findViewById(R.id.etCarType);
        etEngineType = (EditText) findViewById(R.id.etEngineType);
        etEngineType = (EditText) findViewById(R.id.etEngineType);
        etDrivingExperience = (EditText) findViewById(R.id.etDrivingExperience);
        etCarNumber = (EditText) findViewById(R.id.etCarNumber);
        etAddressDetails = (EditText) findViewById(R.id.etAddressDetails);

        tvGetTime = (TextView) findViewById(R.id.tvGetTime);
        tvCarStyle = (TextView) findViewById(R.id.tvCarStyle);
        tvSelectCarType = (TextView) findViewById(R.id.tvSelectCarType);
        tvOutTime = (TextView) findViewById(R.id.tvOutTime);
        tvEnforceTime = (TextView) findViewById(R.id.tvEnforceTime);
        tvtradeTime = (TextView) findViewById(R.id.tvtradeTime);
        tvAuthenticate = (TextView) findViewById(R.id.tvAuthenticate);
        tvCity = (TextView) findViewById(R.id.tvCity);
        ivDriverLicense = (ImageView) findViewById(R.id.ivDriverLicense);
        ivCardPhoto = (ImageView) findViewById(R.id.ivCardPhoto);
        ivCarPhoto = (ImageView) findViewById(R.id.ivCarPhoto);
        ivRunLicense = (ImageView) findViewById(R.id.ivRunLicense);
        ivIdCard = (ImageView) findViewById(R.id.ivIdCard);
        ivBusinessOrder = (ImageView) findViewById(R.id.ivBusinessOrder);
        ivForceOrder = (ImageView) findViewById(R.id.ivForceOrder);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        etIdCardNumber = (EditText) findViewById(R.id.etIdCardNumber);
        ivDriverLicenseDuplicate = (ImageView) findViewById(R.id.ivDriverLicenseDuplicate);
        ivRunLicenseDuplicate = (ImageView) findViewById(R.id.ivRunLicenseDuplicate);
    }

    @Override
    protected void initListener() {
        // Each clickable form element sends its click to onClick, which switches on the view id;
        // the radio group reports to onCheckedChanged instead.
        tvGetTime.setOnClickListener(this);
        tvCarStyle.setOnClickListener(this);
        tvSelectCarType.setOnClickListener(this);
        tvOutTime.setOnClickListener(this);
        tvEnforceTime.setOnClickListener(this);
        tvtradeTime.setOnClickListener(this);
        tvAuthenticate.setOnClickListener(this);
        ivDriverLicense.setOnClickListener(this);
        ivCardPhoto.setOnClickListener(this);
        ivCarPhoto.setOnClickListener(this);
        ivRunLicense.setOnClickListener(this);
        ivIdCard.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        ivBusinessOrder.setOnClickListener(this);
        ivForceOrder.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        ivDriverLicenseDuplicate.setOnClickListener(this);
        ivRunLicenseDuplicate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must exist before any photo can be picked, since startPic goes through it.
        rxPermissions = new RxPermissions(this);
        userModel = UserManager.getInstance().getUserModel();
        // Without a cached user the two name arrays are never built and stay null.
        if (userModel != null) {
            // Names are copied by index so a vehicle type's dialog position matches its position
            // in list.
            list = userModel.getBaseCarType();
            carTypeIdArray = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                carTypeIdArray[i] = list.get(i).getName();
            }
            lists = userModel.getBaseDriverCarType();
            driverCarTypeArray = new String[lists.size()];
            for (int i = 0; i < lists.size(); i++) {
                driverCarTypeArray[i] = lists.get(i);
            }
        }
        // Only these six inputs are closed by hideInputView.
        etList.add(etName);
        etList.add(etPhone);
        etList.add(etCarType);
        etList.add(etEngineType);
        etList.add(etDrivingExperience);
        etList.add(etCarNumber);

        //修改Et hint 对齐方式
        setEtHint(etName);
        setEtHint(etCarNumber);
        setEtHint(etCarType);
        setEtHint(etDrivingExperience);
        setEtHint(etEngineType);
        setEtHint(etPhone);


        // The loading indicator is cancelled in both the success and the failure branch.
        showLoading();
        // Fetches the driver's saved record so the form opens prefilled with whatever was
        // submitted before.
        Call<UserModel> call = Task.php(UserService.class).getByDriverId(userModel.getUid());
        Callback<UserModel> callback = new Callback<UserModel>() {
            @Override
            public void onSuccess(@Nullable UserModel userModel) {
                cancelLoading();
                if (userModel != null) {
                    if (!StringUtils.isEmpty(userModel.getUserName())) {
                        etName.setText(userModel.getUserName());
                    }
                    // 0 selects female, 1 male, and any other value falls back to male, so after
                    // loading sex is always 0 or 1 and matches the checked button.
                    if (userModel.getSex() == 0) {
                        radioGroup.check(R.id.radioFemale);
                        sex = 0;
                    } else if (userModel.getSex() == 1) {
                        radioGroup.check(R.id.radioMale);
                        sex = 1;
                    } else {
                        sex = 1;
                        radioGroup.check(R.id.radioMale);
                    }
                    if (!StringUtils.isEmpty(userModel.getPhoneNumber())) {
                        etPhone.setText(userModel.getPhoneNumber());
                    }
                    // The region text is shown only when both names exist, joined by a comma.
                    if (!StringUtils.isEmpty(userModel.getCityName())) {
                        if (!StringUtils.isEmpty(userModel.getProvinceName())) {
                            tvCity.setText(userModel.getProvinceName() + "," + userModel.getCityName());
                        }
                    }
                    // The region objects are built even when names or codes are empty. Submit then
                    // rejects them unless both area ids are non-empty, so an incomplete saved
                    // region still forces a new city choice.
                    Province province = new Province();
                    City city = new City();
                    province.setAreaId(userModel.getProvinceCode());
                    province.setAreaName(userModel.getProvinceName());

                    city.setProvinceId(userModel.getProvinceCode());
                    city.setAreaName(userModel.getCityName());
                    city.setAreaId(userModel.getCityCode());
                    AuthenticateActivity.this.province = province;
                    AuthenticateActivity.this.city = city;

                    // Zero or negative times count as unset and leave their labels empty.
                    if (userModel.getReceiveDrivingLicenseTime() > 0) {
                        tvGetTime.setText(DateUtils.msToString(userModel.getReceiveDrivingLicenseTime(), "yyyy-MM-dd"));
                    }
                    // Zero is a valid experience and is shown, unlike the dates, which need a
                    // value above zero.
                    if (userModel.getDrivingExperience() >= 0) {
                        etDrivingExperience.setText(userModel.getDrivingExperience() + "");
                    }
                    if (!StringUtils.isEmpty(userModel.getCarNumber())) {
                        etCarNumber.setText(userModel.getCarNumber());
                    }

                    if (!StringUtils.isEmpty(userModel.getDriverCarType())) {
                        tvSelectCarType.setText(userModel.getDriverCarType());
                    }
                    if (!StringUtils.isEmpty(userModel.getIdCardNumber())) {
                        etIdCardNumber.setText(userModel.getIdCardNumber());
                    }

                    if (!StringUtils.isEmpty(userModel.getCarBrand())) {
                        etCarType.setText(userModel.getCarBrand());
                    }
                    if (!StringUtils.isEmpty(userModel.getCarType())) {
                        tvCarStyle.setText(userModel.getCarType());
                    }
                    if (!StringUtils.isEmpty(userModel.getEngineNumber())) {
                        etEngineType.setText(userModel.getEngineNumber());
                    }
                    if (!StringUtils.isEmpty(userModel.getAddr())) {
                        etAddressDetails.setText(userModel.getAddr());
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
                    //驾驶证等图片
                    GlideUtils.displayImage(AuthenticateActivity.this, userModel.getDrivingLicense(), ivDriverLicense);
                    GlideUtils.displayImage(AuthenticateActivity.this, userModel.getVehicleLicense(), ivRunLicense);
                    GlideUtils.displayImage(AuthenticateActivity.this, userModel.getCarSideImg(), ivCarPhoto);
                    GlideUtils.displayImage(AuthenticateActivity.this, userModel.getIdCard(), ivIdCard);
                    GlideUtils.displayImage(AuthenticateActivity.this, userModel.getIdCardWithHim(), ivCardPhoto);
                    GlideUtils.displayImage(AuthenticateActivity.this, userModel.getJqInsuranceImg(), ivForceOrder);
                    GlideUtils.displayImage(AuthenticateActivity.this, userModel.getSyInsuranceImg(), ivBusinessOrder);
                    GlideUtils.displayImage(AuthenticateActivity.this, userModel.getDrivingLicenseDuplicate(), ivDriverLicenseDuplicate);
                    GlideUtils.displayImage(AuthenticateActivity.this, userModel.getVehicleLicenseDuplicate(), ivRunLicenseDuplicate);

                    //保存参数
                    getTime = userModel.getReceiveDrivingLicenseTime();
                    // Saved values are copied into the fields submit reads, so a prefilled form
                    // can be resubmitted without picking anything again.
                    carTypeId = userModel.getDriverCarType();
                    //根据车辆类型来判断carid
                    for (CarTypeModel typeModel : list) {
                        // Recovers carId by matching the saved type name against the cached
                        // vehicle types. With duplicate names the last match wins; with no match
                        // driverCarType and carId keep their earlier values.
                        if (typeModel.getName().equals(userModel.getCarType())) {
                            driverCarType = typeModel.getName();
                            carId = typeModel.getId();
                        }
                    }
                    // Copied exactly as the server sent them, unlike the pickers, which divide
                    // their parsed value by 1000.
                    outTime = userModel.getProductionDate();
                    forceTime = userModel.getJqInsuranceTime();
                    tradeTime = userModel.getSyInsuranceTime();
                    drivingLicense = userModel.getDrivingLicense();
                    vehicleLicense = userModel.getVehicleLicense();
                    carSideImg = userModel.getCarSideImg();
                    idCard = userModel.getIdCard();
                    idCardWithHim = userModel.getIdCardWithHim();
                    jqInsuranceImg = userModel.getJqInsuranceImg();
                    syInsuranceImg = userModel.getSyInsuranceImg();
                    drivingLicenseDuplicate = userModel.getDrivingLicenseDuplicate();
                    vehicleLicenseDuplicate = userModel.getVehicleLicenseDuplicate();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // A failed load only removes the loading indicator; the form stays empty but
                // usable.
                cancelLoading();
            }
        };
        // The request runs asynchronously, so anything typed before the record arrives is
        // overwritten by its non-empty values.
        call.enqueue(callback);
    }

    //根据内容切换输入框文字方向
    private void setEtHint(final EditText view) {
        // An empty field gets right-to-left direction so its hint sits on the right; once text is
        // typed the direction switches to left-to-right. The check runs after every edit, so
        // clearing a field flips it back.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // setTextDirection needs API level 17, hence the lint suppression.
            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    view.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    view.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        });

    }

    /**
     * Hides the keyboard through each view in etList, but only when the input method reports
     * itself active. It runs before every date picker and choice dialog opens, so the keyboard is
     * closed before they appear.
     */
    private void hideInputView() {
        //关闭键盘
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        boolean b = imm.isActive(); // 判断键盘是否开启
        if (b) {/*如果开启*/
            for (View view : etList) {
                hideInputKeyboard(view);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the region, date and choice fields open pickers, the image fields
        // set imageType and start photo selection, and the submit button validates and sends the
        // form.
        switch (v.getId()) {
            /*所在城市*/
            case R.id.tvCity: {
                // The region list is fetched again on every tap, not cached.
                Call<List<AdreessModel>> call = Task.php(AuthService.class).getRegionList();
                Callback<List<AdreessModel>> callback = new Callback<List<AdreessModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<AdreessModel> adreessModels) {
                        // A null or empty list opens no picker, and a failed request is ignored,
                        // so the tap then has no visible effect.
                        if (adreessModels != null && adreessModels.size() > 0) {
                            ArrayList<Province> data = new ArrayList<>();
                            for (AdreessModel adreessModel : adreessModels) {
                                Province province = new Province();
                                province.setAreaName(adreessModel.getProvinceName());
                                province.setAreaId(adreessModel.getProvinceCode());
                                List<City> cityList = new ArrayList<>();
                                for (AdreessModel.CityListBean cityListBean : adreessModel.getCityList()) {
                                    City city = new City();
                                    city.setAreaId(cityListBean.getCityCode());
                                    city.setAreaName(cityListBean.getCityName());
                                    city.setProvinceId(province.getAreaId());
                                    // Counties get an empty list and are hidden below, making this
                                    // a two-level province and city picker.
                                    city.setCounties(new ArrayList<County>());
                                    cityList.add(city);
                                }
                                // Provinces without cities are left out, so each listed province
                                // has at least one city to choose.
                                if (cityList.size() != 0) {
                                    province.setCities(cityList);
                                    data.add(province);
                                }
                            }
                            AddressPicker picker = new AddressPicker(AuthenticateActivity.this, data);
                            picker.setHideCounty(true);
                            picker.setCanLoop(false);//禁用循环
                            picker.setWheelModeEnable(true);
                            picker.setOnLinkageListener(new OnLinkageListener() {
                                @Override
                                public void onAddressPicked(Province province, City city, County county) {
                                    // Only a complete province and city pair replaces the current
                                    // selection; the label here joins the two names with no
                                    // separator.
                                    if (province != null && city != null) {
                                        tvCity.setText(province.getAreaName() + city.getAreaName());
                                        AuthenticateActivity.this.province = province;
                                        AuthenticateActivity.this.city = city;
                                    }
                                }
                            });
                            picker.show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                    }
                };
                call.enqueue(callback);

                break;
            }
            case R.id.tvGetTime:
                hideInputView();

                TimeUtils.alertTimerPicker(AuthenticateActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, format, new TimeUtils.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        tvGetTime.setText(time);
                        // The driving experience is derived from the licence date and fills the
                        // experience field only when non-negative, sparing the user from typing
                        // it.
                        driverExperence = com.up72.ihaodriver.utils.DateUtils.getDrivingxperience(com.up72.ihaodriver.utils.DateUtils.strToDate(time));
                        if (driverExperence >= 0) {
                            etDrivingExperience.setText(driverExperence + "");
                        }
                        // Kept as the parsed value divided by 1000; for example a parse result of
                        // 1500000000000 is stored as 1500000000.
                        getTime = TimeUtils.getTimeMillis(time, format) / 1000;
                        Log.d("Time", getTime + "outTime");
                    }
                });
                break;
            case R.id.tvSelectCarType:
                hideInputView();
                //实例化builder
                AlertDialog.Builder builders = new AlertDialog.Builder(this);
                //设置对话框标题
                builders.setTitle("准驾车型");
                //点击哪个item的
                builders.setSingleChoiceItems(driverCarTypeArray, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen string is both shown and kept as carTypeId for submit. The
                        // preselected item 0 is stored only if it is actually tapped.
                        tvSelectCarType.setText(driverCarTypeArray[which]);
                        carTypeId = driverCarTypeArray[which];
                        dialog.dismiss();
                    }
                });
                //创建dialog
                builders.create().show();
                break;

            /*车辆类型*/
            case R.id.tvCarStyle:
                hideInputView();
                //实例化builder
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                //设置对话框标题
                builder.setTitle("车辆类型");
                //点击哪个item的
                builder.setSingleChoiceItems(carTypeIdArray, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes carTypeIdArray and list alike, since both were built in
                        // the same order; picking the third name, for example, reads
                        // list.get(2).getId().
                        tvCarStyle.setText(carTypeIdArray[which]);
                        driverCarType = carTypeIdArray[which];
                        carId = list.get(which).getId();
                        dialog.dismiss();
                    }
                });
                //创建dialog
                builder.create().show();
                break;
            /*出厂年份*/
            case R.id.tvOutTime:
                hideInputView();
                TimeUtils.alertTimerPicker(AuthenticateActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, format, new TimeUtils.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        tvOutTime.setText(time);
                        // Same conversion as the licence date: the parsed value divided by 1000.
                        outTime = TimeUtils.getTimeMillis(time, format) / 1000;
                        Log.d("Time", outTime + "outTime");
                    }
                });
                break;
            /*强制保险时间*/
            case R.id.tvEnforceTime:
                hideInputView();

                TimeUtils.alertTimerPicker(AuthenticateActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, format, new TimeUtils.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        tvEnforceTime.setText(time);
                        forceTime = TimeUtils.getTimeMillis(time, format) / 1000;
                        Log.d("Time", forceTime + "outTime");
                    }
                });
                break;

            /*商业保险到期时间*/
            case R.id.tvtradeTime:
                hideInputView();

                TimeUtils.alertTimerPicker(AuthenticateActivity.this, TimePickerView.Type.YEAR_MONTH_DAY, format, new TimeUtils.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        tvtradeTime.setText(time);
                        tradeTime = TimeUtils.getTimeMillis(time, format) / 1000;
                        Log.d("Time", tradeTime + "outTime");
                    }
                });
                break;
            /*驾驶证*/
            case R.id.ivDriverLicense:
                // The code is set before startPic because the picked photo comes back later, in
                // onActivityResult, and the upload routes its result by this value.
                imageType = 1;
                startPic();
                break;

            /*驾驶证副本*/
            case R.id.ivDriverLicenseDuplicate:
                imageType = 8;
                startPic();
                break;
            /*行驶证*/
            case R.id.ivRunLicense:
                imageType = 4;
                startPic();
                break;
            /*行驶证副本*/
            case R.id.ivRunLicenseDuplicate:
                imageType = 9;
                startPic();
                break;

            /*车身照片*/
            case R.id.ivCarPhoto:
                imageType = 3;
                startPic();
                break;
            /*身份证*/
            case R.id.ivIdCard:
                imageType = 5;
                startPic();
                break;


            /*手持身份证*/
            case R.id.ivCardPhoto:
                imageType = 2;
                startPic();
                break;
            /*强制保险*/
            case R.id.ivForceOrder:
                imageType = 7;
                startPic();
                break;
            /*商业保险*/
            case R.id.ivBusinessOrder:
                imageType = 6;
                startPic();
                break;

            /*认证*/
            case R.id.tvAuthenticate:
                // Checks run top to bottom and stop at the first failure with a toast, so only one
                // problem is reported per tap and nothing is sent until all pass.
                if (StringUtils.isEmpty(etName.getText().toString().trim())) {
                    showToast("请输入用户名");
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("请输入手机号码");
                    return;
                }
                // Accepts only an 11-character value starting with 1; a 10-character entry, or one
                // starting with 2, shows the format error.
                if (!etPhone.getText().toString().trim().equals("") && etPhone.getText().toString().trim().startsWith("1") && etPhone.getText().toString().trim().length() == 11) {

                } else {
                    showToast("手机号码输入不正确");
                    return;
                }
                // Rejects a missing region or one with an empty area id, which also covers a
                // prefilled region whose codes were absent.
                if (province == null || StringUtils.isEmpty(province.getAreaId()) || city == null || StringUtils.isEmpty(city.getAreaId())) {
                    showToast("请选择所在城市");
                    return;
                }
                if (StringUtils.isEmpty(etAddressDetails.getText().toString().trim())) {
                    showToast("请输入暂住详细地址");
                    return;
                }

                // Each time field counts as filled only when above zero, matching how initData
                // treats unset times.
                if (getTime <= 0) {
                    showToast("请输入驾驶证领取时间");
                    return;
                }
                /*其他信息*/
                if (StringUtils.isEmpty(etDrivingExperience.getText().toString().trim())) {
                    showToast("请输入驾龄");
                    return;
                }
                if (StringUtils.isEmpty(etCarNumber.getText().toString().trim())) {
                    showToast("请输入车牌号");
                    return;
                }
                if (StringUtils.isEmpty(carTypeId)) {
                    showToast("请输入准驾车型");
                    return;
                }
                if (StringUtils.isEmpty(etIdCardNumber.getText().toString().trim())) {
                    showToast("请输入身份证号码");
                    return;
                }


                // A length check only: 15 to 18 characters pass, so 16 or 17 are accepted as well,
                // and the content itself is not examined.
                if (etIdCardNumber.getText().toString().trim().length()<15||etIdCardNumber.getText().toString().trim().length()>18){
                    showToast("请输入正确的身份证号码");
                    return;
                }

                if (StringUtils.isEmpty(etCarType.getText().toString().trim())) {
                    showToast("请输入车辆型号");
                    return;
                }
                if (StringUtils.isEmpty(driverCarType)) {
                    showToast("请输入车辆类型");
                    return;
                }
                if (outTime <= 0) {
                    showToast("请输入出厂年份");
                    return;
                }
                /*发动机型号固定填写123*/
                etEngineType.setText("123");
                // The engine field was just filled, so it is never empty when read below.
                if (forceTime <= 0) {
                    showToast("请输入强制保险时间");
                    return;
                }
                if (tradeTime <= 0) {
                    showToast("请输入商业保险时间");
                    return;
                }
                // The seven required photos follow; the two duplicate photos are not required.
                if (StringUtils.isEmpty(drivingLicense)) {
                    showToast("请上传驾驶证照片");
                    return;
                }
                if (StringUtils.isEmpty(vehicleLicense)) {
                    showToast("请上传行驶证照片");
                    return;
                }
                if (StringUtils.isEmpty(carSideImg)) {
                    showToast("请上传车辆车身照片");
                    return;
                }
                if (StringUtils.isEmpty(idCard)) {
                    showToast("请上传身份证照片");
                    return;
                }
                if (StringUtils.isEmpty(idCardWithHim)) {
                    showToast("请上传手持身份证照片");
                    return;
                }
                if (StringUtils.isEmpty(jqInsuranceImg)) {
                    showToast("请上传强制保险保单图片");
                    return;
                }
                if (StringUtils.isEmpty(syInsuranceImg)) {
                    showToast("请上传商业保险保单图片");
                    return;
                }
                // The indicator covers the submit request and is cancelled in both outcomes.
                showLoading();

                // The argument order must match doDriverAuth's parameters. Times, paths and type
                // values come from the fields set by pickers, uploads or initData, and the text
                // values are re-read and trimmed here.
                UserModel userModel = UserManager.getInstance().getUserModel();
                Call<String> authCall = Task.php(AuthService.class).doDriverAuth(userModel.getUid(), etName.getText().toString().trim(), sex, etPhone.getText().toString().trim(), getTime, etDrivingExperience.getText().toString().trim(), carTypeId, etCarType.getText().toString().trim(), etCarNumber.getText().toString().trim(), carId, outTime, etEngineType.getText().toString().trim(), forceTime, tradeTime, drivingLicense, vehicleLicense, carSideImg, idCard, idCardWithHim, jqInsuranceImg, syInsuranceImg, province.getAreaName(), province.getAreaId(), city.getAreaName(), city.getAreaId(), etAddressDetails.getText().toString().trim(), drivingLicenseDuplicate, vehicleLicenseDuplicate,etIdCardNumber.getText().toString().trim());
                Callback<String> callback = new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String s) {
                        cancelLoading();
                        showToast("提交成功，请等待认证");
                        // Success closes the screen; failure only removes the indicator and keeps
                        // the form for another try.
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                };
                authCall.enqueue(callback);


                break;
        }
    }

    /**
     * Asks for the camera permission through RxPermissions and, when granted, opens the picture
     * picker, whose result comes back in onActivityResult. A refusal shows a toast and leaves
     * imageType set, so the next tap simply overwrites it.
     */
    private void startPic() {
        /*动态获取权限*/
        if (rxPermissions != null) {
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                Picture.of(AuthenticateActivity.this).start();
                            } else {
                                showToast("权限被拒绝");
                            }
                        }
                    });
        }
    }

    /**
     * Shows a wheel picker of the cached vehicle type names and writes the picked name to
     * tvCarStyle. Unlike the tvCarStyle dialog, it does not set driverCarType or carId.
     */
    private void carStylePicker() {
        final List<CarTypeModel> list = userModel.getBaseCarType();
        String[] birthNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            birthNames[i] = list.get(i).getName();
        }
        final SinglePicker<String> picker = new SinglePicker<>(this, birthNames);
        picker.setCanLoop(false);//禁用循环
        picker.setTopBackgroundColor(0xFFE6E6E6);
        picker.setTopHeight(50);
        picker.setTopLineColor(0x00000000);
        picker.setTopLineHeight(1);
        picker.setTitleText("车辆类型");
        picker.setTitleTextColor(0xFF000000);
        picker.setTitleTextSize(14);
        picker.setCancelTextColor(0xFF000000);
        picker.setCancelTextSize(14);
        picker.setSubmitTextColor(0xFF000000);
        picker.setSubmitTextSize(14);
        picker.setSelectedTextColor(0xFF000000);
        picker.setUnSelectedTextColor(0xFF9A9A9A);
        picker.setWheelModeEnable(true);
        picker.setBackgroundColor(0xFFFFFFFF);
        // Starts on the first entry.
        picker.setSelectedIndex(0);
        // Divider line style: white, alpha 140, ratio 1.0 / 8.0 = 0.125.
        LineConfig config = new LineConfig();
        config.setColor(0xFFFFFFFF);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tvCarStyle.setText(list.get(index).getName());
            }
        });
        picker.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picture.getImagePath resolves the picked file from this result; a null or empty path
        // uploads nothing.
        String path = Picture.getImagePath(requestCode, resultCode, data);
        if (path != null && path.length() > 0) {
            upload(path);
        }
    }

    /**
     * Sends the file as a multipart form with an originalName field holding the full path and a
     * Filedata part holding the bytes under the bare file name. It then stores the returned
     * relative path in the field chosen by the captured imageType and shows it.
     */
    public void upload(@NonNull String fileName) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("originalName", fileName);
        File file = new File(fileName);
        builder.addFormDataPart("Filedata",
                file.getName(),
                RequestBody.create(MultipartBody.FORM, file));
        Call<UploadModel> call = Task.createUpLoad(UploadService.class).uploadImage(builder.build());
        // A final local copy, as the anonymous callback below requires.
        final int imageType = this.imageType;

        Callback<UploadModel> callback = new Callback<UploadModel>() {

            @Override
            public void onSuccess(@Nullable UploadModel uploadModel) {
                // A null body is treated as a failed upload and changes nothing.
                if (uploadModel == null) {
                    showToast("上传图片失败");
                    return;
                }
                Log.d("uploadModel", uploadModel.toString());
                // The full URL is only logged; it is not stored or displayed.
                String strImageUrl = UrlUtils.getFullUrl(uploadModel.getRelativePath());
                log.e(strImageUrl);

                // Routing depends on the imageType current when the upload started. The stored
                // value is the server's relative path, not a full URL, and the same relative path
                // is handed to GlideUtils for display. Any code outside 1 to 9 stores nothing.
                if (imageType == 1) {
                    drivingLicense = uploadModel.getRelativePath();
                    /*对图片在这进行显示*/
                    GlideUtils.displayImage(AuthenticateActivity.this, drivingLicense, ivDriverLicense);
                } else if (imageType == 2) {
                    idCardWithHim = uploadModel.getRelativePath();
                    /*对图片在这进行显示*/
                    GlideUtils.displayImage(AuthenticateActivity.this, idCardWithHim, ivCardPhoto);
                } else if (imageType == 3) {
                    carSideImg = uploadModel.getRelativePath();
                    /*对图片在这进行显示*/
                    GlideUtils.displayImage(AuthenticateActivity.this, carSideImg, ivCarPhoto);
                } else if (imageType == 4) {
                    vehicleLicense = uploadModel.getRelativePath();
                    /*对图片在这进行显示*/
                    GlideUtils.displayImage(AuthenticateActivity.this, vehicleLicense, ivRunLicense);
                } else if (imageType == 5) {
                    idCard = uploadModel.getRelativePath();
                    /*对图片在这进行显示*/
                    GlideUtils.displayImage(AuthenticateActivity.this, idCard, ivIdCard);
                } else if (imageType == 6) {
                    syInsuranceImg = uploadModel.getRelativePath();
                    /*对图片在这进行显示*/
                    GlideUtils.displayImage(AuthenticateActivity.this, syInsuranceImg, ivBusinessOrder);
                } else if (imageType == 7) {
                    jqInsuranceImg = uploadModel.getRelativePath();
                    /*对图片在这进行显示*/
                    GlideUtils.displayImage(AuthenticateActivity.this, jqInsuranceImg, ivForceOrder);

                } else if (imageType == 8) {
                    drivingLicenseDuplicate = uploadModel.getRelativePath();
                    GlideUtils.displayImage(AuthenticateActivity.this, drivingLicenseDuplicate, ivDriverLicenseDuplicate);
                } else if (imageType == 9) {
                    vehicleLicenseDuplicate = uploadModel.getRelativePath();
                    GlideUtils.displayImage(AuthenticateActivity.this, vehicleLicenseDuplicate, ivRunLicenseDuplicate);
                }
            }

            @Override
            public void onFailure(String error) {
                // A failure leaves the previous path and image in place.
                showToast("上传图片失败");
            }
        };
        call.enqueue(callback);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than radioMale, including -1 when the group has nothing checked,
        // sets sex to 0.
        int rb = group.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) findViewById(rb);
        if (rb == R.id.radioMale) {
            sex = 1;
        } else {
            sex = 0;
        }
    }

    /*实现触摸其他地方隐藏键盘*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, and only when a focused view with a window token
        // exists; the event is still passed on to the superclass.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);  //收起键盘
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Flag 0 hides the keyboard for the window that view belongs to.
     */
    protected void hideInputKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Flag 0 asks for the keyboard for view without the implicit or forced flags.
     */
    protected void showInputKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

}
