package com.bratato.bean;

/**
 * 接口 get_applyer_info 的 volunteer 节点
 */
public class VolunteerBeanAbstract extends VolunteerBean {
}
