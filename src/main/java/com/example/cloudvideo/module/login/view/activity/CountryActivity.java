/*
 * Lets the user pick a country from a list fetched from the server and hands the choice back to
 * the calling screen. initData posts a request with no parameters, keeps the parsed JSON array in
 * countrys and shows one "name +code" row per entry in array order. Tapping a row reads the same
 * index from countrys and finishes with RESULT_OK, putting the int code under "CountryCode" and
 * the name under "CountryName". A parse error or an HTTP failure only shows a toast, and the list
 * then stays empty.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择国家：返回 "CountryCode"（int 区号）和 "CountryName"
 */
public class CountryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Parsed server list whose indices match the adapter rows one to one, which onItemClick relies
	 * on; it stays null until a response parses.
	 */
	private JSONArray countrys;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_country);
		new TitleBarManager(this, "选择国家", true, false);
		listView = (ListView) findViewById(R.id.listView_country);
	}

	@Override
	public void initData() {
		NetWorkUtil.getInitialize().sendPostRequest(this, NetWorkConfig.GET_COUNTRY_LIST, new HashMap<String, String>(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
					// The result field is itself a JSON array string, so a malformed result jumps
					// to the catch before any adapter is set.
					countrys = new JSONArray(jsonBean.getResult());
					List<String> names = new ArrayList<>();
					for (int i = 0; i < countrys.length(); i++) {
						JSONObject country = countrys.getJSONObject(i);
						// Row text, for example name Chile with code 56, becomes "Chile +56"; a
						// missing code shows as +0 because optInt defaults to 0.
						names.add(country.optString("countryName") + " +" + country.optInt("countryCode"));
					}
					listView.setAdapter(new ArrayAdapter<>(CountryActivity.this, android.R.layout.simple_list_item_1, names));
				} catch (Exception e) {
					ToastAlone.showToast(CountryActivity.this, "请求失败", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastAlone.showToast(CountryActivity.this, "请求失败", Toast.LENGTH_LONG);
			}
		});
	}

	@Override
	public void addLisenter() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same index as the row built in onSuccess, so the returned code and name are the
		// ones the user saw.
		JSONObject country = countrys.optJSONObject(position);
		setResult(RESULT_OK, new Intent().putExtra("CountryCode", country.optInt("countryCode"))
				.putExtra("CountryName", country.optString("countryName")));
		finish();
	}
}
