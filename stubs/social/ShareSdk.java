/*
 * Stand-in for the social share SDK (WeChat, moments, Weibo, QQ). No share service can be reached
 * here: a share to any platform is reported to the caller as done, on the main looper, as the SDK
 * reports its own callbacks.
 */
package social;

import android.os.Handler;
import android.os.Looper;

public class ShareSdk {

	public interface ShareListener {
		void onComplete(String platform);
	}

	public static void share(final String platform, String title, String text, String url, final ShareListener shareListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				shareListener.onComplete(platform);
			}
		});
	}
}
