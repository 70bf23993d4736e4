/*
 * Dialog fragment that shows an update's title and description from a RespVersionModel. Download
 * opens the model's URL with ACTION_VIEW in a new task. Ignore sets ignoreUpdate on the model held
 * by LoginDataHelper. newInstance stores the model and URL in static fields, not in the arguments
 * bundle, so all instances share the latest values, and newInstance must run before the dialog is
 * created.
 */
package com.selnerex.beauty.pages.login.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.login.model.RespVersionModel;
import com.selnerex.beauty.util.LoginDataHelper;

public class UpdateDialog extends DialogFragment {

    TextView titleView, descView;
    Button updateButton, ignoreButton;
    static String url;

    private static RespVersionModel versionModel;

    public UpdateDialog() {
        // Required empty public constructor
    }

    /**
     * rvm and rvm.data must be non-null, since the URL is read immediately.
     */
    public static UpdateDialog newInstance(RespVersionModel rvm) {
        UpdateDialog fragment = new UpdateDialog();
        Bundle args = new Bundle();
        url = rvm.data.getUrl();
        versionModel = rvm;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null, false);
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);

        titleView = (TextView) view.findViewById(R.id.title);
        descView = (TextView) view.findViewById(R.id.desc);

        // Without a model, the layout's own texts stay as they are.
        if (versionModel != null) {
            String title = versionModel.data.getTitle();
            titleView.setText(title);
            String desc = versionModel.data.getDesc();
            descView.setText(desc);
        }

        updateButton = (Button) view.findViewById(R.id.download);
        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null URL makes the click do nothing, and the dialog stays open.
                if (url != null) {
                    Intent dialogIntent = new Intent(
                            android.content.Intent.ACTION_VIEW);
                    // A failure such as no app able to open the URI is only printed; the dialog is
                    // cancelled either way.
                    try {
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dialogIntent.setData(Uri.parse(url));
                        startActivity(dialogIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.cancel();
                }
            }
        });

        // Only recolours the text on press and release; returning false lets the click listener
        // still fire.
        updateButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateButton.setTextColor(getResources().getColor(R.color.update_button_text));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    updateButton.setTextColor(getResources().getColor(R.color.bg_button_cross));
                }
                return false;
            }
        });

        ignoreButton = (Button) view.findViewById(R.id.btn_ignore);
        ignoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginDataHelper.getInstance().getRespVersionModel().ignoreUpdate = true;
                dialog.cancel();
            }
        });

        dialog.setContentView(view);
        // Tapping outside closes the dialog without marking the update as ignored.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
