// Stand-in for ConvenientBanner 2.1.x: gives the layout of a banner page and makes its holder.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
