/*
 * Hosts three order-list pages (awaiting assignment, in progress, completed) in a ViewPager linked
 * to a TabLayout, and labels each tab with a count fetched from the server. initView binds the
 * views and builds the customer-service call dialog, and initData then attaches the adapter,
 * styles the tabs and requests the counts. The counts are requested again whenever a
 * SEND_ORDER_NUMBER click event arrives. The service icon opens the dialog, whose confirm button
 * asks for CALL_PHONE permission and calls the user's service number.
 */
package com.up72.ihaodriver.ui.sendorders.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseFragment;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.OrderNumberModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.sendorders.SendOrderService;
import com.up72.ihaodriver.utils.TabLayoutUtils;

import retrofit2.Call;

import rx.functions.Action1;

/**
 * 发单单列表/已完成/进行中
 */

public class SendOrderFragment extends BaseFragment implements View.OnClickListener{

    private ViewPageAdapter adapter;
    /**
     * Holds the page fragment most recently created by the adapter; getItem falls back to it for a
     * position outside 0 to 2.
     */
    private Fragment fragmentHb;
    private TabLayout tabLayout;
    private ViewPager vpContent;
    private ImageView ivService;
    /**
     * The dialog is built once in initPhoneDialog and reused; onClick only changes its title text
     * before showing it.
     */
    private Dialog phoneDialog;//提示拨打电话的弹框
    /**
     * Belongs to the dialog layout, not the fragment layout, so it is null until initPhoneDialog
     * has run.
     */
    private TextView tvTitle;
    private RxPermissions rxPermissions;

    @Override
    protected int getContentView() {
        return R.layout.fgt_send_order;
    }

    @Override
    protected void initView(@NonNull View view) {
        // Must be created before the dialog's confirm button can be tapped, since that handler
        // requests the permission through it.
        rxPermissions = new RxPermissions(getActivity());
        vpContent = (ViewPager) view.findViewById(R.id.vpContent);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        ivService = (ImageView) view.findViewById(R.id.ivService);
        // The service icon starts hidden, so its click handler runs only if the icon is made
        // visible.
        ivService.setVisibility(View.GONE);
        initPhoneDialog();
    }

    @Override
    protected void initListener(@NonNull View view) {
        ivService.setOnClickListener(this);
    }

    @Override
    protected void initData(@NonNull View view) {
        // Relies on initView having already assigned vpContent and tabLayout. The adapter supplies
        // three pages, and setupWithViewPager creates one tab per page using the adapter's titles.
        vpContent.setAdapter(adapter = new ViewPageAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(vpContent);
        tabLayout.setSelectedTabIndicatorHeight(7);
        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Posted so the indicator adjustment runs after the current setup returns, once the tabs
        // added by setupWithViewPager exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setIndicator(tabLayout, 6, 6);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first count request; later refreshes come only through onClickEvent.
        getOrderNumber();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            // Refreshes the three tab counts when another part of the app signals that order
            // numbers changed.
            case SEND_ORDER_NUMBER:
                getOrderNumber();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivService:
                // The dialog is shown only when the stored service number is non-empty; an empty
                // number makes the tap do nothing.
                if (!UserManager.getInstance().getUserModel().getServiceTel().equals("")) {
                    tvTitle.setText("客服电话：" + UserManager.getInstance().getUserModel().getServiceTel());
                    phoneDialog.show();
                }
                break;
        }
    }

    //初始化打电话弹框
    private void initPhoneDialog(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_clear_dialog, null);
        phoneDialog = new Dialog(getActivity(), R.style.dialog);
        phoneDialog.setContentView(view);
        phoneDialog.setCancelable(true);
        phoneDialog.setCanceledOnTouchOutside(true);

        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        tvConfirm.setText("拨打");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission result arrives asynchronously. ACTION_CALL places the call
                // directly, without the dialer confirming, which is why CALL_PHONE is needed; when
                // it is refused only a toast is shown.
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent myIntentDial = new Intent();
                            myIntentDial.setAction(Intent.ACTION_CALL);
                            myIntentDial.setData(Uri.parse("tel:" + UserManager.getInstance().getUserModel().getServiceTel()));
                            startActivity(myIntentDial);
                        } else {
                            showToast("拒绝了权限");
                        }
                    }
                });

                // Runs right after the request is issued, so the dialog closes without waiting for
                // the permission answer.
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

    public class ViewPageAdapter extends FragmentPagerAdapter {
        /**
         * The array length fixes the page count at three, and each index matches the "type"
         * argument getItem passes to the list page.
         */
        String titles[] = new String[]{"待指派", "进行中", "已完成"};
        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Each branch builds a new SendOrderListFragment whose "type" argument equals the
            // position, so position 1 yields the in-progress list with type 1.
            if (position == 0) {
                fragmentHb = new SendOrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                fragmentHb.setArguments(bundle);
                return fragmentHb;
            } else if (position == 1) {
                fragmentHb = new SendOrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                fragmentHb.setArguments(bundle);
                return fragmentHb;
            } else if (position == 2) {
                fragmentHb = new SendOrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                fragmentHb.setArguments(bundle);
                return fragmentHb;
            }
            return fragmentHb;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every existing page is gone, so after
            // notifyDataSetChanged it asks getItem for the pages again instead of keeping the old
            // ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Matches a page view to its fragment by comparing it with the view that fragment
            // created.
            return view == ((Fragment) obj).getView();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /* 获取发单单数量 */
    private void getOrderNumber(){
        if (UserManager.getInstance().getUserModel() == null)return;
        // Requests the counts for the current user's captain id. The call is asynchronous, so the
        // tab titles update later on the callback.
        Call<OrderNumberModel> call = Task.php(SendOrderService.class).sendOrderNumber(UserManager.getInstance().getUserModel().getCaptainId());
        Callback<OrderNumberModel> callback = new Callback<OrderNumberModel>() {

            @Override
            public void onSuccess(@Nullable OrderNumberModel result) {
                // The response can come back after the view is gone or with no body, so both cases
                // are ignored instead of updating the tabs.
                if(result == null || tabLayout == null) return;

                // The three tabs made by setupWithViewPager are relabelled with the title and its
                // count; for example, a wait-match count of 5 turns the first tab into "待指派(5)".
                tabLayout.getTabAt(0).setText("待指派" + "(" + result.getWaitMatchCount() + ")");
                tabLayout.getTabAt(1).setText("进行中" + "(" + result.getInServiceCount() + ")");
                tabLayout.getTabAt(2).setText("已完成" + "(" + result.getFinishCount() + ")");
            }

            @Override
            public void onFailure(@NonNull String errMsg) {
                // A failed request leaves the tab titles unchanged and only shows the error
                // message.
                showToast(errMsg);
            }
        };
        call.enqueue(callback);
    }
}
