/*
 * A read-only holder for one arena entry; it is Serializable, so it can be placed in a Bundle or
 * an Intent.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

public class ArenaJsonBean {

	public static class ArenaInfoBean implements Serializable {
		private int id;
		private String name;
		private String img;
		private int redpacketId;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}

		public int getRedpacketId() {
			return redpacketId;
		}
	}
}
