// Stand-in for com.bokecc.livemodule.replay.doc.ReplayDocComponent (CC live UI module, not served):
// the replay's slides area, a DocView handed to DWLiveReplay.
package com.bokecc.livemodule.replay.doc;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;

public class ReplayDocComponent extends RelativeLayout {
    public ReplayDocComponent(Context context) {
        super(context);
        DocView docView = new DocView(context);
        addView(docView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        DWLiveReplay.getInstance().setReplayDocView(docView);
    }
}
