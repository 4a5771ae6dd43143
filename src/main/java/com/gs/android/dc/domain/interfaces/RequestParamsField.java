/*
 * Kept at runtime for reflective reading, and allowed on fields only.
 */
package com.gs.android.dc.domain.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that CommonTools sends as a request parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RequestParamsField {
    /**
     * Defaults to true when the annotation is written without a value.
     */
    boolean isParams() default true;
}
