/*
 * Carries a result code and an Intent, exposed through getters only. SaveBitmapTask posts it with
 * code 0 and the output Uri under EXTRA_OUTPUT.
 */
package com.selnerex.beauty.pages.login.event;

import android.content.Intent;

public class SelectIconEvent {

    private  int resultCode;
    private  Intent data;

    public SelectIconEvent( int resultCode, Intent data)
    {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
