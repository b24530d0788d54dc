package com.example.cloudvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.cloudvideo.module.arena.view.ArenaFragment;

/**
 * 主界面：底部两个标签，擂台和动态；动态标签上的数字提示由动态页通过静态方法控制。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private static MainActivity mainActivity;

	private TextView dongTaiNumberTextView;

	private ArenaFragment arenaFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainActivity = this;
		dongTaiNumberTextView = (TextView) findViewById(R.id.tab_dongtai_number);
		findViewById(R.id.tab_arena).setOnClickListener(this);
		findViewById(R.id.tab_dongtai).setOnClickListener(this);
		showArenaFragment();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tab_arena) {
			showArenaFragment();
		}
	}

	/**
	 * 擂台标签：第一次加入擂台页，之后再显示它
	 */
	private void showArenaFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (arenaFragment == null) {
			arenaFragment = new ArenaFragment();
			transaction.add(R.id.main_content, arenaFragment);
		} else {
			transaction.show(arenaFragment);
		}
		transaction.commit();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainActivity == this) {
			mainActivity = null;
		}
	}
}
