/*
 * Hosts two tab fragments in one container, creating each on its first tap and afterwards only
 * hiding or showing it. The activity keeps itself in a static field, so other pages can update the
 * dynamics tab badge and the logged-in user without holding a reference. The dynamics fragment
 * reads the login id from saved preferences only when it is first created. Activity results are
 * forwarded to that fragment.
 */
package com.example.cloudvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.view.ArenaFragment;
import com.example.cloudvideo.module.my.view.activity.MyDongTaiFragment;
import com.example.cloudvideo.util.SPUtils;

/**
 * 主界面：底部两个标签，擂台和动态；动态标签上的数字提示由动态页通过静态方法控制。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy; the static helpers do nothing while it is null.
	 */
	private static MainActivity mainActivity;

	private TextView dongTaiNumberTextView;

	private ArenaFragment arenaFragment;

	private MyDongTaiFragment dongTaiFragment;

	private SquareMoreInfoBean.UserInfo dongTaiUserInfo;//动态页的登录用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainActivity = this;
		dongTaiNumberTextView = (TextView) findViewById(R.id.tab_dongtai_number);
		findViewById(R.id.tab_arena).setOnClickListener(this);
		findViewById(R.id.tab_dongtai).setOnClickListener(this);
		// Adding the arena fragment here guarantees it exists before showDongTaiFragment hides it.
		showArenaFragment();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tab_arena) {
			showArenaFragment();
		} else if (v.getId() == R.id.tab_dongtai) {
			showDongTaiFragment();
		}
	}

	/**
	 * 擂台标签：第一次加入擂台页，之后再显示它
	 */
	private void showArenaFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (dongTaiFragment != null) {
			transaction.hide(dongTaiFragment);
		}
		if (arenaFragment == null) {
			arenaFragment = new ArenaFragment();
			transaction.add(R.id.main_content, arenaFragment);
		} else {
			transaction.show(arenaFragment);
		}
		transaction.commit();
	}

	/**
	 * 动态标签：第一次加入动态页（参数userInfo为登录用户，未登录时没有），之后再显示它
	 */
	private void showDongTaiFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(arenaFragment);
		if (dongTaiFragment == null) {
			Bundle bundle = new Bundle();
			// An empty stored id means no login, so the fragment gets an empty Bundle without
			// userInfo. A stored id that is not a number makes Integer.parseInt throw
			// NumberFormatException.
			String userId = SPUtils.getInstance(this).getData("LOGIN_USER", "");
			if (!TextUtils.isEmpty(userId)) {
				dongTaiUserInfo = new SquareMoreInfoBean.UserInfo();
				dongTaiUserInfo.setId(Integer.parseInt(userId));
				// The object is also kept in the field, so userStatusChange can later change its
				// id.
				bundle.putSerializable("userInfo", dongTaiUserInfo);
			}
			dongTaiFragment = new MyDongTaiFragment();
			dongTaiFragment.setArguments(bundle);
			transaction.add(R.id.main_content, dongTaiFragment);
		} else {
			transaction.show(dongTaiFragment);
		}
		transaction.commit();
	}

	/**
	 * 登录用户的信息更新后，动态页的用户随之更新
	 */
	public static void userStatusChange(String userId, UserInfoDB userInfoDB) {
		// Changes nothing unless the dynamics fragment was created with a logged-in user and
		// userInfoDB is non-null.
		if (mainActivity != null && mainActivity.dongTaiUserInfo != null && userInfoDB != null) {
			mainActivity.dongTaiUserInfo.setId(Integer.parseInt(userInfoDB.getUserId()));
		}
	}

	/**
	 * 显示动态标签上的新消息数
	 */
	public static void setDongTaiNumber(int number) {
		if (mainActivity != null) {
			mainActivity.dongTaiNumberTextView.setText(String.valueOf(number));
			mainActivity.dongTaiNumberTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏动态标签上的新消息数
	 */
	public static void hidenDongTaiNumber() {
		if (mainActivity != null) {
			mainActivity.dongTaiNumberTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 动态页的弹窗由本页面启动国家选择，结果交给动态页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (dongTaiFragment != null) {
			dongTaiFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check stops an older instance being destroyed from clearing a field that a
		// newer instance has already set.
		if (mainActivity == this) {
			mainActivity = null;
		}
	}
}
