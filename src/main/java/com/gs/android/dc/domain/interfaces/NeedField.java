/*
 * Kept at runtime so reflection can read isNeed at check time, and allowed on fields only.
 */
package com.gs.android.dc.domain.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that CommonTools.checkIntegrity checks: 1 = not null, 2 = not null nor empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NeedField {
    int isNeed() default 1;
}
