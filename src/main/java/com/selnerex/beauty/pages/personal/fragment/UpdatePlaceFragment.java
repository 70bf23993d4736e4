/*
 * Shows a list of provinces fetched over the network and passes the user's pick on to a city
 * selection screen. onCreate registers with EventBus, and onCreateView builds the views, shows the
 * loading dialog and requests regions with the argument "1". The reply arrives as a RegionEvent on
 * the main thread and fills the list once. Tapping a row starts CitySelectionPage for a result
 * with request code 31, and an OK result is handed straight back as this activity's result. The
 * subscription lasts from onCreate to onDestroy, so events posted in between reach this object.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.pages.personal.event.RegionEvent;
import com.selnerex.beauty.pages.personal.event.UpdateEvent;
import com.selnerex.beauty.pages.personal.model.CityData;
import com.selnerex.beauty.pages.personal.view.CitySelectionPage;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.CityCellAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UpdatePlaceFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView = null;
	private TextView titleView;
	private ImageButton backButton;
	private ListView regionList;
	ArrayList<CityData> provinces;
	LoginUserInfo userInfo;
	private LoadingDlgManager loadingDlg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_update_place, container,
				false);
		initViews();
		loadRegions();
		return rootView;
	}

	private void loadRegions() {
		// Nothing comes back from this call; the answer arrives later in
		// onEventMainThread(RegionEvent), which also dismisses the dialog shown at the end of
		// initViews.
		HttpProcessManager.getInstance().requestRegion("1");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered from onCreate until onDestroy, so events still arrive while CitySelectionPage
		// covers this screen, which is why the RegionEvent handler guards against later replies.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 31 must match the request code passed to startActivityForResult in the row listener; any
		// other code or a cancelled result leaves this screen open.
		if (requestCode == 31
				&& resultCode == Activity.RESULT_OK) {
			// pass the chosen place back to the caller and close
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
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
		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(this.getResources().getString(R.string.update_place_title));
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		regionList = (ListView) rootView.findViewById(R.id.lv_update_place);
		regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// provinces is assigned together with the adapter, so list rows exist only once
				// provinces holds the matching list.
				Intent intent = new Intent(getActivity(), CitySelectionPage.class);
				intent.putExtra("EXTRA_PROVINCE_NAME",
						provinces.get(position).getName());
				intent.putExtra("EXTRA_PROVINCE_ID",
						provinces.get(position).getId());
				intent.putExtra("EXTRA_POSITION",
						provinces.get(position).getId());
				startActivityForResult(intent, 31);
			}
		});
		// initViews runs before loadRegions in onCreateView, so the dialog is up before the
		// request goes out; only the event handlers dismiss it.
		loadingDlg.show(1, R.string.loading_data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only a zero resultCode with a non-null, non-empty list sets the adapter and provinces, and only
	 * while provinces is unset: the replies for the city and area pages opened on top come here too.
	 */
	public void onEventMainThread(RegionEvent evt) {
		loadingDlg.dismiss();
		if (evt.resultCode == 0) {
			if (evt.cityInfo != null) {
				ArrayList<CityData> provinceList = evt.cityInfo.data;
				if (provinceList != null && !provinceList.isEmpty() && provinces == null) {
					regionList.setAdapter(new CityCellAdapter(getActivity(),
							provinceList));
					provinces = provinceList;
				}
			}
		}
	}

	/**
	 * On success the user info already held by LoginDataHelper is saved back as JSON and the
	 * screen closes; this handler changes no field of it before saving.
	 */
	public void onEventMainThread(UpdateEvent evt) {
		loadingDlg.dismiss();
		if (evt.resultCode == 0) {
			if (LoginDataHelper.getInstance().getUserInfo() != null) {
				userInfo = LoginDataHelper.getInstance().getUserInfo();

				LoginDataHelper.getInstance().saveUserInfo(
						LoginUserInfo.toJsonString(userInfo));
				getActivity().finish();

			}
		} else {
			// With no updateInfo in the reply, code -1 and a null message are used to pick the
			// error text.
			if (evt.updateInfo == null) {
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
						-1, null));
			} else {
				CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(
						evt.updateInfo.code, evt.updateInfo.msg));
			}
		}
	}
}
