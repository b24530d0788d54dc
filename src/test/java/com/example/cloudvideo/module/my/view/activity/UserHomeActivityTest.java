package com.example.cloudvideo.module.my.view.activity;

import static com.example.cloudvideo.TestSupport.network;
import static com.example.cloudvideo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.TextureView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestSupport;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * User 1's home: its video rows play inline, one at a time (another user's view and the user's own),
 * on a screen tall enough for every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserHomeActivityTest {

	private Context context;

	@Before
	public void setUp() {
		BackendServer.reset();
		context = RuntimeEnvironment.getApplication();
		network(ConnectivityManager.TYPE_WIFI);
		for (int id : new int[]{1, 5, 10}) {
			TestSupport.media("http://video.videoservice.example/v" + id + ".mp4");
		}
	}

	@After
	public void tearDown() {
		TestSupport.requestsLand();
		TestSupport.stopPlayer();
	}

	/** User 1's home as loginUser sees it, its rows laid out. */
	private ListView home(String loginUser) {
		SPUtils.getInstance(context).saveData("LOGIN_USER", loginUser);
		SquareMoreInfoBean.UserInfo user = new Gson().fromJson("{\"id\":1,\"nickName\":\"小明\"}", SquareMoreInfoBean.UserInfo.class);
		UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class,
				new Intent(context, UserHomeActivity.class).putExtra("userInfo", user)).setup().get();
		final ListView videos = home.findViewById(R.id.listView_video);
		waitFor(() -> videos.getAdapter() != null);
		shadowOf(videos).populateItems();
		return videos;
	}

	/** Taps row i's cover and, as the device does, gives its TextureView a surface. */
	private static TextureView play(ListView videos, int i) {
		videos.getChildAt(i).findViewById(R.id.imageView_video_fengmian).performClick();
		TextureView textureView = videos.getChildAt(i).findViewById(R.id.textureView);
		TestSupport.surface(textureView);
		return textureView;
	}

	@Test
	public void anEarlierRowLosingItsSurfaceLeavesThePlayingRow_aRebindRestartsIt() {
		ListView videos = null;
		for (String loginUser : new String[]{"2", "1"}) {
			videos = home(loginUser);
			TextureView first = play(videos, 0);
			play(videos, 1);
			assertEquals(View.VISIBLE, videos.getChildAt(1).findViewById(R.id.view_play).getVisibility());
			// row 0 scrolls off and the device takes its surface
			first.getSurfaceTextureListener().onSurfaceTextureDestroyed(first.getSurfaceTexture());
			assertEquals(View.VISIBLE, videos.getChildAt(1).findViewById(R.id.view_play).getVisibility());
		}
		// the own list binds row 1 anew: its new view starts the video again
		((BaseAdapter) videos.getAdapter()).notifyDataSetChanged();
		shadowOf(videos).populateItems();
		assertEquals(View.VISIBLE, videos.getChildAt(1).findViewById(R.id.textureView).getVisibility());
	}
}
