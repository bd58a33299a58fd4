/*
 * Collects the parking, stay and toll fees for one order, takes parking and toll receipt photos,
 * uploads them, and then ends the order on the server. Tapping next writes the three fees into the
 * order model and asks the server for the order's status; unless that status is 70, the chain runs
 * upload() for the parking photos, then uploadHigh() for the toll photos, then orderEnd(). Each
 * step starts the next only from its last upload callback or from its no-photo branch. The field
 * type records which grid the shared photo dialog is feeding, and stopImageUrls and highImageUrls
 * hold copies of the two grids' lists. In every list, a trailing "" entry is the add-photo cell,
 * shown while a grid has fewer than max photos.
 */
package com.up72.ihaodriver.ui.drivingtask;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.OrderDetailsModel;
import com.up72.ihaodriver.model.OrderListModel;
import com.up72.ihaodriver.model.UploadModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.UploadService;
import com.up72.ihaodriver.ui.feedback.AlbumImageAdapter;
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.utils.GlideLoader;
import com.up72.ihaodriver.utils.PermissionTool;
import com.up72.ihaodriver.utils.Utils;
import com.up72.library.picture.Picture;
import com.up72.library.utils.DateUtils;
import com.up72.library.utils.StringUtils;
import com.up72.library.utils.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.functions.Action1;

/**
 * 附加费用填写
 */
