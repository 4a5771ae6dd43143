/*
 * Router-provided contract for binding user information, reporting bind results for tracking, and
 * fetching bind info through a callback.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider
import com.gs.android.base.interfaces.IUserBindInforCallback

interface IUserInformationService : IProvider {
    fun userInformationBind(accessKey: String?)
    fun trackResultBindInfor(type: String?, isSuccess: Boolean, code: Int, message: String?)
    fun fetchUserBindInfor(userBindInforCallback: IUserBindInforCallback?)
}
