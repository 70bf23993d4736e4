package com.selnerex.beauty.pages.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.event.VersionEvent;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.VersionUtil;

import de.greenrobot.event.EventBus;

/**
 * 版本升级：打开页面即检测新版本，有新版本时弹出升级对话框
 */
public class VersionUpdateFragment extends BaseFragment implements View.OnClickListener {
    private View rootView = null;
    private TextView titleText;
    private TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_version_update, container, false);
        initViews();

        // The result comes back as a VersionEvent.
        showLoadingDialog(getActivity());
        HttpProcessManager.getInstance().checkVersion();
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        /**********标题*********/
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.version_update_title));

        /**********当前版本*********/
        versionText = (TextView) rootView.findViewById(R.id.current_version);
        versionText.setText(getResources().getString(R.string.about_version) + " " + VersionUtil.getVersionName(getActivity()));

        /**********返回按钮*********/
        rootView.findViewById(R.id.back_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * 版本检测结果
     *
     * @param event
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(VersionEvent event) {
        dismissLoadingDialog();
        if (event.code == 0
                && event.versionInfo != null) {
            int vcode = VersionUtil.getVersionCode(getActivity());
            int codeData = Integer.parseInt(event.versionInfo.data.getVcode());
            // Only a strictly higher server code shows the update dialog. An equal or lower code
            // shows the "already up to date" toast.
            if (codeData > vcode) {
                CustomToast.show(getResources().getString(R.string.checek_updateinfo));
                VersionUtil.showUpdateDialog(event.versionInfo, getActivity());
            } else {
                CustomToast.show(getResources().getString(R.string.checek_edupdateinfo));
            }
        } else {
            CustomToast.show(LoginDataHelper.getInstance().getRespErrorMessage(event.code, null));
        }
    }
}
