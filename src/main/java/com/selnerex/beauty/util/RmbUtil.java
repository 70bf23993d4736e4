/*
 * Builds price and count strings for display, with the yuan sign in front of each price.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

public class RmbUtil {

    private static final String RMB = "¥";

    private RmbUtil() {
    }

    /**
     * 现价与原价，如 "¥68 ¥98"：原价为灰色并加删除线。原价为空时只显示现价。
     */
    public static SpannableString getRmbString(Context context, String actual, String origin) {
        // A null actual price still gives "¥", not "¥null".
        String actualText = RMB + (actual == null ? "" : actual);
        if (TextUtils.isEmpty(origin)) {
            return new SpannableString(actualText);
        }
        String text = actualText + " " + RMB + origin;
        SpannableString spannable = new SpannableString(text);
        // One past the current price skips the space: for "68" and "98", actualText "¥68" has
        // length 3 and text "¥68 ¥98" has length 7, so both spans cover 4 to 7, which is "¥98".
        int start = actualText.length() + 1;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        spannable.setSpan(new StrikethroughSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(android.R.color.darker_gray)),
                start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 设备数量文字，如 "共5台设备"。
     */
    public static CharSequence formatCount(Context context, int count) {
        return "共" + count + "台设备";
    }
}
