/*
 * Declares nothing but public static final String constants, with no methods or state. Many names
 * share one value, such as "1" for AGREE, ONE, SUCCESS and LOGIN_TOURIST, so a received value
 * can't be mapped back to a single name without knowing which field it came from. The word-valued
 * constants are lowercase apart from GP_warning, and several names that look alike hold different
 * strings.
 */
package com.gs.android.base.trackdata;

public class ParamsDefine {

    public static final String ACCOUNT_UPGRADE = "account_upgrade" ;  //账号升级
    /**
     * Has no trailing note; the name starts with ACTION but the value has no action_ prefix, so it
     * is the plain text country_config.
     */
    public static final String ACTION_COUNTRY_CONFIG = "country_config" ;
    public static final String AGREEMENT = "agreement" ;  //知道了
    /**
     * "1" here is the same string as ONE, SUCCESS, FACEBOOK_CONTENT_V1, UPGRADE_APPLE,
     * OPERATION_LOGIN_APPLE and LOGIN_TOURIST; with IGNORE "2" and REFUSE "3" it forms a 1 to 3
     * reply set.
     */
    public static final String AGREE = "1" ;  //同意
    public static final String AFTER_LOGIN_BIND = "after_login_bind" ;  //登录后引导绑定
    public static final String AFTER_LOGIN_BIND_GUIDE_DATA = "after_login_bind_guide_data" ;  //登录后引导绑定数据
    public static final String AGREEMENT_ID = "agreement_id" ;  //协议ID
    /**
     * ALREADY_HAVE, NO_LONGER and NO_BIND carry the same note but hold three different strings, so
     * they aren't interchangeable.
     */
    public static final String ALREADY_HAVE = "already_have" ;  //否
    public static final String API = "api" ;  //API
    public static final String BIND = "bind" ;  //绑定
    public static final String BIND_FACEBOOK = "bind_facebook" ;  //绑定Facebook
    public static final String BIND_FROM = "bindfrom" ;  //绑定入口
    /**
     * Differs from BIND_INFOR only by the final r, and from BIND_INFO_PAGE by the _page suffix;
     * all three are distinct values.
     */
    public static final String BIND_INFO = "bind_info" ;  //绑定信息
    public static final String BIND_INFOR = "bind_infor" ;  //绑定方式
    public static final String BIND_INFO_PAGE = "bind_info_page" ;
    public static final String BIND_MAIL_UC = "bind_mail_uc" ;  //绑定邮箱(UC与FB绑定)
    public static final String BIND_MAIL = "bind_mail" ;  //绑定邮箱
    public static final String BIND_RESULT = "bind_result" ;  //绑定结果
    public static final String BIND_RESULT_PAGE = "bind_result_page" ;  //绑定成功页

