/*
 * Provides one guide step for the guide overlay library. It inflates activity_course_singal_guide,
 * forwards taps on its i_gotit button to an optional CallBack, and reports a fixed anchor, fit
 * position and offsets for placement. The callback is read only when the button is tapped, so
 * setting it any time before that is enough.
 */
package com.galnevex.studyplatform.activity.course.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.galnevex.studyplatform.R;

public class SingalComponent implements Component {

    private CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied here.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.activity_course_singal_guide, null);
        ll.findViewById(R.id.i_gotit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no callback set is ignored.
                if (callBack!=null){
                    callBack.OnClick();
                }
            }
        });
        return ll;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        // Horizontal shift used when placing the view. The vertical one is zero.
        return 20;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    public interface CallBack{
        void OnClick();
    }
}
