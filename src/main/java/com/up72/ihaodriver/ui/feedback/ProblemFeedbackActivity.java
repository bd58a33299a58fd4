/*
 * Runs the problem feedback screen: the user picks a problem type, enters a description, attaches
 * up to five images from the camera or the gallery, and submits. The image grid's adapter holds
 * the image paths, with a trailing empty string as the "add image" tile; `onActivityResult`
 * removes that tile, appends the new paths and puts the tile back while the list is below `max`. A
 * `PHOTO_SELECT` click event opens a bottom dialog, and its two options ask for camera or storage
 * permission before starting the camera or the multi-select picker. On submit, `upload` sends each
 * image as its own multipart request and joins the returned relative paths with commas. Once the
 * path count matches the image count, it hands the text, the problem type id, the paths and the
 * optional order id to the presenter, whose success or failure comes back through
 * `setProblemFeedBack` or `onFailure`.
 */
package com.up72.ihaodriver.ui.feedback;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.QuestionModel;
import com.up72.ihaodriver.model.UploadModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.UploadService;
import com.up72.ihaodriver.utils.GlideLoader;
import com.up72.ihaodriver.utils.PermissionTool;
import com.up72.library.picture.Picture;
import com.up72.library.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * 问题反馈界面
 */

public class ProblemFeedbackActivity extends BaseActivity implements View.OnClickListener,ProblemFeedBackContract.ProblemFeedBackView {
    /**
     * Image cap: the "add" tile is appended again only while the list is shorter than this, so the
     * grid never holds more than five images.
     */
    private int max = 5;
    /**
     * Number of columns in the image grid; `getSpanSize` returns 1, so every cell takes one
     * column.
     */
    private static final int SPAN = 4;
    private RxPermissions rxPermissions;
    private AlbumImageAdapter adapter;
    private RecyclerView addImgRecyclerView;
    private String[] problemType;
    private EditText etContent;
    private Dialog selectDialog;
    private ProblemFeedBackContract.ProblemFeedBackPresenter problemFeedBackPresenter;
    /**
     * Read once when the activity object is constructed, so the user model must already be loaded;
     * if it is null, `problemType` stays null and tapping the type row does nothing.
     */
    private List<QuestionModel> questionModels = UserManager.getInstance().getUserModel().getBaseQuestion();
    /**
     * Stays 0 until a type is chosen in the dialog; `upload` treats 0 as "no type chosen" when
     * there are no images.
     */
    private long questionId;
    /**
     * Comma-joined relative paths of uploaded images; `upload` resets it to empty before each
     * submit.
     */
    private String imgUrls = "";
    private TextView tvProblemType,tvCommit,tvOrder;
    /**
     * May be overwritten with null in `initData` when the intent carries no `orderId`; that value
     * is passed on to the presenter as is.
     */
    private String orderId = "";
    private RelativeLayout reProblemType,reOrder;
    private View line;

