/*
 * Response wrapper whose result holds a list of ZhangKuangInfoBean entries, each with a video id,
 * a nickname and image, and praise and hate state.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class ZhanKuangJsonBean {
	private String code;
	private String msg;
	private ZhanKuangResultBean result;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public ZhanKuangResultBean getResult() {
		return result;
	}

	public static class ZhanKuangResultBean {
		private List<ZhangKuangInfoBean> list;

		public List<ZhangKuangInfoBean> getList() {
			return list;
		}
	}

	/**
	 * The praise and hate fields have setters, so an entry in a loaded list can be changed in
	 * place after a toggle. Each flag and its count are set separately.
	 */
	public static class ZhangKuangInfoBean {
		private int videoId;
		private String nickName;
		private String img;
		private boolean praise;
		private int praiseNum;
		private boolean hate;
		private int hatesNum;

		public int getVideoId() {
			return videoId;
		}

		public String getNickName() {
			return nickName;
		}

		public String getImg() {
			return img;
		}

		public boolean isPraise() {
			return praise;
		}

		public void setPraise(boolean praise) {
			this.praise = praise;
		}

		public int getPraiseNum() {
			return praiseNum;
		}

		public void setPraiseNum(int praiseNum) {
			this.praiseNum = praiseNum;
		}

		public boolean isHate() {
			return hate;
		}

		public void setHate(boolean hate) {
			this.hate = hate;
		}

		public int getHatesNum() {
			return hatesNum;
		}

		public void setHatesNum(int hatesNum) {
			this.hatesNum = hatesNum;
		}
	}
}
