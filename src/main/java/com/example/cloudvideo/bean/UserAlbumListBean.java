/*
 * The outer class and its nested bean are both empty; neither holds data.
 */
package com.example.cloudvideo.bean;

public class UserAlbumListBean {

	public static class UserAlbumBean {
	}
}
