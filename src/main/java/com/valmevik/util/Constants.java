/*
 * Holds fixed codes shared across screens. These are a scan request code, the broadcast action and
 * extra key that MyMessage sends and listens on, and numeric status codes for registration option
 * types, activity sign-in, enrollment, review, lifecycle and help requests.
 */
package com.valmevik.util;

/****
 * 静态的选项
 *
 */
public class Constants {
	/**
	 * 扫描二维码
	 */
	public static final int SCANNIN_GREQUEST_CODE = 0x00000001;
	/****
	 * 用于标识登陆消息
	 */
	public static final String MSGKEY = "message";

	/****
	 * 用于标志广播，用于线程和activity之间的通信
	 */
	public static final String BROADCAST = "com.bratato.broadcast";
	/****
	 * 注册时的选项类型
	 */
	public static final int REGISTER_FAIL = 0;// 注册失败
	/**
	 * Registration option type codes are declared out of order; each value from 1 to 10 is used
	 * exactly once, so a new type needs an unused number.
	 */
	public static final int REGS_SERVE_CATE_MUTI = 6;
	public static final int REGS_VOLUNTEER_CATE_MUTI = 7;
	public static final int REGS_CERTIFITY_CATE = 1;
	public static final int REGS_POLICITY_FACE = 2;
	public static final int REGS_EDICATION = 5;
	public static final int REGS_NATION = 3;
	public static final int REGS_ORIGIN = 9;
	public static final int REGS_COUNTRY = 10;
	public static final int REGS_REGIONS = 4;
	public static final int REGS_WORK_CONDITION = 8;
	/****
	 * 活动signin状态码
	 */
	public static final int ACT_SIGN_NONE = 0;// 未操作
	/**
	 * The same numbers recur across groups (1 is sign-in, joined, approved and help passed), so a
	 * code only has meaning together with its group.
	 */
	public static final int ACT_SIGN_IN = 1;// 签到
	public static final int ACT_SIGN_OUT = 2;// 签退

	/****
	 * 活动报名状态码
	 */
	public static final int ACT_JOIN_OUT = 0;// 还没报名 未报名
	public static final int ACT_JOIN_IN = 1;// 不需要签名已经报名 已报名

	/****
	 * 活动审核状态状态码
	 */
	public static final int ACT_CHARGE_AUTH_NO = 0;// 审核未通过
	public static final int ACT_CHARGE_AUTH_YES = 1;// 审核通过

	/****
	 * 活动活动状态码
	 */
	public static final int ACT_BEGIN = 5;// 正在进行
	/**
	 * The lifecycle codes cover 3 through 8 with no gaps and begin above the 0–2 used by the other
	 * activity groups.
	 */
	public static final int ACT_RECRUITMENT = 3;// 开始报名
	public static final int ACT_RECRUITMENT_END = 4;// 报名结束
	public static final int ACT_FINISH = 6;// 活动结束
	public static final int ACT_CANCLE = 8;// 活动取消
	public static final int ACT_TIME_OUT = 7;// 活动过期未有人参加

	/***
	 * 服务申请状态码
	 */
	public static final int ASK_HELP_WAITTING = 0;// 待审核
	public static final int ASK_HELP_PASS = 1;// 审核通过
	public static final int ASK_HELP_REFUSE = 2;// 审核不通过

}
