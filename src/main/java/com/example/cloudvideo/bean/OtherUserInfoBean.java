/*
 * Response whose result pairs three message counters with a UserInfoDB, the same LitePal entity
 * used for the stored login user, so that profile can be saved as it is.
 */
package com.example.cloudvideo.bean;

import com.example.cloudvideo.db.UserInfoDB;

public class OtherUserInfoBean {
	private OtherUserInfoResultBean result;

	public OtherUserInfoResultBean getResult() {
		return result;
	}

	public static class OtherUserInfoResultBean {
		private MessInfo messInfo;
		private UserInfoDB userInfo;

		public MessInfo getMessInfo() {
			return messInfo;
		}

		public UserInfoDB getUserInfo() {
			return userInfo;
		}
	}

	public static class MessInfo {
		private int comments;
		private int praises;
		private int ats;

		public int getComments() {
			return comments;
		}

		public int getPraises() {
			return praises;
		}

		public int getAts() {
			return ats;
		}
	}
}
