/*
 * Declares two void server requests, each taking its parameters as a string map.
 */
package com.example.cloudvideo.module.live.model;

import java.util.Map;

public interface IRoomModel {

    void findBannerZonePlay(Map<String, String> paramsMap);

    void characterCheck(Map<String, String> paramsMap);
}
