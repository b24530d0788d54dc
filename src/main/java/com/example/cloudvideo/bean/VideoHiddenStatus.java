/*
 * A read-only holder for the biaoji string and an int status.
 */
package com.example.cloudvideo.bean;

public class VideoHiddenStatus {
	private String biaoji;
	private int status;

	public String getBiaoji() {
		return biaoji;
	}

	public int getStatus() {
		return status;
	}
}
