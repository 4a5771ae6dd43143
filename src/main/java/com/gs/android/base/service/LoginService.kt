/*
 * Opens login screens and the phone captcha dialog through a module found with the router. When a
 * route cannot be resolved, the calls do nothing and report nothing back. jumpToLoginMenu picks
 * between two login screens using the login A/B config flag.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.launcher.Router
import com.gs.android.base.config.GameModel
import com.gs.android.base.login.SmsGetCallBack
import com.gs.android.base.widget.CaptchaTextView

object LoginService {

    /**
     * The lookup runs on every access, and any exception results in null, so
     * showTelCaptchaCodeDialog then has no effect.
     */
    private val service: ILoginService?
        get() {
            var service: ILoginService? = null
            try {
                val obj =
                    Router.getInstance().build("/emailOrTelLogin/LoginService").navigation()
                service = obj as ILoginService

            } catch (ignored: Exception) {

            }

            return service
        }

    /**
     * 显示验证码对话框
     */
    fun showTelCaptchaCodeDialog(
        smsType: Int,
        activity: Activity,
        captchaTextView: CaptchaTextView,
        telNumber: String,
        countryId: String,
        callBack: SmsGetCallBack
    ) {
        val service = service
        service?.showTelCaptchaCodeDialog(
            smsType,
            activity,
            captchaTextView,
            telNumber,
            countryId,
            callBack
        )
    }

    fun jumpToLoginMenu() {
        try {
            // An exception from reading the config or from navigation is swallowed, so no screen
            // opens and the caller is not told.
            val isNewUi = GameModel.getLoginABConfigData().isNewUi
            if (isNewUi) {
                Router.getInstance().build("/emailLogin/EmailLoginActivityV2").navigation()
            } else {
                Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation()
            }
        } catch (ignored: Exception) {
        }
    }

}
