/*
 * The outer class and its nested bean are both empty; neither holds data.
 */
package com.example.cloudvideo.bean;

public class UserVideoListBean {

	public static class UserVideoBean {
	}
}
