package com.example.cloudvideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;

import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.video.VideoPlayManager;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Lets the main looper run until a condition holds (HTTP answers come from a worker thread). */
public class TestSupport {

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True once no request of the xUtils stand-in is on its way (its worker threads are named "HttpUtils"). */
	public static boolean requestsDone() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("HttpUtils".equals(thread.getName()) && thread.isAlive()) {
				return false;
			}
		}
		return true;
	}

	/** Lets every request on its way land, an answer's own requests too, so that none reaches a later test. */
	public static void requestsLand() {
		do {
			waitFor(TestSupport::requestsDone);
		} while (!requestsDone());
	}

	/** The device's network: a ConnectivityManager type, or -1 for none. */
	public static void network(int type) {
		ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivityManager).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** A video at url that the device plays for 5 s. */
	public static void media(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
				new ShadowMediaPlayer.MediaInfo(5000, 10));
	}

	/** The device hands the TextureView its surface. */
	public static void surface(TextureView textureView) {
		textureView.setSurfaceTexture(new SurfaceTexture(0));
		textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(textureView.getSurfaceTexture(), 720, 720);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Stops the process-wide player, whose progress thread polls while it plays and would post to the next test's looper. */
	public static void stopPlayer() {
		VideoPlayManager.getVideoPlayManager().stopPlay();
	}

	/** Sends a request as the app does, waits for its answer and returns its body. */
	public static String post(Context context, String url, String... keyValues) {
		final boolean[] answered = {false};
		final String[] body = {null};
		NetWorkUtil.getInitialize().sendPostRequest(context, url, Calls.params(keyValues), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				body[0] = responseInfo.result;
				answered[0] = true;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				answered[0] = true;
			}
		});
		waitFor(() -> answered[0]);
		return body[0];
	}

	/** A new default EventBus, so that screens left by earlier tests do not take this test's events. */
	public static void newEventBus() {
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
	}

	/** An upload whose sync share still waited when the app's process ended: the saved flag outlives the service's upload. */
	public static void uploadLeftByAnEndedProcess(Context context) {
		ShareManagerUtil.getInitialization().setVideoUploadBean(null);
		SPUtils.getInstance(context).saveData("VIDEO_IS_UPLOAD", "3");
	}

	/** VideoUpLoaderService's report of a sent video that waits for its sync share; returns VIDEO_IS_UPLOAD after the screens took it. */
	public static String uploadSent(Context context) {
		SPUtils.getInstance(context).saveData("VIDEO_IS_UPLOAD", "3");
		VideoUploadBean videoUploadBean = new VideoUploadBean();
		videoUploadBean.setSuccess(true);
		EventBus.getDefault().post(videoUploadBean);
		return SPUtils.getInstance(context).getData("VIDEO_IS_UPLOAD", "");
	}
}
