/*
 * Mutable record of one video upload. It holds what will be sent (name, file paths, tag, time,
 * type and ids), the share data, and progress as two long counters plus three status flags. Every
 * field has a plain getter and setter with no checks, so keeping the values consistent is up to
 * the callers.
 */
package com.example.cloudvideo.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoUploadBean {
	private String videoName;
	private String videoPath;
	private String videoPicPath;
	private String videoTag;
	private String videoTime;
	private int videoType;
	private boolean leiZhu;
	private int bannerId;
	private int competitionId;
	/**
	 * getShareid returns this same array and setShareid stores the caller's array, so a change
	 * made through either reference shows in the other.
	 */
	private char[] shareid;
	private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;
	/**
	 * Stored by reference; the list of maps is not copied on the way in or out.
	 */
	private ArrayList<HashMap<String, String>> recordMaps;
	private long total;
	/**
	 * Nothing keeps current at or below total, and both start at 0, so any ratio of the two needs
	 * a zero check on total.
	 */
	private long current;
	/**
	 * The three flags are independent: nothing stops uploading, success and failure from all being
	 * true, so a caller setting one must clear the others.
	 */
	private boolean uploading;
	private boolean success;
	private boolean failure;

	public String getVideoName() {
		return videoName;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public String getVideoPicPath() {
		return videoPicPath;
	}

	public String getVideoTag() {
		return videoTag;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public int getVideoType() {
		return videoType;
	}

	public boolean isLeiZhu() {
		return leiZhu;
	}

	public int getBannerId() {
		return bannerId;
	}

	public int getCompetitionId() {
		return competitionId;
	}

	public char[] getShareid() {
		return shareid;
	}

	public UploadWinnerVideoBean.ResultEntity.ShareEntity getShareEntity() {
		return shareEntity;
	}

	public ArrayList<HashMap<String, String>> getRecordMaps() {
		return recordMaps;
	}

	public long getTotal() {
		return total;
	}

	public long getCurrent() {
		return current;
	}

	public boolean isUploading() {
		return uploading;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return failure;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setVideoPicPath(String videoPicPath) {
		this.videoPicPath = videoPicPath;
	}

	public void setVideoTag(String videoTag) {
		this.videoTag = videoTag;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public void setLeiZhu(boolean leiZhu) {
		this.leiZhu = leiZhu;
	}

	public void setBannerId(int bannerId) {
		this.bannerId = bannerId;
	}

	public void setCompetitionId(int competitionId) {
		this.competitionId = competitionId;
	}

	public void setShareid(char[] shareid) {
		this.shareid = shareid;
	}

	public void setShareEntity(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
		this.shareEntity = shareEntity;
	}

	public void setRecordMaps(ArrayList<HashMap<String, String>> recordMaps) {
		this.recordMaps = recordMaps;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public void setUploading(boolean uploading) {
		this.uploading = uploading;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setFailure(boolean failure) {
		this.failure = failure;
	}
}
