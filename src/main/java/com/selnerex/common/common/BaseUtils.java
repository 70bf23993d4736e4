/*
 * Converts ASCII punctuation and spaces in display text to their full-width forms.
 */
package com.selnerex.common.common;

import android.text.TextUtils;

public class BaseUtils {

	private BaseUtils() {
	}

	/**
	 * 将文字中的半角标点和空格转为全角，使中文段落在 TextView 中换行整齐。字母和数字保持原样。
	 */
	public static String formatText(String text) {
		// Null and empty text come back as given.
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		char[] chars = text.toCharArray();
		// Only characters from 32 to 126 can change. Letters, digits, control characters and
		// anything non-ASCII pass through, so "a,b" becomes "a，b".
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == ' ') {
				// 全角空格
				chars[i] = '\u3000';
			} else if (c > ' ' && c < 127 && !Character.isLetterOrDigit(c)) {
				// Half-width punctuation '!'..'~' maps to U+FF01..U+FF5E.
				chars[i] = (char) (c + 65248);
			}
		}
		return new String(chars);
	}
}
