/*
 * Declares the string names under which user, profile and counter values are cached. LAST_KEY_TAIL
 * is the one key that CacheHelper reads and writes without prefixing it, to keep its own key tail.
 */
package com.valmevik.util;

/****
 * 常量数据
 *
 */
public class Const {
    // 时间更新
    public static final String UPDATE_TIME = "update_time";

    /**
     * The value is a short, generic "id"; keys given to CacheHelper.getKey are still prefixed with
     * the tail.
     */
    public static final String USER_ID = "id";

    // 用户缓存Key
    public static final String USER_NAME = "user_name";
    public static final String USER_PSW = "user_psw";
    public static final String THUMB_PATH = "thumb_path";
    public static final String IS_LOGINED = "is_logined";
    public static final String NICK_NAME = "nick_name";
    public static final String PHONE = "phone";


    public static final String MYHELPCOUNT = "my_help_count";
    /**
     * Its value holds CacheHelper's expiry-stamped key tail, not a login id.
     */
    public static final String LAST_KEY_TAIL = "last_login_id";
    // 等级
    public static final String LEVEL = "level";
    public static final String EMAIL = "email";
    // 星级
    public static final String STARS = "stars";


    // 我求助的
    public final static String FROM_MY_HELP_COUNT = "from_my_help_count";
    // 志愿者的求助的
    public final static String TOME4HELPCOUNT = "tome4_help_count";


    // 地区id
    public static final String REGION_ID = "region_id";
    // 服务时长
    public static final String USER_SUM_TIME = "user_sum_time";

    // 服务分
    public static final String USER_SUM_SCORE = "user_sum_score";

    // 可用服务分

    public static final String USER_CAN_USE_SCORE = "user_can_use_score";

    // 志愿者类型
    public static final String VOLUNTEER_TYPE = "volunteer_type";
}
