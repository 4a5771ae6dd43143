/*
 * Router-provided contract for a help desk module: it is set up with an activity or with a country
 * code, attaches or clears user identity, reports the unread message count through a callback and
 * opens the FAQ screens.
 */
package com.gs.android.base.service

import android.app.Activity
import android.content.Context
import com.base.router.facade.template.IProvider

interface IAiHelpService : IProvider {
    fun init(activity: Activity?)
    fun updateUserInfo(
        userId: String?,
        userName: String?,
        serverId: String?,
        customData: String?,
        userTag: String?,
        token: String?
    )

    fun resetUserInfo()
    fun fetchUnreadMessageCount(messageCountArrivedCallback: MessageCountArrivedCallback?)
    fun showAllFAQSections(
        activity: Activity?,
        userId: String?,
        userName: String?,
        serverId: String?,
        customData: String?
    )

    fun initWithCountryCode(context: Context?, countryCode: String?)
}
