/*
 * Stand-in for com.acachetran.bean.LoadImgBean, which no registry serves: one home slider of
 * /api.php/get_slider.
 */
package com.acachetran.bean;

public class LoadImgBean {
	private String slider_img;
	private String slider_url;
	private String slider_url_open_way;
	private String slider_title;

	public String getSlider_img() {
		return slider_img;
	}

	public String getSlider_url() {
		return slider_url;
	}

	public String getSlider_url_open_way() {
		return slider_url_open_way;
	}

	public String getSlider_title() {
		return slider_title;
	}
}
