/*
 * Drives the avatar flow across activities. pickPhoto or takePhoto starts an activity for a
 * result. The caller then passes the picked Uri, or getImageUri for a photo, to handleImageResult,
 * which sets iconPath and opens CropImageActivity with a file Uri as its output.
 * handleSelectResult later shows the cropped picture from the output Uri in the crop result. The
 * request codes are private, so the receiving activity must match the values 3 and 4 itself.
 */
package com.selnerex.beauty.pages.login.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.selnerex.beauty.pages.login.activity.CropImageActivity;
import com.selnerex.beauty.util.AsyncCircleImageView;
import com.selnerex.beauty.util.NormalTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择头像：从相册选取或拍照，交给CropImageActivity裁剪，裁剪结果保存在iconPath
 */
public class SelectIconHelper {
    /** 相册选取的请求码，结果由UserActivity.onActivityResult处理 */
    private static final int REQUEST_PICK_PHOTO = 3;
    /** 拍照的请求码 */
    private static final int REQUEST_TAKE_PHOTO = 4;

    /**
     * Path of the cropped icon file. It is set when the picture is handed to the crop page, and
     * the upload reads the file from here.
     */
    public static String iconPath;

    /**
     * Created on the first getInstance call and kept for the life of the process, so imageUri
     * survives from takePhoto until its result is handled.
     */
    private static SelectIconHelper instance;

    // 拍照时照片保存的位置
    private Uri imageUri;

    private SelectIconHelper() {
    }

    public static SelectIconHelper getInstance() {
        if (instance == null) {
            synchronized (SelectIconHelper.class) {
                if (instance == null) {
                    instance = new SelectIconHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 从相册选取图片
     */
    public void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 拍照，照片写入getImageUri()指向的媒体库条目（相机是另一个应用，file:// Uri不能交给它）
     */
    public void takePhoto(Activity activity) {
        // Inserting empty ContentValues creates a new media store entry and returns its content
        // Uri. The camera writes into that entry, and the Uri is kept so the result handler can
        // get it from getImageUri.
        imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * 把选取或拍摄的图片交给裁剪页面，裁剪结果写入iconPath
     */
    public void handleImageResult(Activity activity, Uri uri) {
        // Every call sets the same fixed file name in the save directory, so each crop overwrites
        // the previous icon.
        iconPath = new File(NormalTools.getSaveDir(activity), "icon.jpg").getAbsolutePath();
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.setData(uri);
        // The crop input is the Uri as given, which may be a content Uri, while the output is a
        // file Uri built from iconPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(iconPath)));
        activity.startActivity(intent);
    }

    /**
     * 显示裁剪后的头像
     *
     * @return false when the result carries no output or the picture cannot be decoded
     */
    public boolean handleSelectResult(Intent data, Activity activity, AsyncCircleImageView avatarView) throws IOException {
        // The Uri is read back from the EXTRA_OUTPUT extra of the result, so the crop page has to
        // return it there; data itself must not be null.
        Uri outputUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (outputUri == null) {
            return false;
        }
        // getBitmap decodes the full-size picture, unlike loadBitmap, and any IOException it
        // raises goes to the caller.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), outputUri);
        if (bitmap == null) {
            return false;
        }
        avatarView.setImageBitmap(bitmap);
        return true;
    }

    /**
     * 加载图片，长边缩小到不超过maxSide
     *
     * @return null when the picture cannot be read
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSide) {
        try {
            // 先只读取尺寸，计算缩放比例
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);

            // Example: a 4000x3000 picture with maxSide 1000. 4000/1 and 4000/2 exceed 1000, but
            // 4000/4 does not, so sampleSize becomes 4. Only powers of two are tried, so a long
            // side of 2100 also gives 4 and ends at 525.
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            while (longSide / sampleSize > maxSide) {
                sampleSize *= 2;
            }

            options.inJustDecodeBounds = false;
            // The second pass decodes for real, with the decoder keeping one pixel in every
            // sampleSize along each side.
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Close errors are ignored because by then the bounds or the bitmap have already been read.
     */
    private static void closeQuietly(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
        }
    }
}
