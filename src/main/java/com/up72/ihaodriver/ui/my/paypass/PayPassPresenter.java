/*
 * Sends set and check pay-password requests and turns each reply into one of the view's two
 * callbacks. A reply counts as success only when its isSuccess entry is the string "1". A null or
 * empty map, any other value, or a transport error goes to onPayPassFailure, which gets either a
 * fixed message or the error text.
 */
package com.up72.ihaodriver.ui.my.paypass;

import android.support.annotation.NonNull;

import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.Map;

import retrofit2.Call;

public class PayPassPresenter implements PayPassContract.PayPassPresenter {
    private final PayPassContract.PayPassView payPassView;

    public PayPassPresenter(PayPassContract.PayPassView payPassView) {
        this.payPassView = payPassView;
    }

    @Override
    public void getSettingPayPass(long driverId,String payPassword) {
        // The request is sent only when a view was supplied, because every outcome is reported to
        // it.
        if (payPassView != null) {
            Call<Map> call = Task.php(PayPassService.class).getSettingPayPass(driverId, payPassword);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onSuccess(Map map) {
                    if (map == null || map.size() == 0) {
                        payPassView.onPayPassFailure("设置失败");
                        return;
                    }
                    // This is a string comparison, so a non-string value such as the number 1 does
                    // not match and ends in the failure branch.
                    if ("1".equals(map.get("isSuccess"))) {
                        payPassView.onPayPassSuccess("设置支付密码成功");
                    }else {
                        payPassView.onPayPassFailure("设置失败");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    payPassView.onPayPassFailure(error);

                }
            });
        }
    }

    @Override
    public void checkPayPass(long driverId, String payPassword) {
        // Reports through the same success and failure callbacks as getSettingPayPass, so a view
        // that uses both can tell them apart only by the message text.
        if (payPassView != null) {
            Call<Map> call = Task.php(PayPassService.class).checkPayPass(driverId, payPassword);
            call.enqueue(new Callback<Map>() {
                @Override
                public void onSuccess(Map map) {
                    if (map == null || map.size() == 0) {
                        payPassView.onPayPassFailure("支付密码错误");
                        return;
                    }
                    if ("1".equals(map.get("isSuccess"))) {
                        payPassView.onPayPassSuccess("支付正确");
                    }else {
                        payPassView.onPayPassFailure("支付密码错误");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    payPassView.onPayPassFailure(error);

                }
            });
        }
    }
}
