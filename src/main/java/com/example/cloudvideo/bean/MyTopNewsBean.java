/*
 * Response holding only a list of items, each made of type, nickName and content strings; the list
 * is null until filled.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class MyTopNewsBean {
	private List<TopNewsInfo> result;

	public List<TopNewsInfo> getResult() {
		return result;
	}

	public static class TopNewsInfo {
		private String type;
		private String nickName;
		private String content;

		public String getType() {
			return type;
		}

		public String getNickName() {
			return nickName;
		}

		public String getContent() {
			return content;
		}
	}
}
