/*
 * Supplies the Firebase Cloud Messaging registration token through the IFireBaseService interface,
 * taking a Kotlin function as the callback; init does nothing.
 */
package com.gs.android.firebaselib;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gs.android.base.service.IFireBaseService;
import com.gs.android.base.utils.LogUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FirebaseServiceImpl implements IFireBaseService {

    private static final String TAG = "FirebaseServiceImpl";

    @Override
    public void init(Context context) {

    }

    /**
     * 获取PushToken
     * @param callbackFunction 获取token后的回调
     */
    @Override
    public void getPushToken(Function1<? super String,Unit> callbackFunction){
        // getToken runs asynchronously, so getPushToken returns at once and the callback fires
        // later from the completion listener.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // With a null callback, the fetched result is discarded after logging.
                        if (callbackFunction == null){
                            LogUtils.e(TAG,"callbackFunction is null");
                            return;
                        }
                        if (!task.isSuccessful()) {
                            LogUtils.e(TAG, "Fetching FCM registration token failed" + task.getException());
                            // A failed fetch still calls back, with an empty string, so callers
                            // must treat "" as having no token.
                            callbackFunction.invoke("");
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        LogUtils.e(TAG,"Fetching FCM registration token succeeded");
                        callbackFunction.invoke(token);
                    }
                });
    }

}
