/*
 * Signs a user in with phone and password or, when started with requestType 2, runs WeChat
 * authorization instead. In login mode onClick checks the fields and the network, shows a progress
 * dialog and hands the params to UserModelimpl, which answers through onLoginSuccess or onFailure.
 * On success the user row is written locally and the user id is stored under LOGIN_USER in
 * SPUtils. In bind mode the WeChat ids are posted as a map on the default EventBus and the screen
 * closes. Only loginServer is called from here, which is why the register and password callbacks
 * are empty.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.impl.UserModelimpl;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import social.WeChatSignIn;

/**
 * 登录：手机号和密码登录，保存用户信息和 LOGIN_USER。requestType 为2时绑定微信：
 * 微信授权后把 {openId, unionId} 发给擂台页，由它提交绑定。
 */
public class LoginActivity extends Activity implements View.OnClickListener, UserModelimpl.LoginRequestCallBackListener {
	private EditText editText_phone;
	private EditText editText_password;
	private UserModelimpl userModelimpl;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		editText_phone = (EditText) findViewById(R.id.editText_phone);
		editText_password = (EditText) findViewById(R.id.editText_password);
		findViewById(R.id.button_login).setOnClickListener(this);
		findViewById(R.id.button_wx_bind).setOnClickListener(this);
		// Any requestType other than 2, including a missing extra that defaults to 0, shows the
		// phone form; 2 shows only the WeChat bind button.
		boolean isBangDing = getIntent().getIntExtra("requestType", 0) == 2;
		editText_phone.setVisibility(isBangDing ? View.GONE : View.VISIBLE);
		editText_password.setVisibility(isBangDing ? View.GONE : View.VISIBLE);
		findViewById(R.id.button_login).setVisibility(isBangDing ? View.GONE : View.VISIBLE);
		findViewById(R.id.button_wx_bind).setVisibility(isBangDing ? View.VISIBLE : View.GONE);
		userModelimpl = new UserModelimpl(this, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_wx_bind) {
			// Passes the stored LOGIN_USER id, or null when none is stored, to the authorization
			// call.
			WeChatSignIn.authorize(SPUtils.getInstance(this).getData("LOGIN_USER", null), new WeChatSignIn.AuthListener() {
				@Override
				public void onComplete(String openId, String unionId) {
					Map<String, String> map = new HashMap<>();
					map.put("openId", openId);
					map.put("unionId", unionId);
					// The ids go out as a HashMap keyed openId and unionId; this screen keeps
					// nothing and closes at once.
					EventBus.getDefault().post(map);
					finish();
				}
			});
			return;
		}
		String phone = editText_phone.getText().toString().trim();
		String password = editText_password.getText().toString();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
			ToastAlone.showToast(this, "手机号和密码不能为空", Toast.LENGTH_LONG);
			return;
		}
		// A status of 0 counts as offline; this is checked after field validation, so empty fields
		// are reported first.
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
			return;
		}
		// The phone is trimmed but the password is sent exactly as typed.
		Map<String, String> params = new HashMap<>();
		params.put("platform", "android");
		params.put("appversion", Utils.getSofftVersion(this));
		params.put("phone", phone);
		params.put("password", password);
		// The dialog is stored in a field because both async callbacks cancel it, so it must be
		// set before loginServer starts.
		progressDialog = ProgressDialog.show(this, "稍后", "正在登录...");
		userModelimpl.loginServer(params);
	}

	@Override
	public void onLoginSuccess(String result) {
		progressDialog.cancel();
		try {
			JSONObject user = new JSONObject(result);
			UserInfoDB userInfoDB = new UserInfoDB();
			userInfoDB.setUserId(user.optString("userId"));
			userInfoDB.setPhone(user.optString("phone"));
			userInfoDB.setWxAcc(user.optString("wxAcc"));
			// When updateUserInfo reports false, the record is saved as a new one instead.
			if (!userModelimpl.updateUserInfo(userInfoDB)) {
				userModelimpl.saveUserInfo(userInfoDB);
			}
			// Other screens read LOGIN_USER to tell whether someone is logged in and to fill
			// userId in their requests; it is written only after the local record is stored.
			SPUtils.getInstance(this).saveData("LOGIN_USER", userInfoDB.getUserId());
			ToastAlone.showToast(this, "登录成功", Toast.LENGTH_LONG);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onFailure(String msg) {
		progressDialog.cancel();
		ToastAlone.showToast(this, msg, Toast.LENGTH_LONG);
	}

	@Override
	public void registerSuccesss(UesrInfoBean uesrInfoBean) {
	}

	@Override
	public void emailRegisterSuccesss(UesrInfoBean uesrInfoBean) {
	}

	@Override
	public void findPassWordSuccess(UesrInfoBean uesrInfoBean) {
	}

	@Override
	public void emailFindPassWordSuccess(String result) {
	}

	@Override
	public void updatePassWordSuccess(String result) {
	}
}
