/*
 * Declares three void server calls, each driven by a string parameter map; the last one also takes
 * xUtils RequestParams and a local image path.
 */
package com.example.cloudvideo.module.left.model;

import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

public interface ILeftModel {

    void updateSofftVersion(Map<String, String> paramMap);

    void yiJianToServer(Map<String, String> paramMap);

    void updateUserInfoToServer(Map<String, String> paramMap, RequestParams params, String headPicPath);
}
