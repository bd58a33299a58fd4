package com.up72.library.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * Takes a photo or picks one from the album for the activity's onActivityResult, where
 * getImagePath turns the result into a local file path. Files go to the app's external
 * Pictures dir and are shared with the camera and the cropper through the FileProvider
 * "<package>.fileprovider".
 */
public class Picture {

    public static final int REQUEST_CAMERA = 16154;
    public static final int REQUEST_ALBUM = 16155;
    public static final int REQUEST_CROP = 16156;

    /** The activity, crop wish and output file of the request in progress. */
    private static WeakReference<Activity> current;
    private static boolean cropping;
    private static String outPath;

    private final Activity activity;
    private boolean crop;

    private Picture(Activity activity) {
        this.activity = activity;
    }

    public static Picture of(Activity activity) {
        return new Picture(activity);
    }

    /**
     * Crops the picked picture to a square before handing it back.
     */
    public Picture crop() {
        crop = true;
        return this;
    }

    /**
     * Lets the user choose between the camera and the album.
     */
    public void start() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start(which + 1);
                    }
                })
                .show();
    }

    /**
     * @param type 1 the camera, 2 the album
     */
    public void start(int type) {
        current = new WeakReference<>(activity);
        cropping = crop;
        if (type == 1) {
            File file = newFile(activity);
            outPath = file.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    /**
     * The path of the picture a result of this class brings; null when the result is not one of
     * ours, was cancelled, or starts the cropper (whose result then brings the path).
     */
    public static String getImagePath(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        Activity activity = current == null ? null : current.get();
        String path;
        if (requestCode == REQUEST_CAMERA) {
            path = outPath;
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            path = copy(activity, data.getData());
        } else if (requestCode == REQUEST_CROP) {
            return outPath;
        } else {
            return null;
        }
        if (cropping && path != null && activity != null) {
            cropping = false;
            File out = newFile(activity);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uriOf(activity, new File(path)), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            Uri outUri = uriOf(activity, out);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Without a cropper on the device the picture comes back uncropped.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                outPath = out.getAbsolutePath();
                activity.startActivityForResult(intent, REQUEST_CROP);
                return null;
            }
        }
        return path;
    }

    private static File newFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private static Uri uriOf(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * A file:// pick is used where it is; any other is copied into a file of ours.
     */
    private static String copy(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context == null) {
            return null;
        }
        File file = newFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
