/*
 * Holds the event id strings that the app reports to its analytics service. Each constant's value
 * is the id actually sent, so renaming a constant changes nothing in the reports, while changing
 * its value records the event under a new id.
 */
package com.lanvifen.flyparents.config;

/**
 * 友盟统计的事件 id
 */
public class AnalyticsEvents {
    /**
     * Events of the child-binding flows: account search, binding, and scanning a QR code.
     */
    public static final String BIND_ACCOUNT_SEARCH_SUCCESS = "bind_account_search_success";
    public static final String BIND_CHILD = "bind_child";
    public static final String BIND_SCAN_QR = "bind_scan_qr";
    /**
     * Color-flag events split by tab (month or semester), reward click and confirm, and VIP
     * confirm.
     */
    public static final String COLOR_FLAG_MONTH_TAB = "color_flag_month_tab";
    public static final String COLOR_FLAG_REWARD_CLICK = "color_flag_reward_click";
    public static final String COLOR_FLAG_REWARD_CONFIRM = "color_flag_reward_confirm";
    public static final String COLOR_FLAG_SEMESTER_TAB = "color_flag_semester_tab";
    public static final String COLOR_FLAG_VIP_CONFIRM = "color_flag_vip_confirm";
    public static final String EVENT_MEMBER_CENTER = "event_member_center";
    public static final String FIND_PSW_VALIDATION_FINISH = "find_psw_validation_finish";
    public static final String FORCE_QUITE = "force_quite";
    /**
     * One id for each entry point on the found page.
     */
    public static final String FOUND_CLASS = "found_class";
    public static final String FOUND_DESKTOP = "found_desktop";
    public static final String FOUND_FLAG = "found_flag";
    public static final String FOUND_RECORD = "found_record";
    public static final String FOUND_STUDY = "found_study";
    public static final String FOUND_YAO = "found_yao";
    public static final String GO_BIND = "go_bind";
    /**
     * The numeric suffixes belong to the id string itself and are matched whole; only the shown
     * constants exist.
     */
    public static final String HW_AUDIO_10008 = "hw_audio_10008";
    public static final String HW_AUDIO_101_20006 = "hw_audio_101_20006";
    public static final String HW_AUDIO_20004 = "hw_audio_20004";
    public static final String HW_AUDIO_20005 = "hw_audio_20005";
    public static final String HW_AUDIO_20006 = "hw_audio_20006";
    public static final String HW_AUDIO_20008 = "hw_audio_20008";
    public static final String HW_AUDIO_20009 = "hw_audio_20009";
    public static final String HW_AUDIO_21001 = "hw_audio_21001";
    public static final String HW_AUDIO_24002 = "hw_audio_24002";
    public static final String HW_AUDIO_24003 = "hw_audio_24003";
    public static final String HW_AUDIO_24004 = "hw_audio_24004";
    public static final String HW_AUDIO_24007 = "hw_audio_24007";
    public static final String HW_AUDIO_24008 = "hw_audio_24008";
    /**
     * These two differ only by the trailing "s" and are reported as separate events.
     */
    public static final String IDENTIFY_BIND_OTHER = "identify_bind_other";
    public static final String IDENTIFY_BIND_OTHERS = "identify_bind_others";
    public static final String MESSAGE_CENTER = "message_center";
    public static final String MODIFY_RELATION = "modify_relation";
    /**
     * A success and failure pair, so both outcomes of a request can be counted under separate ids.
     */
    public static final String NETWORK_REQUEST_FAILURE = "network_request_failure";
    public static final String NETWORK_REQUEST_SUCCESS = "network_request_success";
    public static final String RESEND_CODE = "resend_code";
    /**
     * Four ids: finished and unfinished, each with an item and a more variant.
     */
    public static final String SITUATION_FINISH_ITEM = "situation_finish_item";
    public static final String SITUATION_FINISH_MORE = "situation_finish_more";
    public static final String SITUATION_UNFINISH_ITEM = "situation_unfinish_item";
    public static final String SITUATION_UNFINISH_MORE = "situation_unfinish_more";
    /**
     * These camelCase constants send lowercase values with no separators, for example
     * clickTabCenter sends "clicktabcenter".
     */
    public static final String clickTabCenter = "clicktabcenter";
    public static final String clickTabDynamic = "clicktabdynamic";
    public static final String clickTabFind = "clicktabfind";
    public static final String clickTabStudy = "clicktabstudy";
    /**
     * Like the tab ids, these send their names lowercased and joined, such as "dynamicbindother".
     */
    public static final String dynamicBind = "dynamicbind";
    public static final String dynamicBindOther = "dynamicbindother";
    public static final String dynamicMessage = "dynamicmessage";
    public static final String smsShare = "smsshare";
}
