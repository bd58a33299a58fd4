/*
 * Builds the driver's personal page, which shows profile, audit status and service totals and
 * links to many other screens. Each onResume re-fetches the driver from the server when logged in,
 * fills the views, and copies a few fields back into the model cached by UserManager. Every tap,
 * including those inside the sign-in dialog, goes to onClick, which switches on the view id. Taps
 * either navigate through RouteManager or call the server, and sign-in and insurance need audit
 * status 1. A header tap runs camera permission, then the picture picker, then onActivityResult,
 * upload and updateUserHeader, and a failed update rolls the avatar back.
 */
package com.up72.ihaodriver.ui.my;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selredex.apptrace.sdk.EventAspectJ;
import com.selredex.apptrace.sdk.Retrofit2AspectJ;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseFragment;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.BusinessModel;
import com.up72.ihaodriver.model.SignModel;
import com.up72.ihaodriver.model.UploadModel;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.UploadService;
import com.up72.ihaodriver.utils.GlideUtils;
import com.up72.ihaodriver.utils.UrlUtils;
import com.up72.ihaodriver.widget.RatingBar;
import com.up72.library.picture.Picture;
import com.up72.library.utils.SystemUtils;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;

import rx.functions.Action1;

/**
 * 我的页面
 */

public class MyFragment extends BaseFragment implements View.OnClickListener{
    private ImageView ivHeader;//头像
    private RelativeLayout reStopCar;//停靠点
    private RelativeLayout reInfo;//个人信息
    private RelativeLayout reSetting;//系统设置
    private RelativeLayout reAbouts;//关于
    private RelativeLayout reOrderFilter;//订单筛选
    private RelativeLayout reOfflineMap;//离线地图
    private RelativeLayout reInsuranceProtocol;//赔偿协议
    private RelativeLayout reDriverTraining;//司机培训
    private RelativeLayout reAddOil;//加油站
    private RatingBar ratingBar;
    private RelativeLayout reMessage;
    private TextView tvMessageNum;
    private RelativeLayout reQuestion;//常见问题
    private TextView tvAuthenticate;//认证
    private TextView tvName,tvCarType,tvIsAuthenticate,tvPn;//车主名字/车牌号/认证状态/pn码
    private TextView tvPraise;//好评度
    /**
     * Image path returned by the picture picker in the latest onActivityResult.
     */
    private String path;
    /**
     * Starts as the cached UserManager model in initData and is replaced by the server copy on
     * each successful refresh in onResume. onClick reads the uid and audit status from it.
     */
    private UserModel userModel;
    /**
     * Created in initData from the host activity and used only for the camera request on a header
     * tap.
     */
    private RxPermissions rxPermissions;
    /**
     * Built once in initPhoneDialog. Both of its buttons only dismiss it.
     */
    private Dialog phoneDialog;
    private TextView tvTitle;
    private TextView tvTotalOrder,tvTotalTime,tvTotalLegend;//总接单/总时长/总里程

    /**
     * Built once in initSignDialog and reused for every sign-in. A successful sign-in fills its
     * text views and then shows it.
     */
    private Dialog signDialog;
    /**
     * These views belong to the sign dialog's layout, not the fragment root, and are assigned in
     * initSignDialog.
     */
    private TextView tvIntegral,tvGetIntegral,tvDays;

