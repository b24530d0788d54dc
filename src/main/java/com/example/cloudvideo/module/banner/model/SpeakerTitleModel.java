/*
 * Declares the calls for banner title info, the PunLun list and adding a PingLun, each taking a
 * string map.
 */
package com.example.cloudvideo.module.banner.model;

import java.util.Map;

public interface SpeakerTitleModel {

	void getBannerTitleInfoByServer(Map<String, String> params);

	void getPunLunListByServer(Map<String, String> params);

	void addPingLunToServer(Map<String, String> params);
}
