/*
 * Shows one driver's profile. The driver id from the launching intent is sent to the user service,
 * and on success the avatar, name, car number, praise percentage and star rating are filled in.
 * Only inside that success branch is the two-tab pager built, and its fragments receive the loaded
 * user model in their arguments, so the tabs never exist without the data. A failed or null
 * response just dismisses the loading indicator and leaves the page without tabs.
 */
package com.up72.ihaodriver.ui.my.driving.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.my.UserService;
import com.up72.ihaodriver.ui.my.driving.fragment.DriverInfoFragment;
import com.up72.ihaodriver.ui.my.driving.fragment.DriverOrderFragment;
import com.up72.ihaodriver.utils.TabLayoutUtils;
import com.up72.ihaodriver.widget.RatingBar;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import retrofit2.Call;

/**
 * Desc: 司机资料详情
 */

public class DriverDetailsActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager vpContent;
    private ViewPageAdapter adapter;
    /**
     * Holds whichever fragment getItem created last; it is reassigned on every getItem call and is
     * not tied to the selected tab.
     */
    private Fragment currentFragment;
    private long driverId;

    private ImageView ivHeader;
    private TextView tvName,tvCarType,tvPraise;
    private RatingBar ratingBars;
    private ImageView ivBack;
    /**
     * Set in the success callback before the adapter is created, because getItem copies it into
     * each fragment's arguments.
     */
    private UserModel userModels;


    @Override
    protected int getContentView() {
        return R.layout.activity_driver_details;
    }

    @Override
    protected void initView() {

        // Falls back to 0 when the caller put no driverId extra, and that 0 is still sent in the
        // request.
        driverId = getIntent().getLongExtra("driverId",0);

        ivBack = (ImageView) findViewById(R.id.iv_title_left);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCarType = (TextView) findViewById(R.id.tvCarType);
        tvPraise = (TextView) findViewById(R.id.tvPraise);
        ratingBars = (RatingBar) findViewById(R.id.ratingBars);

    }

    @Override
    protected void initListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {

        showLoading();
        Call<UserModel> call = Task.php(UserService.class).getByDriverId(driverId);
        call.enqueue(new Callback<UserModel>() {
            @Override
            public void onSuccess(@Nullable UserModel result) {

                // Loading is dismissed on success and on failure, including when the body is null.
                cancelLoading();

                if (result != null){

                    // Loads the avatar cropped to a circle and shows the placeholder drawable
                    // until the image arrives.
                    Glide.with(DriverDetailsActivity.this)
                            .load(result.getImgUrl())
                            .placeholder(R.drawable.ic_test_header)
                            .centerCrop()
                            .bitmapTransform(new CropCircleTransformation(DriverDetailsActivity.this))
                            .into(ivHeader);

                    tvName.setText(result.getUserName());

                    tvCarType.setText(result.getCarNumber());

                    // Builds the label from the raw praise value, so a praise of 95 shows as
                    // 好评度95%.
                    tvPraise.setText("好评度" + result.getPraise() + "%");

                    ratingBars.setStarCount(result.getPraiseStar());

                    userModels = result;

                    vpContent.setAdapter(adapter = new ViewPageAdapter(getSupportFragmentManager()));

                    // setupWithViewPager takes the tab labels from getPageTitle, so the adapter's
                    // two titles become the tab texts.
                    tabLayout.setupWithViewPager(vpContent);
                    tabLayout.setSelectedTabIndicatorHeight(7);
                    tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    // Posting to the view's queue runs the indicator adjustment after the current
                    // UI work, once the tabs created by setupWithViewPager have been added.
                    tabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            TabLayoutUtils.setIndicator(tabLayout, 40, 40);
                        }
                    });

                }

            }

            @Override
            public void onFailure(@NonNull String error) {

                cancelLoading();

            }
        });

    }


    /**
     * Supplies the two tab fragments; getCount and getPageTitle both read titles, so adding a tab
     * needs a new title and a matching branch in getItem.
     */
    public class ViewPageAdapter extends FragmentPagerAdapter {

        String [] titles = new String[]{"基本信息", "评价"};

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 当数据改变的时候，会调用此方法
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the info fragment with type 0 and position 1 the order fragment
            // with type 1; both get the same user model parcelled under userModel.
            if(position == 0){

                currentFragment = new DriverInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type",0);
                bundle.putParcelable("userModel",userModels);
                currentFragment.setArguments(bundle);

            }else if(position == 1){

                currentFragment = new DriverOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                bundle.putParcelable("userModel",userModels);
                currentFragment.setArguments(bundle);

            }
            return currentFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE tells the ViewPager that no existing page keeps its place,
            // so a notifyDataSetChanged call has the pages rebuilt.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            //view由fragment中创建的View
            //obj 是 instantiateItem 返回的对象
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



}
