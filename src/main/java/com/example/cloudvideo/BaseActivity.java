/*
 * Base for activities that fixes the setup order and gives subclasses a shared progress dialog and
 * error display. onCreate runs initViews, addLisenter, then initData, and the empty onClick and
 * onDismiss let a subclass register itself as a listener and override only what it needs.
 */
package com.example.cloudvideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.example.cloudvideo.util.ToastAlone;

/**
 * 所有页面的基类：onCreate 中依次调用 initViews、addLisenter、initData
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, DialogInterface.OnDismissListener {

	/**
	 * Holds only the latest dialog; a new one replaces it once the old one is no longer showing.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews runs first because it sets the layout, so addLisenter and initData can find
		// views.
		initViews();
		addLisenter();
		initData();
	}

	/**
	 * 初始化控件（在这里设置布局）
	 */
	public abstract void initViews();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 设置监听
	 */
	public abstract void addLisenter();

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	public void showProgressDialog(String message) {
		// A second call while a dialog is showing keeps the first dialog and its message.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, "稍后", message);
		}
	}

	public void canleProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	public void showErrMess(String message) {
		ToastAlone.showToast(this, message, Toast.LENGTH_LONG);
	}
}
