/*
 * Initialises the image loader's shared instance with default settings, and LitePal, once per
 * process before any activity starts, so both can be used anywhere in the app.
 */
package com.example.cloudvideo;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

public class CloudVideoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		LitePal.initialize(this);
	}
}
