/*
 * Base for the red-packet popups. It inflates one layout with a title, a content text and a
 * button, and sets all three from the constructor. Subclasses reach the content and button through
 * the protected fields to set text and click actions.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * 红包弹窗（layout_hongbao_popupwindow）：标题、内容和一个按钮，各红包弹窗由它而来
 */
public class HongBaoPopupWindow extends PopupWindow {
	/**
	 * Protected so subclasses can change the content text and attach the button's click listener.
	 */
	protected TextView textView_popup_content;
	protected Button button_popup;

	public HongBaoPopupWindow(Activity activity, String title, String content, int buttonText) {
		// Sized to its content and focusable, so it takes focus from the window below.
		super(LayoutInflater.from(activity).inflate(R.layout.layout_hongbao_popupwindow, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		((TextView) getContentView().findViewById(R.id.textView_popup_title)).setText(title);
		textView_popup_content = (TextView) getContentView().findViewById(R.id.textView_popup_content);
		textView_popup_content.setText(content);
		button_popup = (Button) getContentView().findViewById(R.id.button_popup);
		// buttonText is a string resource id, resolved by setText(int), not literal text.
		button_popup.setText(buttonText);
	}
}
