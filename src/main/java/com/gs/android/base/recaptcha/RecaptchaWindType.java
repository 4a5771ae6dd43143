/*
 * Three window sizes for the reCAPTCHA page, in the order they are declared.
 */
package com.gs.android.base.recaptcha;

public enum RecaptchaWindType {
    SMALL, MIDDLE, MAX
}
