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
	private char[] shareid;
	private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;
	private ArrayList<HashMap<String, String>> recordMaps;
	private long total;
	private long current;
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
}