    @Override
    protected int getContentView() {
        // Layout resource whose views initView looks up by id.
        return R.layout.fgt_my;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvPn = (TextView) rootView.findViewById(R.id.tvPn);
        tvCarType = (TextView) rootView.findViewById(R.id.tvCarType);
        tvIsAuthenticate = (TextView) rootView.findViewById(R.id.tvIsAuthenticate);
        tvAuthenticate = (TextView) rootView.findViewById(R.id.tvAuthenticate);
        tvPraise = (TextView) rootView.findViewById(R.id.tvPraise);
        ivHeader = (ImageView) rootView.findViewById(R.id.ivHeader);
        reStopCar = (RelativeLayout) rootView.findViewById(R.id.reStopCar);
        reInfo = (RelativeLayout) rootView.findViewById(R.id.reInfo);
        reSetting = (RelativeLayout) rootView.findViewById(R.id.reSetting);
        reAbouts = (RelativeLayout) rootView.findViewById(R.id.reAbouts);
        reOrderFilter = (RelativeLayout) rootView.findViewById(R.id.reOrderFilter);
        reOfflineMap = (RelativeLayout) rootView.findViewById(R.id.reOfflineMap);
        reInsuranceProtocol = (RelativeLayout) rootView.findViewById(R.id.reInsuranceProtocol);
        reDriverTraining = (RelativeLayout) rootView.findViewById(R.id.reDriverTraining);
        reAddOil = (RelativeLayout) rootView.findViewById(R.id.reAddOil);
        // The rating bar's id in the layout is ratingBars, not ratingBar.
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBars);
        tvTotalOrder = (TextView) rootView.findViewById(R.id.tvTotalOrder);
        tvTotalTime = (TextView) rootView.findViewById(R.id.tvTotalTime);
        tvTotalLegend = (TextView) rootView.findViewById(R.id.tvTotalLegend);
        reMessage = (RelativeLayout)rootView.findViewById(R.id.reMessage);
        tvMessageNum = (TextView) rootView.findViewById(R.id.tvMessageNum);
        reQuestion = (RelativeLayout) rootView.findViewById(R.id.reQuestion);
        // Both dialogs are built with the views. This means the sign dialog's text views and its
        // close and see-points listeners exist before any sign-in result arrives.
        initPhoneDialog();
        initSignDialog();
    }

    @Override
    protected void initListener(@NonNull View rootView) {
        // initListener dereferences fields assigned in initView, so initView has to run first.
        // Rows that only need a click, such as reBalance and reCard, are looked up here and not
        // kept in fields.
        ivHeader.setOnClickListener(this);
        reStopCar.setOnClickListener(this);
        reAbouts.setOnClickListener(this);
        reInfo.setOnClickListener(this);
        reSetting.setOnClickListener(this);
        reOrderFilter.setOnClickListener(this);
        reOfflineMap.setOnClickListener(this);
        reInsuranceProtocol.setOnClickListener(this);
        reDriverTraining.setOnClickListener(this);
        reAddOil.setOnClickListener(this);
        reQuestion.setOnClickListener(this);
        reMessage.setOnClickListener(this);
        rootView.findViewById(R.id.reBalance).setOnClickListener(this);
        rootView.findViewById(R.id.reCard).setOnClickListener(this);
        rootView.findViewById(R.id.reDriver).setOnClickListener(this);
        rootView.findViewById(R.id.reInsurance).setOnClickListener(this);
        rootView.findViewById(R.id.reScore).setOnClickListener(this);
        rootView.findViewById(R.id.reDriverEnlist).setOnClickListener(this);
        rootView.findViewById(R.id.reSignIn).setOnClickListener(this);
        rootView.findViewById(R.id.reFeedBack).setOnClickListener(this);
        tvAuthenticate.setOnClickListener(this);
    }

    @Override
    protected void initData(@NonNull View rootView) {
        // getActivity must be non-null here because RxPermissions is bound to the host activity.
        rxPermissions = new RxPermissions(getActivity());
        // Until the refresh in onResume succeeds, onClick decides on the cached audit status and
        // uid.
        userModel = UserManager.getInstance().getUserModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drivers who are not logged in skip the fetch, and the views keep their layout defaults.
        if (UserManager.getInstance().isLogin()){
            // The loading indicator is cancelled in both callbacks, so it cannot stay up after a
            // reply.
            showLoading();
            //获取司机信息
            Task.php(UserService.class).getByDriverId(UserManager.getInstance().getUserModel().getUid()).enqueue(new Callback<UserModel>() {
                @Override
                public void onSuccess(@Nullable UserModel userModels) {
                    cancelLoading();
                    // A null body changes nothing on screen or in the cache; only loading is
                    // cancelled.
                    if (userModels != null) {
                        userModel = userModels;
                        //填充用户信息
                        tvName.setText(userModel.getUserName());
                        tvCarType.setText(userModel.getCarNumber());
                        tvPraise.setText("好评度" + userModel.getPraise() + "%");
                        GlideUtils.displayHeader(getActivity(), userModel.getImgUrl(), ivHeader);
                        // With an empty PN the line becomes INVISIBLE, not GONE. It keeps its
                        // place in the layout, and the text size drops from 14 to 8.
                        if (!userModel.getPN().equals("")) {
                            tvPn.setVisibility(View.VISIBLE);
                            tvPn.setTextSize(14);
                            tvPn.setText("车载设备pn码：" + userModel.getPN());
                        } else {
                            tvPn.setVisibility(View.INVISIBLE);
                            tvPn.setTextSize(8);
                        }

                        // Only status 1 shows the plate, praise and rating and hides the
                        // authenticate button. Status 0 and any unknown value both read as
                        // unverified. Status 2 reads as rejected, with the button visible. For
                        // example, status 2 gives the label 已驳回 with the rating bar gone.
                        if (userModel.getAuditStatus() == 0) {
                            tvIsAuthenticate.setText("未认证");
                            tvAuthenticate.setVisibility(View.VISIBLE);
                            tvPraise.setVisibility(View.GONE);
                            ratingBar.setVisibility(View.GONE);
                            tvCarType.setVisibility(View.GONE);
                        } else if (userModel.getAuditStatus() == 1) {
                            tvIsAuthenticate.setText("已认证");
                            tvAuthenticate.setVisibility(View.GONE);
                            tvPraise.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.VISIBLE);
                            tvCarType.setVisibility(View.VISIBLE);
                            // The star count is set only for verified drivers, because the bar is
                            // hidden in every other branch.
                            ratingBar.setStarCount(userModel.getPraiseStar());
                        } else if (userModel.getAuditStatus() == 2) {
                            tvIsAuthenticate.setText("已驳回");
                            tvPraise.setVisibility(View.GONE);
                            tvCarType.setVisibility(View.GONE);
                            tvAuthenticate.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                        } else {
                            tvIsAuthenticate.setText("未认证");
                            tvPraise.setVisibility(View.GONE);
                            tvCarType.setVisibility(View.GONE);
                            tvAuthenticate.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                        }

                        // Distance is suffixed with km and the order count with 单. The period is
                        // shown exactly as the server returns it.
                        tvTotalLegend.setText(userModel.getServicedTotalDistanceKm() + "km");
                        tvTotalTime.setText(userModel.getServicedTotalPeriod());
                        tvTotalOrder.setText(userModel.getServiceCount() + "单");

                        // This local shadows the field. It is the cached model, while
                        // MyFragment.this.userModel is the fresh server copy. Only audit status,
                        // praise, stars, leader flag and captain id are copied across before
                        // saving. Other cached fields, such as the image url, keep their earlier
                        // values.
                        UserModel userModel = UserManager.getInstance().getUserModel();
                        userModel.setAuditStatus(MyFragment.this.userModel.getAuditStatus());
                        userModel.setPraise(MyFragment.this.userModel.getPraise());
                        userModel.setPraiseStar(MyFragment.this.userModel.getPraiseStar());
                        userModel.setIsLeader(MyFragment.this.userModel.getIsLeader());
                        userModel.setCaptainId(MyFragment.this.userModel.getCaptainId());
                        UserManager.getInstance().save(userModel);
                    }
                }
                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                }
            });
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type){
            case CHANGE_HEADER_SUCCESS:
                GlideUtils.displayHeader(getActivity(), UserManager.getInstance().getUserModel().getImgUrl(), ivHeader);
                tvName.setText(UserManager.getInstance().getUserModel().getUserName());
                break;
            case ADD_STOP_CAR_SUCCESS:
                // A stop point added elsewhere raises the cached stop count by one, for example 2
                // to 3, and saves it at once.
                UserManager.getInstance().getUserModel().setCarStopNum(UserManager.getInstance().getUserModel().getCarStopNum() + 1);
                UserManager.getInstance().save(UserManager.getInstance().getUserModel());
                break;
            case SELECT_STOP_CAR_SUCCESS:
                // A selected stop point lowers the cached stop count by one and persists it the
                // same way.
                UserManager.getInstance().getUserModel().setCarStopNum(UserManager.getInstance().getUserModel().getCarStopNum() - 1);
                UserManager.getInstance().save(UserManager.getInstance().getUserModel());
                break;
            case NEW_MESSAGE:
                // Payloads that are not Integer are ignored. A count of 3 shows the badge with
                // text 3, and zero or a negative count hides it.
                if (event.data instanceof Integer){
                    int isNewMessage = (int)event.data;
                    if (isNewMessage > 0){
                        tvMessageNum.setVisibility(View.VISIBLE);
                        tvMessageNum.setText(String.valueOf(isNewMessage));
                    }else {
                        tvMessageNum.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // For audit status 1 a toast is shown first. The authentication screen is opened for
            // every status.
            case R.id.tvAuthenticate:
                if (userModel.getAuditStatus() == 1){
                    showToast("已通过认证，请刷新页面");
                }
                RouteManager.getInstance().toAuthenticateActivity(getActivity());
                break;
            case R.id.ivHeader:
                // The picker starts only if the camera permission is granted. Its result comes
                // back through onActivityResult, which starts the upload.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean){
                            Picture.of(getActivity())
                                    .start();
                        }else {
                            showToast("拒绝了相机权限");
                        }
                    }
                });
                break;
            case R.id.reMessage:
                RouteManager.getInstance().toMyMsgActivity(getActivity());
                break;
            case R.id.reFeedBack:
                RouteManager.getInstance().toProblemFeedback(getActivity(),"");
                break;
            case R.id.reOfflineMap:
                RouteManager.getInstance().toOfflineMaps(getActivity());
                break;
            case R.id.reAbouts:
                showLoading();
                // Fetches a shop login link for the driver. isSuccess arrives as a string and is
                // parsed to an int. A value of 0 shows the server message, and any other value
                // opens the returned url in the browser.
                Task.php(BusinessService.class).getLoginShopKey(userModel.getUid()).enqueue(new Callback<BusinessModel>() {
                    @Override
                    public void onSuccess(@Nullable BusinessModel model) {
                        cancelLoading();
                        if (Integer.parseInt(model.getIsSuccess()) == 0) {
                            showToast(model.getMsg());
                        } else {
                            SystemUtils.openBrowser(getActivity(), model.getUrl());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        showToast(error);
                    }
                });
                break;
            case R.id.reQuestion:
                RouteManager.getInstance().toCommonProblemsActivity(getActivity());
                break;
            case R.id.reInfo:
                RouteManager.getInstance().toUserInfo(getActivity());
                break;
            case R.id.reSignIn:
                // Unverified drivers get a toast and no request is sent.
                if (userModel.getAuditStatus() == 1) {
                    Task.php(UserInfoService.class).doSignIn(userModel.getUid()).enqueue(new Callback<SignModel>() {
                        @Override
                        public void onSuccess(@Nullable SignModel signModel) {
                            if (signDialog != null) {
                                // An isSuccess of 1 shows the dialog. For example, integral 5 and
                                // countDays 7 give +5 and 已成功签到7天. Any other value is taken as
                                // already signed in today.
                                if (signModel.getIsSuccess() == 1){
                                    signDialog.show();
                                    tvIntegral.setText("+" + signModel.getIntegral());
                                    tvGetIntegral.setText("签到成功！积分+" + signModel.getIntegral());
                                    tvDays.setText("已成功签到" + signModel.getCountDays() + "天");
                                }else {
                                    showToast("每天只能签到一次");
                                }
                            }

                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            showToast(error);
                        }
                    });
                }else {
                    showToast("尚未通过认证");
                }
                break;
            case R.id.reDriverTraining:
                // The training page url is made from a relative path with driverId appended, then
                // expanded by UrlUtils. It is opened with mode 2.
                RouteManager.getInstance().toWebView(getActivity(),UrlUtils.getFullUrl("jsp/smallLesson/index/do/index.jsp?driverId=" + userModel.getUid()),2);
                break;
            case R.id.reInsurance:
                if (userModel.getAuditStatus() == 1){
                    RouteManager.getInstance().toInsuranceActivity(getActivity());
                }else {
                    showToast("尚未通过认证");
                }
                break;
            case R.id.reDriverEnlist:
                // The driver id is appended directly to the recruitment url from the model, with
                // no separator added.
                RouteManager.getInstance().toWebView(getActivity(),userModel.getDriverRecruitmentUrl() + userModel.getUid(),0);
                break;
            case R.id.reOrderFilter:
                RouteManager.getInstance().toOrderFilter(getActivity());
                break;
            case R.id.reStopCar:
                RouteManager.getInstance().toStopCar(getActivity());
                break;
            case R.id.reInsuranceProtocol:
                RouteManager.getInstance().toInsuranceProtocol(getActivity());
                break;
            case R.id.reDriver:
                RouteManager.getInstance().toMyDriverActivity(getActivity());
                break;
            case R.id.reBalance:
                RouteManager.getInstance().toWithdrawListActivity(getActivity());
                break;
            case R.id.reScore:
                RouteManager.getInstance().toMyIntegralActivity(getActivity());
                break;
            case R.id.reAddOil:
                RouteManager.getInstance().toOilStation(getActivity());
                break;
            case R.id.reSetting:
                RouteManager.getInstance().toSetting(getActivity());
                break;
            case R.id.reCard:
                RouteManager.getInstance().toMyCardActivity(getActivity());
                break;
            // ivClose and tvSeeIntegral live in the sign dialog's layout. They reach this switch
            // because initSignDialog registers the fragment as their listener.
            case R.id.ivClose:
                if (signDialog != null){
                    signDialog.dismiss();
                }
                break;
            case R.id.tvSeeIntegral:
                RouteManager.getInstance().toMyIntegralActivity(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult( final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture extracts the path from the result. A null or empty path, for example after a
        // cancelled pick, skips the upload.
        path = Picture.getImagePath(requestCode, resultCode, data);
        if (path != null && path.length() > 0){
            upload(path);
        }
    }

    public void upload(@NonNull String path) {
        // The form carries the full local path as originalName and the file itself as Filedata
        // under its own name.
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("originalName", path);
        File file = new File(path);
        multipartBody.addFormDataPart("Filedata", file.getName(),
                RequestBody.create(MultipartBody.FORM, file));
        Task.createUpLoad(UploadService.class).uploadImage(multipartBody.build()).enqueue(new Callback<UploadModel>() {
            @Override
            public void onSuccess(@Nullable UploadModel uploadModel) {
                // A null body counts as a failed upload, and the avatar and cache stay as they
                // were.
                if (uploadModel == null) {
                    showToast("上传图片失败");
                    return;
                }
                // The server returns a relative path. It is expanded to a full url only for
                // display, and the relative form is what gets sent to the driver record and saved
                // in the cache.
                String url = UrlUtils.getFullUrl(uploadModel.getRelativePath());
                // This must run before the cache is updated below. updateUserHeader reads the old
                // image url at the moment of the call, and that value is what a failure restores.
                updateUserHeader(uploadModel.getRelativePath());
                GlideUtils.displayHeader(getActivity(), url, ivHeader);
                UserManager.getInstance().getUserModel().setImgUrl(uploadModel.getRelativePath());
                UserManager.getInstance().save(UserManager.getInstance().getUserModel());
            }

            @Override
            public void onFailure(String error) {
                showToast("上传图片失败");
            }
        });
    }

    /**
     * This does nothing while userModel is null. The phone number is sent unchanged along with the
     * new avatar path. A failure shows the error and restores the previous avatar.
     */
    private void updateUserHeader(String url){
        if (userModel != null){
            // Captured when the method is called, before the request is enqueued. When called from
            // upload, this is the avatar from before the new image.
            final String oldUrl = UserManager.getInstance().getUserModel().getImgUrl();
            Task.php(UserInfoService.class).doEditDriverInfo(userModel.getUid(), url, userModel.getPhoneNumber()).enqueue(new Callback<String>() {
                @Override
                public void onSuccess(@Nullable String s) {
                    showToast("修改成功");
                }

                @Override
                public void onFailure(@NonNull String error) {
                    showToast(error);
                    // Rolling back both the cache and the header image keeps the screen consistent
                    // with what the server still holds.
                    UserManager.getInstance().getUserModel().setImgUrl(oldUrl);
                    UserManager.getInstance().save(UserManager.getInstance().getUserModel());
                    GlideUtils.displayHeader(getActivity(), oldUrl, ivHeader);
                }
            });
        }
    }

    /**
     * Builds a dialog that is cancelable by back and by an outside touch. Confirm and cancel both
     * just dismiss it, and its title view is kept in tvTitle.
     */
    private void initPhoneDialog(){
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_clear_dialog,null);
        phoneDialog = new Dialog(getActivity(), R.style.dialog);
        phoneDialog.setContentView(layout);
        //是否能被取消
        phoneDialog.setCancelable(true);
        //点击外部是否能被取消
        phoneDialog.setCanceledOnTouchOutside(true);
        TextView tvConfirm = (TextView) layout.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) layout.findViewById(R.id.tvCancel);
        tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });

    }

    /**
     * Builds the sign-in result dialog. It is anchored at the bottom, sized to the full display
     * width and height, and an outside touch does not cancel it, so it closes through ivClose.
     */
    private void initSignDialog(){
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_sign,null);
        signDialog = new Dialog(getActivity(), R.style.dialog_transparent);
        signDialog.setContentView(layout);
        if (signDialog.getWindow() != null) {
            //设置对话框显示位置
            signDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams wl = signDialog.getWindow().getAttributes();
        // Width and height come from the display metrics in pixels, so the transparent window
        // covers the whole screen.
        wl.width = getResources().getDisplayMetrics().widthPixels;
        wl.height = getResources().getDisplayMetrics().heightPixels;
        signDialog.getWindow().setAttributes(wl);
        //点击外部是否能被取消
        signDialog.setCanceledOnTouchOutside(false);
        tvIntegral = (TextView) layout.findViewById(R.id.tvIntegral);
        tvGetIntegral = (TextView) layout.findViewById(R.id.tvGetIntegral);
        tvDays = (TextView) layout.findViewById(R.id.tvDays);
        // Registering the fragment as listener sends both taps into onClick, which handles them
        // under ivClose and tvSeeIntegral.
        layout.findViewById(R.id.ivClose).setOnClickListener(this);
        layout.findViewById(R.id.tvSeeIntegral).setOnClickListener(this);
    }
}
