/*
 * Response wrapper with a list of PraiseUserBean entries, each having only a nickname and an
 * image. With no id in an entry, the list can be shown but not matched to a user record.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class VideoPraiseListBean {
	private String code;
	private String msg;
	private List<PraiseUserBean> result;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<PraiseUserBean> getResult() {
		return result;
	}

	public static class PraiseUserBean {
		private String nickName;
		private String img;

		public String getNickName() {
			return nickName;
		}

		public String getImg() {
			return img;
		}
	}
}
