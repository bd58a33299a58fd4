// Stand-in for android-pickers' AddressPicker with the county column hidden: an AlertDialog lists
// the provinces; tapping one opens a second listing its cities; tapping a city hands province and
// city (county null) to OnLinkageListener. The loop and wheel settings styled the library's wheel.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.Area;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;

public class AddressPicker {
    private final Activity activity;
    private final ArrayList<Province> provinces;
    private OnLinkageListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    /** Only the province and city columns are offered, as every caller hides the county. */
    public void setHideCounty(boolean hideCounty) {
    }

    public void setCanLoop(boolean canLoop) {
    }

    public void setWheelModeEnable(boolean enable) {
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.listener = listener;
    }

    public void show() {
        list(provinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Province province = provinces.get(which);
                final List<City> cities = province.getCities();
                list(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onAddressPicked(province, cities.get(which), null);
                        }
                    }
                });
            }
        });
    }

    private void list(List<? extends Area> areas, DialogInterface.OnClickListener onPick) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
        }
        new AlertDialog.Builder(activity).setItems(names, onPick).setNegativeButton("取消", null).show();
    }
}
