/*
 * Receives the init result: parsed info on success, or the error code and message.
 */
package com.gs.android.telverifycodelib;

public interface SendVerifyCodeCallback {
    public void onSuccess(SendVerifyCodeInfoEntity sendVerifyCodeInfoEntity);
    public void onFail(int code, String message);
}
