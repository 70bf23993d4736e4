/*
 * Renders text as a QR code sized to the screen and saves it as a JPEG named after a user id in
 * the app's save directory. It can also rebuild that path and load the image back. saveShareImage
 * hands the text to a zxing QRCodeEncoder through the activity's own intent, then writes the
 * bitmap. getSharePath returns the same path without writing anything. State lives in static
 * fields that every call shares and overwrites.
 */
package com.selnerex.beauty.pages.login.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.selnerex.beauty.R;
import com.selnerex.beauty.util.NormalTools;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.QRCodeEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;

public class SaveTwoCodeUtil
{
	/** 二维码封装类 */
	private static QRCodeEncoder encoder ;
	static String shareText;
	private static String shareFilePath;
	static File saveDir = null;
	static String savePath ;
	
	/***
	 * 返回二维码图片路径
	 */
	public static String getSharePath(Activity activity , String userId){
		savePath = NormalTools.getSaveDir(activity);
		saveDir = new File(savePath);
		// Uses the same name pattern as saveShareImage, e.g. userId "42" gives
		// <saveDir>/share_two_42.jpg; the directory is not created here.
		shareFilePath = saveDir.getAbsolutePath() + "/share_two_" + userId + ".jpg";
		return shareFilePath;
	}
	
	/***
	 * 生成二维码
	 * @param text
	 * @param userId
	 */
	public static void saveShareImage(Activity activity , String text , String userId){
		if(activity == null || NormalTools.isEmpty(text)){
			return ;
		}
		shareText = text;
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point displaySize = new Point();
		display.getSize(displaySize);

		int qrSide = displaySize.x ;

		// The QR side is 67.5% of the screen width, multiplied before dividing to keep integer
		// precision: 1080 px gives 1080*675/1000 = 729.
		qrSide = qrSide * 675 / 1000;

		Intent intent = activity.getIntent();
		if (intent == null) {
			return;
		}
		// The encoder is given this intent, so the activity's own intent becomes a SEND action
		// carrying the text, and later getIntent callers see that change.
		intent.setAction(Intent.ACTION_SEND);

		intent.putExtra(Intent.EXTRA_TEXT, shareText);

		try {
			// Defaults to false unless the intent already carries USE_VCARD.
			boolean useVCard = intent.getBooleanExtra("USE_VCARD", false);
			encoder = new QRCodeEncoder(activity, intent, qrSide, useVCard);

			Bitmap bitmap = encoder.encodeAsBitmap();
			
			// A null bitmap, like a WriterException, clears encoder and writes no file.
			if (bitmap == null) {
				encoder = null;
			} else {
				activity.getResources().getString(R.string.encode_success);
				String fileName = "share_two_" + userId + ".jpg" ;		// 图片名称
				try {
					String path = NormalTools.getSaveDir(activity);
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
					file = new File(file.getAbsolutePath(),fileName);

					// Writes the file at JPEG quality 100; an I/O error is printed and swallowed,
					// and the method returns normally either way.
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (WriterException e) {
			encoder = null;
		}
	} 
	
	/**
	 * Returns null if the file cannot be opened or decoded.
	 */
	public static Bitmap loadBitmap(String imgpath) {
	    Bitmap bitmap=null;
		try {
			FileInputStream in = new FileInputStream(imgpath);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return bitmap;
	}
}
