package com.up72.ihaodriver.base;

/**
 * Marker for the contracts' views.
 */
public interface BaseView {
}
