/*
 * Write-only LitePal entity that mirrors HongBaoStatusBean.Competitions without its id field. The
 * fields are set and then saved, and are never read here.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

public class CompetitionsDB extends DataSupport {
	private int competitionId;
	private String money;
	private String name;

	public void setCompetitionId(int competitionId) {
		this.competitionId = competitionId;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}
}
