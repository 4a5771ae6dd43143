/*
 * getPlatForm builds and returns a new Global8877Official on every call.
 */
package com.gs.android.base.platform

class PlatformFactory {
    fun getPlatForm(): IPlatform {
        return Global8877Official()
    }
}
