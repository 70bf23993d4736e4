/*
 * Saves a bitmap as a JPEG file off the main thread, then shows a toast on the main thread.
 * doInBackground passes its parameters to saveBitmap, which returns either a directory path or a
 * failure message. onPostExecute hands that string to showSaveResult, which also turns off the
 * drawing cache on the fragment's qrImage.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.selnerex.beauty.R;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.NormalTools;

import java.io.File;
import java.io.FileOutputStream;

class ShareImageTask extends AsyncTask<Object, Object, Object> {
 

    private final ShareFragment shareFragment;

	ShareImageTask( ShareFragment shareFragment)
    {  this.shareFragment = shareFragment; }

   	@Override
	protected Object doInBackground(Object... params) {

   		return saveBitmap((Bitmap[]) params);

	}

	@Override
	protected void onPostExecute(Object result) {

		showSaveResult((String) result);

	}


	/**
	 * Picks the target directory: a "share" folder under the configured root on external storage
	 * when NormalTools reports the SD card is available, otherwise NormalTools.getStoragePath. The
	 * file name is built from ShareFragment.shareCode, so saving twice with the same code
	 * overwrites the file. Only params[0] is written, at JPEG quality 100. On success the
	 * directory path is returned, not the file path. If any exception is thrown, the save_fail
	 * text set at the start is returned.
	 */
	protected String saveBitmap(Bitmap... params) {

		String path = shareFragment.getResources().getString(R.string.save_fail);
		File saveDir = null;
		try {
			if (NormalTools.isSdcardAvailable()) {
				
				String sdCardDir = Environment.getExternalStorageDirectory()
						.toString();
				saveDir = new File(sdCardDir + "/" +  shareFragment.getResources().getString(R.string.sdcard_root_path) + "/share");
			}else {
				String dir = NormalTools.getStoragePath(shareFragment.getActivity());
				saveDir = new File(dir);
			}
		
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}

			File imageFile = new File(saveDir.getAbsolutePath(), "share_two_" + ShareFragment.shareCode + ".jpg");
			
			FileOutputStream fos = new FileOutputStream(imageFile);
			Bitmap bitmap = params[0];
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			path = saveDir.getAbsolutePath();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Appends the given string to the save_success text and shows it as a toast.
	 */
	protected void showSaveResult(String path) {

		CustomToast.show(shareFragment.getResources().getString(R.string.save_success)+path);
		shareFragment.qrImage.setDrawingCacheEnabled(false);
	}

 }
