// Stand-in for the pull-to-refresh wrapper (not served): hands the pull on to the served SwipeRefreshLayout.
package com.ablingbling.library.tsmartrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class KRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    public KRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Named in full: inside this class the plain name is SwipeRefreshLayout's own listener.
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    /**
     * The refresh has finished.
     */
    public void finishRefresh() {
        setRefreshing(false);
    }
}
