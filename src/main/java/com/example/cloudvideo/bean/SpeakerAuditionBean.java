/*
 * Response wrapper carrying a list of banner entries. Each entry has a title, two counts and a
 * nested detail record with ids, texts, counters and three URLs, all read-only through getters.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class SpeakerAuditionBean {
	private String code;
	private String msg;
	private List<BannerInfoBean> result;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<BannerInfoBean> getResult() {
		return result;
	}

	public static class BannerInfoBean {
		private String bannerTitle;
		/**
		 * Stays null when an entry comes without details, so read it only after a null check.
		 */
		private BannerDetailInfoBean bannerDetailInfo;
		private int bannerFormCount;
		private int total;

		public String getBannerTitle() {
			return bannerTitle;
		}

		public BannerDetailInfoBean getBannerDetailInfo() {
			return bannerDetailInfo;
		}

		public int getBannerFormCount() {
			return bannerFormCount;
		}

		public int getTotal() {
			return total;
		}
	}

	public static class BannerDetailInfoBean {
		private int bannerId;
		private String title;
		/**
		 * publishTime is a String, not a number, so sorting or comparing by time needs parsing.
		 */
		private String publishTime;
		/**
		 * isShowEnroll and isShowComment are ints, not booleans, so callers compare them with
		 * numbers rather than testing them directly.
		 */
		private int isShowEnroll;
		private int limitNum;
		private int isShowComment;
		private String details;
		private int browseTimes;
		private int shareTimes;
		private int type;
		private String imgUrl;
		private String url;
		private String videoUrl;

		public int getBannerId() {
			return bannerId;
		}

		public String getTitle() {
			return title;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public int getIsShowEnroll() {
			return isShowEnroll;
		}

		public int getLimitNum() {
			return limitNum;
		}

		public int getIsShowComment() {
			return isShowComment;
		}

		public String getDetails() {
			return details;
		}

		public int getBrowseTimes() {
			return browseTimes;
		}

		public int getShareTimes() {
			return shareTimes;
		}

		public int getType() {
			return type;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getUrl() {
			return url;
		}

		public String getVideoUrl() {
			return videoUrl;
		}
	}
}
