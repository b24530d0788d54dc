/*
 * Handles the login module's data work: a local user table read and written through LitePal, and
 * six POST requests sent through NetWorkUtil. Each request's response is turned into calls on the
 * single LoginRequestCallBackListener given at construction. Each request method passes an
 * anonymous xUtils RequestCallBack, so results arrive later in onSuccess or onFailure rather than
 * as return values. Transport errors, blank bodies, unparsable JSON and non-"0" codes end in
 * onFailure, carrying the server msg when it is non-blank and a fixed text otherwise. Login, email
 * recovery and password change hand on the raw "result" string, while phone registration, email
 * registration and phone recovery parse it into UesrInfoBean first.
 */
package com.example.cloudvideo.module.login.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class UserModelimpl implements IUserModel {
	private Context context;
	/**
	 * Receives the outcome of every request this class sends, so a caller tells responses apart
	 * only by which callback method fires.
	 */
	private LoginRequestCallBackListener loginRequestCallBackListener;
	private Gson gson;

	public UserModelimpl(Context context,LoginRequestCallBackListener loginRequestCallBackListener) {
		this.context = context;
		this.loginRequestCallBackListener = loginRequestCallBackListener;
		// Built once and reused by every request that turns the "result" field into UesrInfoBean.
		gson = new GsonBuilder().serializeNulls().create();
	}
	
	/**
	 * Holds the rows from the latest userId lookup; updateUserInfo and getUserInfo both overwrite
	 * it.
	 */
	private List<UserInfoDB> userInfoDBList;
	/**
	 * 保存用户信息到本地数据库
	 * @param userInfoDb
	 */
	@Override
	public boolean saveUserInfo(UserInfoDB userInfoDb) {
		// Inserts the row through LitePal and reports whether the insert succeeded.
		return userInfoDb.save();
	}
	@Override
	public boolean updateUserInfo(UserInfoDB userInfoDb) {
		// Finds stored rows with the same userId; only the first match's database id is used as
		// the update target.
		userInfoDBList = DataSupport.where("userId=?",userInfoDb.getUserId()).find(UserInfoDB.class);
		if(userInfoDBList != null && userInfoDBList.size() > 0){
			// update returns the number of rows changed, so true means the stored row with that id
			// was rewritten from userInfoDb's fields.
			return userInfoDb.update(userInfoDBList.get(0).getId()) > 0;
		}else{
			// No stored row for this userId means nothing is written; a first-time user must go
			// through saveUserInfo instead.
			return false;
		}
	} 

	/**
	 * 一个用户一个userid 从本地数据库查出该用户已经登录过的用户信息
	 * @param userId
	 */
	@Override
	public UserInfoDB getUserInfo(String userId){
		// Returns the first stored row for userId, or null when the user has never been saved
		// locally.
		userInfoDBList = DataSupport.where("userId=?",userId).find(UserInfoDB.class);
		if(userInfoDBList != null && userInfoDBList.size() > 0){
			return userInfoDBList.get(0);
		}else{
			return null;
		}
	}
	
	@Override
	public void loginServer(Map<String, String> params) {
		try {
			// The POST only starts the request; the login outcome is delivered later through the
			// listener, never through this method's return.
			NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.LOGIN_SERVER, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// The exception and its message are dropped; the listener only ever gets the
					// fixed failure text here.
					loginRequestCallBackListener.onFailure("请求失败");
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(arg0 != null){
						String json = arg0.result;
						LogUtils.e("json-->"+json);
						// A null or whitespace-only body is reported at once and returns before
						// any JSON parsing is attempted.
						if(json == null || TextUtils.isEmpty(json.trim())){
							loginRequestCallBackListener.onFailure("请求失败");
							return;
						}
							try {
								JSONObject jsonObject = new JSONObject(json);
								// optString yields "" for a missing key, so a response without
								// code fails the "0" test and falls to the msg branch; a code of "
								// 0 " passes because it is trimmed first.
								String code = jsonObject.optString("code");
								String msg = jsonObject.optString("msg");
								// Passed on as text; if "result" holds a JSON object, optString
								// returns that object's JSON text for the listener to parse.
								String result = jsonObject.optString("result");
								if(code != null && "0".equals(code.trim())){
									loginRequestCallBackListener.onLoginSuccess(result);
								}else{
									if(msg != null && !TextUtils.isEmpty(msg.trim())){
										loginRequestCallBackListener.onFailure(msg);
									}else{
										loginRequestCallBackListener.onFailure("请求失败");
									}
								}
							} catch (Exception e) {
								// Reached when the body is not a JSON object, for example plain
								// HTML from a proxy.
								e.printStackTrace();
								loginRequestCallBackListener.onFailure("请求失败");
							}
					}else{
						loginRequestCallBackListener.onFailure("请求失败");
					}
				}
			});
		} catch (Exception e) {
			// Covers exceptions thrown while starting the request, before any callback runs.
			e.printStackTrace();
			loginRequestCallBackListener.onFailure("请求失败");
		}
	}
	/**上传手机号注册*/
	@Override
	public void registerToServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.REGISTER_TO_SERVER, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loginRequestCallBackListener.onFailure("请求失败");
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(arg0 != null){
						String json = arg0.result;
						LogUtils.e("json-->"+json);
						if(json == null || TextUtils.isEmpty(json.trim())){
							loginRequestCallBackListener.onFailure("请求失败");
							return;
						}
							try {
								// Unlike loginServer, the code here is compared with "0" exactly,
								// without trimming.
								JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
								// Captures the UesrInfoBean type so Gson can build the bean from
								// the result payload.
								Type type = new TypeToken<UesrInfoBean>() {}.getType();
								// 返回用户信息
								if(jsonBean != null && "0".equals(jsonBean.getCode())){
									// Gson returns null for a null result, which the next check
									// reports as failure instead of passing a null bean on.
									UesrInfoBean uesrInfoBean = gson.fromJson(jsonBean.getResult(), type);
									if(uesrInfoBean != null){
										loginRequestCallBackListener.registerSuccesss(uesrInfoBean);
									}else{
										loginRequestCallBackListener.onFailure("请求失败");
									}
								}else{
									// 返回失败提示信息
									if(jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())){
										loginRequestCallBackListener.onFailure(jsonBean.getMsg());
									}else{
										loginRequestCallBackListener.onFailure("请求失败");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								loginRequestCallBackListener.onFailure("请求失败");
							}
					}else{
						loginRequestCallBackListener.onFailure("请求失败");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			loginRequestCallBackListener.onFailure("请求失败");
		}
	}
	
	@Override
	public void emailRegisterToServer(Map<String, String> params) {
		try {
			// Same flow as registerToServer, but success goes to emailRegisterSuccesss so the
			// caller can tell email registration from phone registration.
			NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.EMAIL_REGISTER_TO_SERVER, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(arg0 != null){
						String json = arg0.result;
						LogUtils.e("json-->"+json);
						if(json == null || TextUtils.isEmpty(json.trim())){
							loginRequestCallBackListener.onFailure("请求失败");
							return;
						}
							try {
								JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
								Type type = new TypeToken<UesrInfoBean>() {}.getType();
								// 返回用户信息
								if(jsonBean != null && "0".equals(jsonBean.getCode())){
									UesrInfoBean uesrInfoBean = gson.fromJson(jsonBean.getResult(), type);
									if(uesrInfoBean != null){
										loginRequestCallBackListener.emailRegisterSuccesss(uesrInfoBean);
									}else{
										loginRequestCallBackListener.onFailure("请求失败");
									}
								}else{
									// 返回失败提示信息
									if(jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())){
										loginRequestCallBackListener.onFailure(jsonBean.getMsg());
									}else{
										loginRequestCallBackListener.onFailure("请求失败");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								loginRequestCallBackListener.onFailure("请求失败");
							}
					}else{
						loginRequestCallBackListener.onFailure("请求失败");
					}
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loginRequestCallBackListener.onFailure("请求失败");
				}
			});
		} catch (Exception e) {
			// Only exceptions raised while starting the request reach here; response outcomes are
			// reported in the callback above.
			e.printStackTrace();
		}
		
	}
	/**上传手机号找回密码*/
	@Override
	public void findPassWordByServer(Map<String, String> params) {
		try {
			// Parsed like registration: a "0" code with a result that Gson turns into UesrInfoBean
			// goes to findPassWordSuccess, and anything else goes to onFailure.
			NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.FIND_PASSWORD_SERVER, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loginRequestCallBackListener.onFailure("请求失败");
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(arg0 != null){
						String json = arg0.result;
						LogUtils.e("json-->"+json);
						if(json == null || TextUtils.isEmpty(json.trim())){
							loginRequestCallBackListener.onFailure("请求失败");
							return;
						}
							try {
								JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
								Type type = new TypeToken<UesrInfoBean>() {}.getType();
								// 返回用户信息
								if(jsonBean != null && "0".equals(jsonBean.getCode())){
									UesrInfoBean uesrInfoBean = gson.fromJson(jsonBean.getResult(), type);
									if(uesrInfoBean != null){
										loginRequestCallBackListener.findPassWordSuccess(uesrInfoBean);
									}else{
										loginRequestCallBackListener.onFailure("请求失败");
									}
								}else{
									// 返回失败提示信息
									if(jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())){
										loginRequestCallBackListener.onFailure(jsonBean.getMsg());
									}else{
										loginRequestCallBackListener.onFailure("请求失败");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								loginRequestCallBackListener.onFailure("请求失败");
							}
					}else{
						loginRequestCallBackListener.onFailure("请求失败");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			loginRequestCallBackListener.onFailure("请求失败");
		}
	}
	/**上传邮箱找回密码*/
	@Override
	public void emailFindPassWordByServer(Map<String, String> params) {
		try {
			// Unlike phone recovery, the result is not parsed into a bean; the raw "result" text
			// goes to emailFindPassWordSuccess after the same trimmed "0" check used by
			// loginServer.
			NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.EMAIL_FIND_PASSWORD_SERVER, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loginRequestCallBackListener.onFailure("请求失败");
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(arg0 != null){
						String json = arg0.result;
						LogUtils.e("json-->"+json);
						if(json == null || TextUtils.isEmpty(json.trim())){
							loginRequestCallBackListener.onFailure("请求失败");
							return;
						}
							try {
								JSONObject jsonObject = new JSONObject(json);
								String code = jsonObject.optString("code");
								String msg = jsonObject.optString("msg");
								String result = jsonObject.optString("result");
								// For example {"code":"1","msg":""} sends the fixed failure text,
								// while {"code":"1","msg":"no such email"} sends "no such email".
								if(code != null && "0".equals(code.trim())){
									loginRequestCallBackListener.emailFindPassWordSuccess(result);
								}else{
									if(msg != null && !TextUtils.isEmpty(msg.trim())){
										loginRequestCallBackListener.onFailure(msg);
									}else{
										loginRequestCallBackListener.onFailure("请求失败");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								loginRequestCallBackListener.onFailure("请求失败");
							}
					}else{
						loginRequestCallBackListener.onFailure("请求失败");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			loginRequestCallBackListener.onFailure("请求失败");
		}
	}
	/**修改密码*/
	@Override
	public void updatePassWordByServer(Map<String, String> params) {
		try {
			// Follows loginServer's handling exactly, with success going to updatePassWordSuccess
			// along with the raw "result" text.
			NetWorkUtil.getInitialize().sendPostRequest(context, NetWorkConfig.UPDATE_PASSWORD_SERVER, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loginRequestCallBackListener.onFailure("请求失败");
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if(arg0 != null){
						String json = arg0.result;
						LogUtils.e("json-->"+json);
						if(json == null || TextUtils.isEmpty(json.trim())){
							loginRequestCallBackListener.onFailure("请求失败");
							return;
						}
							try {
								JSONObject jsonObject = new JSONObject(json);
								String code = jsonObject.optString("code");
								String msg = jsonObject.optString("msg");
								String result = jsonObject.optString("result");
								// A non-string code such as the number 0 still passes, because
								// optString converts it to the text "0".
								if(code != null && "0".equals(code.trim())){
									loginRequestCallBackListener.updatePassWordSuccess(result);
								}else{
									if(msg != null && !TextUtils.isEmpty(msg.trim())){
										loginRequestCallBackListener.onFailure(msg);
									}else{
										loginRequestCallBackListener.onFailure("请求失败");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								loginRequestCallBackListener.onFailure("请求失败");
							}
					}else{
						loginRequestCallBackListener.onFailure("请求失败");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			loginRequestCallBackListener.onFailure("请求失败");
		}
	}
	/**
	 * 登录注册返回
	 */
	public interface LoginRequestCallBackListener{
		/**登录*/
		void onLoginSuccess(String result);
		/**
		 * Shared by all six requests; msg is either the server's non-blank msg or the fixed
		 * failure text, never null.
		 */
		void onFailure(String msg);
		/**手机注册*/
		void registerSuccesss(UesrInfoBean uesrInfoBean);
		/**邮箱注册*/
		void emailRegisterSuccesss(UesrInfoBean uesrInfoBean);
		/**手机找回密码*/
		void findPassWordSuccess(UesrInfoBean uesrInfoBean);
		/**邮箱找回密码*/
		void emailFindPassWordSuccess(String result);
		/**修改密码*/
		void updatePassWordSuccess(String result);
	}
}
