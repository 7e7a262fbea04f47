package com.galnevex.studyplatform.Common.recyclerview;

/**
 * One row of a {@link BaseAdapter}: its view type and the model its holder binds.
 */
public interface AdapterItem<T> {
    /**
     * Must be a key in the adapter's holder map.
     */
    int getViewType();

    T getDataModel();
}
