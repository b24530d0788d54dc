/*
 * Declares the hot and new video list requests, each taking a string map of parameters.
 */
package com.example.cloudvideo.module.banner.model;

import java.util.Map;

public interface ISignupResultModel {

	void getHotVideoByServer(Map<String, String> params);

	void getNewVideoByServer(Map<String, String> params);
}
