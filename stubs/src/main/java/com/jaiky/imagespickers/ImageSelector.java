// Stand-in for ImagesPickers' ImageSelector: opens ImageSelectorActivity, which returns the picked
// file paths to the caller's onActivityResult under REQUEST_CODE as the string list EXTRA_RESULT.
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {
    public static final int REQUEST_CODE = 1002;
    public static final String EXTRA_RESULT = "select_result";

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                .putExtra(ImageSelectorActivity.EXTRA_CONFIG, config), REQUEST_CODE);
    }
}
