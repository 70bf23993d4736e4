/*
 * Caches a history cell's text view, together with the adapter that created it.
 */
package com.selnerex.beauty.pages.search.adapter;

import android.widget.TextView;

class HistoryViewHolder {
    public TextView text;
    final SearchHistoryAdapter adapter;

    HistoryViewHolder(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

}
