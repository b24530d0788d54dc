/*
 * An empty nested type with no fields or methods; it holds no data.
 */
package com.example.cloudvideo.bean;

public class FenSiOrGuanZhuJsonBean {

	public static class FenSiOrGuanZhuBean {
	}
}
