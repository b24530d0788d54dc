package com.example.cloudvideo.module.login.model;

import com.example.cloudvideo.db.UserInfoDB;

import java.util.Map;

/**
 * Pairs local user-record storage (save and update report success as booleans, lookup is by user
 * id) with six void server requests, each taking a string parameter map.
 */
public interface IUserModel {

	boolean saveUserInfo(UserInfoDB userInfoDb);

	boolean updateUserInfo(UserInfoDB userInfoDb);

	UserInfoDB getUserInfo(String userId);

	void loginServer(Map<String, String> params);

	void registerToServer(Map<String, String> params);

	void emailRegisterToServer(Map<String, String> params);

	void findPassWordByServer(Map<String, String> params);

	void emailFindPassWordByServer(Map<String, String> params);

	void updatePassWordByServer(Map<String, String> params);
}
