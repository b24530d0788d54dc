/*
 * Runs three server requests for the left module (a version check, a feedback submission and a
 * profile update) and reports each outcome to the LeftRequestListener given at construction. The
 * first two go through NetWorkUtil's shared POST helper. The profile update builds its own
 * multipart request: the parameter map is turned into JSON, encrypted with AesUtil, and sent with
 * an optional image file. Every response is parsed as a JSON object whose "code" field picks the
 * branch. Code "0" means success, and any other code reports the server's "msg" or a generic
 * request-failed text.
 */
package com.example.cloudvideo.module.left.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.module.left.model.ILeftModel;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the Context and listener for the whole life of the instance; httpUtils is assigned only by
 * updateUserInfoToServer.
 */
public class LeftModelimpl implements ILeftModel {

    private Context context;
    /**
     * The callbacks read this field when a response arrives, not when the request was sent, so
     * replacing it in between redirects the result.
     */
    public LeftRequestListener leftRequestListener;
    /**
     * A new client is created on each profile update, so that request never uses NetWorkUtil's
     * client.
     */
    private HttpUtils httpUtils;

    public LeftModelimpl(Context context, LeftRequestListener leftRequestListener) {
        this.context = context;
        this.leftRequestListener = leftRequestListener;
    }

    /**
     * Asks the server whether a newer build exists; paramMap goes unchanged to NetWorkUtil, and
     * the answer arrives later through the callback below.
     */
    @Override
    public void updateSofftVersion(Map<String, String> paramMap) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.UPDATE_SOFTWARE_URL,
                    paramMap, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            // A transport error drops the library's message and reports only the
                            // generic request-failed text.
                            leftRequestListener.onFailure("请求失败");

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            if (response != null) {
                                String json = response.result;
                                // A null, empty or whitespace-only body counts as a failure before
                                // any parsing is tried.
                                if (json != null && !TextUtils.isEmpty(json.trim())) {

                                    LogUtils.e("json-->" + json);
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject != null) {
                                            // optString returns an empty string for a missing key,
                                            // so a body without "code" falls through to the msg
                                            // checks.
                                            String code = jsonObject.optString("code");
                                            String msg = jsonObject.optString("msg");
                                            String result = jsonObject.optString("result");
                                            // There are three outcomes. Code "0" passes the raw
                                            // result string on, and code "2" reports the fixed
                                            // already-latest text as a failure. Any other code
                                            // forwards msg if it has non-blank text. For example,
                                            // {"code":"1","msg":"busy"} gives onFailure("busy"),
                                            // while {"code":"1"} gives the generic text.
                                            if (code != null && "0".equals(code.trim())) {
                                                //有新版本，调取升级
                                                leftRequestListener.updateSofftVersionSuccess(result);
                                            } else if (code != null && "2".equals(code.trim())) {
                                                //已经是最新版本，不需要升级
                                                leftRequestListener.onFailure("您已经是最新版本，不需要升级！");
                                            } else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                leftRequestListener.onFailure(msg);
                                            } else {
                                                leftRequestListener.onFailure("请求失败");
                                            }
                                        } else {
                                            leftRequestListener.onFailure("请求失败");
                                        }
                                    } catch (JSONException e) {
                                        // A body that is not a JSON object lands here. Only
                                        // JSONException is caught, so an exception thrown by the
                                        // listener itself leaves onSuccess.
                                        e.printStackTrace();
                                        leftRequestListener.onFailure("请求失败");
                                    }
                                } else {
                                    leftRequestListener.onFailure("请求失败");
                                }
                            } else {
                                leftRequestListener.onFailure("请求失败");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            leftRequestListener.onFailure("请求失败");
        }
    }

    /**
     * Submits feedback; success carries no data, since only the code is checked and
     * yiJianToSuccess takes no argument.
     */
    @Override
    public void yiJianToServer(Map<String, String> paramMap) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.YIJIAN_FANKUI_SERVER,
                    paramMap, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException exception, String err) {
                            leftRequestListener.onFailure("请求失败");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                // The body is logged before the emptiness check, so a null result
                                // is logged as "json-->null".
                                LogUtils.e("json-->" + json);
                                if (json != null && !TextUtils.isEmpty(json.trim())) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        String code = jsonObject.optString("code");
                                        String msg = jsonObject.optString("msg");
                                        String result = jsonObject.optString("result");

                                        if (code != null && "0".equals(code.trim())) {
                                            leftRequestListener.yiJianToSuccess();
                                        } else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            leftRequestListener.onFailure(msg);
                                        } else {
                                            leftRequestListener.onFailure("请求失败");
                                        }

                                    } catch (Exception e) {
                                        // This catches every Exception, so an exception thrown by
                                        // yiJianToSuccess also ends in an onFailure call.
                                        e.printStackTrace();
                                        leftRequestListener.onFailure("请求失败");
                                    }
                                } else {
                                    leftRequestListener.onFailure("请求失败");
                                }
                            } else {
                                leftRequestListener.onFailure("请求失败");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            leftRequestListener.onFailure("请求失败");
        }
    }

    /**
     * Sends the profile update as a multipart POST. The encrypted JSON of paramMap goes in the
     * "data" field, next to an optional "img" file.
     */
    @Override
    public void updateUserInfoToServer(Map<String, String> paramMap,
                                       RequestParams params,
                                       String headPicPath) {
        // The params argument is replaced at once by a new UTF-8 RequestParams, so nothing the
        // caller put in it is sent.
        try {

            //创建请求对象
            params = new RequestParams("UTF-8");

            Gson gson = new GsonBuilder().serializeNulls().create();//传递Map集合参数时，会有为null的可放键值得情况需设置

            //将参数解析成json串
            String daString = gson.toJson(paramMap);
            // The same constant is passed as both of AesUtil's first two arguments; only the
            // encrypted output goes into the request, never the plain JSON.
            String requestStr = AesUtil.encrypt("YOUR_AES_KEY_16B",
                    "YOUR_AES_KEY_16B", daString);

            //放入请求体中
            params.addBodyParameter("data", requestStr);
            //将headPicPath转换成文件，放入请求参数中
            if (headPicPath != null && !TextUtils.isEmpty(headPicPath.trim())) {
                //路径下的文件存在时才放入请求参数
                File headFile = new File(headPicPath);
                // A missing path, or one that names a directory, is skipped without notice, and
                // the update is still sent without an image.
                if (headFile != null && headFile.exists() && headFile.isFile()) {
                    params.addBodyParameter("img", headFile);
                }
            }
            // The client is built per call with a 30000 ms timeout and a 10 ms cache expiry, and
            // the request is sent directly rather than through NetWorkUtil.
            httpUtils = new HttpUtils(30000);
            httpUtils.configCurrentHttpCacheExpiry(10);
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    NetWorkConfig.UPDATE_USER_INFO,
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException exception, String err) {
                            leftRequestListener.onFailure("请求失败");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                LogUtils.e("json-->" + json);
                                if (json != null && !TextUtils.isEmpty(json.trim())) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        String code = jsonObject.optString("code");
                                        String msg = jsonObject.optString("msg");
                                        String result = jsonObject.optString("result");

                                        // On code "0" the raw result string is handed on unparsed,
                                        // so the listener must decode it.
                                        if (code != null && "0".equals(code.trim())) {
                                            leftRequestListener.updateUserInfoToSuccess(result);
                                        } else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            leftRequestListener.onFailure(msg);
                                        } else {
                                            leftRequestListener.onFailure("请求失败");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        leftRequestListener.onFailure("请求失败");
                                    }
                                } else {
                                    leftRequestListener.onFailure("请求失败");
                                }
                            } else {
                                leftRequestListener.onFailure("请求失败");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            leftRequestListener.onFailure("请求失败");
        }
    }


    //自定义网络请求接口
    public interface LeftRequestListener {
        /**
         * Receives one of three texts: the server's msg, the fixed already-latest text from the
         * version check, or the generic request-failed text.
         */
        void onFailure(String failureMsg);


        /**
         * Receives the raw "result" string from a version check that returned code "0".
         */
        void updateSofftVersionSuccess(String resultVersion);

        void yiJianToSuccess();

        void updateUserInfoToSuccess(String result);

    }


}
