/*
 * Meta-annotation that may only be placed on other annotation types and is kept only in source,
 * holding an int list and a flag.
 */
package com.bokecc.doc.docsdk.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface FlagValues {
    int[] value() default {};

    boolean flag() default false;
}
