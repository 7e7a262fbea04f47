package com.galnevex.studyplatform.activity.course.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.sdk.mobile.live.DWLive;

/**
 * The live room's document (slides) area: a DocView handed to the live SDK, which draws the
 * teacher's pages into it.
 */
public class LiveDocComponent extends RelativeLayout {
    private final DocView docView;

    public LiveDocComponent(Context context) {
        super(context);
        docView = new DocView(context);
        addView(docView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registers this view as the document view of the DWLive singleton from the constructor,
        // so creating the component is enough to receive pages.
        DWLive.getInstance().setDWLivePlayDocView(docView);
    }

    public void setDocScrollable(boolean scrollable) {
        docView.setScrollable(scrollable);
    }

    /**
     * 0 centre inside, 1 fit the area, 2 crop to the centre.
     */
    public void setScaleType(int type) {
        // type indexes DocView.ScaleType.values(). A value outside that range throws
        // ArrayIndexOutOfBoundsException.
        docView.onSetDocScaleType(DocView.ScaleType.values()[type]);
    }
}
