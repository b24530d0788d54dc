package com.example.cloudvideo.bean;

import java.io.Serializable;

public class ArenaJsonBean {

	public static class ArenaInfoBean implements Serializable {
	}
}
