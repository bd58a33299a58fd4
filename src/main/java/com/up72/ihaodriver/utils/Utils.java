/*
 * Static helpers for photos and app storage: saving a bitmap as a JPEG in the app's external
 * Pictures dir, stamping text on its bottom-right corner, and measuring or emptying the cache dirs
 * and the shared_prefs dir with two recursive walkers.
 */
package com.up72.ihaodriver.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class Utils {

    /**
     * 保存图片为jpg，返回文件路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                // A false result from compress becomes an IOException so it takes the same path:
                // the partial file is deleted and null returned.
                throw new IOException("compress failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 在图片右下角加文字水印
     */
    public static Bitmap addWaterMark(Bitmap src, String text, Context context) {
        // Drawing goes on a mutable ARGB_8888 copy, so src stays unchanged and the caller gets a
        // new bitmap.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        // Text scales with width, floored at 14sp: a 1080px-wide image gets 54px text and a 27px
        // margin from the right and bottom edges.
        paint.setTextSize(Math.max(minSize, bitmap.getWidth() / 20f));
        float margin = paint.getTextSize() / 2;
        canvas.drawText(text, bitmap.getWidth() - paint.measureText(text) - margin, bitmap.getHeight() - margin, paint);
        return bitmap;
    }

    /**
     * 缓存大小：内外缓存目录与 shared_prefs
     */
    public static long getApplicationDataSize(Context context) {
        // A missing dir counts as 0, so a null external cache dir does not break the sum.
        return getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()) + getFolderSize(getSharedPrefsDir(context));
    }

    public static String byteToM(long bytes) {
        // Divides by 1024 twice: 1,572,864 bytes gives "1.50M".
        return new DecimalFormat("0.00").format(bytes / 1024f / 1024f) + "M";
    }

    /**
     * 清除内外缓存目录
     */
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        // Only the contents are removed; the cache dirs themselves remain.
        deleteContents(context.getExternalCacheDir());
    }

    public static void cleanSharedPreference(Context context) {
        deleteContents(getSharedPrefsDir(context));
    }

    /**
     * 是否安装了某应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static File getSharedPrefsDir(Context context) {
        return new File(context.getApplicationInfo().dataDir, "shared_prefs");
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles gives null on an I/O error, and such a dir then counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children are emptied before delete is called, since File.delete does not remove a
            // non-empty dir.
            deleteContents(f);
            f.delete();
        }
    }
}
