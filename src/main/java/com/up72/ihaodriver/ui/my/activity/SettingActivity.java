/*
 * Settings screen that sends row taps to other screens, clears cached data behind a confirmation
 * dialog, checks for a newer app version and logs the user out. initListener and initData use the
 * views that initView looks up, so they rely on initView having run first. The clear dialog is
 * built once and reused for every tap on the clear row, and its confirm button refreshes the size
 * shown in tvSize. checkVersion asks the server for version info and shows an update dialog only
 * when the server's version code is higher than the installed one.
 */
package com.up72.ihaodriver.ui.my.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.VersionModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.VersionService;
import com.up72.ihaodriver.utils.Utils;
import com.up72.library.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 设置
 */
public class SettingActivity extends BaseSwipeBackCompatActivity implements View.OnClickListener {
    /**
     * Rows found in initView, each routed to this activity's onClick by initListener.
     */
    private RelativeLayout reBindingPn, reClear, reChangePassword, rePayPassword, reVersion, reFeedBack, reOfflineMap;
    private TextView tvSize, tvExit, tvVersion;
    /**
     * Built once by initClearDialog and shown again on each tap of the clear row.
     */
    private Dialog clearDialog;
    private TextView tvClearTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Runs before any listener is set, so clearDialog exists by the time a click on the clear
        // row reaches onClick.
        initClearDialog();
        reBindingPn = findViewById(R.id.reBindingPn);
        reClear = findViewById(R.id.reClear);
        reChangePassword = findViewById(R.id.reChangePassword);
        rePayPassword = findViewById(R.id.rePayPassword);
        reVersion = findViewById(R.id.reVersion);
        reFeedBack = findViewById(R.id.reFeedBack);
        reOfflineMap = findViewById(R.id.reOfflineMap);
        tvSize = findViewById(R.id.tvSize);
        tvExit = findViewById(R.id.tvExit);
        tvVersion = findViewById(R.id.tvVersion);

    }

    @Override
    protected void initListener() {
        reClear.setOnClickListener(this);
        reVersion.setOnClickListener(this);
        reChangePassword.setOnClickListener(this);
        rePayPassword.setOnClickListener(this);
        reFeedBack.setOnClickListener(this);
        reBindingPn.setOnClickListener(this);
        reOfflineMap.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        // The about row has no field, since it is only needed to route its clicks here.
        findViewById(R.id.reAbouts).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "设置");
        // Shows the app's data size through Utils.byteToM; the clear dialog's confirm button sets
        // it again after clearing.
        tvSize.setText(Utils.byteToM(Utils.getApplicationDataSize(this)));
        tvVersion.setText(String.format("%s", SystemUtils.getVersionName(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reBindingPn:
                // Binding is allowed only when the audit status is 1 and the stored PN is the
                // empty string; any other case shows a toast explaining why it is refused.
                if (UserManager.getInstance().getUserModel().getAuditStatus() == 1) {
                    if(UserManager.getInstance().getUserModel().getPN().equals("")){
                        RouteManager.getInstance().toBingPn(this);
                    } else {
                        showToast("您已绑定过车机，若需更换车机请联系客服");
                    }
                } else {
                    showToast("您尚未通过认证，不能绑定车机");
                }
                break;
            case R.id.reClear:
                clearDialog.show();
                break;
            case R.id.reChangePassword:
                RouteManager.getInstance().toChangePass(this);
                break;
            case R.id.rePayPassword:
                RouteManager.getInstance().toPayPassActivity(this);
                break;
            case R.id.reVersion:
                checkVersion();
                break;
            case R.id.reFeedBack:
                RouteManager.getInstance().toFeedBack(this);
                break;
            case R.id.reOfflineMap:
                RouteManager.getInstance().toOfflineMaps(this);
                break;
            case R.id.reAbouts:
                RouteManager.getInstance().toAbouts(this);
                break;
            // Logout runs in this order: remove the alias, log out, open the login screen, post
            // REMOVE_VIEW so other subscribers can react, then close this screen.
            case R.id.tvExit:
                UserManager.getInstance().removeAlias();
                UserManager.getInstance().logout();
                RouteManager.getInstance().toLogin(this);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REMOVE_VIEW, null, ""));
                finish();
                break;
        }
    }

    /**
     * A successful binding closes settings, so the user does not come back to this screen after
     * binding.
     */
    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case BINDING_PN_SUCCESS:
                finish();
                break;
        }
    }


    /**
     * 初始化清除dialog
     */
    private void initClearDialog() {
        // Inflated with a null root because the Dialog provides its own window for the content.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_dialog, null);
        clearDialog = new Dialog(this, R.style.dialog);
        clearDialog.setContentView(view);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvClearTitle = view.findViewById(R.id.tvTitle);
        tvClearTitle.setText("确定要清除缓存？");

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears app data and shared preferences, then measures again so tvSize shows what
                // is left.
                Utils.cleanApplicationData(SettingActivity.this);
                Utils.cleanSharedPreference(SettingActivity.this);
                tvSize.setText(Utils.byteToM(Utils.getApplicationDataSize(SettingActivity.this)));
                clearDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.dismiss();

            }
        });
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        showLoading();
        Call<VersionModel> call = Task.php(VersionService.class).getVersionInfo(1L);
        call.enqueue(new Callback<VersionModel>() {
            @Override
            public void onFailure(String error) {
                // On failure only the loading indicator is hidden; no message is shown.
                cancelLoading();
            }

            @Override
            public void onSuccess(@Nullable final VersionModel versionModel) {
                // For example, a server code of 12 against an installed 11 opens the dialog, while
                // an equal code or a null model shows the "latest version" toast.
                if (versionModel != null && versionModel.getCode() > SystemUtils.getVersionCode(SettingActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    // A mandatory update makes the dialog impossible to dismiss by back or outside
                    // touch, and both buttons then finish the activity.
                    builder.setCancelable(!versionModel.isMust());
                    builder.setTitle("发现新版本：" + versionModel.getName() + " （" + versionModel.getSize() + "）");
                    builder.setMessage(versionModel.getContent());
                    builder.setPositiveButton("去下载更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SystemUtils.openBrowser(SettingActivity.this, versionModel.getDownloadUrl());
                            if (versionModel.isMust()) finish();
                        }
                    });
                    // For a mandatory update the negative button reads as exit instead of cancel,
                    // matching its finish call.
                    builder.setNegativeButton(versionModel.isMust() ? "退出" : "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (versionModel.isMust()) SettingActivity.this.finish();
                        }
                    });
                    builder.show();
                } else {
                    showToast("当前版本为最高版本");
                }
                // Reached after both branches, so the loading indicator is hidden whether or not a
                // dialog opened.
                cancelLoading();
            }
        });
    }
}
