/*
 * Write-only LitePal entity that copies a HongBaoStatusBean.Redpackets without the server's id
 * field. All five remaining fields are set one by one before saving.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

public class RedpacketsDB extends DataSupport {
	private int competitionId;
	private String money;
	private int userId;
	private String name;
	private String img;

	public void setCompetitionId(int competitionId) {
		this.competitionId = competitionId;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
