// Stand-in for ConvenientBanner 2.1.x: told the index of the banner page that was clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
