/*
 * Shows a driver's orders on four pager tabs, each an OrderListFragment told its status group by
 * an int "type" argument. The tab titles carry per-status counts from the server; they are fetched
 * in initData, again on each onResume, and on ORDER_RECEIVING_SUCCESS or ORDER_NUMBER events.
 * Selecting a tab posts REFRESH_ORDER on EventBus. The service icon opens a dialog that places a
 * phone call to the user's service number once CALL_PHONE is granted.
 */
package com.up72.ihaodriver.ui.order.fragment;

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
import com.up72.ihaodriver.ui.order.OrderService;
import com.up72.ihaodriver.utils.TabLayoutUtils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

//订单界面
public class OrderFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager vp_content;
    private ViewPageAdapter adapter;
    /**
     * Holds whichever page fragment getItem built last; getItem overwrites it for every position
     * and returns it.
     */
    private Fragment fragmentHb;
    /**
     * Belongs to the dialog layout, not the fragment view, and is set only by initPhoneDialog, so
     * onClick depends on initView having run first.
     */
    private TextView tvTitle;
    private Dialog phoneDialog;//弹出拨打客服电话dialog
    private RxPermissions rxPermissions;
    private ImageView ivService;

    @Override
    protected int getContentView() {
        return R.layout.fgt_order;
    }

    @Override
    protected void initView(@NonNull View view) {
        rxPermissions = new RxPermissions(getActivity());
        vp_content = (ViewPager) view.findViewById(R.id.vpContent);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        ivService = (ImageView) view.findViewById(R.id.ivService);
        // The dialog is built once here and reused; onClick only updates its title and shows it.
        initPhoneDialog();
    }

    @Override
    protected void initListener(@NonNull View view) {
        ivService.setOnClickListener(this);
    }

    @Override
    protected void initData(@NonNull View view) {
        //ViewPager
        vp_content.setAdapter(adapter = new ViewPageAdapter(getChildFragmentManager()));
        // Creates one tab per adapter page with the adapter's page titles, so getOrderNumber can
        // rely on tabs 0 to 3 existing.
        tabLayout.setupWithViewPager(vp_content);//将TabLayout和ViewPager关联起来
        tabLayout.setSelectedTabIndicatorHeight(7);//设置指示器高度
        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));//背景颜色
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tablayout模式
        //延迟加载
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called directly so the indicator change runs from the message
                // queue after the current setup pass.
                TabLayoutUtils.setIndicator(tabLayout, 6, 6);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Refreshes are broadcast; only a tab change triggers this, reselecting the same
                // tab posts nothing.
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER, null, ""));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        getOrderNumber();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetching on every resume keeps the counts current after returning from other screens.
        getOrderNumber();
    }


    /**
     * 对象被创建以后，在接收EventBus.getDefault().post(xxxx)传递过来的数据
     *
     * @param clickEvent 装载接收到的数据对象
     */
    @Override
    public void onClickEvent(ClickEvent clickEvent) {
        super.onClickEvent(clickEvent);
        switch (clickEvent.type) {
            case ORDER_RECEIVING_SUCCESS:
                // Page 1 is the "待服务" list (type 0), so a newly accepted order is shown where it
                // now belongs.
                vp_content.setCurrentItem(1);
                getOrderNumber();
                break;
            case ORDER_NUMBER:
                getOrderNumber();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivService:
                // The dialog opens only when the user model exists and its service number is
                // neither null nor empty; otherwise the tap does nothing.
                if (UserManager.getInstance().getUserModel() != null
                        && UserManager.getInstance().getUserModel().getServiceTel() != null
                        && !UserManager.getInstance().getUserModel().getServiceTel().equals("")) {
                    tvTitle.setText("客服电话：" + UserManager.getInstance().getUserModel().getServiceTel());
                    phoneDialog.show();
                }
                break;
        }
    }


    public class ViewPageAdapter extends FragmentPagerAdapter {
        /**
         * Its length sets getCount to 4, so getItem is only asked for positions 0 to 3.
         */
        String[] titles = new String[]{"待确认", "待服务", "已完成", "已取消"};

        public ViewPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Position and "type" differ: position 0 gets type 3, position 1 gets 0, position 2
            // gets 1 and position 3 gets 2.
            if (position == 0) {
                fragmentHb = new OrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                fragmentHb.setArguments(bundle);
            } else if (position == 1) {
                //待服务
                fragmentHb = new OrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                fragmentHb.setArguments(bundle);

            } else if (position == 2) {
                fragmentHb = new OrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                fragmentHb.setArguments(bundle);
            } else if (position == 3) {
                fragmentHb = new OrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                fragmentHb.setArguments(bundle);
            }

            return fragmentHb;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so a notifyDataSetChanged call makes the pager
            // re-instantiate all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches a pager child when that child is the fragment's own root view.
            return view == ((Fragment) object).getView();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The superclass is not called, so a page leaving the pager keeps its fragment
            // attached.
            Fragment f = (Fragment) object;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * 拨打客服电话dialog
     */
    private void initPhoneDialog() {
        // The layout's tvConfirm, tvCancel and tvTitle are bound below; the confirm label is
        // replaced with "拨打".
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
                // The permission result arrives asynchronously; the number is read again when it
                // arrives, not when the dialog opened.
                rxPermissions.request("android.permission.CALL_PHONE").subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent();
                            // ACTION_CALL dials at once without the dialer's confirmation, which
                            // is why CALL_PHONE is requested first.
                            intent.setAction("android.intent.action.CALL");
                            intent.setData(Uri.parse("tel:" + UserManager.getInstance().getUserModel().getServiceTel()));
                            startActivity(intent);
                        } else {
                            showToast("拒绝了权限");
                        }
                    }
                });
                // Runs straight after subscribing, so the dialog closes without waiting for the
                // permission answer.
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

    //获取各状态订单数量
    private void getOrderNumber() {
        // With no logged-in user, no request is sent and the tab titles keep their last text.
        if (UserManager.getInstance().getUserModel() != null) {
            Task.php(OrderService.class).orderNumber(UserManager.getInstance().getUserModel()
                    .getUid()).enqueue(new Callback<OrderNumberModel>() {
                @Override
                public void onSuccess(@Nullable OrderNumberModel data) {
                    // The tabLayout check guards a response that arrives when no tab layout is
                    // bound; a null body leaves the titles unchanged.
                    if (data != null && tabLayout != null) {
                        // Each title is the status name followed by its count in brackets; a
                        // to-be-confirmed count of 5 gives "待确认(5)".
                        tabLayout.getTabAt(0).setText("待确认(" + data.getToBeConfirmed() + ")");
                        tabLayout.getTabAt(1).setText("待服务(" + data.getToBeServed() + ")");
                        tabLayout.getTabAt(2).setText("已完成(" + data.getCompleted() + ")");
                        tabLayout.getTabAt(3).setText("已取消(" + data.getCancelled() + ")");
                    }
                }

                @Override
                public void onFailure(@NonNull String msg) {
                    // Failures only surface as a toast; the titles keep their previous counts.
                    showToast(msg);
                }
            });
        }
    }
}
