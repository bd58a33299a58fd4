/*
 * Asks the input method service to hide the soft keyboard of the window that v is attached to,
 * using v's window token.
 */
package com.up72.ihaodriver.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardsUtils {

    /**
     * 收起软键盘
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
