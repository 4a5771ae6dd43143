/*
 * Bundle keys shared by the service that opens the SMS page and the activity that reads its
 * extras; each key must match on both sides, or the extra reads back as its default value.
 */
package com.gs.android.telverifycodelib;

public interface ITelVerifyCodeConstant {

    String TEL_VERIFY_SEND_CODE_CALLBACK_KEY = "tel_verify_send_code_callback_key"; //回调key
    String TEL_VERIFY_SEND_CODE_INIT_CONFIG_DATA = "tel_verify_send_code_init_config_data";//初始化时配置的数据
    String TEL_VERIFY_SEND_CODE_SMS_TYPE = "tel_verify_send_code_sms_type";//验证手机号类型
    String TEL_VERIFY_SEND_CODE_COUNTRY_ID = "tel_verify_send_code_country_id";//验证手机号的国家id
    String TEL_VERIFY_SEND_CODE_TEL_NUMBER = "tel_verify_send_code_tel_number";//验证手机号
    String TEL_VERIFY_SEND_CODE_TEL_NUMBER_DISPLAY = "tel_verify_send_code_tel_number_display";//验证手机号显示的号码
    String TEL_VERIFY_LAST_TICKET = "tel_verify_last_ticket"; //上一次的ticket
}
