package com.up72.ihaodriver.base;

/**
 * Marker for the contracts' presenters.
 */
public interface BasePresenter {
}
