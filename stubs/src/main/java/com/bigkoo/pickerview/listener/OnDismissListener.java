// Stand-in for Android-PickerView's OnDismissListener: told when the picker closes, however it closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
