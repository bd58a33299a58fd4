// Stand-in for android-pickers' City: a city with its province id and counties.
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    private String provinceId;
    private List<County> counties = new ArrayList<>();

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties;
    }
}
