/*
 * Lets the user bind a phone number before praising. Choosing a country starts CountryActivity for
 * a result, and the host activity must pass the chosen name and code back through setViewInfo. The
 * get-code and bind buttons both check the phone field and send the phone and country code through
 * NetWorkUtil. Binding also sends the SMS code and the logged-in user id. A reply with code "0"
 * counts as success, and only a successful bind writes the phone to the local UserInfoDB record
 * and closes the popup.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.CountryActivity;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞、赔之前绑定手机号：选国家（startActivityForResult，结果由宿主交回 setViewInfo）、获取验证码、绑定；
 * 绑定成功后手机号存入本地用户记录
 */
public class DianZanBangDingPopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	/**
	 * Request code for the country picker, so the host can match the result in onActivityResult.
	 */
	private int requestCode;
	private TextView countryTextView;
	private EditText phoneEditText;
	private EditText codeEditText;
	private Button getCodeButton;
	private Button bangDingButton;
	private Button quXiaoButton;
	/**
	 * Sent with every request; stays "86" until setViewInfo replaces it.
	 */
	private String countryCode = "86";

	public DianZanBangDingPopupWindow(Activity activity, int requestCode) {
		// Fills the screen and is focusable, so its EditTexts can take keyboard input.
		super(LayoutInflater.from(activity).inflate(R.layout.layout_dianzan_bangding_poupwindow, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.activity = activity;
		this.requestCode = requestCode;
		View view = getContentView();
		countryTextView = (TextView) view.findViewById(R.id.textView_country);
		phoneEditText = (EditText) view.findViewById(R.id.edit_phone);
		codeEditText = (EditText) view.findViewById(R.id.edit_code);
		getCodeButton = (Button) view.findViewById(R.id.button_get_code);
		bangDingButton = (Button) view.findViewById(R.id.button_bangding);
		quXiaoButton = (Button) view.findViewById(R.id.button_quxiao);
		countryTextView.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		bangDingButton.setOnClickListener(this);
		quXiaoButton.setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(0x88000000));
	}

	/**
	 * 设置国家和区号
	 */
	public void setViewInfo(String countryName, String countryCode) {
		// Only the code is sent to the server; the name is used just for the label, e.g. ("中国",
		// "86") shows "中国 +86".
		this.countryCode = countryCode;
		countryTextView.setText(countryName + " +" + countryCode);
	}

	@Override
	public void onClick(View v) {
		if (v == countryTextView) {
			// The result goes to the host activity, not to this popup; the popup stays open while
			// the picker runs.
			activity.startActivityForResult(new Intent(activity, CountryActivity.class), requestCode);
		} else if (v == quXiaoButton) {
			dismiss();
		} else {
			// Listeners are set on four views only, so this branch handles the get-code and bind
			// buttons, and both need a phone number first.
			String phone = phoneEditText.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastAlone.showToast(activity, "请输入手机号", Toast.LENGTH_LONG);
				return;
			}
			Map<String, String> params = new HashMap<>();
			params.put("phone", phone);
			params.put("countryCode", countryCode);
			if (v == getCodeButton) {
				sendToServer(NetWorkConfig.GET_SMS_CODE, params, "验证码已发送");
			} else {
				String code = codeEditText.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					ToastAlone.showToast(activity, "请输入验证码", Toast.LENGTH_LONG);
					return;
				}
				params.put("code", code);
				// Falls back to an empty string when no user is stored; savePhone later uses the
				// same value as its key.
				params.put("userId", SPUtils.getInstance(activity).getData("LOGIN_USER", ""));
				sendToServer(NetWorkConfig.BIND_USER_PHONE, params, "绑定成功");
			}
		}
	}

	/**
	 * The url chooses the follow-up work: only BIND_USER_PHONE saves and dismisses, and every
	 * other url only shows successMess. params is captured so the saved phone and userId are
	 * exactly the ones that were sent.
	 */
	private void sendToServer(final String url, final Map<String, String> params, final String successMess) {
		NetWorkUtil.getInitialize().sendPostRequest(activity, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					// Any code other than "0" is an error reply. A missing code or msg throws
					// inside the try and ends in the generic failure toast.
					if (!"0".equals(jsonBean.getCode().trim())) {
						// A blank server message is swapped for a generic one; otherwise the
						// message is shown untrimmed.
						ToastAlone.showToast(activity, TextUtils.isEmpty(jsonBean.getMsg().trim()) ? "请求失败" : jsonBean.getMsg(), Toast.LENGTH_LONG);
						return;
					}
					if (NetWorkConfig.BIND_USER_PHONE.equals(url)) {
						savePhone(params.get("userId"), params.get("phone"));
						// Dismissed after the save, so a failed save lands in the catch and leaves
						// the popup open.
						dismiss();
					}
					ToastAlone.showToast(activity, successMess, Toast.LENGTH_LONG);
				} catch (Exception e) {
					ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Upserts by userId: the first matching row is updated, or a new row is saved when none
	 * matches. Fields other than userId and phone keep their stored values.
	 */
	private void savePhone(String userId, String phone) {
		List<UserInfoDB> list = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
		UserInfoDB userInfoDB = list.isEmpty() ? new UserInfoDB() : list.get(0);
		userInfoDB.setUserId(userId);
		userInfoDB.setPhone(phone);
		if (list.isEmpty()) {
			userInfoDB.save();
		} else {
			// Updates by the row's own id, so only the row read above is changed even if more rows
			// share the userId.
			userInfoDB.update(userInfoDB.getId());
		}
	}
}
