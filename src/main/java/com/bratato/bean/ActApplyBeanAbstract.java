package com.bratato.bean;

/**
 * 接口 get_applyer_info 的 act_apply 节点
 */
public class ActApplyBeanAbstract extends ActApplyBean {
}
