package com.galnevex.studyplatform.component.coursedetail;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page of the course detail pager. It starts with an empty arguments bundle, which a caller may
 * replace before it is added, and names the list inside it that takes part in nested scrolling.
 */
public abstract class SubFragment extends Fragment {

    public SubFragment() {
        // Arguments are never null here, so subclasses can put values into them without checking
        // first.
        setArguments(new Bundle());
    }

    public abstract View getNestChildView();
}
