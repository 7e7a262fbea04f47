/*
 * Annotation recorded in class files but not kept at runtime; its otherwise element defaults to
 * MODE_A, the lowest of four constants.
 */
package com.bokecc.doc.docsdk.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ModeConstants {
        int MODE_A = 2;
        int MODE_B = 3;
        int MODE_C = 4;
        int MODE_D = 5;

        int otherwise() default MODE_A;
}
