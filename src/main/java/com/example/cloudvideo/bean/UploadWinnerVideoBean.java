package com.example.cloudvideo.bean;

public class UploadWinnerVideoBean {

	public static class ResultEntity {

		public static class ShareEntity {
		}
	}
}
