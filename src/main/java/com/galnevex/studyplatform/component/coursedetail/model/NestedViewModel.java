package com.galnevex.studyplatform.component.coursedetail.model;

import androidx.lifecycle.MutableLiveData;

/**
 * Shared state of a nested-scrolling page: the height the tabbed pager takes (the height of the
 * visible container).
 */
public class NestedViewModel {
    /**
     * One instance per process, so every observer shares one pagerHeight. LiveData hands its
     * latest value to new observers.
     */
    private static final NestedViewModel INSTANCE = new NestedViewModel();
    private final MutableLiveData<Integer> pagerHeight = new MutableLiveData<>();

    public static NestedViewModel getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<Integer> getPagerHeight() {
        return pagerHeight;
    }
}
