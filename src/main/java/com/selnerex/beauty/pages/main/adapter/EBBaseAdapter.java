/*
 * Abstract list-adapter base that adds only an enabled flag, false by default.
 */
package com.selnerex.beauty.pages.main.adapter;

import android.widget.BaseAdapter;

public abstract class EBBaseAdapter extends BaseAdapter {

    protected boolean enabled = false;

}
