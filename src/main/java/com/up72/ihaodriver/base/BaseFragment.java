/*
 * onCreateView wraps the subclass layout in a FrameLayout and lays the prompt over its first list
 * using BaseActivity.addOverList. It then registers with EventBus and runs initView, initListener
 * and initData on the inflated content before returning the wrapper. The registration lasts until
 * onDestroy, and a view recreated in the meantime does not register again.
 */
package com.up72.ihaodriver.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.event.ClickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the fragments: puts the prompt view over the content's list, then runs initView,
 * initListener and initData on the content; receives the click events while it lives.
 */
public abstract class BaseFragment extends Fragment {

    private TextView tvPrompt;
    private Dialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflated against root for its layout params but added explicitly, so content is the
        // subclass view itself, which the init methods receive.
        View content = inflater.inflate(getContentView(), root, false);
        root.addView(content);
        tvPrompt = (TextView) inflater.inflate(R.layout.base_prompt, root, false);
        BaseActivity.addOverList(root, tvPrompt);
        tvPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPrompt();
            }
        });
        // onCreateView runs again when the view is recreated while the fragment is still
        // registered, so registration is skipped if already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(content);
        initListener(content);
        initData(content);
        return root;
    }

    @Override
    public void onDestroy() {
        // Runs in onDestroy, not onDestroyView, so the dialog and the registration last as long as
        // the fragment, not its view.
        cancelLoading();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int getContentView();

    protected abstract void initView(@NonNull View view);

    protected abstract void initListener(@NonNull View view);

    protected abstract void initData(@NonNull View view);

    public void showToast(String msg) {
        // Toasts and dialogs need the activity, so they are skipped while the fragment is
        // detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new Dialog(getActivity(), R.style.dialog);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    public void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void initPrompt() {
        hidePrompt();
    }

    public void showNoData(String text) {
        tvPrompt.setText(text);
        tvPrompt.setVisibility(View.VISIBLE);
    }

    public void showNoNetWork() {
        tvPrompt.setText("网络不给力，点击重试");
        tvPrompt.setVisibility(View.VISIBLE);
    }

    public void hidePrompt() {
        tvPrompt.setVisibility(View.GONE);
    }

    public void onClickPrompt() {
        hidePrompt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ClickEvent event) {
    }
}
