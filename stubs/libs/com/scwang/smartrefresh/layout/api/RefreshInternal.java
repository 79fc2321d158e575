// Stand-in for SmartRefreshLayout 1.x: what a header or footer offers to the layout that hosts it.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    /** Background colour first, then text colour. */
    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
