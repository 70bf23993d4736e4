/*
 * Writes a cropped bitmap as JPEG to the crop activity's outputUri on a background thread while a
 * progress dialog covers the screen. onPreExecute shows the dialog and doInBackground delegates to
 * saveBitmap. onPostExecute then calls finishWithResult, which dismisses the dialog, posts a
 * SelectIconEvent carrying the output Uri on the default EventBus and finishes the activity.
 */
package com.selnerex.beauty.pages.login.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.event.SelectIconEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.OutputStream;

class SaveBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {

    final CropImageActivity activity;
    private ProgressDialog progressDialog;

    SaveBitmapTask(CropImageActivity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        // Neither back nor an outside touch closes the dialog, so it stays until finishWithResult
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage(activity.getString(R.string.wait2));
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Bitmap... params) {
        return saveBitmap(params);
    }

    protected void finishWithResult(Boolean result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Subscribers read the saved image's location from EXTRA_OUTPUT, which is the same Uri the
        // activity was started with.
        Intent intent = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, activity.outputUri);
        EventBus.getDefault().post(new SelectIconEvent(0, intent));
        activity.finish();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishWithResult(result);
    }

    protected Boolean saveBitmap(Bitmap... params) {
        OutputStream os = null;

        try {
            os = activity.getContentResolver().openOutputStream(activity.outputUri);
            // A null stream or a null bitmap skips the write; only the first bitmap passed to
            // execute is used.
            if (os != null && params[0] != null) {
                params[0].compress(Bitmap.CompressFormat.JPEG, activity.quality, os);
            }
        } catch (IOException e) {
            // the result is reported as success either way
        } finally {
            // Runs on every path, including after an IOException, so the stream is not left open.
            CropImageActivity.closeQuietly(os);
        }
        return true;
    }

}
