/*
 * A read-only search result, except for the follow flag, which setIsFocus can change locally.
 */
package com.example.cloudvideo.bean;

public class FindUserInfoBean {

	public static class FindUserInfo {
		private int id;
		private boolean isFocus;
		private String nickName;
		private String img;

		public int getId() {
			return id;
		}

		public String getNickName() {
			return nickName;
		}

		public String getImg() {
			return img;
		}

		public boolean isIsFocus() {
			return isFocus;
		}

		public void setIsFocus(boolean isFocus) {
			this.isFocus = isFocus;
		}
	}
}
