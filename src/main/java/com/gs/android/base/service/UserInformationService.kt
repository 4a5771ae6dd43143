/*
 * Passes user info binding, result tracking and bind info queries to a module found through the
 * router. When that module cannot be resolved, each call returns quietly, and fetchUserBindInfor
 * then never calls its callback.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router
import com.gs.android.base.interfaces.IUserBindInforCallback

object UserInformationService {

    private val service: IUserInformationService?
        get() {
            var service: IUserInformationService? = null
            try {
                val iService = Router.getInstance().build("/userInforBind/UserInformationBindService")
                    .navigation()
                service = iService as IUserInformationService
            } catch (ignored: Exception) {
            }
            return service
        }

    /**
     * 用户信息绑定跳转
     */
    fun userInformationBind(accessKey: String) {
        // accessKey is non-null here, although the interface accepts null.
        val service = service
        service?.userInformationBind(accessKey)
    }

    /**
     * 信息绑定埋点上报
     */
    fun trackResultBindInfor(type: String?, isSuccess: Boolean, code: Int, message: String?) {
        // Tracking is dropped without notice when the module is absent, so a missing report does
        // not mean the bind did not happen.
        val service = service
        service?.trackResultBindInfor(type, isSuccess, code, message)
    }

    fun fetchUserBindInfor(userBindInforCallback: IUserBindInforCallback?) {
        val service = service
        service?.fetchUserBindInfor(userBindInforCallback)
    }

}
