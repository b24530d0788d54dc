/*
 * Five request methods that each take a map of parameters and return nothing, so results must
 * arrive through some other callback path.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

public interface IArenaDetailsModel {

	void getZhangKuangByServer(Map<String, String> mapAll);

	void getRenQiByServer(Map<String, String> mapAll);

	void getGuanZhuByServer(Map<String, String> mapAll);

	void getUploadStatus(Map<String, String> mapAll);

	void getHongBaoByServer(Map<String, String> mapAll);
}
