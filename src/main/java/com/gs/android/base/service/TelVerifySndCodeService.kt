/*
 * Shows the phone code dialog through a module found with the router. Callers do not have to know
 * whether that module is present: when it is missing, both overloads return without showing
 * anything and without calling back. The shorter overload is the same call with an empty
 * lastTicket.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router
import com.gs.android.base.BaseActivity
import com.gs.android.base.utils.GlobalCallbackManager

object TelVerifySndCodeService {

    private val service: ITelVerifySndCodeService?
        get() {
            var service: ITelVerifySndCodeService? = null
            try {
                val obj =
                    Router.getInstance().build("/telVerifyCode/TelVerifyCodeService")
                        .navigation()
                service = obj as ITelVerifySndCodeService

            } catch (ignored: Exception) {

            }

            return service
        }


    /**
     * Sends "" as lastTicket, so choose the longer overload when a previous ticket has to reach
     * the dialog.
     */
    fun showTelVerifySndCodeDialog(
        activity: BaseActivity?,
        smsType: Int,
        countryId: String?,
        telNumber: String?,
        telDisplay: String?,
        callBackKey: String?,
        callback: GlobalCallbackManager.DataCallback?
    ) {
        // A null service skips the call, so the callback never fires and the callBackKey listener
        // is never reached.
        val service = service
        service?.showTelVerifySndCodeDialog(
            activity,
            smsType,
            countryId,
            telNumber,
            telDisplay,
            "",
            callBackKey,
            callback
        )
    }

    fun showTelVerifySndCodeDialog(
        activity: BaseActivity?,
        smsType: Int,
        countryId: String?,
        telNumber: String?,
        telDisplay: String?,
        lastTicket: String?,
        callBackKey: String?,
        callback: GlobalCallbackManager.DataCallback?
    ) {
        // Same flow as the shorter overload, but the caller's lastTicket, null included, is passed
        // on as given.
        val service = service
        service?.showTelVerifySndCodeDialog(
            activity,
            smsType,
            countryId,
            telNumber,
            telDisplay,
            lastTicket,
            callBackKey,
            callback
        )
    }

}
