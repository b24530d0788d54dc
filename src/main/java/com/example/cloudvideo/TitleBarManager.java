/*
 * Fills the page's shared title bar from the constructor: it sets the title text, shows or hides
 * the back button, and makes that button finish the given activity.
 */
package com.example.cloudvideo;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 标题栏：标题文字、返回按钮（关闭当前页面）
 */
public class TitleBarManager {

	public TitleBarManager(final Activity activity, String title, boolean isShowBack, boolean isShowRight) {
		TextView titleTextView = (TextView) activity.findViewById(R.id.textView_title);
		ImageButton backButton = (ImageButton) activity.findViewById(R.id.imageButton_back);
		titleTextView.setText(title);
		backButton.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
		// The listener is attached even when the button is hidden.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
