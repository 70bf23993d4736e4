/*
 * Two small UI helpers: one sets a button's background from a drawable resource, the other checks
 * a password's length and warns the user when it fails.
 */
package com.selnerex.beauty.util;

import android.widget.Button;

public class UserUtils {

    private UserUtils() {
    }

    public static void setButtonBackground(Button button, int drawableRes) {
        button.setBackgroundResource(drawableRes);
    }

    /**
     * WiFi (WPA) password rule: 8 to 63 characters. A password outside it shows a toast.
     */
    public static boolean checkPassword(String password) {
        // Both bounds are inclusive, so lengths 8 and 63 pass; password must not be null.
        if (password.length() < 8 || password.length() > 63) {
            CustomToast.show("WiFi密码应为8至63位");
            return false;
        }
        return true;
    }
}
