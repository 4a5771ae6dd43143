/*
 * Reports success with a map, or failure with a code and message.
 */
package com.gs.android.base.interfaces;

import java.util.Map;

public interface IUserBindInforCallback {
    void onSuccess(Map<String, Object> bindInfor);

    void onFail(int code, String message);
}