    public static final String BIND_TEL = "bind_tel" ;  //绑定手机
    public static final String BIND_TWITTER = "bind_twitter" ;  //绑定Twitter
    /**
     * BTN, BTN_NAME and BUTTON hold btn, btn_name and button, three separate strings.
     */
    public static final String BTN = "btn" ;  //确定按钮（关于访客登录的引导界面）
    public static final String BTN_NAME = "btn_name" ;  //跳过
    public static final String BUTTON = "button" ;  //按钮
    /**
     * CACHE_LOGIN and CACHE_LOG_IN differ in value by one underscore: cache_login versus
     * cachelogin.
     */
    public static final String CACHE_LOGIN = "cache_login" ;  //缓存登录
    public static final String CACHE_LOG_IN = "cachelogin" ;  //最近一次点入的登录类型
    public static final String CAPTCHA = "captcha" ;  //验证码
    public static final String CAPTCHA_SEND = "captcha_send" ;  //验证码发送使用
    public static final String CHANGE_BIND_EMAIL = "change_bind_email" ;  //绑定新邮箱
    public static final String CHANGE_BIND_TEL = "change_bind_tel" ;  //绑定新手机
    public static final String CHANGE_MAIL = "change_mail" ;  //换绑邮箱
    public static final String CHANGE_TEL = "change_tel" ;  //换绑手机
    public static final String CHANGE_VERIFY_EMAIL = "change_verify_email" ;  //邮箱唯一性校验
    public static final String CHANGE_VERIFY_TEL = "change_verify_tel" ;  //手机唯一性校验
    public static final String CHECKED_SAVE = "checked_save" ;  //是
    public static final String CHOICE_BIND = "choice_bind" ;  //选择绑定
    public static final String CHOOSE_ACCOUNT_TYPE = "choose_account_type" ;  //选择账号类型
    public static final String CLASSIC_LOGIN = "classic_login" ;  //账号密码登录
    public static final String CLICK = "click" ;  //点击
    public static final String CLOSE = "close" ;  //关闭
    public static final String CODE = "code" ;  //code
    public static final String CODE_CHECK_RESULT = "code_check_result" ;  //验证码校验结果
    public static final String CONFIRM = "confirm" ;
    public static final String COPY_CODE = "copy_code" ;  //复制文本 1-复制 2-一键转发
    public static final String CS = "cs" ;  //方式入口(callme 和cs的)
    public static final String CUSTOMER_SERVICE = "customer_service" ;  //客服
    public static final String DETAIL = "detail" ;  //具体内容（call me的详情）
    public static final String DMA = "dma" ; //dma地区码
    public static final String EMAIL_PWD = "email_pwd" ;  //邮箱找回密码
    public static final String EMAIL_RETRIEVE = "email_retrieve" ;  //邮箱找回入口
    public static final String EMAIL_RETRIEVE_RESULT = "email_retrieve_result" ;  //邮箱找回结果
    public static final String EMAIL_VERIFY_RESULT = "email_verify_result" ;  //邮箱验证
    public static final String ENTRY = "entry" ;  //入口
    /**
     * EVENT_ID_GREET, EVENT_ID_LOGIN, EVENT_ID_LOGIN_ACCOUNT, EVENT_ID_PWD, EVENT_ID_REGISTER and
     * EVENT_ID_SHARE each equal a shorter-named constant: GREET, LOGIN, LOGIN_ACCOUNT, PWD,
     * REGISTER and SHARE.
     */
    public static final String EVENT_ID_GREET = "greet" ;  //欢迎页注册
    public static final String EVENT_ID_LOGIN = "login" ;  //登录页
    public static final String EVENT_ID_LOGIN_ACCOUNT = "login_account" ;  //登陆页点击注册/忘记密码/登陆按钮
    public static final String EVENT_ID_PWD = "pwd" ;  //点击忘记密码
    public static final String EVENT_ID_REGISTER = "register" ;  //注册页
    public static final String EVENT_ID_SHARE = "share" ;
    /**
     * Share codes come in two ranges: these four run 7 to 10 (Facebook 7 and 8, Twitter 9 and 10),
     * and the V1 ones run 1 to 4. The 7 to 10 values also match, in order, LOGIN_GOOGLE,
     * LOGIN_TEL, LOGIN_FACEBOOK and LOGIN_TWITTER.
     */
    public static final String FACEBOOK_CONTENT = "7" ;  //FB分享の入口
    public static final String FACEBOOK_IMAGE = "8" ;  //FB分享の内容
    /**
     * V1 share codes are Facebook content 1 and image 2 here, and Twitter content 3 and image 4
     * further down, so V1 and non-V1 share codes never overlap.
     */
    public static final String FACEBOOK_IMAGE_V1 = "2" ;  //FACEBOOK分享界面内容
    public static final String FACEBOOK_CONTENT_V1 = "1" ;  //FACEBOOK分享界面入口
    /**
     * FAIL "2" pairs with SUCCESS "1", while ZERO "0" is also noted as failure; a check against
     * FAIL alone won't match "0".
     */
    public static final String FAIL = "2" ;  //流程结果（2:失败）
    public static final String FILE_SELECT = "file_select" ;  //选择已有文件
    public static final String FORGET_PWD = "forget_pwd" ;  //忘记密码
    /**
     * Ends the ONE to FOUR series; "4" also equals TWITTER_IMAGE_V1, OPERATION_LOGIN_TOURIST and
     * LOGIN_APPLE.
     */
    public static final String FOUR = "4" ;
    public static final String FROM = "from" ;  //来源
    /**
     * The only value here with capital letters, GP_warning; exact string comparison is
     * case-sensitive, so gp_warning would not match.
     */
    public static final String GP_WARNING = "GP_warning" ;  //GP弹窗
    public static final String GREET = "greet";
    public static final String GUEST = "guest" ;  //访客
    public static final String GUEST_BIND = "guest_bind" ;  //绑定页 访客走的FID登录
    public static final String GUEST_LOGIN = "guest_login" ;  //访客登录
    public static final String GUEST_UPGRADE = "guest_upgrade" ;  //访客升级
    public static final String GUEST_UPGRADE_RESULT = "guest_upgrade_result" ;  //访客升级结果
    public static final String IGNORE = "2" ;  //忽略
    /**
     * INIT, INIT_SDK and INIT_RESULT are three distinct strings: init, init_sdk and init_result.
     */
    public static final String INIT = "init" ;
    public static final String INIT_RESULT = "init_result" ;  //初始化结果
    public static final String INIT_SDK = "init_sdk" ;  //初始化
    public static final String IS_CACHE_LOGIN = "is_cache_login" ;  //是否执行缓存登录
    public static final String ITEM = "item" ;  //执行产物
    public static final String LAST_LOGIN_TYPE = "last_login_type" ;  //上次点击登录类型
    /**
     * LOG_IN_TEL holds login_tel, while LOGIN_TEL holds "8" and TEL_LOGIN holds tel_login; the
     * near-identical names carry unrelated values.
     */
    public static final String LOG_IN_TEL = "login_tel" ;  //登录手机
    public static final String LOGIN = "login" ;
    public static final String LOGIN_ACCOUNT = "login_account" ;  //账号登录
    public static final String LOGIN_BAR = "login_bar" ;
    /**
     * Login entry codes are LOGIN_TOURIST 1, LOGIN_APPLE 4, LOGIN_EMAIL 6, LOGIN_GOOGLE 7,
     * LOGIN_TEL 8, this one 9 and LOGIN_TWITTER 10; no LOGIN_ constant holds 2, 3 or 5.
     */
    public static final String LOGIN_FACEBOOK = "9" ;  //FB登录
    public static final String LOGIN_GOOGLE = "7" ;  //Google登录
    public static final String LOGIN_INFOR = "login_infor" ;  //登录方式
    public static final String LOGIN_RESULT = "login_result" ;  //登录结果
    public static final String LOGIN_SELECT = "login_select" ;  //提交选择
    public static final String LOGIN_TEL = "8" ;  //FID登录
    public static final String LOGIN_TRIPARTITE = "login_tripartite" ;  //第三方登陆
    public static final String LOGIN_TWITTER = "10" ;  //Twitter登录
    public static final String LOGIN_V2 = "login_v2" ;  // 登录V2
    public static final String LOGOUT = "logout" ;  //登出
    public static final String MAIL = "mail" ;  //邮件
    public static final String MAIL_SERVICE = "mail_service" ;  //邮件客服
    public static final String MESSAGE_CONTENT = "message_content" ;  //留言内容
    public static final String METHOD = "method" ;  //具体方式（Call me的具体方式）
    public static final String METHOD_LIST = "method_list" ;  //选择方式（邮箱、电话等）
    public static final String MODIFY_PWD = "modify_pwd" ;  //找回密码结果
    public static final String MO_SMS = "mo_sms" ;
    public static final String MY_MESSAGE = "my_message" ;  //我的留言
    public static final String NEXT = "next" ;  //下一步
    public static final String NOTICE = "notice" ;  //公告弹窗
    public static final String NO_LONGER = "no_longer" ;  //否
    public static final String NETWORK_TEST = "network_test" ;  //网络测速
    public static final String ONE = "1" ;  //1-注册/绑定 2-登录/换绑 3-重置密码 4-进行绑定（sms_code_send/captcha_send的type）
    public static final String OTHER_METHOD = "other_method" ;  //其他方式
    public static final String PAY = "pay" ;
    public static final String PAY_INFOR = "pay_infor" ;  //支付方式
    public static final String PAY_RESULT = "pay_result" ;  //支付结果
    public static final String PRODUCT = "product" ;
    public static final String PROMPT = "prompt" ;  //提示弹窗
    public static final String PWD = "pwd" ;
    public static final String QUERY_BIND_INFO = "query_bind_info" ;  //查询绑定信息
    public static final String READ_ALL = "read_all" ;  //全部已读
    public static final String READ_MESSAGE_COUNT = "read_message_count" ;  //已读消息
    public static final String REA_DOT = "rea_dot" ;  //红点Js
    public static final String REASON = "reason" ;  //接口错误原因
    public static final String RE_VERIFY_MESSAGE = "re_verify_message" ;  //重新校验失败
    public static final String REFUSE = "3" ;  //拒绝
    public static final String REGISTER = "register" ;  //注册
    public static final String REGISTER_INFOR = "register_infor" ;  //注册方式
    public static final String REGISTER_RESULT = "register_result" ;  //注册结果
    /**
     * REGISTER_V_1 and REGISTER_V_2 hold register_v1 and register_v2, without the underscore
     * before the digit that the names have.
     */
    public static final String REGISTER_V_1 = "register_v1" ;  //  注册V1
    public static final String REGISTER_V_2 = "register_v2" ;  //  注册V2
    public static final String RESENT_MAIL = "resent_mail" ;  //重发邮件
    public static final String RESULT = "result" ;  //结果
    public static final String RETRIEVE_PWD = "retrieve_pwd" ;  //短信找回密码
    public static final String RETRIEVE_PWD_V2 = "retrieve_pwd_v2" ;  //   找回密码V2
    public static final String RETURN = "return" ;  //返回
    public static final String SEND = "send" ;  //发送
    public static final String SEND_MESSAGE_ROLL_END = "send_message_roll_end" ;  //发送留言结果，滚动结束
    public static final String SEND_RESULT = "send_result" ;  //发送结果
    public static final String SET_NEW = "set_new" ;  //设置新密码
    public static final String SET_PWD = "set_pwd" ;  //设置密码
    public static final String SHARE = "share" ;
    public static final String SHARE_EVENT = "share_event" ;  //分享事件
    public static final String SHARE_RESULT = "share_result" ;  //分享结果
    public static final String SHOW = "show" ;  //显示
    public static final String SIGN_OUT = "sign_out" ;  //注销
    public static final String SKIP = "skip" ;  //跳过
    /**
     * The only "0" value in the class; it sits apart from the ONE to FOUR series, which starts at
     * "1".
     */
    public static final String ZERO = "0" ;  //0-失败
    public static final String SMS_CODE_SEND = "sms_code_send" ;  //短信验证码发送使用
    public static final String START = "start" ;  //发起流程
    public static final String STATUS = "status" ;  //接口结果
    /**
     * Same string as AGREE and ONE, so a "1" read back can mean success, agreement or a type 1,
     * depending on the field.
     */
    public static final String SUCCESS = "1" ;  //流程结果（1:成功）
    public static final String SWITCH = "switch" ;  //切换操作
    public static final String SWITCH_TEL = "switch_tel" ;  //切换手机
    public static final String TEL = "tel" ;  //手机
    public static final String TEL_LOGIN = "tel_login" ;
    public static final String TEL_RETRIEVE_RESULT = "tel_retrieve_result" ;  //手机找回结果
    public static final String TEL_VERIFY_RESULT = "tel_verify_result" ;  //手机验证结果
    public static final String THREE = "3" ;  //3-重置密码
    public static final String TOAST = "toast" ;  //弹窗
    public static final String TRIGGER = "trigger" ;  //触发方式
    public static final String TRIGGER_BIND = "trigger_bind" ;
    public static final String TRIGGER_LOGIN = "trigger_login" ;
    public static final String TWITTER_CONTENT = "9" ;  //Twitter分享的入口
    public static final String TWITTER_CONTENT_V1 = "3" ;  //TWITTER分享界面入口
    public static final String TWITTER_IMAGE = "10" ;  //Twitter分享的内容
    public static final String TWITTER_IMAGE_V1 = "4" ;  //TWITTER分享界面内容
    public static final String TWO = "2" ;  //2-登录/换绑
    public static final String TYPE = "type" ;  //类型
    public static final String UNDERAGE = "underage" ;  //未成年保护
    public static final String UNREAD_MESSAGE_COUNT = "unread_message_count" ;  //未读消息
    /**
     * UPGRADE_ codes run 1 to 3 for Apple, Google and platform, and the first two equal
     * OPERATION_LOGIN_APPLE and OPERATION_LOGIN_GOOGLE.
     */
    public static final String UPGRADE_APPLE = "1" ;  //苹果登陆
    public static final String UPGRADE_GOOGLE = "2" ;  //google登陆
    public static final String UPGRADE_PLATFORM = "3" ;  //平台
    public static final String URL = "url" ;  //URL
    public static final String USER_CENTER = "user_center" ;  //用戶中心
    public static final String VERIFICATION = "verification" ;  //短信验证码
    public static final String VERIFICATION_CODE = "verification_code" ;  //验证码
    public static final String VERIFY = "verify" ;  //验证
    public static final String VERIFY_EMAIL = "verify_email" ;  //验证邮件
    public static final String VERIFY_PARENT = "verify_parent" ;  //验证家长
    public static final String VERIFY_RESULT = "verify_result" ;  //验证结果
    public static final String VERIFY_TEL = "verify_tel" ;  //验证手机
    public static final String VIEW = "view" ;  //浏览
    public static final String GO_TO_SEND_MESSAGE = "go_to_send_message";
    public static final String ALREADY_SEND_MESSAGE = "already_send_message";
    /**
     * OPERATION_LOGIN_ codes run 1 to 7 and differ from the LOGIN_ entry codes for the same
     * provider: Google is 2 here but LOGIN_GOOGLE is 7, and Apple is 1 here but LOGIN_APPLE is 4.
     */
    public static final String OPERATION_LOGIN_APPLE = "1" ;  //登录苹果账号
    public static final String OPERATION_LOGIN_GOOGLE = "2" ;  //登录google账号
    public static final String OPERATION_LOGIN_EMAIL = "3" ;  //点击邮箱账号密码登录
    public static final String OPERATION_LOGIN_TOURIST = "4" ;  //点击游客登录
    public static final String OPERATION_LOGIN_TEL = "5" ;  //点击FID登录
    public static final String OPERATION_LOGIN_FACEBOOK = "6" ;  //点击登录FB
    public static final String OPERATION_LOGIN_TWITTER = "7" ;  //点击登录Twitter
    /**
     * Declared apart from the other LOGIN_ entry codes; LOGIN_APPLE 4 equals
     * OPERATION_LOGIN_TOURIST, LOGIN_EMAIL 6 equals OPERATION_LOGIN_FACEBOOK, and LOGIN_TOURIST 1
     * equals OPERATION_LOGIN_APPLE.
     */
    public static final String LOGIN_APPLE = "4" ;  //登录入口苹果
    public static final String LOGIN_EMAIL = "6" ;  //登录入口邮箱
    public static final String LOGIN_TOURIST = "1" ;  //登录入口游客登录
    public static final String MESSAGE_ID = "message_id" ;  //消息ID
    public static final String CONFIG = "config" ;  //法务提示文案配置
    public static final String CONTENT = "content" ;
    /**
     * Has no note; default_message_id is a separate string from MESSAGE_ID's message_id.
     */
    public static final String DEFAULT_MESSAGE_ID = "default_message_id" ;
    /**
     * CHOOSE_PAY_TYPE holds a word, while the PAY_ codes below are three-digit strings.
     */
    public static final String CHOOSE_PAY_TYPE = "choose_pay_type" ;
    /**
     * Payment codes run 101 to 106, so unlike the one- and two-digit codes elsewhere in the class,
     * none of them shares a value with another constant.
     */
    public static final String PAY_GOOGLE = "101" ;
    public static final String PAY_ONESTORE = "102" ;
    public static final String PAY_MYCARD = "103" ;
    public static final String PAY_HUAWEI = "104" ;
    public static final String PAY_CASHIER = "105" ;//收银台
    public static final String PAY_QOO_APP = "106" ;
    /**
     * MESSAGE and ORIGIN_MESSAGE, like CODE and ORIGIN_CODE, differ only by the origin_ prefix.
     */
    public static final String MESSAGE = "message" ;
    public static final String ORIGIN_MESSAGE = "origin_message" ;  //原message
    public static final String ORIGIN_CODE = "origin_code" ;  //原code
    public static final String DESTROY_ACCOUNT_AGREEMENT = "destroy_account_agreement";  //注销协议弹窗
    public static final String DESTROY_ACCOUNT_WITHDRAW = "destroy_account_withdraw";  //点击撤回注销流程
    public static final String NO_BIND = "no_bind" ;  //否
    public static final String QUICKPAY_WECHATH5 = "quickpay_wechath5";
    public static final String JUMP_URL = "jump_url" ; //跳转地址
    /**
     * Has no note; cancel is distinct from CLOSE and RETURN, which hold close and return.
     */
    public static final String CANCEL = "cancel";
}
