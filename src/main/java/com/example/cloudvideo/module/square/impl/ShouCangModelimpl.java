/*
 * Sends the requests at SHOUCANG_VIDEO_SERVER and QUXIAO_SHOUCANG_SERVER through NetWorkUtil's
 * POST helper and reports each reply to the ShouCangRequestBackListener given at construction.
 * Both requests read a single-level reply whose trimmed code "0" means success; any other code
 * reports msg, or the generic text when msg is blank. Unlike the praise model in the same package,
 * failures end with onFailure alone, with no second callback for resetting state.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.module.square.model.IShouCangModel;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏相关接口的获取实现类
 */
public class ShouCangModelimpl implements IShouCangModel {

    /**
     * Sole receiver of both requests' outcomes; failures of either request arrive through the same
     * onFailure, so the listener cannot tell from that call which one failed.
     */
    private ShouCangRequestBackListener shouCangRequestBackListener;
    private Context context;

    /**
     * Stores the context used to send requests and the listener; neither is checked for null, and
     * every reply path calls the listener.
     */
    public ShouCangModelimpl(Context context, ShouCangRequestBackListener shouCangRequestBackListener) {
        this.context=context;
        this.shouCangRequestBackListener=shouCangRequestBackListener;
    }
    /**
     * Posts paramsMap to SHOUCANG_VIDEO_SERVER. Example: a body with code " 0 " trims to "0" and
     * calls onShouCangSuccess, while a body with code "2" and an empty msg reports the generic
     * text.
     */
    @Override
    public void shouCangToServer(Map<String, String> paramsMap) {
        // Catches exceptions raised while issuing the request; parse errors in the reply are
        // handled inside onSuccess.
        try{
            String urlPath = NetWorkConfig.SHOUCANG_VIDEO_SERVER;
            NetWorkUtil.getInitialize().sendPostRequest(context, urlPath, paramsMap,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // The HttpException and its message are dropped; only the generic text
                            // reaches the listener.
                            shouCangRequestBackListener.onFailure("请求失败");
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // A null ResponseInfo falls to the final else and is reported with the
                            // generic text.
                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                LogUtils.e("json-->" + json);
                                // Blank or whitespace-only bodies are reported before parsing, and
                                // the return stops the handler there.
                                if (json == null || TextUtils.isEmpty(json.trim())) {
                                    shouCangRequestBackListener.onFailure("请求失败");
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    //第一层获取的参数
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    // optString yields an empty string for a missing code, so a
                                    // reply without code fails this test and falls to the msg
                                    // branch.
                                    if (code != null && "0".equals(code.trim())) {
                                        shouCangRequestBackListener.onShouCangSuccess();
                                    }else {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            shouCangRequestBackListener.onFailure(msg);
                                        } else {
                                            shouCangRequestBackListener.onFailure("请求失败");
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Catches bodies that are not a JSON object, such as a
                                    // plain-text error page, and reports the generic text.
                                    ex.printStackTrace();
                                    shouCangRequestBackListener.onFailure("请求失败");

                                }
                            } else {
                                //响应为空
                                shouCangRequestBackListener.onFailure("请求失败");
                            }
                        }
                    });
        }catch (Exception ex){
            ex.printStackTrace();
            shouCangRequestBackListener.onFailure("请求失败");
        }
    }

    /**
     * Follows the same reply rules as shouCangToServer, except that success calls
     * onCancleShouCangSuccess.
     */
    @Override
    public void cancleShouCangToServer(Map<String, String> paramsMap) {
        try{
            String urlPath = NetWorkConfig.QUXIAO_SHOUCANG_SERVER;
            NetWorkUtil.getInitialize().sendPostRequest(context, urlPath, paramsMap,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            shouCangRequestBackListener.onFailure("请求失败");
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                LogUtils.e("json-->" + json);
                                if (json == null || TextUtils.isEmpty(json.trim())) {
                                    shouCangRequestBackListener.onFailure("请求失败");
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    //第一层获取的参数
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    if (code != null && "0".equals(code.trim())) {
                                        shouCangRequestBackListener.onCancleShouCangSuccess();
                                    }else {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            shouCangRequestBackListener.onFailure(msg);
                                        } else {
                                            shouCangRequestBackListener.onFailure("请求失败");
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    shouCangRequestBackListener.onFailure("请求失败");

                                }
                            } else {
                                //响应为空
                                shouCangRequestBackListener.onFailure("请求失败");
                            }
                        }
                    });
        }catch (Exception ex){
            // Exceptions raised while issuing the cancel request are reported the same way as
            // reply failures.
            ex.printStackTrace();
            shouCangRequestBackListener.onFailure("请求失败");
        }
    }

    /**
     * onShouCangSuccess and onCancleShouCangSuccess carry no data, and the reply's result is never
     * passed on.
     */
    public interface ShouCangRequestBackListener{
        //失败
        void onFailure(String message);
        //收藏成功
        void onShouCangSuccess();
        //取消收藏成功
        void onCancleShouCangSuccess();
    }

}
