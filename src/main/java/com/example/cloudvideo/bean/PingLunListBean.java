/*
 * Response wrapper whose result holds a list of CommentInfo, reusing the comment type from
 * SquareMoreInfoBean so both sources share one shape.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class PingLunListBean {
	private String code;
	private String msg;
	private PingLunListResultBean result;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public PingLunListResultBean getResult() {
		return result;
	}

	public static class PingLunListResultBean {
		private List<SquareMoreInfoBean.CommentInfo> list;

		public List<SquareMoreInfoBean.CommentInfo> getList() {
			return list;
		}
	}
}
