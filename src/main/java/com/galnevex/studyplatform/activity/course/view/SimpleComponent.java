/*
 * Supplies the guide overlay library with the view and placement for one guide step. It inflates
 * activity_course_detail_guide, wires that layout's i_gotit button to an optional CallBack, and
 * returns fixed anchor, fit-position and offset values. The click handler reads callBack only when
 * the button is tapped, so it can be set any time before the tap.
 */
package com.galnevex.studyplatform.activity.course.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.galnevex.studyplatform.R;

/***
 * SimpleComponent 是GuideBuilder 里面的Component类
 * 实现需要展现的View和定位规则
 */
public class SimpleComponent implements Component {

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
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.activity_course_detail_guide, null);
        ll.findViewById(R.id.i_gotit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, the tap does nothing.
                if (callBack!=null){
                    callBack.OnClick();
                }
            }
        });
        return ll;
    }

    @Override
    public int getAnchor() {
        // These four getters return constants, so placement never depends on runtime state.
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 12;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    public interface CallBack{
        void OnClick();
    }
}
