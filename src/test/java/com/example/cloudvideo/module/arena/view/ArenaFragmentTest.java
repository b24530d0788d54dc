/*
 * Checks the arena tab end to end: MainActivity, LoginActivity and CanYuLeiTaiActivity run under
 * Robolectric, and requests go to the backend server. Helpers read private fields by reflection,
 * count data rows without the list's header and footer, and tap the shared button of the newest
 * popup. Each test waits on the main looper until the screen shows the expected state. Login goes
 * through the real login screen and reads the stored user id. Red packet tests follow the chain of
 * popup windows each claim opens.
 */
package com.example.cloudvideo.module.arena.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.example.cloudvideo.TestSupport.post;
import static com.example.cloudvideo.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TestSupport;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.db.CompetitionsDB;
import com.example.cloudvideo.db.RedpacketsDB;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.view.activity.CanYuLeiTaiActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.poupwindow.DianZanHongBaoPopupWindow;
import com.example.cloudvideo.poupwindow.DianZanXuanYaoPopupWindow;
import com.example.cloudvideo.poupwindow.JiXuCanYuPopupwindow;
import com.example.cloudvideo.poupwindow.LeiZhuDeJiangPopuoWindow;
import com.example.cloudvideo.poupwindow.LeiZhuXuanYaoPopupwindow;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.MyRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * The arena tab's jobs, through MainActivity and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ArenaFragmentTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts from the backend's initial data, so the same packets can be claimed
		// again.
		BackendServer.reset();
	}

	@After
	public void tearDown() {
		TestSupport.requestsLand();
	}

	/**
	 * The list keeps its listener in a private field. Calling onLoadeMore or onRefresh on it
	 * directly stands for the user's pull gesture.
	 */
	static MyRefreshListView.OnRefreshListener refreshListener(MyRefreshListView listView) {
		return ReflectionHelpers.getField(listView, "onRefreshListener");
	}

	/** Data rows: the list's adapter also counts its header and footer. */
	static int rows(MyRefreshListView listView) {
		// The adapter count includes one header and one footer: a count of 12 means 10 data rows.
		// Before any data arrives the adapter is null and this gives 0.
		return listView.getAdapter() == null ? 0 : listView.getAdapter().getCount() - 2;
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void clickPopupButton(PopupWindow popupWindow) {
		// All the popups used here place their action button under the same id, button_popup.
		popupWindow.getContentView().findViewById(R.id.button_popup).performClick();
	}

	/** Logs in through LoginActivity as the program does; returns the stored user. */
	static UserInfoDB login(String phone, String password) {
		// LoginActivity is built fresh for each call, and its fields are filled before the tap.
		final LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) loginActivity.findViewById(R.id.editText_phone)).setText(phone);
		((EditText) loginActivity.findViewById(R.id.editText_password)).setText(password);
		// Login shows a toast whether the password is right or wrong, so the new toast marks that
		// the answer has arrived.
		final int toasts = ShadowToast.shownToastCount();
		loginActivity.findViewById(R.id.button_login).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// A refused login stores no LOGIN_USER, so this returns null instead of looking the user
		// up.
		String userId = SPUtils.getInstance(loginActivity).getData("LOGIN_USER", null);
		return userId == null ? null : DataSupport.where("userId=?", userId).find(UserInfoDB.class).get(0);
	}

	@Test
	public void login_rightPasswordStoresUser_wrongPasswordShowsMsg() throws Exception {
		assertEquals(null, login("13800000002", "000000"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		UserInfoDB userInfoDB = login("13800000002", "123456");
		assertEquals("2", userInfoDB.getUserId());
		assertEquals("13800000002", userInfoDB.getPhone());
	}

	@Test
	public void arenaList_pagesRefreshesAndEnds() throws Exception {
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final MyRefreshListView listView = (MyRefreshListView) mainActivity.findViewById(R.id.prListView_arena);
		// The first page fills 10 rows. Loading more adds the remaining 3, and a third load finds
		// nothing, so page stays at 2 and the footer shows its end text.
		waitFor(() -> rows(listView) == 10);
		ArenaFragment arenaFragment = (ArenaFragment) mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_content);

		refreshListener(listView).onLoadeMore();
		waitFor(() -> rows(listView) == 13);
		refreshListener(listView).onLoadeMore();
		waitFor(() -> ((int) ReflectionHelpers.getField(arenaFragment, "page")) == 2);
		TextView footerText = (TextView) listView.findViewById(R.id.pull_to_load_footer_hint_textview);
		assertEquals("没有更多了", footerText.getText().toString());
		assertEquals(13, rows(listView));

		// Refresh empties the list at once and sends page 1. The tap on position 0, the header,
		// comes while the list is empty.
		refreshListener(listView).onRefresh();
		// the header row tapped while the refresh has emptied the list opens nothing
		listView.performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(mainActivity).getNextStartedActivity());
		waitFor(() -> rows(listView) == 10);
		assertEquals(1, (int) ReflectionHelpers.getField(arenaFragment, "page"));

		// With no network, loading more shows a toast and sends nothing, so page stays at 1.
		TestSupport.network(-1);
		refreshListener(listView).onLoadeMore();
		assertEquals("无网络链接", ShadowToast.getTextOfLatestToast());
		assertEquals(1, (int) ReflectionHelpers.getField(arenaFragment, "page"));
	}

	@Test
	public void syncShare_afterARestart_andWhenTheTabIsShownAgain() {
		// A fresh EventBus keeps activities left registered by earlier tests from handling this
		// test's upload event.
		TestSupport.newEventBus();
		TestSupport.uploadLeftByAnEndedProcess(RuntimeEnvironment.getApplication());
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final MyRefreshListView listView = (MyRefreshListView) mainActivity.findViewById(R.id.prListView_arena);
		waitFor(() -> rows(listView) == 10);
		// Showing the feed tab and then the arena tab again makes the arena fragment check the
		// upload flag once more.
		mainActivity.findViewById(R.id.tab_dongtai).performClick();
		mainActivity.findViewById(R.id.tab_arena).performClick();
		waitFor(TestSupport::requestsDone);
		// uploadSent saves "3" and posts the event. Reading "0" back shows that a screen took the
		// report and reset the flag.
		assertEquals("0", TestSupport.uploadSent(mainActivity));
	}

	@Test
	public void openArena_showsBattleList_praiseAndPeiChangeCounts() throws Exception {
		login("13800000002", "123456");
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final MyRefreshListView listView = (MyRefreshListView) mainActivity.findViewById(R.id.prListView_arena);
		waitFor(() -> rows(listView) == 10);
		// Position 1 is the first data row, after the header. Its Intent carries arena 13 to the
		// battle screen.
		listView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(mainActivity).getNextStartedActivity();
		assertEquals(CanYuLeiTaiActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(13, ((ArenaJsonBean.ArenaInfoBean) intent.getSerializableExtra("arenaInfoBean")).getId());
		CanYuLeiTaiActivity canYuLeiTaiActivity = Robolectric.buildActivity(CanYuLeiTaiActivity.class, intent).setup().get();
		final MyRefreshListView battleList = (MyRefreshListView) canYuLeiTaiActivity.findViewById(R.id.prListView_zhankuang);
		waitFor(() -> rows(battleList) == 3);
		// Adapter position 2 counts the header, so this is the second data row. Taps go to this
		// built row view, and the counts are read from newly built views, which show the adapter's
		// current data.
		View row = battleList.getAdapter().getView(2, null, battleList);
		String zanBefore = rowText(battleList, R.id.textView_zan);
		String peiBefore = rowText(battleList, R.id.textView_pei);
		row.findViewById(R.id.textView_zan).performClick();
		row.findViewById(R.id.textView_pei).performClick();
		// Waits until both the praise count and the other count have changed, then requires each
		// to have grown by exactly one.
		waitFor(() -> !rowText(battleList, R.id.textView_zan).equals(zanBefore) && !rowText(battleList, R.id.textView_pei).equals(peiBefore));
		assertEquals(count(zanBefore) + 1, count(rowText(battleList, R.id.textView_zan)));
		assertEquals(count(peiBefore) + 1, count(rowText(battleList, R.id.textView_pei)));
	}

	static String rowText(MyRefreshListView listView, int id) {
		return ((TextView) listView.getAdapter().getView(2, null, listView).findViewById(id)).getText().toString();
	}

	static int count(String text) {
		// Drops every non-digit from the label, so a label that reads "like 12" gives 12. A label
		// without digits would throw NumberFormatException.
		return Integer.parseInt(text.replaceAll("\\D", ""));
	}

	@Test
	public void redPackets_boundAccount_claimsLeiZhuThenDianZan_once() throws Exception {
		// User 1 has WeChat bound. Opening the main screen offers the arena-owner packet first,
		// and claiming it opens the boast popup.
		login("13800000001", "123456");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> latestPopup() instanceof LeiZhuDeJiangPopuoWindow && latestPopup().isShowing());
		clickPopupButton(latestPopup());
		waitFor(() -> latestPopup() instanceof LeiZhuXuanYaoPopupwindow && latestPopup().isShowing());
		// The claim is stored as one CompetitionsDB row for competition 13.
		assertEquals(1, DataSupport.where("competitionId=?", "13").find(CompetitionsDB.class).size());

		// Dismissing the boast popup lets the next offer, the like-count packet, appear.
		latestPopup().dismiss();
		waitFor(() -> latestPopup() instanceof DianZanHongBaoPopupWindow && latestPopup().isShowing());
		clickPopupButton(latestPopup());
		waitFor(() -> latestPopup() instanceof DianZanXuanYaoPopupWindow && latestPopup().isShowing());
		assertEquals(1, DataSupport.where("competitionId=?", "13").find(RedpacketsDB.class).size());
		// Boasting fetches the share text and opens the share popup.
		clickPopupButton(latestPopup());
		waitFor(() -> latestPopup() instanceof SharePopupWindow && latestPopup().isShowing());
		latestPopup().getContentView().findViewById(R.id.button_share_moments).performClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void redPackets_unboundAccount_bindsThenPacketGoneShowsFinished() throws Exception {
		// User 2 has no WeChat bound. Tapping the packet opens LoginActivity with requestType 2,
		// the binding mode, instead of claiming.
		login("13800000002", "123456");
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> latestPopup() instanceof DianZanHongBaoPopupWindow && latestPopup().isShowing());
		PopupWindow first = latestPopup();
		clickPopupButton(first);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("requestType", 0));

		Activity loginActivity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Binding closes the login screen, stores wx_open_2 for user 2 and shows a new packet
		// popup, distinct from the first.
		loginActivity.findViewById(R.id.button_wx_bind).performClick();
		waitFor(() -> latestPopup() != first && latestPopup() instanceof DianZanHongBaoPopupWindow && latestPopup().isShowing());
		assertTrue(loginActivity.isFinishing());
		assertEquals("wx_open_2", DataSupport.where("userId=?", "2").find(UserInfoDB.class).get(0).getWxAcc());

		// Others take the rest of the packet before this user claims it.
		HongBaoStatusBean.Redpackets redpackets = ReflectionHelpers.getField(
				mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_content), "redackets");
		// User 3 is bound first, because the backend refuses a claim from a user with no WeChat
		// bound, as user 2 was refused in ArenaModelsTest.
		post(mainActivity, NetWorkConfig.BIND_WX_SEAVER, "userId", "3", "openId", "wx_open_3");
		for (String other : new String[]{"1", "3", "4"}) {
			post(mainActivity, NetWorkConfig.LINGQU_HONGBAO_SEAVER, "userId", other, "packetId", redpackets.getId() + "");
		}
		// The packet is now gone, so the tap opens the continue-to-take-part popup instead of a
		// claim result.
		clickPopupButton(latestPopup());
		waitFor(() -> latestPopup() instanceof JiXuCanYuPopupwindow && latestPopup().isShowing());
	}
}
