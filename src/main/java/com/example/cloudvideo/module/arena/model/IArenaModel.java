/*
 * The request side of the arena screen, implemented by ArenaModelimpl; bangDingWXToServer takes
 * the openid separately from the parameter map.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

public interface IArenaModel {

	void getAreanaInfoByServer(Map<String, String> params);

	void getHongBaoStatusByServer(Map<String, String> params);

	void getHongBaoByServer(Map<String, String> params);

	void bangDingWXToServer(Map<String, String> params, String openid);
}
