/*
 * Builds a full-width share popup from dialog_share with four buttons wired to one caller
 * listener; in compact mode the second and fourth buttons are hidden. As in the camera popup, the
 * content view consumes all touches, and a release above the button block dismisses the window.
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
public class UserShareWindow extends PopupWindow {
    View contentView;
    private TextView firstButton, secondButton, thirdButton, fourthButton;

    private boolean compact;

    public UserShareWindow(Activity context, View.OnClickListener listener, boolean compact) {
        super(context);
        this.compact = compact;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_share, null);
        firstButton = (TextView) contentView.findViewById(R.id.ShareWindow_button_first);
        secondButton = (TextView) contentView.findViewById(R.id.ShareWindow_button_second);
        thirdButton = (TextView) contentView.findViewById(R.id.ShareWindow_button_third);
        fourthButton = (TextView) contentView.findViewById(R.id.ShareWindow_button_fourth);

        // Hiding happens before the listeners are set. The hidden buttons still get the listener,
        // but because they are GONE they cannot be tapped and take no space.
        if (compact) {
            hideOptionalButtons();
        }

        firstButton.setOnClickListener(listener);
        secondButton.setOnClickListener(listener);
        thirdButton.setOnClickListener(listener);
        fourthButton.setOnClickListener(listener);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // For example, with the button block's top at 500 px, a release at y = 120
                // dismisses the window and one at y = 640 does not.
                int topPos = contentView.findViewById(R.id.ShareWindow_button_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < topPos)
                        dismiss();
                }
                return true;
            }

        });
    }

    /**
     * Public, so a caller can switch to the compact layout after construction. It looks the two
     * views up again rather than relying on the fields.
     */
    public void hideOptionalButtons() {
        secondButton = (TextView) contentView.findViewById(R.id.ShareWindow_button_second);
        secondButton.setVisibility(View.GONE);
        fourthButton = (TextView) contentView.findViewById(R.id.ShareWindow_button_fourth);
        fourthButton.setVisibility(View.GONE);
    }

}