    @Override
    protected int getContentView() {
        return R.layout.activity_problem_feedback;
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        reProblemType = (RelativeLayout) findViewById(R.id.reProblemType);
        reOrder = (RelativeLayout) findViewById(R.id.reOrder);
        line = findViewById(R.id.line);
        tvProblemType = (TextView) findViewById(R.id.tvProblemType);
        tvCommit = (TextView) findViewById(R.id.tvCommit);
        tvOrder = (TextView) findViewById(R.id.tvOrder);
        etContent = (EditText) findViewById(R.id.etContent);
        addImgRecyclerView = (RecyclerView) findViewById(R.id.addImgRecyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, SPAN);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                addImgRecyclerView.getAdapter().getItemViewType(position);
                return 1;
            }
        });
        addImgRecyclerView.setHasFixedSize(true);
        // Replacing the whole list through `replaceAll` would otherwise animate every cell on each
        // change.
        addImgRecyclerView.setItemAnimator(null);
        addImgRecyclerView.setLayoutManager(manager);
        adapter = new AlbumImageAdapter();
        addImgRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        reProblemType.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back,"问题反馈","我的反馈");
        problemFeedBackPresenter = new ProblemFeedBackPresenter(this);
        orderId = getIntent().getStringExtra("orderId");
        // The order row and its divider are shown only for a non-empty order id, so feedback from
        // an order screen shows which order it refers to.
        if(orderId!=null && !orderId.equals("")){
            reOrder.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tvOrder.setText(orderId);
        } else{
            reOrder.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if(questionModels!=null){
            // `problemType[i]` is filled in the same order as `questionModels`, so the index
            // chosen in the dialog maps straight back to a model and its question id.
            problemType = new String[questionModels.size()];
            for(int i = 0 ; i < questionModels.size(); i ++){
                problemType[i] = questionModels.get(i).getName();
            }
        }
        // 空字符串作为"添加图片"的占位项
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add("");
        adapter.replaceAll(imageUrls);
        // Builds the dialog here so that `selectDialog` exists before a `PHOTO_SELECT` event or a
        // dialog button uses it.
        initSelectDialog();
    }

    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        RouteManager.getInstance().toMyFeedback(this);
    }

    /**
     * Position of the last chosen problem type; the next dialog preselects it. It starts at 0, so
     * the first item is preselected before any choice is made.
     */
    private int index;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reProblemType:
                if(problemType!=null){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("问题类型");
                    builder.setSingleChoiceItems(problemType, index, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            tvProblemType.setText(problemType[item]);
                            index = item;
                            // The same `item` index picks the model, relying on the parallel order
                            // built in `initData`.
                            questionId = questionModels.get(item).getQuestionId();
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                break;
            case R.id.tvCommit:
                // Whitespace-only text counts as empty, so the submit is refused and the user is
                // asked for a summary.
                if(etContent.getText().toString().trim().length() > 0){
                    upload();
                } else{
                    showToast("请输入问题简要");
                }

                break;
            case R.id.tvCancel:
                selectDialog.dismiss();
                break;
            case R.id.tvInfo1:
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Both the granted permission and `PermissionTool.isCameraCanUse()` are
                        // required, and the dialog stays open on refusal so the user can pick the
                        // gallery instead.
                        if (aBoolean && PermissionTool.isCameraCanUse()) {
                            selectDialog.dismiss();
                            Picture.of(ProblemFeedbackActivity.this)
                                    .start(1);
                        } else {
                            showToast("拒绝了权限");
                        }
                    }
                });
                break;
            case R.id.tvInfo2:
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            selectDialog.dismiss();
                            List<String> imageUrls = adapter.getImages();
                            int beginSize;
                            // The placeholder is not counted as an image. For example,
                            // ["a","b",""] gives beginSize 2, while a full list of five paths
                            // gives 5.
                            if (StringUtils.isEmpty(imageUrls.get(imageUrls.size() - 1))) {
                                beginSize = imageUrls.size() - 1;
                            } else {
                                beginSize = imageUrls.size();
                            }
                            ImageConfig.Builder imageConfig = new ImageConfig.Builder(new GlideLoader())
                                    .steepToolBarColor(getResources().getColor(R.color.main_text_color))
                                    .titleBgColor(getResources().getColor(R.color.main_text_color))
                                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                                    .titleTextColor(getResources().getColor(R.color.white))
                                    .filePath("/temp/picture");
                            imageConfig.mutiSelect();
                            // Lets the picker choose only the free slots: with beginSize 2, max −
                            // 2 = 3 more images.
                            imageConfig.mutiSelectMaxSize(max - beginSize);
                            imageConfig.closePreview();
                            ImageSelector.open(ProblemFeedbackActivity.this, imageConfig.build());
                        } else {
                            showToast("拒绝了权限");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type){
            case PHOTO_SELECT:
                selectDialog.show();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the share SDK first, whatever the request or result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    List<String> imageUrls = new ArrayList<>();
                    imageUrls.addAll(adapter.getImages());
                    // Acts only when the last entry is the placeholder; a grid already full of
                    // images ignores the new selection.
                    if (StringUtils.isEmpty(imageUrls.get(imageUrls.size() - 1))) {
                        String addImages = imageUrls.remove(imageUrls.size() - 1);
                        imageUrls.addAll(data.getStringArrayListExtra("select_result"));
                        // For example, 2 images plus 3 picked gives 5 entries, which is not below
                        // 5, so the tile is dropped; 2 plus 2 gives 4, and the tile returns.
                        if (imageUrls.size() < max) {
                            imageUrls.add(addImages);
                        }
                        adapter.replaceAll(imageUrls);
                    }
                    break;
                case Picture.REQUEST_CAMERA:
                    String path = Picture.getImagePath(requestCode, resultCode, data);
                    try {
                        // Copies the photo into the device gallery; if the file is missing, the
                        // error is only printed and the path is still added to the grid below.
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                path, new File(path).getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    List<String> imageUrlsStr = new ArrayList<>();
                    imageUrlsStr.addAll(adapter.getImages());
                    // Same placeholder handling as the gallery branch, but with the single camera
                    // path.
                    if (StringUtils.isEmpty(imageUrlsStr.get(imageUrlsStr.size() - 1))) {
                        String addImages = imageUrlsStr.remove(imageUrlsStr.size() - 1);
                        imageUrlsStr.add(path);
                        if (imageUrlsStr.size() < max) {
                            imageUrlsStr.add(addImages);
                        }
                        adapter.replaceAll(imageUrlsStr);
                    }
                    break;
            }
        }
    }
    /**
     * Presenter success path: it dismisses the loading view, then closes this screen and opens the
     * user's feedback list.
     */
    @Override
    public void setProblemFeedBack() {
        cancelLoading();
        showToast("反馈成功");
        finish();
        RouteManager.getInstance().toMyFeedback(this);
    }

    @Override
    public void onFailure(@NonNull String error) {
        // Presenter failure path: it dismisses the loading view and shows the error text, and the
        // screen stays open so the user can retry.
        cancelLoading();
        showToast(error);
    }

    /**
     * Bottom-anchored dialog stretched to the full screen width; its three buttons are handled by
     * this activity's `onClick` under `tvInfo1`, `tvInfo2` and `tvCancel`.
     */
    private void initSelectDialog() {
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
    private TextView tvInfo1, tvInfo2, tvCancel;
    /**
     * Submits feedback, uploading images first when there are any. Each image gets its own
     * request, and the presenter is called from the callback that completes the set.
     */
    public void upload(){
        List<String> path = adapter.getImages();
        imgUrls = "";
        // A list of one entry holds only the placeholder, so more than one entry means at least
        // one image is attached.
        if(path!=null && path.size() > 1){
            // 去掉末尾的"添加图片"占位项
            if(path.size() != 5 || path.get(path.size() - 1).equals("")){
                path.remove(path.size() - 1);
            }
            // Number of paths left after the placeholder is removed, and so the number of uploads
            // whose results must arrive before the presenter is called.
            final int size = path.size();
            showLoading();
            for(int i = 0; i < size; i ++){
                if(!StringUtils.isEmpty(path.get(i))){
                    MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    multipartBody.addFormDataPart("originalName",path.get(i));
                    File file = new File(path.get(i));
                    multipartBody.addFormDataPart("Filedata",file.getName(), RequestBody.create(MultipartBody.FORM,file));
                    // Requests run asynchronously and may finish in any order, so the joined paths
                    // follow completion order, not the grid order.
                    Task.createUpLoad(UploadService.class).uploadImage(multipartBody.build()).enqueue(new Callback<UploadModel>() {
                        @Override
                        public void onSuccess(@Nullable UploadModel uploadModel) {
                            if (uploadModel == null) {
                                showToast("上传图片失败");
                                cancelLoading();
                                return;
                            }
                            // The first result is stored bare and later ones are appended after a
                            // comma. For example, "p1", then "p1,p2" — a split count of 2 fires
                            // the submit when size is 2.
                            if(imgUrls.equals("")){
                                imgUrls = uploadModel.getRelativePath();
                            } else{
                                imgUrls = imgUrls + "," + uploadModel.getRelativePath();
                            }

                            // 全部图片上传完成后提交反馈
                            if(imgUrls.split(",").length == size){
                               problemFeedBackPresenter.getProblemFeedBack(UserManager.getInstance().getUserModel().getUid(),questionId,etContent.getText().toString().trim(),imgUrls,orderId);
                            }
                        }
                        @Override
                        public void onFailure(String error) {
                            // A failed upload stops the loading view; later uploads that succeed
                            // keep appending, but the count can no longer reach `size`, so nothing
                            // is submitted.
                            showToast("上传图片失败");
                            cancelLoading();
                        }
                    });
                } else{
                   problemFeedBackPresenter.getProblemFeedBack(UserManager.getInstance().getUserModel().getUid(),questionId,etContent.getText().toString().trim(),imgUrls,orderId);
                }

            }

        } else{
            // With no images, a chosen type is required; with `questionId` still 0, the user is
            // told that photos are needed.
            if(questionId != 0){
                problemFeedBackPresenter.getProblemFeedBack(UserManager.getInstance().getUserModel().getUid(),questionId,etContent.getText().toString().trim(),"",orderId);
            } else{
                showToast("该问题类型必须上传照片");
            }

        }
    }


    /**
     * Sends all files in one multipart request, with an `originalName` part and a `Filedata` part
     * for each file.
     */
    public void uploads(@NonNull List<File> files) {
        showLoading();
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < files.size(); i++) {
            String originalName = null;
            try {
                // Only the `originalName` field is URL-encoded as UTF-8; the `Filedata` part keeps
                // the raw file name.
                originalName = URLEncoder.encode(files.get(i).getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestBody.addFormDataPart("originalName",originalName);
            requestBody.addFormDataPart("Filedata",files.get(i).getName(), RequestBody.create(MediaType.parse("multipart/form-data"),files.get(i)));
        }
        MultipartBody multipartBody = requestBody.build();
        // The server's reply map is only logged; no field of this activity is updated from it.
        Task.createUpLoad(UploadService.class).uploadImages(multipartBody).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> map) {
                cancelLoading();
                Log.d("map",map.toString());
            }
            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast("上传图片失败");
            }
        });
   }
}
