/*
 * Response wrapper whose result is a single MoreBean, one user paired with one video.
 */
package com.example.cloudvideo.bean;

public class VideoInfoBean {
	private String code;
	private String msg;
	private SquareMoreInfoBean.MoreBean result;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public SquareMoreInfoBean.MoreBean getResult() {
		return result;
	}
}
