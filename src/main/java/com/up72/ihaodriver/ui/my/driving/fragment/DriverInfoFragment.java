/*
 * Shows one driver's personal and vehicle details, all taken from the "userModel" parcelable in
 * the fragment arguments. initView binds the text views and initData then fills them, so initData
 * depends on the views bound in initView. The sex code is mapped to a label. Each date field is
 * stored in milliseconds and is formatted as yyyy-MM-dd only when it is nonzero.
 */
package com.up72.ihaodriver.ui.my.driving.fragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseFragment;
import com.up72.ihaodriver.model.UserModel;
import com.up72.library.utils.DateUtils;

public class DriverInfoFragment extends BaseFragment {
    /**
     * Holds a placeholder instance until initData replaces it with the argument, which may be
     * null.
     */
    private UserModel userModel = new UserModel();
    private int type;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvPhone;
    private TextView tvGetTime;
    private TextView tvCarType;
    private TextView tvCarModel;
    private TextView tvCar;
    private TextView tvCarYear;
    private TextView tvInsuranceTime;
    private TextView tvBusinessTime;

    @Override
    protected int getContentView() {
        return R.layout.fgt_driver_info;
    }

    @Override
    protected void initView(@NonNull View view) {
        // getArguments() returns null when the fragment was created without a Bundle, so this line
        // requires arguments to be set.
        type = getArguments().getInt("type");
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvSex = (TextView) view.findViewById(R.id.tvSex);
        tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        tvGetTime = (TextView) view.findViewById(R.id.tvGetTime);
        tvCarType = (TextView) view.findViewById(R.id.tvCarType);
        tvCarModel = (TextView) view.findViewById(R.id.tvCarModel);
        tvCar = (TextView) view.findViewById(R.id.tvCar);
        tvCarYear = (TextView) view.findViewById(R.id.tvCarYear);
        tvInsuranceTime = (TextView) view.findViewById(R.id.tvInsuranceTime);
        tvBusinessTime = (TextView) view.findViewById(R.id.tvBusinessTime);
    }

    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {
        // getParcelable returns null when the key is absent. The null check below then leaves
        // every view with its layout text.
        userModel = getArguments().getParcelable("userModel");
        if (userModel != null) {
            tvName.setText(userModel.getUserName());
            //0女 1男 2保密
            if (userModel.getSex() == 0) {
                tvSex.setText("女");
            } else if (userModel.getSex() == 1) {
                tvSex.setText("男");
            } else {
                tvSex.setText("保密");
            }
            tvPhone.setText(userModel.getPhoneNumber());
            // A zero timestamp counts as no date, so the view is left untouched rather than
            // showing a date formatted from 0 ms.
            if (userModel.getReceiveDrivingLicenseTime() != 0) {
                tvGetTime.setText(DateUtils.msToString(userModel.getReceiveDrivingLicenseTime(), "yyyy-MM-dd"));
            }
            tvCarType.setText(userModel.getDriverCarType());
            tvCarModel.setText(userModel.getCarBrand());
            tvCar.setText(userModel.getCarType());
            if (userModel.getProductionDate() != 0) {
                tvCarYear.setText(DateUtils.msToString(userModel.getProductionDate(), "yyyy-MM-dd"));
            }
            // The same zero-means-absent rule applies to both insurance dates below.
            if (userModel.getJqInsuranceTime() != 0) {
                tvInsuranceTime.setText(DateUtils.msToString(userModel.getJqInsuranceTime(), "yyyy-MM-dd"));
            }
            if (userModel.getSyInsuranceTime() != 0) {
                tvBusinessTime.setText(DateUtils.msToString(userModel.getSyInsuranceTime(), "yyyy-MM-dd"));
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
