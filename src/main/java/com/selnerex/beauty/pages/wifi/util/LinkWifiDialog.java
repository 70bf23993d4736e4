/*
 * Shows a bottom-anchored dialog, as wide as the screen, that asks for the password of one Wi-Fi
 * network and hands it to EBWiFiManager to connect. newInstance stores the network as JSON in the
 * fragment arguments. onCreate rebuilds wifiData from that JSON, and onCreateDialog builds the
 * views and listeners around that field, so the arguments must be present before the dialog is
 * created. On a valid entry the password is written into wifiData and the connect event fires
 * before the dialog closes. The cancel button or a tap outside only closes it.
 */
package com.selnerex.beauty.pages.wifi.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.wifi.EBWiFiManager;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.UserUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LinkWifiDialog extends DialogFragment {

    /**
     * Set by newInstance. onCreateDialog reads the screen width through getActivity() instead, as a
     * dialog restored after the process was killed never ran newInstance.
     */
    private static Context context;

    /**
     * Rebuilt from the arguments in onCreate, and left null when they lack the JSON.
     * onCreateDialog dereferences it straight away, and the link button writes the typed password
     * into this same object.
     */
    ShowWiFiData wifiData;

    /**
     * Returns null when either argument is null, so callers must check the result before showing
     * it. The network is kept as a JSON string in the arguments bundle, which the framework keeps
     * when it re-creates the fragment.
     */
    public static LinkWifiDialog newInstance(ShowWiFiData wifiData, Context context) {

        LinkWifiDialog frag = null;
        if (wifiData != null && context != null) {
            LinkWifiDialog.context = context;
            String json = ShowWiFiData.toJsonString(wifiData);
            frag = new LinkWifiDialog();
            Bundle args = new Bundle();
            args.putString("KEY_SHOW_WIFI_DATA", json);
            frag.setArguments(args);
        }

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null && !TextUtils.isEmpty(bundle.getString("KEY_SHOW_WIFI_DATA"))) {

            wifiData = ShowWiFiData.getFromJson(bundle.getString("KEY_SHOW_WIFI_DATA"));
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_wifi_link_dialog, null, false);
        final Dialog dialog = new Dialog(getActivity(), R.style.WifiBottomDialog);
        ((TextView) contentView.findViewById(R.id.ssid_text)).setText(wifiData.getSsid());


        final EditText passwordEditText = (EditText) contentView.findViewById(R.id.input);
        // The field starts out in visible-password mode. The checkbox listener below switches it
        // between visible and masked text on each toggle.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        ((CheckBox) contentView.findViewById(R.id.show_password)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        final Button btn = (Button) contentView.findViewById(R.id.link_now);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For a blank entry validatePassword has already shown a toast. On any false
                // result nothing else happens and the dialog stays open.
                boolean valid = validatePassword(passwordEditText);

                if (valid) {

                    ShowWiFiData data = wifiData;

                    // data is the wifiData object itself, not a copy. The text is trimmed, so
                    // spaces typed before or after the password are not stored.
                    data.setPwd(passwordEditText.getText().toString().trim());


                    EBWiFiManager.getInstance().connectWiFiEvent(data, false);

                    dialog.dismiss();
                }

            }
        });

        // Returning false leaves the touch event unconsumed, so the click listener above still
        // fires when the finger is lifted.
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case MotionEvent.ACTION_UP:
                        btn.setTextColor(getResources().getColor(R.color.blue));
                        break;
                }
                return false;
            }
        });

        ((Button) contentView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        // The width comes from the activity's display metrics, so the dialog spans the full screen
        // width in pixels whatever width the style gives.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width; //设置宽度
        dialog.getWindow().setAttributes(lp);

        // The keyboard request runs 500 ms later, once the dialog window has had time to appear.
        showKeyboardDelayed(passwordEditText);
        return dialog;
    }

    /**
     * Adds the fragment only when none is registered under the tag, so repeated calls with the
     * same tag do not stack dialogs. Committing with state loss lets the call go through even
     * after the activity has saved its state.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        if (manager.findFragmentByTag(tag) == null) {
            ft.add(this, tag);
        }
        ft.commitAllowingStateLoss();
    }

    // ensure keyboard works, post some delay to make it open.
    private void showKeyboardDelayed(final EditText text) {
        // Each call creates a new Timer that fires once. run executes on that Timer's own thread,
        // not on the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) text.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(text, 0);
            }
        }, 500);
    }


    /**
     * Rejects null, empty or whitespace-only text with the password_error toast, so "   " fails
     * here before UserUtils is reached. Otherwise UserUtils.checkPassword decides on the trimmed
     * text.
     */
    final boolean validatePassword(EditText passwordEditText) {

        if (passwordEditText == null || TextUtils.isEmpty(passwordEditText.getText()) || passwordEditText.getText().toString().trim().length() == 0) {
            CustomToast.show(WifiApplication.getInstance().getResources().getString(R.string.password_error));
            return false;
        } else {
            return UserUtils.checkPassword(passwordEditText.getText().toString().trim());
        }
    }


}
