/*
 * Sends like, unlike and like-list requests through NetWorkUtil's POST helper and turns each reply
 * into calls on the single PraiseRequestBackListener given at construction. The like reply is
 * parsed in two layers: an outer object whose result field is itself a JSON string holding an
 * inner code, msg and result. The unlike reply is read in one layer, and the list reply is mapped
 * by Gson onto VideoPraiseListBean. Every failure path calls onFailure with a message first and
 * then a request-specific failure callback, so a listener can show the text in one place and reset
 * its state in the other. An inner code of 1 on a like reply makes the class consult the stored
 * login id and the local user record through the IUserModel it builds, to choose between a plain
 * failure and bangDingPhone.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.impl.UserModelimpl;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.module.square.model.IPreaiseModel;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 点赞相关接口的获取实现类
 */
public class PreaiseModelimpl implements IPreaiseModel,UserModelimpl.LoginRequestCallBackListener {

    /**
     * One listener receives the outcome of all three requests, so like and unlike failures both
     * arrive as praiseFailure and cannot be told apart by that callback alone.
     */
    private PraiseRequestBackListener praiseRequestBackListener;
    private Context context;
    /**
     * Created in the constructor with this object as its login callback; only its getUserInfo
     * lookup is used here, in the inner-code-1 branch of praiseToServer.
     */
    private IUserModel iUserModel;
    /**
     * The listener must be non-null, since every reply path below calls it without checking.
     */
    public PreaiseModelimpl(Context context, PraiseRequestBackListener praiseRequestBackListener) {
        this.context=context;
        this.praiseRequestBackListener=praiseRequestBackListener;
        iUserModel=new UserModelimpl(context,this);
    }
    /**
     * The login callbacks are left empty because this class only reads the user record from
     * iUserModel and starts no login flow of its own.
     */
    @Override
    public void onLoginSuccess(String result) {
    }
    @Override
    public void onFailure(String message) {
    }
    @Override
    public void registerSuccesss(UesrInfoBean result) {

    }

    @Override
    public void emailRegisterSuccesss(UesrInfoBean result) {

    }

    @Override
    public void findPassWordSuccess(UesrInfoBean result) {

    }

    @Override
    public void emailFindPassWordSuccess(String result) {

    }

