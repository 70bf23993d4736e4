/*
 * Collects a contact string and a feedback text, shows the submit button grey until both fields
 * hold text, and posts them through HttpProcessManager.feedBack. The two TextWatchers share the
 * contactEmpty and contentEmpty flags, and each repaints the button from both. The reply comes
 * back as a FeedBackEvent on the main thread, which dismisses the loading dialog, shows a toast
 * and closes the screen on success.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.event.FeedBackEvent;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;
import com.selnerex.beauty.util.UserUtils;

import de.greenrobot.event.EventBus;

/**
 * description: 意见反馈界面
 * 
 */
public class UserFeedbackFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView = null;
	private LoadingDlgManager loadingDlg;
	private TextView titleView;
	EditText contactEdit;
	EditText contentEdit;
	Button submitButton;
	private FrameLayout backLayout;
	int contactLength;
	int contentLength;
	private String contact;
	private String content;
	/**
	 * Both flags start true to match the empty fields; each watcher sets only its own flag in
	 * onTextChanged, and both read the pair in afterTextChanged.
	 */
	Boolean contactEmpty = true;
	Boolean contentEmpty = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_user_feedback, container,
				false);
		initViews();
		initListeners();
		return rootView;
	}

	private void initListeners() {
		contactEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				contactLength = contactEdit.getText().length();
				if (contactLength > 0) {
					contactEmpty = false;
				} else {
					contactEmpty = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: contact "a" and content still empty leaves contentEmpty true, so the
				// button stays grey; typing one character into content turns it to btn_bg.
				if (contactEmpty || contentEmpty) {
					UserUtils.setButtonBackground(submitButton, R.drawable.btn_bg_gray);
				} else {
					UserUtils.setButtonBackground(submitButton, R.drawable.btn_bg);
				}
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				contentLength = contentEdit.getText().length();
				if (contentLength > 0) {
					contentEmpty = false;
				} else {
					contentEmpty = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (contentEmpty || contactEmpty) {
					UserUtils.setButtonBackground(submitButton, R.drawable.btn_bg_gray);
				} else {
					UserUtils.setButtonBackground(submitButton, R.drawable.btn_bg);
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initViews() {
		loadingDlg = new LoadingDlgManager(getActivity(), false, false);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		titleView.setText(this.getResources().getString(
				R.string.my_advisory_service));
		contactEdit = (EditText) rootView.findViewById(R.id.et_user_contact);
		contentEdit = (EditText) rootView.findViewById(R.id.et_user_feedback);
		submitButton = (Button) rootView.findViewById(R.id.btn_user_feedback);
		submitButton.setOnClickListener(this);
		backLayout = (FrameLayout) rootView.findViewById(R.id.fl_back);
		backLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_back:
			getActivity().finish();
			break;
		case R.id.btn_user_feedback:
			content = contentEdit.getText().toString().trim();
			contact = contactEdit.getText().toString().trim();
			// Only the contact goes through this check, and the button's colour does not block the
			// click, so the submit can go out with an empty content string.
			if (LoginUtil.hasLength(contact)) {
				// Shown just before the request; onEventMainThread(FeedBackEvent) is the only
				// place that dismisses it.
				loadingDlg.show(1, R.string.loading_data);
				HttpProcessManager.getInstance().feedBack(content, contact);
			} else {
				CustomToast.show(this.getResources().getString(
						R.string.error_log_content));
			}

			break;
		default:
			break;
		}
	}

	public void onEventMainThread(FeedBackEvent evt) {
		loadingDlg.dismiss();
		if (evt.resultCode == 0) {
			CustomToast.show(this.getResources().getString(
					R.string.feedback_success));
			getActivity().finish();
		} else {
			// With no feedBackInfo in the reply, code -1 and a null message select the error text.
			if (evt.feedBackInfo == null) {
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
						-1, null));
			} else {
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
						evt.feedBackInfo.code, evt.feedBackInfo.msg));
			}
		}
	}
}
