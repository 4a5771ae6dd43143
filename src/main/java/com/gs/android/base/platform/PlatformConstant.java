/*
 * Holds fixed channel identifier strings and a private version string that other code can read
 * only through getSdkVersion.
 */
package com.gs.android.base.platform;

public class PlatformConstant {
   private static final String SDK_VERSION = "3.16.5";

    /**
     * Each identifier is global_ plus a four-digit group and an optional variant suffix; they are
     * held as text, so the leading zero in 0914 is kept.
     */
    public static final String SDK_TYPE_GLOBAL_8877 = "global_8877"; //国际版8877三包发包渠道标识

    public static final String SDK_TYPE_GLOBAL_8877_OFFICIAL = "global_8877_official"; //国际版8877自更新渠道标识

    public static final String SDK_TYPE_GLOBAL_8877_MY_CARD = "global_8877_mycard"; //国际版8877台版

    public static final String SDK_TYPE_GLOBAL_8877_ONE_STORE = "global_8877_onestore"; //8877日本One Store

    /**
     * The only identifier here without a trailing note.
     */
    public static final String SDK_TYPE_GLOBAL_8877_HUA_WEI = "global_8877_huawei";

    public static final String SDK_TYPE_GLOBAL_0914 = "global_0914";    //国际版0914渠道标识

    public static final String SDK_TYPE_GLOBAL_0914_OFFICIAL = "global_0914_official"; //国际版0914自更新渠道标识

    public static final String SDK_TYPE_GLOBAL_9626 = "global_9626";    //国际版9626三包渠道标识

    public static final String SDK_TYPE_GLOBAL_9626_OFFICIAL = "global_9626_official"; //国际版9626自更新渠道标识

    public static final String SDK_TYPE_GLOBAL_9966 = "global_9966";    //国际版9966三包渠道标识

    public static final String SDK_TYPE_GLOBAL_9966_ONE_STORE = "global_9966_onestore";    //国际版9966的ONESTORE包

    public static final String SDK_TYPE_GLOBAL_9626_ONE_STORE = "global_9626_onestore";    //国际版9626的ONESTORE

    public static final String SDK_TYPE_GLOBAL_9626_QOO_APP = "global_9626_qooapp";    //国际版9626的qooapp渠道

    /**
     * Returns the private constant; with no other state, every call gives the same string.
     */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
