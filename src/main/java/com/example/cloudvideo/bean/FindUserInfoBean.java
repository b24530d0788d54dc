package com.example.cloudvideo.bean;

public class FindUserInfoBean {

	public static class FindUserInfo {
		private int id;
		private boolean isFocus;

		public int getId() {
			return id;
		}

		public boolean isIsFocus() {
			return isFocus;
		}

		public void setIsFocus(boolean isFocus) {
			this.isFocus = isFocus;
		}
	}
}
