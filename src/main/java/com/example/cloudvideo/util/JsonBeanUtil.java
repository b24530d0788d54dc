/*
 * Parses a JSON text with org.json and copies its code, msg and result values as strings into a
 * new JsonBean, which is also kept in a static field; a missing key gives an empty string.
 */
package com.example.cloudvideo.util;

import com.example.cloudvideo.bean.JsonBean;

import org.json.JSONObject;

public class JsonBeanUtil {
	private static JsonBean jsonBean;

	public static JsonBean getJsonBean(String json) throws Exception {

		JSONObject jsonObject = new JSONObject(json);

		jsonBean = new JsonBean();

		jsonBean.setCode(jsonObject.optString("code"));
		jsonBean.setMsg(jsonObject.optString("msg"));
		jsonBean.setResult(jsonObject.optString("result"));

		return jsonBean;
	}

}
