/*
 * Model contract for praise: praise, cancel praise and fetch the praise list, each from a
 * caller-built parameter map.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

public interface IPreaiseModel {

    void praiseToServer(Map<String, String> paramsMap);

    void canclePraiseToServer(Map<String, String> paramsMap);

    void getPraiseListByServer(Map<String, String> paramsMap);
}
