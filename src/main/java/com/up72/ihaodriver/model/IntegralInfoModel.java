package com.up72.ihaodriver.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The points total and one page of its changes.
 */
public class IntegralInfoModel {

    private int total;
    private List<IntegralModel> list = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public List<IntegralModel> getList() {
        return list;
    }
}
