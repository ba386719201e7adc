package com.bratato.bean;

/**
 * 接口 get_activity_detail 的 act_apply 节点：与 ActBean 的报名字段同名
 */
public class ActApplyBean extends ActBean {
}
