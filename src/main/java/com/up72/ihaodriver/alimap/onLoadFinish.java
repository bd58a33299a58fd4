/*
 * Callback for the start of a load and for its end with a result code.
 */
package com.up72.ihaodriver.alimap;

public interface onLoadFinish {

	void onLoadStart();
	void onLoadFinish(int code);
}
