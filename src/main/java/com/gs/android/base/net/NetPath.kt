/*
 * Holds the server endpoint paths that the SDK's network layer requests, as compile-time string
 * constants grouped by area: client account and config calls under /gapi/client, heartbeat,
 * payment checks, log collection, in-app messages and customer service. Each value is only a path
 * starting with a slash, with no scheme or host, so it has to be joined to a base address before a
 * request is made. The object keeps no state and needs no call order.
 */
package com.gs.android.base.net

/**
 * Kotlin inlines const val values into the code that reads them, so after changing a path every
 * module that uses it must be rebuilt, or it keeps the old string.
 */
object NetPath {

    /**
     * 心跳服务路径前缀
     */
    private const val HEART_PRE_PATH = "/heartbeat"

    const val ANNOUNCEMENT_PATH = "/sdk/overseas/notice/list" // 公告

    const val URL_PUSH_REPORT_PATH = "/apppush/client/devicetoken/save"
    const val URL_NIGHT_PUSH_STATUS = "/gapi/client/sync_agreement_status" // 同步服务协议状态
    const val CONFIG = "/gapi/client/config"
    /**
     * CONFIG and CONFIG_V2 are separate endpoints that differ only in the last segment, so
     * switching a caller between them changes which server handler answers.
     */
    const val CONFIG_V2 = "/gapi/client/configV2"
    const val CAPTCHA = "/gapi/client/img/captcha" // 图片验证码获取
    /**
     * Both captcha paths stay defined; the newer one sits under /passport/ while the older one
     * does not.
     */
    const val CAPTCHA_NEW = "/gapi/client/passport/captcha/init"    // 图片验证码获取 新
    const val LOGIN = "/gapi/client/login"
    const val cache_LOGIN = "/gapi/client/cache.login"
    const val ACTIVATE = "/gapi/client/activate"
    const val COUNTRY_LIST = "/gapi/client/country/list"
    const val MAIL_CHECK = "/gapi/client/mail.check"
    const val RSA = "/gapi/client/rsa"
    /**
     * RSA and RSA_PUBLIC are distinct paths, so pick by path and not by the shared prefix.
     */
    const val RSA_PUBLIC = "/gapi/client/rsa_public"

    const val HEART_BEAT = "/app/global/time/heartbeat" // 心跳维持
    /**
     * Each _BLANK heartbeat value is its unprefixed partner with "/heartbeat" written in front as
     * a literal, for example "/heartbeat" + "/app/time/conf" gives HEART_CONFIG_BLANK, so a change
     * to one pair member has to be copied by hand to the other.
     */
    const val HEART_BEAT_BLANK = "/heartbeat/app/global/time/heartbeat"
    const val HEART_CONFIG = "/app/time/conf" // 配置参数
    const val HEART_CONFIG_BLANK = "/heartbeat/app/time/conf"
    const val HEART_PROBE = "/app/verify.channel" // 探测连通性
    const val HEART_PROBE_BLANK = "/heartbeat/app/verify.channel"

    const val LOG_OUT = "/gapi/client/logout" // 注销
    const val CHANGE_PASSWORD = "/gapi/client/change.password" // 改密码
    const val CREATE_ROLE = "/gapi/client/create.role" // 创建角色
    const val NOTIFY_ZONE = "/gapi/client/notify.zone" // 绑定所在区服
    const val TOURIST_LOGIN = "/gapi/client/tourist.login" // 游客登录
    const val ADD_ORDER = "/gapi/client/add.order" // 添加订单
    const val TOUR_BIND_SNS = "/gapi/client/tour.bind.sns" // 游客绑定SNS
    const val REVOKE_ACCOUNT = "/gapi/client/revoke.account" // 注销账号
    const val RESTORE_ACCOUNT = "/gapi/client/restore.account" // 恢复账号
    const val COMMON_CONFIG = "/sdk/overseas/config"

    const val SMS_SEND = "/gapi/client/passport/sms.send"               // 短信验证码发送
    const val SMS_VERIFY = "/gapi/client/passport/sms.verify"           // 短信验证码验证
    const val SMS_LOGIN = "/gapi/client/passport/sms.login"             // 短信登录
    const val SMS_BIND = "/gapi/client/passport/sms.bind"               // 短信绑定
    const val SMS_CHECK = "/gapi/client/passport/sms.check"             // 手机号码检测
    const val RESET_PWD_TEL = "/gapi/client/passport/sms.reset.pwd"     // 手机修改密码
    /**
     * The payment check paths share the /gapi/client prefix and differ only in the final segment,
     * one per payment channel.
     */
    const val GOOGLE_PAY_CHECK = "/gapi/client/google.pay.check"
    const val GOOGLE_PAY_VERIFY = "/gapi/client/google.pay.verify"

