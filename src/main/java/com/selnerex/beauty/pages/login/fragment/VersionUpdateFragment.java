/*
 * Fragment that shows the installed version name and, as soon as its view is created, asks
 * HttpProcessManager to check for a newer version while a loading dialog is shown. The answer
 * arrives as a VersionEvent on the main thread. The handler closes the dialog and passes the event
 * to PersonalMainFragment.showVersionResult, which decides what to show. The back button finishes
 * the hosting activity.
 */
package com.selnerex.beauty.pages.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.event.VersionEvent;
import com.selnerex.beauty.pages.personal.PersonalMainFragment;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.VersionUtil;

import de.greenrobot.event.EventBus;

/**
 * 版本升级：打开页面即检测新版本，有新版本时弹出升级对话框
 */
public class VersionUpdateFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_version_update, container, false);

        /**********当前版本*********/
        TextView versionText = (TextView) rootView.findViewById(R.id.current_version);
        // The label is the about_version string, then a space, then the version name VersionUtil
        // reads for this activity.
        versionText.setText(getResources().getString(R.string.about_version) + " " + VersionUtil.getVersionName(getActivity()));

        /**********返回按钮*********/
        rootView.findViewById(R.id.back_button).setOnClickListener(this);

        // The result comes back as a VersionEvent.
        showLoadingDialog(getActivity());
        // The check runs in onCreateView rather than onCreate, so each new view of this fragment
        // starts another check.
        HttpProcessManager.getInstance().checkVersion();
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view with this listener, so any click finishes the activity.
        getActivity().finish();
    }

    /**
     * 版本检测结果
     *
     * @param event
     */
    public void onEventMainThread(VersionEvent event) {
        dismissLoadingDialog();
        PersonalMainFragment.showVersionResult(event, getActivity());
    }
}