public class AdditionalChargeActivity extends BaseSwipeBackCompatActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 订单id
     */
    private TextView tvOrderId;
    /**
     * 停车费
     */
    private EditText editStopMoney;

    /**
     * 下一步
     */
    private TextView tvNext;
    /**
     * 选择图片对话框
     */
    private Dialog selectDialog;

    /**
     * 对话框中的拍照、相册、取消按钮
     */
    private TextView tvInfo1, tvInfo2, tvCancel;

    /**
     * 订单详情数据
     */
    private OrderDetailsModel orderDetailsModel;

    /**
     * 定位器
     */
    private LocationManager locationManager;

    /**
     * Set in initData, preferring the network provider over GPS; it stays null when neither is
     * enabled, and orderEnd then skips the last-known-location lookup.
     */
    private String locationProvider;

    /**
     * Created in initView and used for the runtime camera and storage requests made by the photo
     * dialog's buttons.
     */
    private RxPermissions rxPermissions;


    /**
     * Number of columns in both photo grids; each cell takes one span, so four thumbnails fit on a
     * row.
     */
    private static final int SPAN = 4;

    /**
     * Parking-fee photo grid, built with tag 1; the DELETE_PHOTO event uses tag 1 to pick this
     * grid over the toll grid.
     */
    private AlbumImageAdapter adapter;
    private RecyclerView addImgRecyclerView;

    /**
     * The stay fee has no photo grid; only its number is sent to endOrder.
     */
    private EditText editStayMoney, editHighSpeedMoney;

    /**
     * Toll-fee photo grid, built with tag 2.
     */
    private AlbumImageAdapter adapterHigh;
    private RecyclerView addImgHigh;

    /**
     * Rows that hold the photo grids; the two TextWatcher classes below switch their visibility.
     */
    private LinearLayout linStopMoney, linHighSpeedMoney;

    /**
     * Grid that the photo dialog feeds, taken from the PHOTO_SELECT event data: 1 is the parking
     * grid, 2 is the toll grid, and the result handlers leave both grids alone for any other
     * value.
     */
    private int type;

    /**
     * Comma-joined relative paths the upload server returns for the parking photos; upload()
     * resets it to "" before a new pass, and it is passed on to orderEnd.
     */
    private String imgUrls = "";
    /**
     * Copy of the parking grid's list, including its trailing placeholder; onResume,
     * onGlobalLayout and upload() push it back into the adapter.
     */
    private List<String> stopImageUrls = new ArrayList<>();
    //最大上传图片数量
    private int max = 10;

    /**
     * Same as imgUrls, but for the toll photos, filled by uploadHigh().
     */
    private String imgUrlsHigh = "";
    /**
     * Copy of the toll grid's list; only uploadHigh() pushes it back into its adapter.
     */
    private List<String> highImageUrls = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_additional_charges;
    }

    /**
     * Looks up the views that onClick, the upload steps and the TextWatchers read later.
     */
    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvNext = (TextView) findViewById(R.id.tvNext);
        editStopMoney = (EditText) findViewById(R.id.editStopMoney);
        editStayMoney = (EditText) findViewById(R.id.editStayMoney);
        editHighSpeedMoney = (EditText) findViewById(R.id.editHighSpeedMoney);
        linStopMoney = (LinearLayout) findViewById(R.id.linStopMoney);
        linHighSpeedMoney = (LinearLayout) findViewById(R.id.linHighSpeedMoney);
    }

    @Override
    protected void initListener() {
        tvNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The order comes from the intent extra "orderDetailsModel"; if it is missing, the order
        // id stays blank and tapping next does nothing.
        initTitle(R.drawable.ic_back, "附加i币填写");
        orderDetailsModel = getIntent().getParcelableExtra("orderDetailsModel");
        if (orderDetailsModel != null)
            tvOrderId.setText(String.valueOf(orderDetailsModel.getOrderId()));
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Provider choice: network if enabled, else GPS, else a toast and no provider.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            showToast("定位失败");
        }
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REMOVE_VIEW, null, ""));

        addImgRecyclerView = (RecyclerView) findViewById(R.id.addImgRecyclerView);
        GridLayoutManager manager = new GridLayoutManager(AdditionalChargeActivity.this, SPAN);
        // Every position spans one of the SPAN columns.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                addImgRecyclerView.getAdapter().getItemViewType(position);
                return 1;
            }
        });
        addImgRecyclerView.setHasFixedSize(true);
        addImgRecyclerView.setItemAnimator(null);
        addImgRecyclerView.setLayoutManager(manager);
        addImgRecyclerView.setAdapter(adapter = new AlbumImageAdapter(1));
        // Both grids start with only the "" add-photo cell.
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add("");
        adapter.replaceAll(imageUrls);

        addImgHigh = (RecyclerView) findViewById(R.id.addHighSpeedImg);
        GridLayoutManager managerHigh = new GridLayoutManager(AdditionalChargeActivity.this, SPAN);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                addImgHigh.getAdapter().getItemViewType(position);
                return 1;
            }
        });
        addImgHigh.setHasFixedSize(true);
        addImgHigh.setItemAnimator(null);
        addImgHigh.setLayoutManager(managerHigh);
        addImgHigh.setAdapter(adapterHigh = new AlbumImageAdapter(2));
        adapterHigh.replaceAll(imageUrls);

        // The dialog is built once here; PHOTO_SELECT events only show it again.
        initSelectDialog();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext:
                // All three fees are written into the model before the status check, so orderEnd()
                // sends what was typed. A blank field, or text that is no number such as a lone
                // ".", becomes 0.
                if (orderDetailsModel != null) {
                    // 填写过路费
                    if (editHighSpeedMoney.getText().toString().trim().length() > 0) {
                        orderDetailsModel.setHighSpeedMoney(amountOf(editHighSpeedMoney));
                    }else {
                        orderDetailsModel.setHighSpeedMoney(0);
                    }
                    // 填写停留费用
                    if (editStayMoney.getText().toString().trim().length() > 0) {
                        orderDetailsModel.setStayMoney(amountOf(editStayMoney));
                    }else {
                        orderDetailsModel.setStayMoney(0);
                    }
                    // 填写停车费
                    if (editStopMoney.getText().toString().trim().length() > 0) {
                        orderDetailsModel.setStopMoney(amountOf(editStopMoney));
                    }else {
                        orderDetailsModel.setStopMoney(0);
                    }
                    //自动提交
                    orderStatus(orderDetailsModel.getOrderId());
                }
                break;
            case R.id.tvInfo1:
                // Needs both the granted permission and PermissionTool.isCameraCanUse(); the
                // dialog closes only on success, and the photo comes back in onActivityResult
                // under Picture.REQUEST_CAMERA.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean && PermissionTool.isCameraCanUse()) {
                            selectDialog.dismiss();
                            Picture.of(AdditionalChargeActivity.this).start(1);
                        } else {
                            showToast("拒绝了权限");
                        }
                    }
                });
                break;
            case R.id.tvInfo2:
                // The photo dialog's second button opens the album picker after the storage-read
                // permission is granted.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            selectDialog.dismiss();
                            List<String> imageUrls = new ArrayList<>();

                            if (type == 1) {
                                imageUrls = adapter.getImages();
                            } else if (type == 2) {
                                imageUrls = adapterHigh.getImages();
                            }
                            // Counts only real photos by leaving out a trailing placeholder.
                            // Example: ["a","b",""] gives beginSize 2, so the picker allows 10 - 2
                            // = 8 more; a full grid of 10 photos has no placeholder and allows 0.
                            int beginSize;
                            if (StringUtils.isEmpty(imageUrls.get(imageUrls.size() - 1))) {
                                beginSize = imageUrls.size() - 1;
                            } else {
                                beginSize = imageUrls.size();
                            }
                            ImageConfig.Builder imageConfig = new ImageConfig.Builder(
                                    new GlideLoader())
                                    .steepToolBarColor(getResources().getColor(R.color.main_text_color))
                                    .titleBgColor(getResources().getColor(R.color.main_text_color))
                                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                                    .titleTextColor(getResources().getColor(R.color.white))
                                    .filePath("/temp/picture");
                            imageConfig.mutiSelect();
                            imageConfig.mutiSelectMaxSize(max - beginSize);
                            //不生成预览界面
                            imageConfig.closePreview();
                            // The album branch of onActivityResult, request code 1002, reads the
                            // chosen paths from the "select_result" extra.
                            ImageSelector.open(AdditionalChargeActivity.this, imageConfig.build());   // 开启图片选择器
                        } else {
                            showToast("拒绝了权限");
                        }
                    }
                });
                break;
            case R.id.tvCancel:
                selectDialog.dismiss();
                break;
        }
    }

    /**
     * COMPLETE_ODRDER_SUCCESS closes the screen; PHOTO_SELECT carries the grid tag as an Integer
     * and opens the dialog; DELETE_PHOTO carries a grid tag and copies that adapter's current list
     * into its mirror, so later restores keep the removal.
     */
    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case COMPLETE_ODRDER_SUCCESS:
                finish();
                break;
            case PHOTO_SELECT:
                type = (Integer) event.data;
                selectDialog.show();
                break;
            case DELETE_PHOTO:
                // Any tag other than 1 resyncs the toll list.
                int types = (int) event.data;
                if (types == 1) {
                    stopImageUrls.clear();
                    stopImageUrls.addAll(adapter.getImages());
                } else {
                    highImageUrls.clear();
                    highImageUrls.addAll(adapterHigh.getImages());
                }
                break;
        }
    }

    /**
     * 结束订单
     */
    public void orderEnd(OrderDetailsModel orderDetailsModel, String imgUrls, String imgUrlsHigh) {
        Log.d("url--", imgUrls + "------" + imgUrlsHigh);
        // Fallback: if no provider exists, the permission check throws SecurityException, or there
        // is no last fix, a fresh Location is used whose coordinates are 0.0, so "0.0,0.0" is
        // sent.
        Location location = null;
        try {
            if (locationProvider != null) {
                location = locationManager.getLastKnownLocation(locationProvider);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            location = new Location(locationProvider);
        }
        // The location goes as "longitude,latitude", longitude first; the photo arguments are
        // comma-joined path strings, "" when a grid had nothing uploaded.
        Call<String> call = Task.php(OrderService.class).endOrder(UserManager.getInstance().getUserModel().getUid()
                , orderDetailsModel.getOrderId()
                , location.getLongitude() + "," + location.getLatitude()
                , orderDetailsModel.getUpTime()
                , orderDetailsModel.getEndTime()
                , orderDetailsModel.getTotalTime()
                , orderDetailsModel.getTotalLegend()
                , orderDetailsModel.getStopMoney()
                , orderDetailsModel.getStayMoney()
                , orderDetailsModel.getHighSpeedMoney()
                , imgUrls
                , imgUrlsHigh
        );
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                // A non-null body opens the finish-task screen with the same model and closes this
                // one; a null body is shown as a network problem and the screen stays open.
                if (s != null) {
                    RouteManager.getInstance().toFinishTask(AdditionalChargeActivity.this, orderDetailsModel);
                    finish();
                } else {
                    showToast("努力找不到网络，请检查后再试");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
            }
        };
        call.enqueue(callback);
    }

    /**
     * 获取订单信息
     */
    public void orderStatus(String orderId) {
        // The loading indicator shown here is cancelled in both callbacks; upload() shows it again
        // when it starts sending photos.
        showLoading();
        Call<OrderListModel> call = Task.php(OrderService.class).orderStatus(UserManager.getInstance().getUserModel().getUid(), orderId);
        Callback<OrderListModel> callback = new Callback<OrderListModel>() {
            @Override
            public void onSuccess(@Nullable OrderListModel s) {
                if (s != null) {
                    // A status of 70 takes the already-finished branch: toast, finish and return
                    // to the main screen, with no upload and no endOrder call.
                    if (s.getStatus() == 70) {
                        showToast("订单已完成");
                        finish();
                        RouteManager.getInstance().toMain(AdditionalChargeActivity.this);
                    } else {
                        upload();
                    }
                } else {
                    showToast("请求订单状态失败");
                }
                cancelLoading();
            }

            @Override
            public void onFailure(@NonNull String error) {
                showToast(error);
                cancelLoading();
            }
        };
        call.enqueue(callback);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to UMShareAPI first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave both grids unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Picture.REQUEST_CAMERA:// 拍照
                    String path = Picture.getImagePath(requestCode, resultCode, data);
                    String time = DateUtils.msToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                    // The captured image is stamped with the current time as "yyyy-MM-dd HH:mm"
                    // and saved as a new file; a null path means the save failed and no photo is
                    // added.
                    String newPaths = Utils.saveBitmap(AdditionalChargeActivity.this, Utils.addWaterMark(BitmapFactory.decodeFile(path), time, this));
                    if (newPaths == null) {
                        showToast("保存图片失败");
                        break;
                    }
                    Log.d("newPath--", newPaths);
                    try {
                        // Also adds the stamped file to the system gallery; a
                        // FileNotFoundException is only logged, and the photo still joins the
                        // grid.
                        MediaStore.Images.Media.insertImage(getContentResolver(), newPaths, new File(newPaths).getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    List<String> imageUrlsStr = new ArrayList<>();

                    if (type == 1) {
                        imageUrlsStr.addAll(adapter.getImages());
                    } else if (type == 2) {
                        imageUrlsStr.addAll(adapterHigh.getImages());
                    }

                    // A photo is added only while the last entry is the placeholder: the
                    // placeholder is taken off, the new path appended, and the placeholder put
                    // back only while size < max. Example: 9 photos + "" becomes 10 photos with no
                    // placeholder; a grid that is already full drops the new photo.
                    if (StringUtils.isEmpty(imageUrlsStr.get(imageUrlsStr.size() - 1))) {
                        String addImages = imageUrlsStr.remove(imageUrlsStr.size() - 1);
                        imageUrlsStr.add(newPaths);
                        if (imageUrlsStr.size() < max) {
                            imageUrlsStr.add(addImages);
                        }
                        if (type == 1) {
                            adapter.replaceAll(imageUrlsStr);
                            stopImageUrls.clear();
                            stopImageUrls.addAll(imageUrlsStr);
                        } else if (type == 2) {
                            adapterHigh.replaceAll(imageUrlsStr);
                            highImageUrls.clear();
                            highImageUrls.addAll(imageUrlsStr);
                        }
                    }
                    break;
                // Same placeholder handling as the camera branch, but all chosen paths are
                // appended; since the picker was limited to max - beginSize, the total stays
                // within max. Example: 3 photos + "" allows 7, and picking 7 gives 10 with no
                // placeholder.
                case 1002: // 相册
                    List<String> imageUrls = new ArrayList<>();

                    if (type == 1) {
                        imageUrls.addAll(adapter.getImages());
                    } else if (type == 2) {
                        imageUrls.addAll(adapterHigh.getImages());
                    }

                    if (StringUtils.isEmpty(imageUrls.get(imageUrls.size() - 1))) {
                        String addImages = imageUrls.remove(imageUrls.size() - 1);
                        imageUrls.addAll(data.getStringArrayListExtra("select_result"));
                        if (imageUrls.size() < max) {
                            imageUrls.add(addImages);
                        }
                        if (type == 1) {
                            adapter.replaceAll(imageUrls);
                            stopImageUrls.clear();
                            stopImageUrls.addAll(imageUrls);
                        } else if (type == 2) {
                            adapterHigh.replaceAll(imageUrls);
                            highImageUrls.clear();
                            highImageUrls.addAll(imageUrls);
                        }
                    }
                    break;
            }
        }

    }

    /**
     * 开启选择图片对话框
     */
    private void initSelectDialog() {
        // Bottom-anchored dialog as wide as the screen; its three buttons send their clicks to
        // onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_avatar_dialog, null);
        selectDialog = new Dialog(this, R.style.dialog);
        selectDialog.setContentView(view);
        selectDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = selectDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        selectDialog.getWindow().setAttributes(lp);
        tvInfo1 = (TextView) view.findViewById(R.id.tvInfo1);
        tvInfo2 = (TextView) view.findViewById(R.id.tvInfo2);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvInfo1.setOnClickListener(this);
        tvInfo2.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /** The amount typed in a fee field; text that is no number, such as a lone ".", counts as 0. */
    private static double amountOf(EditText edit) {
        try {
            return Double.parseDouble(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 上传图片
     */
    public void upload() {
        // Pushes the mirror list back into the adapter first, so the photos uploaded are the ones
        // the grid shows; an empty mirror gets a placeholder.
        if (stopImageUrls.size() > 0) {
            adapter.replaceAll(stopImageUrls);
        } else {
            stopImageUrls.add("");
            adapter.replaceAll(stopImageUrls);
        }

        List<String> path = adapter.getImages();

        // Three outcomes: photos with a blank fee stop the chain with a prompt; a fee above 0
        // uploads the photos or asks for one; anything else, such as no photos and no fee, or a
        // fee of 0, goes straight to the toll step without uploading.
        if (path != null  && path.size()> 1 && editStopMoney.getText().toString().trim().length() == 0) {
            showToast("请填写停车费!");
        }else if (editStopMoney.getText().toString().length() >0 && amountOf(editStopMoney) > 0){
            imgUrls = "";

            if (path != null && path.size() > 1) {
                // A full grid, with 10 photos and no placeholder, is kept whole; otherwise the
                // trailing placeholder is removed so size counts only real paths. Example:
                // ["a","b",""] becomes ["a","b"], so size is 2.
                if (path.size() == max && !path.get(path.size() - 1).equals("")) {

                } else {
                    path.remove(path.size() - 1);
                }
                //判断上传的图片数
                final int size = path.size();
                showLoading();
                // One upload request per path, all enqueued together; imgUrls grows in the order
                // the responses arrive, not in grid order.
                for (int i = 0; i < size; i++) {
                    if (!StringUtils.isEmpty(path.get(i))) {
                        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("originalName", path.get(i));
                        File file = new File(path.get(i));
                        multipartBody.addFormDataPart("Filedata", file.getName(),
                                RequestBody.create(MultipartBody.FORM, file));
                        Call<UploadModel> call = Task.createUpLoad(UploadService.class).uploadImage(multipartBody.build());

                        Callback<UploadModel> callback = new Callback<UploadModel>() {
                            @Override
                            public void onSuccess(@Nullable UploadModel s) {
                                // A null body or a failure ends the chain with the loading
                                // indicator cancelled, so orderEnd is not reached and next must be
                                // tapped again.
                                if (s == null) {
                                    showToast("上传图片失败");
                                    cancelLoading();
                                    return;
                                }
                                if (imgUrls.equals("")) {
                                    imgUrls = s.getRelativePath();
                                } else {
                                    imgUrls += "," + s.getRelativePath();
                                }
                                // Completion is counted by splitting on commas. Example: with size
                                // 3, the third success makes "p1,p2,p3", which splits into 3 parts
                                // and starts uploadHigh().
                                if (imgUrls.split(",").length == size) {
                                    uploadHigh();
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                showToast("上传图片失败");
                                cancelLoading();
                            }
                        };
                        call.enqueue(callback);
                    }else {
                        // An empty entry goes straight on to the toll step.
                        uploadHigh();
                    }
                }
            }else {
                // A positive parking fee with no photo stops here with a prompt.
                if (editStopMoney.getText().toString().length() >0 && amountOf(editStopMoney) > 0) {
                    showToast("请添加停车费照片");
                }else{
                    uploadHigh();
                }
            }
        }else {
          // No positive parking fee: the toll step runs with imgUrls left as it was, "" unless an
          // earlier pass filled it.
          uploadHigh();
        }


    }

    /**
     * 上传过路费图片
     */
    public void uploadHigh(){
        // Mirrors upload() for the toll grid, but its last step is orderEnd, which gets both path
        // strings.
        if (highImageUrls.size() > 0) {
            adapterHigh.replaceAll(highImageUrls);
        } else {
            highImageUrls.add("");
            adapterHigh.replaceAll(highImageUrls);
        }

        List<String> path = adapterHigh.getImages();

        if (path != null  && path.size()> 1 && editHighSpeedMoney.getText().toString().trim().length() == 0) {
            showToast("请填写过路费!");
        }else if (editHighSpeedMoney.getText().toString().length() >0 && amountOf(editHighSpeedMoney) > 0) {
            // Reset before each toll pass so paths from an earlier attempt are not added twice.
            imgUrlsHigh = "";
            if (path != null && path.size() > 1) {
                if (path.size() == max && !path.get(path.size() - 1).equals("")) {

                } else {
                    path.remove(path.size() - 1);
                }
                //判断上传的图片数
                final int size = path.size();
                showLoading();
                for (int i = 0; i < size; i++) {
                    if (!StringUtils.isEmpty(path.get(i))) {
                        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("originalName", path.get(i));
                        File file = new File(path.get(i));
                        multipartBody.addFormDataPart("Filedata", file.getName(),
                                RequestBody.create(MultipartBody.FORM, file));
                        Call<UploadModel> call = Task.createUpLoad(UploadService.class).uploadImage(multipartBody.build());

                        Callback<UploadModel> callback = new Callback<UploadModel>() {
                            @Override
                            public void onSuccess(@Nullable UploadModel s) {
                                if (s == null) {
                                    showToast("上传图片失败");
                                    cancelLoading();
                                    return;
                                }
                                if (imgUrlsHigh.equals("")) {
                                    imgUrlsHigh = s.getRelativePath();
                                } else {
                                    imgUrlsHigh += "," + s.getRelativePath();
                                }
                                // When every toll photo has a returned path, the order is ended
                                // with the parking and toll path strings.
                                if (imgUrlsHigh.split(",").length == size) {
                                    orderEnd(orderDetailsModel, imgUrls, imgUrlsHigh);
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                showToast("上传图片失败");
                                cancelLoading();
                            }
                        };
                        call.enqueue(callback);
                    }else {
                        orderEnd(orderDetailsModel, imgUrls, imgUrlsHigh);
                    }
                }
            } else {
                if (editHighSpeedMoney.getText().toString().length() >0 && amountOf(editHighSpeedMoney) > 0) {
                    // A positive toll fee with no photo stops here with a prompt.
                    showToast("请添加过路费照片");
                }else{
                    orderEnd(orderDetailsModel, imgUrls, imgUrlsHigh);
                }
            }
        }else {
            // No positive toll fee: the order is ended without toll photos.
            orderEnd(orderDetailsModel, imgUrls, imgUrlsHigh);
        }
    }

    /**
     * 监听键盘状态，键盘收回时刷新图片列表
     */
    @Override
    public void onGlobalLayout() {
        // When the soft keyboard is hidden, the parking grid is restored from its mirror; the toll
        // grid is not refreshed here.
        if (!SystemUtils.isKeyboardShown(this)) {
            if (stopImageUrls.size() > 0) {
                adapter.replaceAll(stopImageUrls);
            } else {
                stopImageUrls.add("");
                adapter.replaceAll(stopImageUrls);
            }
        }
    }

    @Override
    protected void onResume() {
        // Restores the parking grid before super.onResume(), adding a placeholder when the mirror
        // is empty.
        if (stopImageUrls.size() > 0) {
            adapter.replaceAll(stopImageUrls);
        } else {
            stopImageUrls.add("");
            adapter.replaceAll(stopImageUrls);
        }

        super.onResume();
    }

    /**
     * Shows the parking photo row only while the parking field holds an amount above 0; it reads
     * editStopMoney itself, not the text passed in.
     */
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0 && amountOf(editStopMoney) > 0) {
                linStopMoney.setVisibility(View.VISIBLE);
            } else {
                linStopMoney.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same rule for the toll row, read from editHighSpeedMoney.
     */
    private class HighEditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0 && amountOf(editHighSpeedMoney) > 0) {
                linHighSpeedMoney.setVisibility(View.VISIBLE);
            } else {
                linHighSpeedMoney.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
