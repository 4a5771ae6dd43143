/*
 * Forwards announcement requests and user info to a module looked up through the router, and
 * records the requested result type and the night push flag as shared state in the object.
 * handlingContractsCallback later reads that state: it registers a global
 * "callback_push_authdialog" callback that reports terms success or ignore, then asks the push
 * permission module to check its dialog and start default push. getAnnouncementData must therefore
 * run before handlingContractsCallback, or the default IGNORE type is used.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.launcher.Router
import com.gs.android.base.GSCallbackHelper
import com.gs.android.base.model.User
import com.gs.android.base.utils.GlobalCallbackManager

object AnnouncementService {

    /**
     * IGNORE is also the starting value of currentType; NOCALLBACK (3) makes
     * handlingContractsCallback do nothing.
     */
    const val IGNORE = 2
    const val SUCCESS = 1
    private const val NOCALLBACK = 3

    private var currentType = IGNORE

    // 是否开启夜间推送
    private var currentEnableNighttimePush = false

    /**
     * The module is looked up again on every read; any exception is swallowed and null is
     * returned, so callers quietly skip the call. This includes a missing route, a wrong type, or
     * a null result failing the non-null cast.
     */
    private val service: IAnnouncementService?
        get() {
            var service: IAnnouncementService? = null
            try {
                val announcementServiceObj =
                    Router.getInstance().build("/announcement/AnnouncementService").navigation()
                service = announcementServiceObj as IAnnouncementService
            } catch (ignored: Exception) {
            }

            return service
        }

    /**
     * 设置用户信息
     */
    fun setUserInfo(user: User?) {
        val service = service
        service?.setUserInfo(user)
    }

    /**
     * 获取公告数据
     */
    fun getAnnouncementData() {
        // Passes NOCALLBACK, so a later handlingContractsCallback registers nothing and shows no
        // dialog.
        getAnnouncementData(null, NOCALLBACK)
    }

    fun getAnnouncementData(activity: Activity?, type: Int) {
        getAnnouncementData(activity, type, false)
    }

    fun getAnnouncementData(activity: Activity?, type: Int, enableNighttimePush: Boolean = false) {
        // The state is stored before the lookup, so it is set even when the announcement module is
        // absent.
        currentType = type
        currentEnableNighttimePush = enableNighttimePush
        val service = service
        service?.getAnnouncementData()
    }

    /**
     * 处理协议回调
     */
    fun handlingContractsCallback() {
        // For example, after getAnnouncementData(null, 3) neither branch matches and nothing below
        // runs.
        if (currentType == SUCCESS || currentType == IGNORE) {
            GlobalCallbackManager.getInstance()
                .registerCallback("callback_push_authdialog") { _ ->
                    when (currentType) {
                        SUCCESS -> {
                            GSCallbackHelper.onGameTermsSuccess(currentEnableNighttimePush)
                        }
                        IGNORE -> GSCallbackHelper.onGameTermsIgnore()
                    }
                }
            // The push permission module is looked up twice, once per call; the dialog check is
            // requested before default push starts.
            val pushAuthService = this.pushAuthService
            pushAuthService?.checkPopAuthDialog()
            val pushAuthDefaultService = this.pushAuthService
            pushAuthDefaultService?.startPushDefault()
        }
    }

    /**
     * Public so other code can reach the push permission module; it returns null when the router
     * lookup fails in any way.
     */
    val pushAuthService: IPushAuthService?
        get() {
            var service: IPushAuthService? = null
            try {
                val iService =
                    Router.getInstance().build("/pushauthlib/PushAuthServiceImpl").navigation()
                service = iService as IPushAuthService
            } catch (ignored: Exception) {
            }

            return service
        }
}
