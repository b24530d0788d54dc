/*
 * Fetches a live room's zone-play data and runs a character check, both through NetWorkUtil's
 * shared POST helper, and reports to the RoomRequestListener given at construction. Each response
 * body is parsed by JsonBeanUtil into a JsonBean. Code "0" counts as success; any other code
 * reports the bean's msg or a generic request-failed text. findBannerZonePlay goes on to decode
 * the result string into a LiveRoomBean with Gson, while characterCheck passes the result string
 * along unchanged.
 */
package com.example.cloudvideo.module.live.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.module.live.model.IRoomModel;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class RoomModelimpl implements IRoomModel {

    private Context context;
    /**
     * The callbacks read this field when a response arrives, so replacing it between requests
     * redirects results already in flight.
     */
    public RoomRequestListener roomRequestListener;

    public RoomModelimpl(Context context, RoomRequestListener roomRequestListener) {
        super();
        this.context = context;
        this.roomRequestListener = roomRequestListener;

    }

    /**
     * Posts paramsMap to the FIND_BANNER_ZONE_PLAY endpoint; the response is handled later in the
     * callback below.
     */
    @Override
    public void findBannerZonePlay(Map<String, String> paramsMap) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.FIND_BANNER_ZONE_PLAY,
                    paramsMap,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {

                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                if (json != null && !TextUtils.isEmpty(json.trim())) {
                                    LogUtils.e("json-->" + json);
                                    try {
                                        JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                        // Only a code of exactly "0" succeeds. getCode is not
                                        // trimmed here, so " 0" is treated as a failure.
                                        if (jsonBean != null && "0".equals(jsonBean.getCode())) {

                                            // serializeNulls affects only output; the fromJson
                                            // call below is unaffected by it.
                                            Gson gson = new GsonBuilder().serializeNulls().create();
                                            Type type = new TypeToken<LiveRoomBean>() {
                                            }.getType();
                                            // A result that does not fit LiveRoomBean makes Gson
                                            // throw, and the catch below turns that into the
                                            // generic failure.
                                            LiveRoomBean zoneplay = gson.fromJson(jsonBean.getResult(), type);
                                            roomRequestListener.findZonePlaySuccess(zoneplay);
                                        } else if (jsonBean != null) {
                                            // Only a non-blank msg is forwarded; a msg made of
                                            // spaces falls back to the generic text.
                                            if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                                roomRequestListener.onFailure(jsonBean.getMsg());
                                            } else {
                                                roomRequestListener.onFailure("请求失败");
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Covers failures in JsonBeanUtil and Gson, and also
                                        // exceptions thrown by the listener's own success method,
                                        // which then receives onFailure as well.
                                        e.printStackTrace();
                                        roomRequestListener.onFailure("请求失败");
                                    }
                                } else {
                                    roomRequestListener.onFailure("请求失败");
                                }
                            } else {
                                roomRequestListener.onFailure("请求失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String err) {
                            roomRequestListener.onFailure("请求失败");
                        }
                    });
        } catch (Exception e) {
            // Errors raised while building or sending the request still reach the listener as the
            // generic failure.
            e.printStackTrace();
            roomRequestListener.onFailure("请求失败");
        }

    }

    /**
     * Posts paramsMap to the CHARACTER_CHECK endpoint; on code "0" the raw result string goes to
     * characterCheckSuccess without further parsing.
     */
    @Override
    public void characterCheck(Map<String, String> paramsMap) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.CHARACTER_CHECK, paramsMap,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                if (json != null && !TextUtils.isEmpty(json.trim())) {

                                    LogUtils.e("json-->" + json);
                                    try {
                                        JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                        if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                            roomRequestListener.characterCheckSuccess(jsonBean.getResult());
                                        } else if (jsonBean != null) {
                                            // Unlike in findBannerZonePlay, msg is not trimmed
                                            // before the emptiness test, so a whitespace-only msg
                                            // is forwarded as it is.
                                            if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg())) {
                                                roomRequestListener.onFailure(jsonBean.getMsg());
                                            } else {
                                                roomRequestListener.onFailure("请求失败");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        roomRequestListener.onFailure("请求失败");
                                    }
                                } else {
                                    roomRequestListener.onFailure("请求失败");
                                }
                            } else {
                                roomRequestListener.onFailure("请求失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception, String err) {
                            roomRequestListener.onFailure("请求失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            roomRequestListener.onFailure("请求失败");
        }
    }

    //自定义网络请求接口
    public interface RoomRequestListener {
        /**
         * 请求的条目进行数据填充
         *
         * @param liveRoomBean
         */
        void findZonePlaySuccess(LiveRoomBean liveRoomBean);

        /**
         * Receives the unparsed "result" string of a character check that returned code "0".
         */
        void characterCheckSuccess(String result);

        /**
         * Receives the bean's msg when it has text, otherwise the generic request-failed text.
         */
        void onFailure(String failureMsg);

    }

}
