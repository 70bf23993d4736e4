/*
 * Builds the share page from fragment_share. On each view creation it refreshes the static
 * shareCode from the channel id and loads the image file at that code's share path into the
 * ImageView. It also wires the save and back buttons to onClick.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.util.SaveTwoCodeUtil;
import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.BaseFragment;

/**
 * 分享有惊喜
 * Shows the share QR code that PersonalMainFragment writes through SaveTwoCodeUtil
 * (share_two_<channel>.jpg), and saves it to the SD card with ShareImageTask.
 */
public class ShareFragment extends BaseFragment implements View.OnClickListener {
	/** Names the saved file share_two_<shareCode>.jpg, like the one SaveTwoCodeUtil writes. */
	static String shareCode;
	ImageView qrImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_share,
				container, false);
		// shareCode is static, so the last value set by any instance is the one every instance
		// sees; it has to be set before getSharePath is called with it.
		shareCode = AppUtil.getChannelId();
		qrImage = (ImageView) rootView.findViewById(R.id.two_code_img);
		qrImage.setImageBitmap(SaveTwoCodeUtil.loadBitmap(SaveTwoCodeUtil.getSharePath(getActivity(), shareCode)));
		rootView.findViewById(R.id.btn_save_code).setOnClickListener(this);
		rootView.findViewById(R.id.back_button).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// Closes the hosting activity as a whole rather than popping this fragment.
			getActivity().finish();
			break;
		case R.id.btn_save_code:
			// ShareImageTask casts its parameters to Bitmap[], so the array is passed as the
			// varargs array itself. It turns the drawing cache off again when saving ends.
			qrImage.setDrawingCacheEnabled(true);
			new ShareImageTask(this).execute((Object[]) new Bitmap[]{qrImage.getDrawingCache()});
			break;
		default:
			break;
		}
	}
}
