/*
 * Holds the image string for the launch-screen advertisement.
 */
package com.bratato.bean;

/**
 * 接口 get_adv（启动页广告）
 */
public class AdvertiseBean {
	private String adv_img;

	public String getAdv_img() {
		return adv_img;
	}
}
