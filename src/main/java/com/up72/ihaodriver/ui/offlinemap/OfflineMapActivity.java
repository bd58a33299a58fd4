/*
 * Hosts the offline-map screens as two tabs over a ViewPager: download management with
 * DownloadFragment at position 0, and the city list with CityFragment at position 1. initData
 * attaches the pager adapter and links the TabLayout to it. The indicator is hidden, so the
 * selected tab is shown by swapping the whole tab bar background in the listener added by
 * initListener. The activity also starts an MKOfflineMap of its own, whose state callback is
 * empty, and destroys it on exit; each fragment manages a separate instance.
 */
package com.up72.ihaodriver.ui.offlinemap;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;

/**
 * 离线地图列表
 */
public class OfflineMapActivity extends BaseActivity implements MKOfflineMapListener {

    private Fragment fragmentHb;
    private ViewPageAdapter adapter;
    private ViewPager vpContent;
    private TabLayout tabLayout;
    //百度云离线地图处理类
    private MKOfflineMap mOffline = null;
    @Override
    protected int getContentView() {
        return R.layout.activity_offline_map;
    }

    @Override
    protected void initView() {
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    protected void initListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 pairs with ic_two_select and position 1 with ic_one_select; setting
                // the pager item keeps the pager and the tabs aligned.
                if (tab.getPosition() == 0) {
                    tabLayout.setBackgroundResource(R.drawable.ic_two_select);
                    vpContent.setCurrentItem(0);
                }
                if (tab.getPosition() == 1) {
                    tabLayout.setBackgroundResource(R.drawable.ic_one_select);
                    vpContent.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        //离线地图初始化
        mOffline = new MKOfflineMap();
        mOffline.init(this);
        vpContent.setAdapter(adapter = new ViewPageAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(vpContent);
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        vpContent.setCurrentItem(0);
        // Set directly so the first screen shows the position-0 background without relying on a
        // tab selection event.
        tabLayout.setBackgroundResource(R.drawable.ic_two_select);
    }

    /**
     * 离线地图状态回调
     *
     * @param type 事件类型
     * @param i    事件参数
     */
    @Override
    public void onGetOfflineMapState(int type, int i) {

    }

    @Override
    protected void onDestroy() {
        if (mOffline != null) {
            mOffline.destroy();
            mOffline = null;
        }
        super.onDestroy();
    }

    public class ViewPageAdapter extends FragmentPagerAdapter {
        /**
         * Its length, 2, is the page count, and an index outside 0..1 in getPageTitle throws.
         */
        String[] titles = new String[]{"下载管理", "城市列表"};
        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }
        //       重写这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {

            // Every call builds a new fragment with a type argument of 0 or 1 and stores it in
            // fragmentHb, which ends up holding the last one created.
            if (position == 0) {
                fragmentHb = (Fragment) new DownloadFragment();
                Bundle bb = new Bundle();
                bb.putInt("type", 0);
                fragmentHb.setArguments(bb);
                return fragmentHb;
            } else if (position == 1) {
                fragmentHb = (Fragment) new CityFragment();
                Bundle bb = new Bundle();
                bb.putInt("type", 1);
                fragmentHb.setArguments(bb);
                return fragmentHb;
            }

            return fragmentHb;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as no longer present, so notifyDataSetChanged makes the pager
            // drop and reinstantiate each page.
            return POSITION_NONE;//手动更新
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches a view only when the view is that fragment's root view.
            return view == ((Fragment) object).getView();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The superclass is not called, so the fragment is neither detached nor removed when
            // the pager drops its page.
            Fragment item = (Fragment) object;
        }

    }
}
