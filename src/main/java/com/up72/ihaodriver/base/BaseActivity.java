/*
 * Builds its own view tree: a vertical layout with the title bar on top and, below it, a frame
 * holding the subclass layout, with the prompt laid over the first list found. It then wires the
 * title-bar and prompt clicks to hooks that subclasses can override, registers with the default
 * EventBus, and calls initView, initListener and initData in that order once everything is in
 * place. onDestroy dismisses the loading dialog and unregisters.
 */
package com.up72.ihaodriver.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.event.MapEvent;
import com.up72.library.utils.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens: puts the title bar above the content and the prompt view over the content's
 * list, then runs initView, initListener and initData; receives the EventBus events while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Log log = new Log(getClass());

    private View layTitleBar;
    private ImageView ivTitleLeft, ivTitleRight;
    private TextView tvTitle, tvTitleRight, tvPrompt;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflated with root as parent but not attached, so the bar keeps its own layout params
        // when it is added.
        layTitleBar = inflater.inflate(R.layout.base_title_bar, root, false);
        root.addView(layTitleBar);
        FrameLayout layContent = new FrameLayout(this);
        // Height 0 with weight 1 gives the content all the space left below the title bar.
        root.addView(layContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inflater.inflate(getContentView(), layContent);
        tvPrompt = (TextView) inflater.inflate(R.layout.base_prompt, layContent, false);
        // Must run after the content is inflated, because it searches the content for a list.
        addOverList(layContent, tvPrompt);
        setContentView(root);

        // The title-bar layout must contain these four ids; otherwise the listener setup below
        // gets a null view.
        ivTitleLeft = (ImageView) layTitleBar.findViewById(R.id.ivBaseTitleLeft);
        tvTitle = (TextView) layTitleBar.findViewById(R.id.tvBaseTitle);
        tvTitleRight = (TextView) layTitleBar.findViewById(R.id.tvBaseTitleRight);
        ivTitleRight = (ImageView) layTitleBar.findViewById(R.id.ivBaseTitleRight);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves four views; any view that is neither the left icon nor the
                // prompt (the right text or the right icon) goes to onClickTitleRight.
                if (v == ivTitleLeft) {
                    onClickTitleLeft(v);
                } else if (v == tvPrompt) {
                    onClickPrompt();
                } else {
                    onClickTitleRight(v);
                }
            }
        };
        ivTitleLeft.setOnClickListener(listener);
        tvTitleRight.setOnClickListener(listener);
        ivTitleRight.setOnClickListener(listener);
        tvPrompt.setOnClickListener(listener);

        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Called last, so subclasses can already use the title and prompt views.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so it does not outlive its window.
        cancelLoading();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected void initTitle(String title) {
        setTitleBar(0, title, null, 0);
    }

    protected void initTitle(int leftIconRes, String title) {
        setTitleBar(leftIconRes, title, null, 0);
    }

    protected void initTitle(int leftIconRes, String title, String rightText) {
        setTitleBar(leftIconRes, title, rightText, 0);
    }

    protected void initTitle(int leftIconRes, String title, int rightIconRes) {
        setTitleBar(leftIconRes, title, null, rightIconRes);
    }

    /**
     * Any initTitle call makes the bar visible. A left icon of 0 hides the left button but keeps
     * its space (INVISIBLE), while a null right text or a right icon of 0 removes that view
     * (GONE); for example, initTitle("Orders") shows only the title.
     */
    private void setTitleBar(int leftIconRes, String title, String rightText, int rightIconRes) {
        layTitleBar.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        if (leftIconRes != 0) {
            ivTitleLeft.setImageResource(leftIconRes);
        }
        ivTitleLeft.setVisibility(leftIconRes != 0 ? View.VISIBLE : View.INVISIBLE);
        tvTitleRight.setText(rightText);
        tvTitleRight.setVisibility(rightText != null ? View.VISIBLE : View.GONE);
        if (rightIconRes != 0) {
            ivTitleRight.setImageResource(rightIconRes);
        }
        ivTitleRight.setVisibility(rightIconRes != 0 ? View.VISIBLE : View.GONE);
    }

    protected void onClickTitleLeft(View view) {
        finish();
    }

    protected void onClickTitleRight(View view) {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // A finishing activity can no longer show a dialog.
        if (isFinishing()) return;
        // A dialog that is already showing is kept, so repeated calls show one dialog; a dismissed
        // one is replaced by a new instance.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new Dialog(this, R.style.dialog);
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

    /**
     * Lays the prompt over the first list in the content (with the refresh layout around it), so
     * that the bars above the list stay usable; over the whole content when it has no list.
     */
    static void addOverList(ViewGroup content, View prompt) {
        // The search is depth-first in child order, so the first RecyclerView or AbsListView found
        // is used.
        View list = findList(content);
        // When the list sits in a SwipeRefreshLayout, the refresh layout is wrapped instead, so
        // the list stays its direct child.
        if (list != null && list.getParent() instanceof SwipeRefreshLayout) {
            list = (View) list.getParent();
        }
        if (list != null) {
            ViewGroup parent = (ViewGroup) list.getParent();
            int index = parent.indexOfChild(list);
            // The list (or refresh layout) is replaced by a FrameLayout at the same index with the
            // same layout params and then placed inside it, filling it. The prompt added next
            // therefore covers exactly the list's area, and the other children of the parent are
            // left alone.
            parent.removeViewAt(index);
            FrameLayout frame = new FrameLayout(content.getContext());
            parent.addView(frame, index, list.getLayoutParams());
            frame.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            content = frame;
        }
        content.addView(prompt);
    }

    private static View findList(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView) {
            return view;
        }
        // A view that is not a ViewGroup fails the loop test at once and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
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

    /**
     * By default a tap only hides the prompt; subclasses override this to react to the tap, for
     * example to retry.
     */
    public void onClickPrompt() {
        hidePrompt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ClickEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMapThread(MapEvent event) {
    }
}
