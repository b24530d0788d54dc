/*
 * LitePal entity for the stored login user, holding the user id as a String plus phone and wxAcc.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

public class UserInfoDB extends DataSupport {
	private long id;
	/**
	 * Kept as a String, but MainActivity.userStatusChange parses it with Integer.parseInt, so it
	 * must hold only digits.
	 */
	private String userId;
	private String phone;
	private String wxAcc;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWxAcc() {
		return wxAcc;
	}

	public void setWxAcc(String wxAcc) {
		this.wxAcc = wxAcc;
	}
}
