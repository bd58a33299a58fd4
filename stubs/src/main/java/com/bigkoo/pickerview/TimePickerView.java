// Stand-in for Android-PickerView 2.x's TimePickerView: an AlertDialog with NumberPickers for year,
// month and (YEAR_MONTH_DAY) day, tagged "year", "month", "day"; "确定" hands the picked date to
// OnTimeSelectListener (a day past the month's end becomes its last day).
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Shown as an AlertDialog of NumberPickers with its own 取消 and 确定 buttons, whereas the library's
 * picker is a popup of wheel views sliding in at the bottom of the screen.
 */
public class TimePickerView {
    /**
     * Only two of the library's picker types exist here; its types with hour and minute wheels are
     * absent.
     */
    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private int startYear = 1900;
    private int endYear = 2100;
    private final Calendar time = Calendar.getInstance();
    private boolean cyclic = true;
    private boolean cancelable = true;
    private OnTimeSelectListener timeSelectListener;
    private OnDismissListener dismissListener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public TimePickerView setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        final NumberPicker year = wheel(layout, "year", startYear, endYear, time.get(Calendar.YEAR));
        final NumberPicker month = wheel(layout, "month", 1, 12, time.get(Calendar.MONTH) + 1);
        // The day wheel always runs from 1 to 31 and a day is only clamped on 确定 (31 February 2023
        // comes back as 28 February), whereas the library's day wheel follows the length of the
        // chosen month.
        final NumberPicker day = type == Type.YEAR_MONTH_DAY
                ? wheel(layout, "day", 1, 31, time.get(Calendar.DAY_OF_MONTH)) : null;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(year.getValue(), month.getValue() - 1, 1);
                        if (day != null) {
                            picked.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        }
                        if (timeSelectListener != null) {
                            timeSelectListener.onTimeSelect(picked.getTime());
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(TimePickerView.this);
                }
            }
        });
        dialog.show();
    }

    private NumberPicker wheel(LinearLayout layout, String tag, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
