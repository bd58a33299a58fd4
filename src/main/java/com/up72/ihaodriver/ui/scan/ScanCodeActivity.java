/*
 * Starts the camera from a button, takes the picture from the result, reads one QR code from it
 * with ZXing and hands the text to RouteManager before closing. Any failure along the way, whether
 * no picture, an unreadable stream or no code found, ends as a null that produces a retry toast.
 */
package com.up72.ihaodriver.ui.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseActivity;
import com.up72.ihaodriver.manager.RouteManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans the device's QR code from a camera picture and opens the binding form with it.
 */
public class ScanCodeActivity extends BaseActivity {

    private static final int REQUEST_PICTURE = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btnTakePicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without EXTRA_OUTPUT the camera app returns only a small thumbnail in the "data"
                // extra, which is what getPicture reads first.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
            }
        });
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back, "扫码绑定");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and results for other request codes are ignored without a message.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) return;
        String code = decode(getPicture(data));
        if (code == null) {
            showToast("未识别到二维码，请重新拍照");
            return;
        }
        // The code goes on with the mode value 2 unchanged; finish removes the scanner so back
        // does not return to it.
        RouteManager.getInstance().toSettingPn(this, 2, code);
        finish();
    }

    /**
     * 相机返回的缩略图（"data"）或图片文件
     */
    private Bitmap getPicture(Intent data) {
        // A thumbnail Bitmap takes priority; otherwise the result URI is opened, and no URI gives
        // null.
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (thumbnail instanceof Bitmap) {
            return (Bitmap) thumbnail;
        }
        if (data.getData() == null) return null;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // An unreadable stream becomes null, so the caller shows the same retry toast as for a
            // missing code.
            return null;
        }
    }

    private String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel in row-major order with stride width, the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Restricting to QR_CODE and setting TRY_HARDER trades speed for a better chance on a
        // blurry thumbnail.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            // NotFound, checksum and format errors are all ReaderException subclasses, and each
            // ends as null.
            return null;
        }
    }
}
