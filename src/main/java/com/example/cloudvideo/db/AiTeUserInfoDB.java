/*
 * LitePal entity holding a user id and nickname; it is Serializable, so it can travel in a Bundle
 * or an Intent.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

public class AiTeUserInfoDB extends DataSupport implements Serializable {
	private int userId;
	private String nickName;

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}
}
