/*
 * Method or constructor annotation with one long value, default 2000, kept in class files but not
 * at runtime.
 */
package com.bokecc.sdk.mobile.live.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface Timeout {
    long value() default 2000;
}
