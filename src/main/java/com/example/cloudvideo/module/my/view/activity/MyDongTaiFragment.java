/*
 * Shows the signed-in user's activity feed in a pull-to-refresh list, and falls back to a list of
 * recommended users with a follow-all button when the first feed page comes back empty. Three
 * presenters call back into it: MyPresenter delivers the profile with unread counts and the feed
 * pages, DongTaiPrensenter delivers recommended users, and GuanZhuPresenter reports the follow-all
 * result. An upload banner is driven both by VideoUploadBean events from EventBus and by the
 * shared-preference key VIDEO_IS_UPLOAD, which is re-read on creation, resume, re-show and
 * progress-dialog dismissal. The page counter, the feed list and the static recommended-user list
 * are shared by refresh, load-more and the failure callbacks, and those callbacks roll the page
 * back when a request yields nothing.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.bean.VideoHiddenStatus;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.my.iview.IDongTaiView;
import com.example.cloudvideo.module.my.iview.IMyView;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.FindUserAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.view.adapter.SquareMoreBaseAdapter;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.poupwindow.YiChuPopupWindow;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Acts as the view for all three presenters, so their success, failure, paging and dialog
 * callbacks all land in this one object and share its fields.
 */
public class MyDongTaiFragment extends Fragment implements IMyView,IDongTaiView, IGuanZhuView, View.OnClickListener, DialogInterface.OnDismissListener {

	/**
	 * Set in onPause and cleared at the end of onResume, so onResume can tell that it follows a
	 * pause. The upload-success handler also reads it to hold back sharing while the fragment is
	 * not in front.
	 */
	private boolean isPause;

	/**
	 * 推荐用户关注状态变化时更新列表数据,取消关注时恢复"全部关注"按钮
	 */
	public static void focusStatusChanage(int position, boolean isFocus) {
		// Static so the recommended-user adapter can report follow changes without holding this
		// fragment. The bounds check skips stale positions after the list was replaced or nulled.
		// Unfollowing anyone re-enables the follow-all button, which initFindUserHead binds to the
		// static field.
		if (listFindUserInfos != null && listFindUserInfos.size() > position) {
			listFindUserInfos.get(position).setIsFocus(isFocus);
			if (!isFocus) {
				guanZhuAllButton.setImageResource(R.drawable.icon_guanzhu_quanbu);
				guanZhuAllButton.setEnabled(true);
			}
		}
	}
	/**
	 * Static, so it is true only until the first instance in the process runs onCreate. While it
	 * is true, onHiddenChanged does not reload anything when the fragment is shown.
	 */
	private static boolean isFirst = true;

	private LinearLayout top_view;
	private TextView textView_all_dongtai;

	/**
	 * Request code handed to the binding popup and matched in onActivityResult, so the country
	 * picked there is routed back to that popup.
	 */
	private static final int GET_REQUSET_CODE = 34;
	/**
	 * Feed index of the item that should auto-play. It is also used to find the item that a
	 * comment event refers to.
	 */
	protected int intSelectPosition;
	LinearLayoutManager layoutManager;
	/**
	 * Last position passed to setStartPalyPosition on scroll idle; starts at 0. Stopping again on
	 * the same item does not restart its playback.
	 */
	private int lastPosition;

	private boolean isHidden = false;//页面是否隐藏
	private ProgressDialog progressDialog;//进度条
	MyRefreshListView pullToListView_square_more;

	private MyPresenter myPresenter;////业务类
	private DongTaiPrensenter  dongTaiPrensenter;////业务类
	private GuanZhuPresenter guanZhuPresenter;//业务类
	/**
	 * One-based page of the feed request. Load-more raises it first, and empty or failed responses
	 * lower it again, never below 1.
	 */
	private int page = 1;//加载页数

	private OtherUserInfoBean.MessInfo messInfo;//未读消息信息
	private List<SquareMoreInfoBean.MoreBean> listMoreBeans;//动态集合对象
	private SquareMoreBaseAdapter squareMoreAdapter;//动态活动适配器

	/**
	 * True once unread counts are known; the unread row in the recommended-user header only opens
	 * the news page while it is set.
	 */
	private boolean isShowTags = false;//是否显示未读信息提示


	/**
	 * Static so focusStatusChanage can reach it. It is set only by getTuiJianSuccess and is
	 * cleared and nulled on refresh and on re-show.
	 */
	private static List<FindUserInfoBean.FindUserInfo> listFindUserInfos;//推荐的用户列表数据
	private FindUserAdapter findUserAdapter;


	/**
	 * Sum of the positive comment, praise and @ counts, recomputed from zero each time it is
	 * shown.
	 */
	private int dongtaiNumber = 0;//未读信息数

	private String userId;
	private SquareMoreInfoBean.UserInfo userInfo;

	private UserInfoDB userInfoDB;// 个人基本信息数据库对象

	//发送视频标志
	private RelativeLayout uploadRelativeLayout;
	private ImageView videoPicImageView,findUserImageView;
	private TextView uploadStatusTextView;
	private View uploadFailureView;
	private ImageButton resetImageButton, closeImageButton;
	private ProgressBar uploadProgressBar;
	/**
	 * Upload progress maximum, set to the total plus one tenth. With a total of 1000 it becomes
	 * 1100, so a fully sent file shows about 91 percent until success sets the bar to max.
	 */
	private int max;
	private VideoUploadBean videoUploadBean;// 上传视频对象数据
	private String uploadVideoPicPath;
	private View dongTaiView;
	private int screenHeight;
	private boolean dongtaiIsPause;