    @Override
    public void updatePassWordSuccess(String result) {

    }
    /**
     * Posts paramsMap to the like endpoint. Success needs an outer code of "0" after trimming, a
     * non-blank outer result, and an inner code of "0"; onPraiseSuccess then receives the inner
     * result string, which optString turns into an empty string when that key is absent.
     */
    @Override
    public void praiseToServer(Map<String, String> paramsMap) {
        // The outer catch handles exceptions raised while issuing the request; the reply handlers
        // below catch their own parse errors.
        try{
            String urlPath = NetWorkConfig.ZAN_VIDEO_TO_SERVER;
            NetWorkUtil.getInitialize().sendPostRequest(context, urlPath, paramsMap,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // Transport errors drop the exception and its message and report only
                            // the generic text.
                            praiseRequestBackListener.onFailure("请求失败");
                            praiseRequestBackListener.praiseFailure();
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // A null ResponseInfo falls to the final else and is reported like a
                            // transport error.
                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                LogUtils.e("json-->" + json);
                                // Blank bodies are rejected before parsing, so new JSONObject
                                // never sees whitespace-only input; the return keeps the failure
                                // pair from being followed by further calls.
                                if (json == null || TextUtils.isEmpty(json.trim())) {
                                    praiseRequestBackListener.onFailure("请求失败");
                                    praiseRequestBackListener.praiseFailure();
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    //第一层获取的参数
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    String result = jsonObject.optString("result");
                                    // optString returns an empty string rather than null for a
                                    // missing key, so a missing code fails the equals test rather
                                    // than the null test; for example a code of " 0 " trims to "0"
                                    // and passes, while "1" reports msg or the generic text.
                                    if (code == null || !"0".equals(code.trim())) {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            praiseRequestBackListener.onFailure(msg);
                                        } else {
                                            praiseRequestBackListener.onFailure("请求失败");
                                        }
                                        praiseRequestBackListener.praiseFailure();
                                        return;
                                    }
                                    // A successful outer code still fails when result is blank,
                                    // because the real outcome is carried by the inner object
                                    // parsed from that string.
                                    if (result==null||TextUtils.isEmpty(result.trim())){
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            praiseRequestBackListener.onFailure(msg);
                                        } else {
                                            praiseRequestBackListener.onFailure("请求失败");
                                        }
                                        praiseRequestBackListener.praiseFailure();
                                        return;
                                    }
                                    //第二层整体
                                    JSONObject jsonObjectResult = new JSONObject(result);
                                    //第二层获取的参数
                                    String resultCode = jsonObjectResult.optString("code");
                                    String resultMsg = jsonObjectResult.optString("msg");
                                    String resultResult = jsonObjectResult.optString("result");
                                    // Example: an outer reply with code "0" and a result string
                                    // holding {"code":"0","result":"5"} reaches this line with
                                    // resultCode "0" and calls onPraiseSuccess("5").
                                    if (resultCode != null&& "0".equals(resultCode.trim())) {
                                        praiseRequestBackListener.onPraiseSuccess(resultResult);
                                    } else if(resultCode!=null&& "1".equals(resultCode.trim())){
                                        //登录用户id
                                        String logInUserId= SPUtils.getInstance(context).getData("LOGIN_USER",null);
                                        // Inner code 1 is acted on only for a logged-in user; with
                                        // no stored LOGIN_USER value the like is reported as a
                                        // generic failure.
                                        if (logInUserId==null||TextUtils.isEmpty(logInUserId)){
                                            praiseRequestBackListener.onFailure("请求失败");
                                            praiseRequestBackListener.praiseFailure();
                                        }else {
                                            //第一步获取用户的手机信息
                                            UserInfoDB userInfoDB=iUserModel.getUserInfo(logInUserId);
                                            // A missing local user record is treated like a
                                            // missing phone and leads to bangDingPhone, which is
                                            // called alone, without onFailure or praiseFailure.
                                            if (userInfoDB!=null){
                                                // When a phone is already stored, the inner msg is
                                                // reported as an ordinary failure instead of asking
                                                // for bangDingPhone.
                                                if (!TextUtils.isEmpty(userInfoDB.getPhone())){
                                                    if (resultMsg != null && !TextUtils.isEmpty(resultMsg.trim())) {
                                                        praiseRequestBackListener.onFailure(resultMsg);
                                                    } else {
                                                        praiseRequestBackListener.onFailure("请求失败");
                                                    }
                                                    praiseRequestBackListener.praiseFailure();
                                                }else {
                                                    //去绑定手机
                                                    praiseRequestBackListener.bangDingPhone();
                                                }
                                            }else {
                                                //去绑定手机
                                                praiseRequestBackListener.bangDingPhone();
                                            }
                                        }
                                    }else {
                                        // Any inner code other than 0 or 1 reports the inner msg,
                                        // falling back to the generic text when it is blank.
                                        if (resultMsg != null && !TextUtils.isEmpty(resultMsg.trim())) {
                                            praiseRequestBackListener.onFailure(resultMsg);
                                        } else {
                                            praiseRequestBackListener.onFailure("请求失败");
                                        }
                                        praiseRequestBackListener.praiseFailure();
                                    }
                                } catch (Exception ex) {
                                    // Covers malformed outer or inner JSON, for example a result
                                    // field holding plain text rather than an object, and any
                                    // other exception raised in this block, including from the
                                    // user lookup.
                                    ex.printStackTrace();
                                    praiseRequestBackListener.onFailure("请求失败");
                                    praiseRequestBackListener.praiseFailure();
                                }
                            } else {
                                //响应为空
                                praiseRequestBackListener.onFailure("请求失败");
                                praiseRequestBackListener.praiseFailure();
                            }
                        }
                    });
        }catch (Exception ex){
            ex.printStackTrace();
            praiseRequestBackListener.onFailure("请求失败");
            praiseRequestBackListener.praiseFailure();
        }
    }

    /**
     * Posts paramsMap to the unlike endpoint and reads only the outer code and msg. Its failures
     * end in praiseFailure, the same callback praiseToServer uses.
     */
    @Override
    public void canclePraiseToServer(Map<String, String> paramsMap) {
        try{
            String urlPath = NetWorkConfig.UNZAN_VIDEO_TO_SERVER;
            NetWorkUtil.getInitialize().sendPostRequest(context, urlPath, paramsMap,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            praiseRequestBackListener.onFailure("请求失败");
                            praiseRequestBackListener.praiseFailure();
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                LogUtils.e("json-->" + json);
                                if (json == null || TextUtils.isEmpty(json.trim())) {
                                    praiseRequestBackListener.onFailure("请求失败");
                                    praiseRequestBackListener.praiseFailure();
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    //第一层获取的参数
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    // Unlike the like reply, no result field or inner object is
                                    // read here, so a trimmed code of "0" is enough to call
                                    // onCanclePraiseSuccess, which carries no data.
                                    if (code != null && "0".equals(code.trim())) {
                                        praiseRequestBackListener.onCanclePraiseSuccess();
                                    }else {
                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            praiseRequestBackListener.onFailure(msg);
                                        } else {
                                            praiseRequestBackListener.onFailure("请求失败");
                                        }
                                        praiseRequestBackListener.praiseFailure();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    praiseRequestBackListener.onFailure("请求失败");
                                    praiseRequestBackListener.praiseFailure();
                                }
                            } else {
                                //响应为空
                                praiseRequestBackListener.onFailure("请求失败");
                                praiseRequestBackListener.praiseFailure();
                            }
                        }
                    });
        }catch (Exception ex){
            ex.printStackTrace();
            praiseRequestBackListener.onFailure("请求失败");
            praiseRequestBackListener.praiseFailure();
        }
    }

    /**
     * Posts paramsMap to the like-list endpoint and maps the whole body onto VideoPraiseListBean
     * with Gson. Its failures end in onGetPraiseListFailure instead of praiseFailure, so list
     * loading and like toggling can be reset separately.
     */
    @Override
    public void getPraiseListByServer(Map<String, String> paramsMap) {
        try{
            String urlPath = NetWorkConfig.GET_PRAISE_LIST;
            NetWorkUtil.getInitialize().sendPostRequest(context, urlPath, paramsMap,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            praiseRequestBackListener.onFailure("请求失败");
                            praiseRequestBackListener.onGetPraiseListFailure();
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                if (json == null || TextUtils.isEmpty(json.trim())) {
                                    praiseRequestBackListener.onFailure("请求失败");
                                    praiseRequestBackListener.onGetPraiseListFailure();
                                    return;
                                }
                                try {
                                    LogUtils.e("json-->" + json);
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    // The TypeToken gives Gson the target type; a body that is not
                                    // valid JSON for it throws and is reported by the catch below.
                                    Type type = new TypeToken<VideoPraiseListBean>() {}.getType();
                                    VideoPraiseListBean dataListBean = gson.fromJson(json, type);
                                    if (dataListBean != null) {
                                        // The code is compared without trimming, unlike the other
                                        // replies, so a padded " 0 " counts as a failure here.
                                        if (dataListBean.getCode() != null && "0".equals(dataListBean.getCode())) {
                                            // The list is handed on exactly as Gson produced it,
                                            // with no null or empty check, so the listener must
                                            // handle both.
                                            List<VideoPraiseListBean.PraiseUserBean> listMess = dataListBean.getResult();
                                            praiseRequestBackListener.onGetPraiseListSuccess(listMess);
                                        } else {
                                            if (dataListBean.getMsg() != null && !TextUtils.isEmpty(dataListBean.getMsg().trim())) {
                                                praiseRequestBackListener.onFailure(dataListBean.getMsg());
                                            } else {
                                                praiseRequestBackListener.onFailure("请求失败");
                                            }
                                            praiseRequestBackListener.onGetPraiseListFailure();
                                        }
                                    } else {
                                        // A body that Gson maps to null, such as the JSON literal
                                        // null, is reported as a failure.
                                        praiseRequestBackListener.onFailure("请求失败");
                                        praiseRequestBackListener.onGetPraiseListFailure();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    praiseRequestBackListener.onFailure("请求失败");
                                    praiseRequestBackListener.onGetPraiseListFailure();
                                }
                            } else {
                                //响应为空
                                praiseRequestBackListener.onFailure("请求失败");
                                praiseRequestBackListener.onGetPraiseListFailure();
                            }
                        }
                    });
        }catch (Exception ex){
            // Exceptions raised while issuing the list request get the same failure pair as the
            // reply handlers.
            ex.printStackTrace();
            praiseRequestBackListener.onFailure("请求失败");
            praiseRequestBackListener.onGetPraiseListFailure();
        }
    }

    /**
     * Failure callbacks arrive in pairs, onFailure first and then praiseFailure or
     * onGetPraiseListFailure, while the success callbacks and bangDingPhone each arrive alone.
     */
    public interface PraiseRequestBackListener{
        //失败
        void onFailure(String message);
        //点赞成功
        void onPraiseSuccess(String message);
        //取消点赞成功
        void onCanclePraiseSuccess();
        //点赞失败
        void praiseFailure();
        //获取点赞列表失败
        void onGetPraiseListFailure();
        //获取点赞列表成功
        void onGetPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess);
        //去绑定手机
        void bangDingPhone();
    }

}
