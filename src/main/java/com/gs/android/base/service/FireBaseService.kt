/*
 * Fetches a push token from a Firebase module found through the router. If that module cannot be
 * resolved, the callback receives an empty string instead.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router

object FireBaseService {

    private val service: IFireBaseService?
        get() {
            var service: IFireBaseService? = null
            try {
                val firebaseServiceObj =
                    Router.getInstance().build("/firebase/firebaseService").navigation()
                service = firebaseServiceObj as IFireBaseService

            } catch (ignored: Exception) {

            }

            return service
        }

    fun getPushToken(callback: ((String) -> Unit)?) {
        try {
            val service = service
            if (service != null) {
                service.getPushToken(callback)
            } else {
                // The callback still runs when the module is missing, so a caller waiting on it is
                // not left hanging.
                callback?.invoke("")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
