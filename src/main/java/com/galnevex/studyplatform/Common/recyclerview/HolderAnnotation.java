package com.galnevex.studyplatform.Common.recyclerview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the layout a {@link BaseViewHolder} class is inflated from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HolderAnnotation {
    /**
     * RUNTIME retention is required because BaseAdapter reads this by reflection.
     */
    int layoutId();
}
