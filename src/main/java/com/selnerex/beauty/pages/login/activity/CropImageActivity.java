/*
 * Shows the image at the launching intent's data Uri in a CropRoundImageView, full screen with no
 * title bar, and saves the crop to the Uri passed under MediaStore.EXTRA_OUTPUT. If the extras,
 * the source or the output are missing, it finishes at once with RESULT_CANCELED. Cancel finishes
 * with RESULT_CANCELED. Save hands the cropped bitmap to SaveBitmapTask, which reads outputUri and
 * quality from this activity, writes the file and finishes the activity.
 */
package com.selnerex.beauty.pages.login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.view.CropRoundImageView;
import com.selnerex.beauty.util.BaseActivity;

import java.io.Closeable;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale, read by SaveBitmapTask.
     */
    final int quality = 90;
    Uri outputUri;
    private Uri sourceUri;
    private CropRoundImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because the framework rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_icon);

        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // Returning early leaves cropView null, which is why onDestroy checks it.
        if (extras == null) {
            this.setResult(RESULT_CANCELED);
            this.finish();
            return;
        } else {
            sourceUri = intent.getData();
            outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);

            if (sourceUri == null || outputUri == null) {
                this.setResult(RESULT_CANCELED);
                this.finish();
                return;
            }
        }

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        cropView = (CropRoundImageView) findViewById(R.id.crop_image_view);
        cropView.setImgSrc(sourceUri);
    }

    @Override
    protected void onDestroy() {
        if (cropView != null) {
            cropView.recycleBitmap();
        }

        super.onDestroy();
    }

    public void cancel() {
        this.setResult(RESULT_CANCELED);
        finish();
    }

    public void save() {
        // cropBitmap runs on the main thread; only the JPEG write moves to the background, and
        // that write is skipped for a null bitmap.
        new SaveBitmapTask(this).execute(cropView.cropBitmap());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    /**
     * Null is ignored and any Throwable thrown by close is swallowed.
     */
    protected static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }
}
