/*
 * Holders that pair a video's details with the profile shown beside it. All fields are read
 * through getters, and only the comment count and the follow flag have setters, so those two can
 * change locally after loading.
 */
package com.example.cloudvideo.bean;

public class BannerAuditionVideoInfoBean {

	public static class AuditionInfoBean {
		/**
		 * Either part stays null when it was never filled in.
		 */
		private VideoInfoBean videoInfo;
		private VipInfo vipInfo;

		public VideoInfoBean getVideoInfo() {
			return videoInfo;
		}

		public VipInfo getVipInfo() {
			return vipInfo;
		}
	}

	public static class VideoInfoBean {
		private int videoId;
		private long createTime;
		private String videoName;
		private int commentNum;
		private int hits;
		private String img;
		private int userId;
		private String url;
		private int bannerLabelId;

		public int getVideoId() {
			return videoId;
		}

		public long getCreateTime() {
			return createTime;
		}

		public String getVideoName() {
			return videoName;
		}

		public int getCommentNum() {
			return commentNum;
		}

		public void setCommentNum(int commentNum) {
			this.commentNum = commentNum;
		}

		public int getHits() {
			return hits;
		}

		public String getImg() {
			return img;
		}

		public int getUserId() {
			return userId;
		}

		public String getUrl() {
			return url;
		}

		public int getBannerLabelId() {
			return bannerLabelId;
		}
	}

	/**
	 * setFocus lets the follow state flip locally without reloading the whole entry.
	 */
	public static class VipInfo {
		private int id;
		private String nickName;
		private String img;
		private String gender;
		private int fans;
		private boolean focus;

		public int getId() {
			return id;
		}

		public String getNickName() {
			return nickName;
		}

		public String getImg() {
			return img;
		}

		public String getGender() {
			return gender;
		}

		public int getFans() {
			return fans;
		}

		public boolean isFocus() {
			return focus;
		}

		public void setFocus(boolean focus) {
			this.focus = focus;
		}
	}
}
