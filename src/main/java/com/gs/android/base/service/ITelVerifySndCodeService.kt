/*
 * Router-provided contract for the phone code dialog. TelVerifySndCodeService calls it and passes
 * an empty lastTicket from its shorter overload.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider
import com.gs.android.base.BaseActivity
import com.gs.android.base.utils.GlobalCallbackManager

interface ITelVerifySndCodeService : IProvider {
    fun showTelVerifySndCodeDialog(
        activity: BaseActivity?,
        smsType: Int,
        countryId: String?,
        telNumber: String?,
        telDisplay: String?,
        lastTicket: String?,
        callBackKey: String?,
        callback: GlobalCallbackManager.DataCallback?
    )
}
