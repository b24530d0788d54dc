/*
 * Response wrapper whose result carries a single int status; how the value is read is left to the
 * callers.
 */
package com.example.cloudvideo.bean;

public class UploadStatusBean {
	private String code;
	private String msg;
	private UploadStatus result;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public UploadStatus getResult() {
		return result;
	}

	public static class UploadStatus {
		private int status;

		public int getStatus() {
			return status;
		}
	}
}
