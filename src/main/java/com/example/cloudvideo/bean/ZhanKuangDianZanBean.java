/*
 * Mutable holder that ties a praise flag and count to a competition id and a video id. The setters
 * do no checks, so the count is not kept in step with the flag.
 */
package com.example.cloudvideo.bean;

public class ZhanKuangDianZanBean {
	private int competitionId;
	private int videoId;
	private boolean praise;
	private int praiseNumber;

	public void setCompetitionId(int competitionId) {
		this.competitionId = competitionId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public int getCompetitionId() {
		return competitionId;
	}

	public int getVideoId() {
		return videoId;
	}

	public boolean isPraise() {
		return praise;
	}

	public int getPraiseNumber() {
		return praiseNumber;
	}
}
