/*
 * Shared shapes for feed data. MoreBean pairs a user with a video, and CommentInfo is reused by
 * other response wrappers. UserInfo is Serializable so MainActivity can pass it in a Bundle, and
 * its id setter lets a user be built from an id alone. VideoInfo keeps counts and the viewer's
 * flags side by side, with setters so praise, hate, collect and comment state can change locally.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.List;

public class SquareMoreInfoBean {

	public static class MoreBean {
		private UserInfo userInfo;
		private VideoInfo videoInfo;

		public UserInfo getUserInfo() {
			return userInfo;
		}

		public VideoInfo getVideoInfo() {
			return videoInfo;
		}
	}

	public static class UserInfo implements Serializable {
		/**
		 * MainActivity builds one with only id set, leaving nickName and img null.
		 */
		private int id;
		private String nickName;
		private String img;
		private int userAuthType;
		private boolean focus;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getNickName() {
			return nickName;
		}

		public String getImg() {
			return img;
		}

		public int getUserAuthType() {
			return userAuthType;
		}

		public boolean isFocus() {
			return focus;
		}

		public void setFocus(boolean focus) {
			this.focus = focus;
		}
	}

	public static class VideoInfo {
		private int id;
		private String name;
		private String descript;
		private String img;
		private String url;
		private long createTime;
		private int hotDigree;
		/**
		 * Each count and its flag are separate fields. Nothing here keeps praiseNum in step with
		 * praise, or hatesNum with hate, so code that flips a flag must also adjust the count.
		 */
		private int praiseNum;
		private boolean praise;
		private boolean collect;
		private int hatesNum;
		private boolean hate;
		private int commentNum;
		private boolean winnerVideo;
		/**
		 * May be null; setComments replaces the list reference rather than merging into it.
		 */
		private List<SquareMoreInfoBean.CommentInfo> comments;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getDescript() {
			return descript;
		}

		public String getImg() {
			return img;
		}

		public String getUrl() {
			return url;
		}

		public long getCreateTime() {
			return createTime;
		}

		public int getHotDigree() {
			return hotDigree;
		}

		public int getPraiseNum() {
			return praiseNum;
		}

		public void setPraiseNum(int praiseNum) {
			this.praiseNum = praiseNum;
		}

		public boolean isPraise() {
			return praise;
		}

		public void setPraise(boolean praise) {
			this.praise = praise;
		}

		public boolean isCollect() {
			return collect;
		}

		public void setCollect(boolean collect) {
			this.collect = collect;
		}

		public int getHatesNum() {
			return hatesNum;
		}

		public void setHatesNum(int hatesNum) {
			this.hatesNum = hatesNum;
		}

		public boolean isHate() {
			return hate;
		}

		public void setHate(boolean hate) {
			this.hate = hate;
		}

		public int getCommentNum() {
			return commentNum;
		}

		public void setCommentNum(int commentNum) {
			this.commentNum = commentNum;
		}

		public boolean isWinnerVideo() {
			return winnerVideo;
		}

		public List<SquareMoreInfoBean.CommentInfo> getComments() {
			return comments;
		}

		public void setComments(List<SquareMoreInfoBean.CommentInfo> comments) {
			this.comments = comments;
		}
	}

	public static class CommentInfo {
		private int id;
		private int videoId;
		private String content;
		private String img;
		private int userId;
		private String userName;
		/**
		 * hf is the only CommentInfo field with a setter, so it can be filled in after the comment
		 * is loaded.
		 */
		private String hf;

		public int getId() {
			return id;
		}

		public int getVideoId() {
			return videoId;
		}

		public String getContent() {
			return content;
		}

		public String getImg() {
			return img;
		}

		public int getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getHf() {
			return hf;
		}

		public void setHf(String hf) {
			this.hf = hf;
		}
	}
}
