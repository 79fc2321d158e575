// Stand-in for SmartRefreshLayout 1.x: the RefreshLayout interface, with the member the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colour resources for the header and footer: background first, then text. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
