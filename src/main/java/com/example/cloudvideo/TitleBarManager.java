package com.example.cloudvideo;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 标题栏：标题文字、返回按钮（关闭当前页面）、右侧按钮
 */
public class TitleBarManager {

	public TitleBarManager(final Activity activity, String title, boolean isShowBack, boolean isShowRight) {
		TextView titleTextView = (TextView) activity.findViewById(R.id.textView_title);
		ImageButton backButton = (ImageButton) activity.findViewById(R.id.imageButton_back);
		Button rightButton = (Button) activity.findViewById(R.id.button_title_right);
		titleTextView.setText(title);
		backButton.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
		rightButton.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
