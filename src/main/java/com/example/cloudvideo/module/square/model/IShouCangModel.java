/*
 * Model contract for favourites: add or cancel a favourite using the given parameters.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

public interface IShouCangModel {

    void shouCangToServer(Map<String, String> paramsMap);

    void cancleShouCangToServer(Map<String, String> paramsMap);
}
