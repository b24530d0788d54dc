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

	public static class ZhangKuangInfoBean {
	}
}
