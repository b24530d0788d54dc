/*
 * Stand-in for the WeChat sign-in SDK used to bind a WeChat account. No WeChat app or server can be
 * reached here: authorizing answers, on the main looper, an openId and a unionId made from the
 * app's user id, as the SDK would answer for the account signed in on the phone.
 */
package social;

import android.os.Handler;
import android.os.Looper;

public class WeChatSignIn {

	public interface AuthListener {
		void onComplete(String openId, String unionId);
	}

	public static void authorize(final String userId, final AuthListener authListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				authListener.onComplete("wx_open_" + userId, "wx_union_" + userId);
			}
		});
	}
}
