/*
 * Holds share text for a video, a title, content and URL nested under ResultEntity;
 * VideoUploadBean keeps a reference to a ShareEntity of this type.
 */
package com.example.cloudvideo.bean;

public class UploadWinnerVideoBean {

	public static class ResultEntity {
		private ShareEntity share;

		public ShareEntity getShare() {
			return share;
		}

		public static class ShareEntity {
			private String title;
			private String content;
			private String url;

			public String getTitle() {
				return title;
			}

			public String getContent() {
				return content;
			}

			public String getUrl() {
				return url;
			}
		}
	}
}
