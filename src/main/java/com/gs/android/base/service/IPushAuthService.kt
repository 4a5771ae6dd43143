/*
 * A router-provided service for checking push notification permission and starting push with
 * defaults.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider

interface IPushAuthService : IProvider {
    /**
     * Fires the "callback_push_authdialog" callback with whether notifications are allowed.
     */
    fun checkPopAuthDialog()
    fun startPushDefault()
}
