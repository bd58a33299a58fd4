package com.up72.ihaodriver.base;

/**
 * Base of the secondary screens; behaves as BaseActivity.
 */
public abstract class BaseSwipeBackCompatActivity extends BaseActivity {
}