    const val HUA_WEI_VERIFY = "/gapi/client/huawei.pay.verify" // 华为支付验证
    const val MYCARD_PAY_VERIFY = "/gapi/client/mycard.pay.verify" // mycard支付验证
    const val ONESTORE_PAY_VERIFY = "/gapi/client/onestore.pay.verify" // OneStore支付验证
    const val QOO_APP_PAY_VERIFY = "/gapi/client/qoo.pay.verify" // QooApp支付验证
    const val GOOGLE_OOAP_PAY_VERIFY = "/gapi/client/google.ooap.verify" // oops充值校验

    /**
     * The log collector pair keeps config and report apart: one path reads settings, the other
     * receives reported data.
     */
    const val TRACK_APM_CONFIG = "/log/collector/admin/config" // apm配置接口
    const val TRACK_APM_REPORT = "/log/collector/api/report" // apm上报接口

    const val GCS_CONFIG = "/globalcs/api/client/tag_config" // 客服配置
    /**
     * The three mail-send paths differ only in the segment between /client/ and /mail.send.
     */
    const val URL_BLANK_MAIL_SEND = "/gapi/client/blank/mail.send"
    const val URL_GB_MAIL_SEND = "/gapi/client/gb/mail.send"
    const val URL_GK_MAIL_SEND = "/gapi/client/gk/mail.send"
    const val HISTORY_ORDER = "/gapi/client/query.history.order" // 获取历史订单

    const val GET_VERIFY_CODE_INFO_INIT = "/gapi/client/sms/up/init" // 获取免验证码信息
    /**
     * INIT and CHECK share the same note and differ only in the final segment, init versus check.
     */
    const val GET_VERIFY_CODE_INFO_CHECK = "/gapi/client/sms/up/check" // 获取免验证码信息

    const val SIMULATOR_PAY = "/simulator/pay" // 沙盒充值
    const val UPLOAD = "/api/common/file/upload" // 文件上传接口
    /**
     * This path sits under /papi rather than /gapi, so it may be served apart from the other
     * client calls.
     */
    const val PAY_INFOR_PATH = "/papi/client/pay/info" // 查询充值信息
    const val QUERY_MESSAGE_LIST = "/sdk/message/query_message_list"
    const val QUERY_MESSAGE_CONTENT = "/sdk/message/query_message_content"
    const val SHOW_RED_DOT = "/sdk/message/show_red_dot"
    const val READ_ALL_MESSAGES = "/sdk/message/read_all_message"
    const val FEATURE_FLAGS_PATHS = "/sdk-hot-deploy/featureFlag/client/config" // 用户实验绑定

    const val RESET_EMAIL = "/gapi/client/reset.email" // 重置邮箱

    /**
     * CLOUD_STORAGE is a bare prefix with no endpoint after it; callers have to append the rest of
     * the path.
     */
    const val CLOUD_STORAGE = "/cloud-storage" // 云存档
    const val BIND_INFOR = "/gapi/client/account/bind.info" // 绑定信息查询

    const val SNS_LOGIN = "/gapi/client/sns.login" // SNS登录
    /**
     * Shares its note with TOUR_BIND_SNS but points to a different path, so choose by path and not
     * by the note.
     */
    const val SNS_BIND = "/gapi/client/sns.bind.account" // 游客绑定SNS

    const val USER_DETAIL = "/gapi/client/query.user.detail" //用户详细信息
    const val ACCOUNT_BIND_GUIDE = "/gapi/client/account/binding.guide"   // 账号绑定引导
    const val TOURIST_BIND_ACCOUNT = "/gapi/client/tour.bind.account"   // 游客账号绑定
    const val LOGIN_AB_TEST = "/sdk/login/ui/abTest"

    /**
     * These prefixes carry no trailing slash, so a path appended to one must begin with its own
     * slash.
     */
    const val CS_PRE_PATH = "/cs"
    const val LOGIN_PRE_PATH = "/passport"
    const val PAY_PRE_PATH = "/pay"
    const val SUPPORT_PRE_PATH = "/support"
    const val INFOC_PRE_PATH = "/infoc"
}
