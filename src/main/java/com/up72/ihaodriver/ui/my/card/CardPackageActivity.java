/*
 * Hosts the card package screen titled "卡包": a ViewPager with two tabs, bank cards and oil cards.
 * initView finds the pager and the tab bar. initData attaches the adapter, links the TabLayout so
 * that tab labels come from getPageTitle, styles the bar, and then narrows the indicator once the
 * tab bar has been set up.
 */
package com.up72.ihaodriver.ui.my.card;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseSwipeBackCompatActivity;
import com.up72.ihaodriver.utils.TabLayoutUtils;

public class CardPackageActivity extends BaseSwipeBackCompatActivity {

    private ViewPager vpContent;
    /**
     * Holds whichever fragment getItem created last; it is only used as scratch space inside
     * getItem.
     */
    private Fragment fragmentHb;
    private ViewPageAdapter adapter;

    private TabLayout tabLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_card_package;
    }

    @Override
    protected void initView() {
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back,"卡包");

        vpContent.setAdapter(adapter = new ViewPageAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(vpContent);
        // The value is in pixels.
        tabLayout.setSelectedTabIndicatorHeight(7);
        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // post defers the indicator change until the view's message queue reaches it, after the
        // current setup has finished.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setIndicator(tabLayout, 50, 50);
            }
        });
    }

    public class ViewPageAdapter extends FragmentPagerAdapter {


        /**
         * The length of this array sets getCount, so there are two pages; each position indexes
         * both this array and getItem.
         */
        String[] titles = new String[]{"银行卡","油卡"};

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {

            // A new fragment is built on every call; position 0 gives bank cards and 1 gives oil
            // cards, each with an empty arguments Bundle.
            if (position == 0) {
                fragmentHb = new BankCardListFragment();
                Bundle data = new Bundle();
                fragmentHb.setArguments(data);
            }else if (position == 1) {
                fragmentHb = new OilCardListFragment();
                Bundle data = new Bundle();
                fragmentHb.setArguments(data);
            }
            return fragmentHb;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it asks getItem again.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches a view when that view is the fragment's root view.
            return view == ((Fragment) object).getView();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * The base FragmentPagerAdapter detaches the fragment here; with an empty body, fragments
         * stay attached when paged away.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
