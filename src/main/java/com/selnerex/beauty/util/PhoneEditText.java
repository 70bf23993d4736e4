/*
 * Builds a horizontal row in code: the phone icon, then an EditText taking the rest of the width.
 * A TextWatcher calls refreshState after every edit, so the icon's selected state follows whether
 * the field is empty. The constructor calls refreshState once more because no edit happens at
 * creation. getPhoneString reads the text trimmed.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnerex.beauty.R;

/**
 * A phone number field (digits, at most 11) after a phone icon, which is shown selected while the
 * field holds text.
 */
public class PhoneEditText extends LinearLayout {

	private static final int MAX_LENGTH = 11;

	private ImageView phoneIcon;
	private EditText phoneEdit;

	public PhoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		phoneIcon = new ImageView(context);
		phoneIcon.setImageResource(R.drawable.phone_input_icon);
		addView(phoneIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		phoneEdit = new EditText(context);
		phoneEdit.setSingleLine(true);
		phoneEdit.setBackground(null);
		// TYPE_CLASS_PHONE brings up the phone keypad, which also offers symbols such as '+', '*'
		// and '#'.
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// The filter cuts typed or pasted text so the field never holds more than 11 characters;
		// setting a new filters array drops any filters set earlier.
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshState();
			}
		});
		addView(phoneEdit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

		// The watcher fires only on edits, so this call sets the icon for the empty field at
		// creation.
		refreshState();
	}

	public EditText getPhoneEdit() {
		return phoneEdit;
	}

	/**
	 * The number typed, without surrounding spaces.
	 */
	public String getPhoneString() {
		return phoneEdit.getText().toString().trim();
	}

	/**
	 * Brings the icon in line with the field's text.
	 */
	public void refreshState() {
		// Based on the raw length, so a field holding only a space counts as filled even though
		// getPhoneString then gives "".
		phoneIcon.setSelected(phoneEdit.getText().length() > 0);
	}
}
