/*
 * A router-provided service that hands a push token string to an optional callback.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider

interface IFireBaseService : IProvider {
    fun getPushToken(callback: ((String) -> Unit)?)
}
