/*
 * Stores the context and IEaxmErrorFrequencyView given to its constructor; the class defines no
 * request or other method that uses them.
 */
package com.galnevex.studyplatform.activity.exam.presenter;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.IEaxmErrorFrequencyView;

public class ExamErrorFrequencyPresent {
    private Context context;
    private IEaxmErrorFrequencyView view;
    public ExamErrorFrequencyPresent(Context context, IEaxmErrorFrequencyView view){
        this.context=context;
        this.view=view;
    }
}
