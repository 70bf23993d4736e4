/*
 * Shows a centered, full-width dialog that lists the scanned Wi-Fi networks with the current
 * choice checked, and reports a tapped network to a listener. A single shared instance is kept in
 * a static field. Each getInstance call replaces the static listener, activity and selected
 * network, and onCreateDialog reads them when the dialog is built, so getInstance must run before
 * show. The overridden show adds the fragment only when no fragment with the same tag exists.
 */
package com.selnerex.beauty.pages.personal.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.sharewifi.adapter.ShareWiFiAdapter;
import com.selnerex.beauty.pages.wifi.EBWiFiManager;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;

import java.util.ArrayList;

public class ShareChooseWiFiDialog extends DialogFragment {

    private static FragmentActivity activity;
    private static ShareChooseWiFiDialog instance = null;

    static OnShareChooseWiFiDialogListener listener;
    private static ShowWiFiData selectedWiFi;

    public static ShareChooseWiFiDialog getInstance(FragmentActivity act, ShowWiFiData wifi,
                                                    OnShareChooseWiFiDialogListener chooseListener) {
        // A null activity returns null without touching the shared state.
        if (act == null) {
            return null;
        }
        // Double-checked locking creates the single instance once. The fields below are
        // overwritten on every call, so the latest caller's listener and selection win.
        if (instance == null) {
            synchronized(ShareChooseWiFiDialog.class) {
                if (instance == null) {
                    instance = new ShareChooseWiFiDialog();
                }
            }
        }
        listener = chooseListener;
        activity = act;
        selectedWiFi = wifi;
        return instance;
    }

    public interface OnShareChooseWiFiDialogListener {
        public void onWiFiChosen(ShowWiFiData wifi);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View shareChooseWiFiview = inflater.inflate(R.layout.dialog_sharewifi_choosewifi, null, false);
        final Dialog dialog = new Dialog(getActivity(), R.style.theme_dialog);
        dialog.setContentView(shareChooseWiFiview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);

        // Set the dialog to full width.
        DisplayMetrics dm = new DisplayMetrics();
        // The width comes from getActivity(), which a dialog the system recreates has as well.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = displayWidth;
        dialog.getWindow().setAttributes(lp);

        ListView wifiListView = (ListView) shareChooseWiFiview.findViewById(R.id.sharewifi_choosewifi_list);
        final ShareWiFiAdapter adapter = new ShareWiFiAdapter(getActivity());
        wifiListView.setAdapter(adapter);
        // The same list is captured for the click handler. The adapter holds a copy, so positions
        // match as long as this list keeps its order. A null list leaves the adapter empty, so no
        // click can reach list.get.
        final ArrayList<ShowWiFiData> list = EBWiFiManager.getInstance().getScannedWiFiList();
        adapter.setData(list, selectedWiFi != null ? selectedWiFi.getSsid() : null);
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap only closes the dialog.
                if (listener != null) {
                    listener.onWiFiChosen(list.get(position));
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment that already exists under the tag is not added again, so repeated calls
        // cannot stack dialogs.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            transaction.add(this, tag);
        }
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
        // activity's state is saved, at the cost of losing the change if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
