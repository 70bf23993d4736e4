/*
 * Builds a horizontal row in code: an EditText that takes all the width the eye leaves, then the
 * eye ImageView, which is the only view listening for clicks. passwordShown is the single flag for
 * the mode. applyShown is the one place that brings the input type, the cursor and the eye image
 * in line with it, and both initPassEdit and a tap on the eye go through it.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnerex.beauty.R;

/**
 * A password field with an eye beside it that shows or hides the password.
 */
public class PassEditText extends LinearLayout implements View.OnClickListener {

	private EditText passEdit;
	private ImageView passEye;
	private boolean passwordShown;

	public PassEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		passEdit = new EditText(context);
		passEdit.setSingleLine(true);
		passEdit.setBackground(null);
		// A width of 0 with weight 1 lets the field fill whatever the row has left after the eye
		// is measured.
		addView(passEdit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

		passEye = new ImageView(context);
		passEye.setOnClickListener(this);
		addView(passEye, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Called last because applyShown touches both the field and the eye.
		initPassEdit();
	}

	public EditText getPassEdit() {
		return passEdit;
	}

	public String getPassString() {
		return passEdit.getText().toString();
	}

	/**
	 * Puts the field back to hidden input with the eye closed. The hint and the text stay.
	 */
	public void initPassEdit() {
		passwordShown = false;
		applyShown();
	}

	@Override
	public void onClick(View v) {
		// Each tap flips the mode; the text typed so far is kept.
		passwordShown = !passwordShown;
		applyShown();
	}

	private void applyShown() {
		// The variation switches the masking: PASSWORD shows dots and VISIBLE_PASSWORD shows the
		// characters, both on top of TYPE_CLASS_TEXT.
		passEdit.setInputType(InputType.TYPE_CLASS_TEXT | (passwordShown
				? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		// Changing the input type moves the cursor to the start.
		passEdit.setSelection(passEdit.getText().length());
		passEye.setImageResource(passwordShown ? R.drawable.eye : R.drawable.eye_closed);
	}
}