	/**
	 * Header row used for the scroll-position offset; both showUserInfo and the top-news event set
	 * it back to null.
	 */
	private View headView=null;
	private DianZanBangDingPopupWindow bangDingPopupWindow=null;//绑定窗口

	private  View findUserHeadView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the upload, comment, hide and top-news
		// events reach the fragment for its whole life, including while it is hidden.
		EventBus.getDefault().register(this);
		screenHeight = Utils.getScreenWithAndHeight(getActivity())[1];
		// Built once with GET_REQUSET_CODE; it is handed to the feed adapter and receives the
		// country chosen in onActivityResult.
		bangDingPopupWindow=new DianZanBangDingPopupWindow(getActivity(),GET_REQUSET_CODE);//初始化
		// From here on, showing the fragment again triggers a full reload in onHiddenChanged.
		isFirst=false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout. Views are looked up in onActivityCreated, when getActivity()
		// is available for the presenters.
		dongTaiView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_my_dontai, container, false);
		return dongTaiView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first, because initData and addListener use the list view and
		// findUserImageView that it binds.
		initViews();
		initData();
		addListener();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing CountryCode extra falls back to -1, so the popup then receives the string
		// "-1". A cancelled result or null data leaves the popup unchanged.
		if (GET_REQUSET_CODE==requestCode){
			if (Activity.RESULT_OK==resultCode&&data!=null){
				int id=data.getIntExtra("CountryCode",-1);
				String countryCode=String.valueOf(id);
				String countryName=data.getStringExtra("CountryName");
				if (bangDingPopupWindow!=null){
					bangDingPopupWindow.setViewInfo(countryName,countryCode);
				}
			}
		}
	}

	/**
	 * Static so the static focusStatusChanage can change it. It is bound in initFindUserHead and
	 * is null until recommended users have been shown once.
	 */
	private static ImageButton guanZhuAllButton;

	private TextView tuiJianTitleTextView;
	private RotateAnimation rotateAnimation;
	/**
	 * Doubling the scroll friction shortens flings. The animation is a single 3-second linear turn
	 * about the icon's own centre, and fill-after keeps its final angle.
	 */
	private void initViews() {
		findUserImageView=(ImageView)dongTaiView.findViewById(R.id.imageView_find_user);
		pullToListView_square_more = (MyRefreshListView) dongTaiView.findViewById(R.id.pullToListView_square_more);
		pullToListView_square_more.setFastScrollEnabled(false);
		pullToListView_square_more.setFriction(ViewConfiguration.getScrollFriction()*2);
		pullToListView_square_more.doPullRefreshing(true,500);
		rotateAnimation=new RotateAnimation(0,359, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(0);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(3000);
	}

	/**
	 * Inflated only once with no parent, so list-item layout params are set by hand before it is
	 * added as a header.
	 */
	public void initHeadView(){
		if (headView==null){
			headView = LayoutInflater.from(getContext()).inflate(
					R.layout.layout_my_dongtai_head, null);
			AbsListView.LayoutParams lp=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT,1);
			headView.setLayoutParams(lp);
			pullToListView_square_more.addHeaderView(headView);
		}
	}
	/**
	 * Binds the banner views lazily, exactly once per banner. A non-null uploadRelativeLayout
	 * means the banner is live. Every path that writes to the banner views calls this first, so
	 * they are never null when used.
	 */
	public void initUploadLayout() {
		if (uploadRelativeLayout == null) {
			uploadRelativeLayout = (RelativeLayout) dongTaiView.findViewById(R.id.relayout_upload);
			videoPicImageView = (ImageView) dongTaiView.findViewById(R.id.imageView_video_fengmian);
			uploadStatusTextView = (TextView) dongTaiView.findViewById(R.id.textView_upload_status);
			resetImageButton = (ImageButton) dongTaiView.findViewById(R.id.imButton_upload_reset);
			closeImageButton = (ImageButton) dongTaiView.findViewById(R.id.imButton_upload_close);
			uploadProgressBar = (ProgressBar) dongTaiView.findViewById(R.id.progress_upload);
			uploadFailureView = dongTaiView.findViewById(R.id.view_upload_failure);
			uploadStatusTextView.setTextColor(getContext().getResources().getColor(R.color.color_upload_bg));
			uploadRelativeLayout.setVisibility(View.VISIBLE);
			closeImageButton.setOnClickListener(this);
			resetImageButton.setOnClickListener(this);
		}
	}

	/**
	 * Undoes initUploadLayout: hides the banner, drops the view references so the next call binds
	 * them again, forgets the stored upload, and resets VIDEO_IS_UPLOAD to "0". It does nothing
	 * when no banner is bound.
	 */
	public void setNullUploadLayout() {
		if (uploadRelativeLayout != null) {
			uploadRelativeLayout.setVisibility(View.GONE);
			uploadStatusTextView.setTextColor(getContext().getResources().getColor(R.color.color_upload_bg));
			uploadRelativeLayout = null;
			closeImageButton = null;
			resetImageButton = null;
			uploadFailureView = null;
			uploadStatusTextView = null;
			uploadProgressBar = null;
			uploadVideoPicPath = null;
			videoUploadBean = null;
			SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
		}
	}

	/**
	 * The header is inflated and added to the list only once. The click listener and the unread
	 * line below are refreshed on every call, because messInfo may have changed in the meantime.
	 */
	public void initFindUserHead(){
		if (findUserHeadView==null){
		findUserHeadView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_find_user_head, null);
		top_view = (LinearLayout) findUserHeadView.findViewById(R.id.top_view);
		textView_all_dongtai = (TextView) findUserHeadView.findViewById(R.id.textView_all_dongtai);

		guanZhuAllButton = (ImageButton) findUserHeadView.findViewById(R.id.imageButton_guanzhu_all);

		tuiJianTitleTextView = (TextView) findUserHeadView.findViewById(R.id.textView_find_user_title);
		tuiJianTitleTextView.setText(getContext().getResources().getText(R.string.string_dongtai_find_user_title));

		guanZhuAllButton.setOnClickListener(this);

		pullToListView_square_more.addHeaderView(findUserHeadView);
		}

		// Opens the news page only when counts exist and have not been viewed yet. It then hides
		// the row and clears messInfo so the same counts do not show again. Every branch hides the
		// badge in MainActivity.
		top_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (messInfo != null && isShowTags) {
					startActivity(new Intent(getActivity(), MyTopNewsActivity.class));
					top_view.setVisibility(View.GONE);//未读信息隐藏
					dongtaiNumber = 0;//未读信息数隐藏
					if (isShowTags) {
						isShowTags = false;
						messInfo=null;
						MainActivity.hidenDongTaiNumber();
					} else {
						messInfo=null;
						MainActivity.hidenDongTaiNumber();
					}
				} else {
					MainActivity.hidenDongTaiNumber();
				}
			}
		});
		// The unread total is rebuilt from zero, as in showUserInfo, so reloading the users does
		// not add the same counts again.
		dongtaiNumber = 0;
		// Counts of zero or below are skipped. For example, 2 comments, 0 praises and 3 @s give 5,
		// and the row then reads 5 new messages.
		if (messInfo != null) {
			if (messInfo.getComments() > 0) {
				dongtaiNumber = dongtaiNumber + messInfo.getComments();
			}
			if (messInfo.getPraises() > 0) {
				dongtaiNumber = dongtaiNumber + messInfo.getPraises();
			}
			if (messInfo.getAts() > 0) {
				dongtaiNumber = dongtaiNumber + messInfo.getAts();
			}
		}

		// A total of zero hides both the row and the main badge, so a stale number is not left
		// showing.
		if (dongtaiNumber > 0) {
			top_view.setVisibility(View.VISIBLE);
			textView_all_dongtai.setText("你有" + dongtaiNumber + "条新消息");
			MainActivity.setDongTaiNumber(dongtaiNumber);
		}else{
			top_view.setVisibility(View.GONE);//未读信息隐藏
			MainActivity.hidenDongTaiNumber();
		}
	}


	/**
	 * 获取数据,初始化数据
	 *
	 */
	private void initData() {
		// 初始化业务类
		myPresenter = new MyPresenter(getContext(),this);
		// The presenters are given this fragment as their callback target and are created before
		// any request is sent.
		dongTaiPrensenter = new DongTaiPrensenter(getContext(),this);
		guanZhuPresenter = new GuanZhuPresenter(getContext(),this);
		page = 1;
		// The Serializable userInfo argument is required. Without it, or without a stored login
		// id, only a failure toast appears and nothing is requested.
		if (getArguments() != null) {
			userInfo=(SquareMoreInfoBean.UserInfo)getArguments().getSerializable("userInfo");
		}
		if (userInfo!=null) {
			userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER",
					null);
			if (userId != null && !TextUtils.isEmpty(userId)) {

				// Restores the banner from the saved key: "1" shows the preparing text with no
				// cover and no bar, and "2" shows the failure state with retry and close buttons.
				String videoUpStatus = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
				if (!TextUtils.isEmpty(videoUpStatus) && "1".equals(videoUpStatus)) {
					initUploadLayout();
					uploadStatusTextView.setText("\t\t\t\t\t\t\t\t准备中...");
					uploadStatusTextView.setTextColor(getContext().getResources().getColor(R.color.color_upload_bg));
					videoPicImageView.setVisibility(View.GONE);
					uploadProgressBar.setVisibility(View.GONE);
				} else if (!TextUtils.isEmpty(videoUpStatus)&& "2".equals(videoUpStatus)) {
					initUploadLayout();
					uploadStatusTextView.setText("发送失败");
					uploadStatusTextView.setTextColor(getContext().getResources().getColor(R.color.color_ff4940));
					uploadProgressBar.setVisibility(View.GONE);
					uploadFailureView.setVisibility(View.VISIBLE);
					resetImageButton.setVisibility(View.VISIBLE);
					closeImageButton.setVisibility(View.VISIBLE);
				}
				// The profile and the first feed page are requested together, and their callbacks
				// may arrive in either order.
				getUserInfoByServer();
				getDongTaiInfoByServer();
			} else {
				ToastAlone.showToast(getActivity(), "获取动态失败", Toast.LENGTH_LONG);
			}

		}else{
			ToastAlone.showToast(getActivity(), "获取动态失败", Toast.LENGTH_LONG);
		}
	}


	/**
	 * Stops all playback and records the pause so onResume can restart the selected item.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyDongTaiFragment");
		dongtaiIsPause=true;
		isPause=true;
		if (squareMoreAdapter != null) {
			squareMoreAdapter.stopAllPlayVideo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyDongTaiFragment");
		dongtaiIsPause=false;
		LogUtils.e("text--onResume");
		// Resumes only after a real pause and while not hidden: it restarts the selected item and
		// shows the failure banner again if the key became "2" meanwhile.
		if (isPause&&!isHidden) {
			if (squareMoreAdapter != null) {
				squareMoreAdapter.setStartPalyPosition(intSelectPosition);
			}
			String videoUpStatus = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD","0");
			if (!TextUtils.isEmpty(videoUpStatus)&& "2".equals(videoUpStatus)) {
				initUploadLayout();
				uploadStatusTextView.setText("发送失败");
				uploadStatusTextView.setTextColor(getContext().getResources().getColor(R.color.color_ff4940));
				uploadProgressBar.setVisibility(View.GONE);
				uploadFailureView.setVisibility(View.VISIBLE);
				resetImageButton.setVisibility(View.VISIBLE);
				closeImageButton.setVisibility(View.VISIBLE);
			}
		}
		isPause=false;
	}

	/**
	 * Hiding jumps the list to position 1 and stops playback. Showing again, after the first
	 * creation, syncs the banner from the key, then reloads the profile and the first feed page.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Set on both hide and show; only onResume clears it.
		dongtaiIsPause=true;
		isHidden = hidden;
		if (hidden) {
			pullToListView_square_more.setSelection(1);
			if (squareMoreAdapter != null) {
				squareMoreAdapter.stopAllPlayVideo();
			}

		} else if (!hidden&&!isFirst) {

			//重新显示时播放动画
			if (rotateAnimation!=null&&rotateAnimation.isInitialized()&&findUserImageView.getVisibility()==View.VISIBLE){
				findUserImageView.startAnimation(rotateAnimation);
			}


			userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER",null);
			if (userId != null && !TextUtils.isEmpty(userId)) {
				String videoUpStatus = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
				// "2" shows the failure banner, "3" clears the key and banner and then shares, and
				// "0" only removes the banner. Any other value leaves the banner as it is.
				if ("2".equals(videoUpStatus)) {
					initUploadLayout();
					uploadStatusTextView.setText("发送失败");
					uploadStatusTextView.setTextColor(getContext().getResources().getColor(R.color.color_ff4940));
					uploadProgressBar.setVisibility(View.GONE);
					uploadFailureView.setVisibility(View.VISIBLE);
					resetImageButton.setVisibility(View.VISIBLE);
					closeImageButton.setVisibility(View.VISIBLE);
				} else if ("3".equals(videoUpStatus)) {
					SPUtils.getInstance(getActivity()).saveData(
							"VIDEO_IS_UPLOAD", "0");
					setNullUploadLayout();
					// The saved "3" outlives the app's process, the upload's share data does not.
					if (ShareManagerUtil.getInitialization().getVideoUploadBean() != null) {
						TongBuShare.getTongBuShare().setData(getActivity(),dongTaiView,ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
					}

				} else if ("0".equals(videoUpStatus)) {

					setNullUploadLayout();

				}
				getUserInfoByServer();
				page = 1;
				// Nulling the lists makes the next feed response take the rebuild branch, which
				// creates a fresh adapter.
				if (listMoreBeans != null && listMoreBeans.size() > 0) {
					listMoreBeans.clear();
					listMoreBeans = null;
				}
				if (listFindUserInfos != null && listFindUserInfos.size() > 0) {
					listFindUserInfos.clear();
					listFindUserInfos = null;
				}
				getDongTaiInfoByServer();
			} else {
				ToastAlone.showToast(getActivity(), "获取动态失败",
						Toast.LENGTH_LONG);
			}

		}
	}

	/**
	 * EventBus事件:停止视频的播放
	 *
	 * ThreadMode.MAIN 在主线程 执行
	 *
	 * @param hiddenStatus
	 */
	@Subscribe
	public void onEventMainThread(VideoHiddenStatus hiddenStatus) {
		// Reacts only to events tagged "all" or with this class name, and only to status 1, which
		// stops every playing video.
		if(hiddenStatus!=null&&("all".equals(hiddenStatus.getBiaoji())||"MyDongTaiFragment".equals(hiddenStatus.getBiaoji()))){
			if (1==hiddenStatus.getStatus()){
				if (squareMoreAdapter!=null){
					squareMoreAdapter.stopAllPlayVideo();
				}
			}
		}
	}

	/**
	 * EventBus事件:刷新评论信息
	 *
	 * @param commentInfo
	 */
	@Subscribe
	public void onEventMainThread(SquareMoreInfoBean.CommentInfo commentInfo) {
		LogUtils.e("PingLunListResultBean");
		if (commentInfo != null) {
			if (squareMoreAdapter!=null&&listMoreBeans!=null) {
				// Only the currently selected item is checked. Its comment count is updated only
				// when its video id matches the event, so comments on other videos are ignored.
				if (listMoreBeans.get(intSelectPosition).getVideoInfo().getId()==commentInfo.getVideoId()) {
					squareMoreAdapter.setPingLunNumber(intSelectPosition, commentInfo);
				}
			}
		}
	}

	/**
	 * EventBus事件:更新视频上传进度和状态
	 *
	 * ThreadMode.MAIN 在主线程 执行
	 *
	 * @param videoUploadBean
	 */
	@Subscribe
	public void onEventMainThread(VideoUploadBean videoUploadBean) {
		// The first event for a new cover path sets up the banner and progress maximum. Later
		// events with the same path skip that setup and only update progress or status.
		if (videoUploadBean != null) {
			initUploadLayout();
			// Same cover path as the upload already shown, so the setup below is skipped.
			if (!TextUtils.isEmpty(uploadVideoPicPath)&&videoUploadBean.getVideoPicPath().equals(uploadVideoPicPath)) {
			}else {
				this.videoUploadBean = videoUploadBean;
				uploadVideoPicPath = videoUploadBean.getVideoPicPath();
				videoPicImageView.setVisibility(View.VISIBLE);
				resetImageButton.setVisibility(View.GONE);
				closeImageButton.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file://"+uploadVideoPicPath, videoPicImageView);

				uploadProgressBar.setVisibility(View.VISIBLE);
				// Integer division, so a total of 95 gives 95 + 9 = 104.
				max = (int) (videoUploadBean.getTotal() + videoUploadBean.getTotal() / 10);
				uploadProgressBar.setMax(max);
			}
			if (videoUploadBean.isUploading()) {
				uploadStatusTextView.setText("正在发送...");
				uploadStatusTextView.setTextColor(getContext().getResources()
						.getColor(R.color.color_upload_bg));
				uploadProgressBar.setProgress((int) videoUploadBean
						.getCurrent());
				videoPicImageView.setVisibility(View.VISIBLE);
				uploadProgressBar.setVisibility(View.VISIBLE);
				uploadFailureView.setVisibility(View.GONE);
				resetImageButton.setVisibility(View.GONE);
				closeImageButton.setVisibility(View.GONE);
			} else if (videoUploadBean.isSuccess()) {
				uploadStatusTextView.setText("上传成功");
				uploadStatusTextView.setTextColor(getContext().getResources().getColor(R.color.color_upload_bg));
				uploadProgressBar.setProgress(max);

				videoPicImageView.setVisibility(View.VISIBLE);
				closeImageButton.setVisibility(View.VISIBLE);
				uploadFailureView.setVisibility(View.GONE);

				// Shares only when no progress dialog is open, the fragment is visible and not
				// paused, and the key is "3". Otherwise the "3" is handled later by onDismiss or
				// onHiddenChanged.
				if ((progressDialog == null ||!progressDialog.isShowing())&&(!isHidden&&!isPause)){
					String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
					if ("3".equals(code)) {
						if (progressDialog == null ||!progressDialog.isShowing()) {
							setNullUploadLayout();
							SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
							TongBuShare.getTongBuShare().setData(getActivity(),dongTaiView,videoUploadBean.getShareid(),videoUploadBean.getShareEntity()).tongBuShare();
						}
					}
				}
			} else if (videoUploadBean.isFailure()) {
				uploadStatusTextView.setText("发送失败");
				uploadStatusTextView.setTextColor(getContext().getResources()
						.getColor(R.color.color_ff4940));
				uploadProgressBar.setVisibility(View.GONE);
				videoPicImageView.setVisibility(View.VISIBLE);
				uploadFailureView.setVisibility(View.VISIBLE);
				resetImageButton.setVisibility(View.VISIBLE);
				closeImageButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Marks the unread counts as seen, drops headView and hides the main badge.
	 */
	@Subscribe
	public void onEventMainThread(MyTopNewsBean topNewsBean) {
		if(topNewsBean!=null){
			isShowTags=false;
			headView=null;

			MainActivity.hidenDongTaiNumber();
		}
	}

	// 滑动事件
	private void addListener() {
		findUserImageView.setOnClickListener(this);

		// On idle, the adapter position is the first visible row minus a header offset: 1, or 2
		// when headView exists. For example, first visible 3 with no headView starts item 2. Touch
		// scrolling and flinging stop playback.
		pullToListView_square_more.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						try {
							int fristPos = view.getFirstVisiblePosition();
							int lastPos = view.getLastVisiblePosition();
							int index=1;
							if (headView!=null){
								index=2;
							}
							if (lastPosition != fristPos-index&& squareMoreAdapter != null) {//判断是否是同一个，节约视频开销
								squareMoreAdapter.setStartPalyPosition(fristPos-index);
								lastPosition = fristPos-index;
								intSelectPosition = fristPos-index;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						if (squareMoreAdapter != null) {
							squareMoreAdapter.stopAllPlayVideo();
							squareMoreAdapter.setVideoPalyErr();
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						if (squareMoreAdapter != null) {
							squareMoreAdapter.stopAllPlayVideo();
							squareMoreAdapter.setVideoPalyErr();
						}
						break;
					default:
						break;
				}
			}

			// Written on every scroll callback.
			private int firstVisibleIndex;
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				firstVisibleIndex = firstVisibleItem;

			}

		});
		
		// Refresh resets to page 1 and drops both lists but reloads only the feed, not the
		// profile. Load-more raises the page before the request, and the failure callbacks lower
		// it again.
		pullToListView_square_more.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        if (listMoreBeans != null && listMoreBeans.size() > 0) {
                            listMoreBeans.clear();
                            listMoreBeans = null;
                        }
                        if (listFindUserInfos != null && listFindUserInfos.size() > 0) {
                            listFindUserInfos.clear();
                            listFindUserInfos = null;
                        }
                        getDongTaiInfoByServer();
                    }

                    @Override
                    public void onLoadeMore() {
                        page++;
                        getDongTaiInfoByServer();
                    }
                });


	}

	/**
	 * 点击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Buttons are matched by identity. The close button asks for confirmation in a popup and
		// clears the banner only when it is confirmed.
		if (v == closeImageButton) {
			YiChuPopupWindow yiChuPopupWindow=new YiChuPopupWindow(getActivity(), new YiChuPopupWindow.OnYiChuLisenter() {
				@Override
				public void onYichu() {
					setNullUploadLayout();
				}
			});
			yiChuPopupWindow.showAtLocation(dongTaiView,Gravity.BOTTOM,0,0);
		}
		if (v == resetImageButton) {
			// videoUploadBean is set only by an upload event. A failure banner restored from the
			// saved key "2", with no event since, has nothing to resend, so only a toast appears.
			if (videoUploadBean == null) {
				ToastAlone.showToast(getActivity(), "重新上传失败!",
						Toast.LENGTH_LONG);
				return;
			}
			Intent intent = new Intent(getActivity(), VideoUpLoaderService.class);
			Bundle bundle = new Bundle();
			bundle.putString("videoName", videoUploadBean.getVideoName());
			bundle.putString("videoPath", videoUploadBean.getVideoPath());
			bundle.putString("videoPicPath", videoUploadBean.getVideoPicPath());
			bundle.putString("videoTag", videoUploadBean.getVideoTag());
			bundle.putString("videoTime", videoUploadBean.getVideoTime());
			bundle.putInt("videoType", videoUploadBean.getVideoType());
			bundle.putBoolean("isLeiZhu", videoUploadBean.isLeiZhu());
			bundle.putInt("bannerId", videoUploadBean.getBannerId());
			bundle.putInt("competitionId", videoUploadBean.getCompetitionId());
			bundle.putCharArray("shareid", videoUploadBean.getShareid());
			if (videoUploadBean.getRecordMaps() != null) {
				bundle.putSerializable("recordMaps", videoUploadBean.getRecordMaps());
			}
			intent.putExtras(bundle);
			getActivity().startService(intent);
			// The key moves to "1" before the banner is reset to preparing. Clearing
			// uploadVideoPicPath makes the next event run the banner setup again, even for the
			// same cover.
			SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "1");
			initUploadLayout();
			uploadStatusTextView.setText("\t\t\t\t\t\t\t准备中...");
			uploadVideoPicPath=null;
			uploadStatusTextView.setTextColor(getContext().getResources()
					.getColor(R.color.color_upload_bg));
			uploadFailureView.setVisibility(View.GONE);
			videoPicImageView.setVisibility(View.GONE);
			resetImageButton.setVisibility(View.GONE);
			closeImageButton.setVisibility(View.GONE);
			uploadProgressBar.setProgress(0);
			uploadProgressBar.setVisibility(View.VISIBLE);
		}
		if (v ==guanZhuAllButton){
			guanZhuQuanBuToServer();
		}
		if (v==findUserImageView){
			startActivity(new Intent(getActivity(),FaXianUserActivity.class));
		}
	}

	/**
	 * Recomputes the unread total from zero. A positive total drops headView, marks counts as
	 * unseen and sets the main badge. A missing messInfo or a zero total hides the badge.
	 */
	protected void showUserInfo() {
		dongtaiNumber = 0;
		if (messInfo != null) {
			if (messInfo.getComments() > 0) {
				dongtaiNumber = dongtaiNumber + messInfo.getComments();
			}
			if (messInfo.getPraises() > 0) {
				dongtaiNumber = dongtaiNumber + messInfo.getPraises();
			}
			if (messInfo.getAts() > 0) {
				dongtaiNumber = dongtaiNumber + messInfo.getAts();
			}
			if (dongtaiNumber > 0) {
				headView=null;
				isShowTags = true;
				MainActivity.setDongTaiNumber(dongtaiNumber);
			}else{
				MainActivity.hidenDongTaiNumber();
			}
		}else{
			MainActivity.hidenDongTaiNumber();//隐藏提示
		}
	}
	/**
	 * 获取个人信息
	 *
	 */
	public void getUserInfoByServer() {
		// With no network it only shows a toast. Otherwise it asks for the user's own profile by
		// sending the stored login id as both the user and the other user; with no stored id the
		// map is sent empty.
		if (Utils.getNetWorkStatus(getActivity()) == 0) {
			ToastAlone.showToast(getActivity(), "无网络链接",
					Toast.LENGTH_LONG);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER",null);
			if (userId!=null&&!TextUtils.isEmpty(userId)) {
				params.put("userId", userId);
				params.put("otherUserId", userId);
			}
			myPresenter.getUserInfoByServer(params);
		}
	}

	/**
	 * 加载数据
	 *
	 */
	public void getDongTaiInfoByServer() {
		// With no network, a load-more is undone by lowering the page. A request asks for 10 items
		// with isMySelf 0.
		if (Utils.getNetWorkStatus(getActivity().getApplicationContext()) == 0) {
			ToastAlone.showToast(getActivity(), "无网络链接",
					Toast.LENGTH_LONG);
			if (page > 1) {
				page--;
			}
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageSize", "10");
			params.put("page", "" + page);
			params.put("isMySelf", String.valueOf(0));
			userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER",null);
			if (userId!=null&&!TextUtils.isEmpty(userId.trim())) {
				params.put("userId", userId);
			}
			myPresenter.getDongTaiInfoByServer(params);
		}
	}

	public void getTuiJianUserInfoByServer() {
		// Uses the same page counter as the feed but asks for 20 users. With no network it also
		// closes any open progress dialog.
		if (Utils.getNetWorkStatus(getActivity().getApplicationContext()) == 0) {
			ToastAlone.showToast(getActivity(), "无网络链接",
					Toast.LENGTH_LONG);
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
		} else {
			Map<String, String> params = new ArrayMap<String, String>();
			params.put("pageSize", String.valueOf(20));
			params.put("page", String.valueOf(page));
			dongTaiPrensenter.getTuiJianUserInfoByServer(params);
		}
	}


	/**
	 * 全部关注好友
	 */
	public void guanZhuQuanBuToServer(){
		// Sends the ids of every user not yet followed, joined by commas: with ids 7 and 9
		// unfollowed it sends "7,9". Each of them is marked followed locally before the server
		// answers. This needs listFindUserInfos, which getTuiJianSuccess sets together with the
		// button.
		if (Utils.getNetWorkStatus(getActivity())==0){
			ToastAlone.showToast(getActivity(),"无网络链接",Toast.LENGTH_LONG);
		}else{
			progressDialog = ProgressDialog.show(getActivity(), "稍后", "正在关注全部,请稍后...");
			progressDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER",null);
			if (userId != null && !TextUtils.isEmpty(userId.trim())) {
				params.put("userId", userId);
			}
			StringBuilder stringBuilder=new StringBuilder();

			for (int i=0;i<listFindUserInfos.size();i++){
				if (!listFindUserInfos.get(i).isIsFocus()) {
					if (stringBuilder.length()==0) {
						stringBuilder.append(listFindUserInfos.get(i).getId());
					}else{
						stringBuilder.append(","+listFindUserInfos.get(i).getId());
					}
					listFindUserInfos.get(i).setIsFocus(true);
				}
			}
			params.put("focusId",stringBuilder.toString());
			guanZhuPresenter.guanZhuToServer(params);
		}
	}

	/**
	 * Stops playback and unregisters from EventBus, matching the registration in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		dongtaiNumber = 0;
		if (squareMoreAdapter != null) {
			squareMoreAdapter.stopAllPlayVideo();
			squareMoreAdapter=null;
		} 
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Registered only by showProgressDialog. It finishes an upload result that arrived while the
	 * dialog was open: "3" clears the banner and shares, and "2" shows the failure state.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {

		String code = SPUtils.getInstance(getContext()).getData("VIDEO_IS_UPLOAD", "0");
		if ("3".equals(code)) {
			SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
			setNullUploadLayout();
			if (ShareManagerUtil.getInitialization().getVideoUploadBean() != null) {
				TongBuShare.getTongBuShare().setData(getActivity(),dongTaiView,ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
			}
		}else if ("2".equals(code)) {
			initUploadLayout();
			uploadStatusTextView.setText("发送失败");
			uploadStatusTextView.setTextColor(getContext().getResources().getColor(R.color.color_ff4940));
			uploadProgressBar.setVisibility(View.GONE);
			uploadFailureView.setVisibility(View.VISIBLE);
			resetImageButton.setVisibility(View.VISIBLE);
			closeImageButton.setVisibility(View.VISIBLE);
	}
	}

	/**
	 * 成功调用
	 * @param otherUserInfoBean
	 */
	@Override
	public void onGetUserInfoSuccess(OtherUserInfoBean otherUserInfoBean) {
		// Stores the unread counts for showUserInfo and the feed adapter, then inserts or updates
		// the local user row by userId. An update that affects no row falls back to save. The id
		// is written back as LOGIN_USER and passed to MainActivity.
		messInfo=otherUserInfoBean.getResult().getMessInfo();
		userInfoDB= otherUserInfoBean.getResult().getUserInfo();
		if (messInfo != null) {
			isShowTags = true;
		}
		if (userInfoDB != null) {
			// The local lookup key is the numeric server id as text.
			userInfoDB.setUserId(""+userInfoDB.getId());
			List<UserInfoDB> listuser= DataSupport.where("userId=?" ,userInfoDB.getUserId()).find(UserInfoDB.class);
			if (listuser!=null&&listuser.size()>0) {
				long id=listuser.get(0).getId();
				int index=userInfoDB.update(id);
				if(index==-1||index==0) {
					userInfoDB.save();
				}
			}else{
				userInfoDB.save();
			}
			SPUtils.getInstance(getActivity()).saveData("LOGIN_USER",userInfoDB.getUserId());
			MainActivity.userStatusChange(userId, userInfoDB);
		} else {
			ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {

	}

	@Override
	public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

	}

	@Override
	public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> lists) {
		// Ends the pull-refresh state whether or not anything came back.
		pullToListView_square_more.onRefreshComplete();
		if (lists != null && lists.size() > 0) {
			// Only a later page is appended: the opening's request and its pull-refresh may both
			// bring the first page.
			if (page > 1 && listMoreBeans != null && listMoreBeans.size() > 0) {
				pullToListView_square_more.setVisibility(View.VISIBLE);
				listMoreBeans.addAll(lists);
				squareMoreAdapter.notifyDataSetChanged();
				// Selects the first item of the new page: with 10 items held and 10 received, 20 -
				// 10 = 10.
				intSelectPosition = listMoreBeans.size() - lists.size();
			} else {
				intSelectPosition = 0;
				// The feed has content, so the recommended-user header is removed and inflated
				// again if recommendations are needed later.
				if (findUserHeadView!=null){
					pullToListView_square_more.removeHeaderView(findUserHeadView);
					findUserHeadView=null;
				}

				findUserImageView.setVisibility(View.VISIBLE);
				findUserImageView.startAnimation(rotateAnimation);
				listMoreBeans = lists;
				pullToListView_square_more.setVisibility(View.VISIBLE);
				ContentNoneManager.getInstance().setData(null, dongTaiView,
						null,0).hidden();
				// Runs before the adapter is built, so the adapter receives the current messInfo.
				showUserInfo();
				squareMoreAdapter = new SquareMoreBaseAdapter(getActivity(), listMoreBeans,true,2,false,bangDingPopupWindow,dongTaiView,messInfo);
				pullToListView_square_more.setAdapter(squareMoreAdapter);

				pullToListView_square_more.setDivider(new ColorDrawable(getResources().getColor(R.color.color_fafafa)));
				pullToListView_square_more.setDividerHeight(10);
				intSelectPosition = pullToListView_square_more.getFirstVisiblePosition();
			}
			pullToListView_square_more.setSelection(intSelectPosition);
			if (squareMoreAdapter != null) {
				squareMoreAdapter.setStartPalyPosition(intSelectPosition);
			}

		}else {
			// An empty later page marks the end of the list and undoes the page increase. An empty
			// first page switches to recommended users.
			if (page>1) {
				pullToListView_square_more.setNoMoreData();
				page--;
			} else {
				getTuiJianUserInfoByServer();
			}
		}
	}

	@Override
	public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {

	}

	@Override
	public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {

	}

	@Override
	public void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMess) {

	}

	@Override
	public void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> shouCangAlbumBeanList) {

	}

	@Override
	public void onCommonPage() {
		// Failure callback that undoes a load-more page increase, never below 1.
		if (page>1) {
			page--;
		}
	}

	@Override
	public void onGetUserInfoFailure() {
		// Falls back to whatever messInfo is already held, so the badge matches the last known
		// counts.
		showUserInfo();
	}

	@Override
	public void showProgressDialog(String message) {
		// Shown only when no pull-refresh is running and no dialog already exists. Dismissing it
		// runs onDismiss.
		if (!pullToListView_square_more.isRefreshing()&&progressDialog==null){
			progressDialog = ProgressDialog.show(getActivity(), "稍后", message);
			progressDialog.setOnDismissListener(this);
			progressDialog.show();
		}
	}

	@Override
	public void canleProgressDialog() {
		// While refreshing no dialog was opened, so only the refresh state is ended.
		if (!pullToListView_square_more.isRefreshing()) {
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
		}else{
			pullToListView_square_more.onRefreshComplete();
		}

	}

	@Override
	public void showErrMess(String message) {
		ToastAlone.showToast(getActivity(), message, Toast.LENGTH_LONG);
	}

	@Override
	public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> lists) {
		// Replaces the feed adapter with the user adapter and hides the rotating icon. When
		// headView exists it is added back after the find-user header.
		if (lists != null && lists.size() > 0) {
			findUserImageView.setVisibility(View.GONE);
			pullToListView_square_more.setVisibility(View.VISIBLE);
			ContentNoneManager.getInstance().setData(null, dongTaiView,
					null, 0).hidden();

					if (headView!=null){
						pullToListView_square_more.removeHeaderView(headView);
						initFindUserHead();
						pullToListView_square_more.addHeaderView(headView);
					}else{
						initFindUserHead();
					}

			listFindUserInfos=lists;
			findUserAdapter=new FindUserAdapter(getActivity(),listFindUserInfos);
			pullToListView_square_more.setAdapter(findUserAdapter);
		}else {
			// An empty later page only shows a toast. An empty first page hides the list and shows
			// the empty-state notice.
			if (page>1) {
				ToastAlone.showToast(getActivity(),"暂无更多数据",Toast.LENGTH_LONG);
			} else {
				pullToListView_square_more.setVisibility(View.GONE);
				ContentNoneManager.getInstance().setData(null, dongTaiView,
						"这里没有任何动态喔！", R.drawable.icon_none_tanhao).show();
			}
		}
	}

	@Override
	public void getTopNewsSuccess(MyTopNewsBean myTopNewsBean) {

	}
	@Override
	public void onPage() {
		// Failure callback that undoes a load-more page increase, never below 1.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void guanZhuSuccess() {
		// Disables the follow-all button and refreshes the list so the follow flags set in
		// guanZhuQuanBuToServer show up; focusStatusChanage enables it again.
		ToastAlone.showToast(getActivity(),"全部关注成功",Toast.LENGTH_LONG);
		guanZhuAllButton.setImageResource(R.drawable.icon_yi_guanzhu_quanbu);
		guanZhuAllButton.setEnabled(false);
		findUserAdapter.notifyDataSetChanged();
	}

	@Override
	public void cancleGuanZhuSuccess() {

	}
}
