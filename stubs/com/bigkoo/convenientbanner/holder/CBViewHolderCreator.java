// Stand-in for com.bigkoo:convenientbanner (not served): makes the holder of each banner page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
