package com.bratato.bean;

/**
 * 接口 get_activity（首页热门活动）：字段与 ActBean 相同
 */
public class HotActBean extends ActBean {
}
