/*
 * Fragment base that keeps the host Context from onAttach in a field, so subclasses can read
 * context once attached; before onAttach it is null.
 */
package com.aldatra.xinling.base.abstracts;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Fragment 超类：context 为所在的 Activity，TAG 为类名。
 */
public class BaseFragment extends Fragment {

    public final String TAG = getClass().getSimpleName();

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

}
