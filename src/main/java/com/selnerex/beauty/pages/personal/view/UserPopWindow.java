/*
 * Builds a full-width popup from dialog_camera with two action buttons that report to the caller's
 * listener and a cancel button that dismisses it. Its content view takes every touch, and a
 * release above the button block closes the window.
 */
package com.selnerex.beauty.pages.personal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerex.beauty.R;

@SuppressWarnings("deprecation")
public class UserPopWindow extends PopupWindow {

    View contentView;
    private TextView topButton, middleButton, cancelButton;

    public UserPopWindow(Activity context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_camera, null);
        topButton = (TextView) contentView.findViewById(R.id.dialog_camera_photograph);
        middleButton = (TextView) contentView.findViewById(R.id.dialog_camera_select_from_gallery);
        cancelButton = (TextView) contentView.findViewById(R.id.dialog_camera_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Both action buttons share the listener, so it must tell them apart by view id.
        middleButton.setOnClickListener(listener);
        topButton.setOnClickListener(listener);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The button block's top is read on each touch, so it follows the current layout.
                // For example, with the top at 600 px, a release at y = 250 dismisses the window
                // and a release at y = 700 does not.
                int topPos = contentView.findViewById(R.id.dialog_camera_button_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < topPos) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including the ones that
                // do not dismiss it.
                return true;
            }
        });
    }

}
