/*
 * Mutable holder that ties a hate flag and its count to a competition id and a video id, the
 * hate-side counterpart of ZhanKuangDianZanBean. The flag and the count are set separately.
 */
package com.example.cloudvideo.bean;

public class ZhangKuangPeiBean {
	private int competitionId;
	private int videoId;
	private boolean hate;
	private int hatesNum;

	public void setCompetitionId(int competitionId) {
		this.competitionId = competitionId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setHate(boolean hate) {
		this.hate = hate;
	}

	public void setHatesNum(int hatesNum) {
		this.hatesNum = hatesNum;
	}

	public int getCompetitionId() {
		return competitionId;
	}

	public int getVideoId() {
		return videoId;
	}

	public boolean isHate() {
		return hate;
	}

	public int getHatesNum() {
		return hatesNum;
	}
}
