/*
 * Shows the payment password prompt. When a user is logged in and has a payment password set
 * (getIsSetedPayPw() == 1), it builds a full-width centered dialog showing the price and
 * description, wires the password grid to the caller's listener, and returns that dialog already
 * shown. Otherwise it shows an alert offering to open the password-setting screen and returns
 * null. The caller checks the entered password through its own listener and must handle a null
 * return.
 */
package com.up72.ihaodriver.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;

public class PayPassUtil {

    public static Dialog showPayPass(final Context mContext, String price, @NonNull String content, GridPasswordView.OnPasswordChangedListener passListener) {
        Dialog payDialog = null;
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserModel().getIsSetedPayPw() == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pay, null);
            payDialog = new Dialog(mContext, R.style.dialog);
            payDialog.setContentView(view);
            if (payDialog.getWindow() != null) {
                payDialog.getWindow().setGravity(Gravity.CENTER);
            }
            WindowManager.LayoutParams lp = payDialog.getWindow().getAttributes();
            lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
            payDialog.getWindow().setAttributes(lp);
            ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
            // The forget-password link opens the password screen without closing this dialog.
            view.findViewById(R.id.tvForget).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteManager.getInstance().toPayPassActivity(mContext);

                }
            });

            final TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            final TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            final GridPasswordView passwordView = (GridPasswordView) view.findViewById(R.id.passwordView);
            // mContext is cast to Activity here, so it must be an Activity or dismissing throws
            // ClassCastException. The keyboard is hidden from whichever view holds focus, and the
            // grid is cleared so a reopened prompt starts empty.
            payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (((Activity) mContext).getCurrentFocus() != null) {
                        InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    passwordView.clearPassword();
                }
            });
            payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back dismisses the dialog, yet returning false lets the default back
                    // handling run as well.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            passwordView.setOnPasswordChangedListener(passListener);
            // payDialog is assigned twice, so it is not effectively final and cannot be captured
            // by the listener below; this copy can.
            final Dialog finalPayDialog = payDialog;
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalPayDialog.dismiss();
                }
            });
            // The price text gets the yuan sign in front with no number formatting, e.g. price
            // "12.50" shows as "￥12.50".
            tvPrice.setText(String.valueOf("￥" + price));
            tvContent.setText(content);
            payDialog.show();
        } else {
            // No dialog is created on this path, so the method returns null.
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("请先设置支付密码")
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RouteManager.getInstance().toPayPassActivity(mContext);
                        }
                    })
                    .setNegativeButton("再看看", null)
                    .show();
        }

        return payDialog;

    }
}
