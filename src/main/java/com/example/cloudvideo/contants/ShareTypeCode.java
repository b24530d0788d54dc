/*
 * Seven distinct int constants, 1 through 7, one for each share case; the values must stay
 * distinct so each case can be told apart.
 */
package com.example.cloudvideo.contants;

/**
 * 分享类型，随分享文案请求发给服务器
 */
public class ShareTypeCode {
	public static final int SQUARE_VIDEO = 1;
	public static final int ZIJI_LEIZHU_VIDEO = 2;
	public static final int TA_LEIZHU_VIDEO = 3;
	public static final int COMPETITION_VIDEO = 4;
	public static final int BANNDER_SHARE = 5;
	public static final int LEIZHU_HONGBAO_SHARE = 6;
	public static final int HONGBAO_SHARE = 7;
}
