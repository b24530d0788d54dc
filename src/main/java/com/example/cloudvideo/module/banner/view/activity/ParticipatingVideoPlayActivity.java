/*
 * Shows one contest video from a banner together with its author, a grid of related contest videos
 * and the comment list, and drives playback through the shared VideoPlayManager singleton.
 * initViews reads bannerId, bannerLabelId and videoId from the intent, and initData starts the
 * video-info and related-list requests; the presenter callbacks then fill the header, the grid and
 * the comments. Playback begins when the TextureView's surface becomes available, and the network
 * status picks between playing, asking for mobile-data consent, or showing the error state.
 * MyRelativeLayout and a scroll-polling Handler shrink the player to a third of the screen width
 * or restore it, while page and typeClick steer paging for whichever tab is selected.
 */
package com.example.cloudvideo.module.banner.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.MotionEventCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.banner.iview.IParticpatingVideoView;
import com.example.cloudvideo.module.banner.presenter.ParticpatingVideoPresenter;
import com.example.cloudvideo.module.banner.view.adapter.SignupResultListAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.iview.IPingLunView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.presenter.PingLunPresenter;
import com.example.cloudvideo.module.square.view.activity.PingLunAiteActivity;
import com.example.cloudvideo.module.square.view.adapter.PingLunAdapter;
import com.example.cloudvideo.module.video.VideoPlayManager;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.MyRelativeLayout;
import com.example.cloudvideo.view.NoScrollGridView;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：参赛视频播放页面
 */
public class ParticipatingVideoPlayActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        IParticpatingVideoView, IPingLunView, View.OnKeyListener, View.OnFocusChangeListener, TextWatcher,
        AdapterView.OnItemClickListener, IGuanZhuView, VideoPlayManager.VideoPlayStatusChangeLisenter,
        MyRelativeLayout.OnScreenChangeListener {

    /**
     * Root layout that reports size changes through onScreenWidth and onNoScreenWidth; the handler
     * calls setStart(true) on it once scrolling has settled at the top.
     */
    private MyRelativeLayout participatingLayout;
    private RelativeLayout twoLayout;
    private FrameLayout videoPlayFrameLayout;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ScrollView scrollView;
    private TextView textview_title;
    private TextView textView_publish_time;
    private TextView textView_pinglun;
    private TextView textView_play;
    private CircleImageView cImageView_head;
    private TextView textView_userName;
    private TextView textView_fensi_num;
    private ImageView iv_guanzhu;
    private ImageView iv_pinglun;
    private RadioGroup radioGroup_particpating;
    private RadioButton raButton_related_topics;
    private RadioButton raButton_all_pinglun;
    private NoScrollListView listview_pinglun;
    private NoScrollGridView nsGridView;
    private LinearLayout linear_bottom;
    private EditText edit_pinglun;
    private Button button_pinglun;
    private ImageButton imageButton_back;
    private ImageButton imageButton_share;
    private View viewPlay;
    private TextView totalTextView;
    private TextView nowTextView;
    private SeekBar playSeekBar;
    private LinearLayout linearLayout_play;
    private ProgressBar progressBar;
    private ImageView palyImageView;
    private ImageView fengMianImageView;
    private ImageButton iBtnFullScreen;
    private LinearLayout fenxiangchongbo;
    private TextView textView_yellow_fenxiang;
    private TextView textView_chongbo;
    private TextView tv_hot;
    /**
     * Looked up again and given new listeners in startPlayVideo, and set to null in
     * setVideoPalyErr; setMediaPlay treats null as "rebuild the surface first".
     */
    private TextureView textureView;
    private Surface surface;
    private Animation toBigAnimation;
    private Animation toSmallAnimation;
    private ProgressDialog progressDialog;

    private ParticpatingVideoPresenter particpatingVideoPresenter;
    private GuanZhuPresenter guanZhuPresenter;
    private PingLunPresenter pingLunPresenter;
    /**
     * Rows for pinglunAdapter. A page-1 result replaces this reference with the server list, later
     * pages append to it, and a newly posted comment is inserted at index 0.
     */
    private List<SquareMoreInfoBean.CommentInfo> pinglunList;
    /**
     * Request code for the mention picker, matched in onActivityResult.
     */
    private final int PINGLUN_AITE_CODE = 17;
    private PingLunAdapter pinglunAdapter;

    private View mView;
    /**
     * Each entry holds the picked user's userId, nickName and the cursor index where the name was
     * inserted, added in onActivityResult.
     */
    private List<ArrayMap<String, String>> aiTeListMaps;//保存@人信息集合
    /**
     * Set only by the mobile-data dialog. Once set true it is never cleared, because the dialog
     * that can clear it is shown only while it is false.
     */
    private boolean isGprsPlay;//是否是土豪，继续播放视频

    private SignupResultListAdapter signupResultListAdapter;
    private InputMethodManager inputManager;//软键盘管理类
    /**
     * Set in onPause and consumed in onResume to restart playback; it also blocks the upload-share
     * event while the page is paused.
     */
    private boolean isPause = false;//页面是否暂停
    private boolean isDelete = false;
    /**
     * Raised around the programmatic nickname insert in onActivityResult so onTextChanged ignores
     * that edit and does not reopen the picker.
     */
    private boolean isAitAdd = false;
    /**
     * One-based page shared by both tabs. It resets to 1 on a tab switch, goes up before a pull-up
     * request, and goes back down when a later page returns empty or fails, so a retry asks for
     * the same page.
     */
    private int page = 1;//列表的页数
    /**
     * True while the related-videos tab is active and false on the comments tab; the pull-up
     * listener uses it to choose which list to load.
     */
    private boolean typeClick = true;//是否显示相关视频列表
    /**
     * The comment being replied to; non-null turns the next post into a reply.
     */
    private SquareMoreInfoBean.CommentInfo huifuCommentInfo;
    /**
     * Re-read from SPUtils key "LOGIN_USER" before each login-gated action; null or blank means
     * nobody is logged in.
     */
    private String userId;

    private boolean isPlay;//是否是播放状态
    private boolean isVideoStop;//视频是否是停止状态

    /**
     * The video shown in the header; replaced by the info callback or by tapping a grid item.
     * setVideoInfo, the follow requests and setMediaPlay all read it.
     */
    private BannerAuditionVideoInfoBean.VideoInfoBean videoInfoBean;
    /**
     * Kept index-aligned with vipInfoList: both are filled from the same result entries and
     * cleared together, so one grid position selects a video and its author.
     */
    private List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList;
    private BannerAuditionVideoInfoBean.VipInfo vipInfo;
    private List<BannerAuditionVideoInfoBean.VipInfo> vipInfoList;

    /**
     * Player height is screenWidth in the normal state and screenWidth / 3 when shrunk; lastWidth
     * holds the height applied last and is restored after full screen. For a width of 1080,
     * lastWidth is 1080 or 360.
     */
    private int screenWidth;
    private int lastWidth;
    /**
     * Scroll position seen by the previous handler poll, used to detect when scrolling has
     * stopped.
     */
    private int lastScrollY;
    private float lastY;
    /**
     * These ids stay -1 when the intent has no extras and are then sent to the server as "-1".
     */
    private int bannerId = -1;
    private int bannerLabelId = -1;
    private int videoId = -1;
    /**
     * isScreen is true while the player has full-width height; isFullScreen is true while it is in
     * landscape full screen.
     */
    private boolean isScreen = true;
    private boolean isFullScreen = false;

    /**
     * Both option sets cache in memory and on disk, decode as RGB_565 and show the same
     * placeholder for loading, failure and an empty URI; one is for video covers and one for
     * avatars.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();
    private DisplayImageOptions imageDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren).showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren).resetViewBeforeLoading(true).build();

    //等待滚动停止，滚动到顶部时通知布局
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Polls until two reads agree: if scrollY moved since the last poll it is stored and
            // checked again in 5 ms. Only a settled position of 0 tells the layout to start. For
            // reads of 120, 40, 0 and 0, setStart runs on the fourth poll.
            int scrollY = scrollView.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            } else if (scrollView.getScrollY() == 0) {
                participatingLayout.setStart(true);
            }
        }
    };

    /**
     * Binds views and window flags only; data requests start in initData and listeners are
     * attached in addLisenter.
     */
    @Override
    public void initViews() {


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕唤醒状
        // Without extras the three ids keep their -1 defaults.
        if (getIntent().getExtras() != null) {
            bannerId = getIntent().getExtras().getInt("bannerId", -1);
            bannerLabelId = getIntent().getExtras().getInt("bannerLabelId", -1);
            videoId = getIntent().getExtras().getInt("videoId", -1);
        }
        // Needed for the two onEventMainThread subscribers below; unregistered in onDestroy.
        EventBus.getDefault().register(this);//订阅
        // The inflated root is kept in mView because the keyboard helpers and the share helpers
        // take it.
        mView = LayoutInflater.from(this).inflate(R.layout.activity_video_play_participating, null);
        setContentView(mView);


        // Index 0 of the returned array is used as the width.
        screenWidth = Utils.getScreenWithAndHeight(this)[0];
        lastWidth = screenWidth;
        participatingLayout = (MyRelativeLayout) findViewById(R.id.realyout_participating);

        twoLayout = (RelativeLayout) findViewById(R.id.realyout_participating_two);
        videoPlayFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_square_more);
        // The player starts square: its height equals the screen width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
        videoPlayFrameLayout.setLayoutParams(layoutParams);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.dragTopLayout_particpating);
        // The second call wins, so pull-to-refresh paging stays off until onNoScreenWidth switches
        // it to PULL_FROM_END.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

        // The inner ScrollView; the touch listener and the handler read its scroll position.
        scrollView = pullToRefreshScrollView.getRefreshableView();
        scrollView.scrollTo(0, 0);


        textview_title = (TextView) findViewById(R.id.textview_title);
        textView_publish_time = (TextView) findViewById(R.id.textView_publish_time);
        textView_pinglun = (TextView) findViewById(R.id.textView_pinglun);
        textView_play = (TextView) findViewById(R.id.textView_play);
        cImageView_head = (CircleImageView) findViewById(R.id.cImageView_head);
        textView_userName = (TextView) findViewById(R.id.textView_userName);
        textView_fensi_num = (TextView) findViewById(R.id.textView_fensi_num);
        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_cansai_video_play);

        radioGroup_particpating = (RadioGroup) findViewById(R.id.radioGroup_particpating);

        raButton_related_topics = (RadioButton) findViewById(R.id.raButton_related_topics);
        raButton_all_pinglun = (RadioButton) findViewById(R.id.raButton_all_pinglun);

        listview_pinglun = (NoScrollListView) findViewById(R.id.listview_pinglun);
        // This call is repeated after each player size change in onScreenWidth and
        // onNoScreenWidth.
        listview_pinglun.setFocusable(false);


        nsGridView = (NoScrollGridView) findViewById(R.id.nsGridView);

        iv_pinglun = (ImageView) findViewById(R.id.iv_pinglun);



        linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);

        edit_pinglun = (EditText) findViewById(R.id.edit_pinglun);

        button_pinglun = (Button) findViewById(R.id.button_pinglun);


        imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);

        imageButton_share = (ImageButton) findViewById(R.id.imageButton_share);

        viewPlay = findViewById(R.id.view_play);
        totalTextView = (TextView) findViewById(R.id.textView_totalTime);
        nowTextView = (TextView) findViewById(R.id.textView_nowTime);
        playSeekBar = (SeekBar) findViewById(R.id.seekBar_video_play);
        linearLayout_play = (LinearLayout) findViewById(R.id.linearLayout_play_video);
        progressBar = (ProgressBar) findViewById(R.id.video_progressbar);
        palyImageView = (ImageView) findViewById(R.id.imageView_play);
        fengMianImageView = (ImageView) findViewById(R.id.imageView_video_fengmian);
        iBtnFullScreen = (ImageButton) findViewById(R.id.imageButton_screen_size);


        fenxiangchongbo = (LinearLayout) findViewById(R.id.linear_fenxiang_chongbo);
        textView_yellow_fenxiang = (TextView) findViewById(R.id.textView_yellow_fenxiang);
        textView_chongbo = (TextView) findViewById(R.id.textView_chongbo);

        tv_hot = (TextView) findViewById(R.id.tv_hot);
        // The hot label starts hidden and is hidden again when playback starts or completes.
        tv_hot.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // Each presenter receives this activity both as Context and as its view callback, so
        // results come back through the get...Success and on... methods below.
        particpatingVideoPresenter = new ParticpatingVideoPresenter(this, this);
        guanZhuPresenter = new GuanZhuPresenter(this, this);
        pingLunPresenter = new PingLunPresenter(this, this);

        pinglunList = new ArrayList<>();
        aiTeListMaps = new ArrayList<>();

        videoInfoBeanList = new ArrayList<>();
        vipInfoList = new ArrayList<>();

        huifuCommentInfo = null;

        // Status 0 means no network: a toast is shown and nothing is requested.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // The info and related-list requests are sent back to back; their results arrive
            // separately in getParticpatingVideoInfoSuccess and getParticpatingVideoListSuccess.
            page = 1;
            getParticpatingVideoInfoByServer();
            getParticpatingVideoListByServer();
        }

    }

    @Override
    public void addLisenter() {
        // Clicks, item clicks, text, focus and tab changes are all routed back to this activity's
        // own handler methods.
        participatingLayout.setOnScreenChangeListener(this);
        fengMianImageView.setOnClickListener(this);
        textView_chongbo.setOnClickListener(this);
        textView_yellow_fenxiang.setOnClickListener(this);
        cImageView_head.setOnClickListener(this);

        edit_pinglun.addTextChangedListener(this);
        edit_pinglun.setOnFocusChangeListener(this);

        listview_pinglun.setOnItemClickListener(this);
        nsGridView.setOnItemClickListener(this);

        iv_guanzhu.setOnClickListener(this);
        iv_pinglun.setOnClickListener(this);
        button_pinglun.setOnClickListener(this);
        radioGroup_particpating.setOnCheckedChangeListener(this);
        imageButton_back.setOnClickListener(this);
        imageButton_share.setOnClickListener(this);

        iBtnFullScreen.setOnClickListener(this);

        //分页刷新数据
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (typeClick) {
                    page++;
                    getParticpatingVideoListByServer();
                } else {
                    page++;
                    getPunLunListByServer();
                }

            }
        });


        // Starts handler polling on move and release so the scroll position is checked after a
        // fling settles; it returns false so the ScrollView still handles every touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                final int action = MotionEventCompat.getActionMasked(e);
                final float nowY = e.getY();


                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = nowY;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Each message starts its own polling chain, so a drag with many move
                        // events starts many chains that all run down to the same settled
                        // position.
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;

                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                }
                return false;
            }
        });


    }

    /**
     * 切換到屏幕宽度大小
     */
    @Override
    public void onScreenWidth() {
        // Acts only while the player is shrunk. It restores the height to screenWidth, resizes the
        // video, turns paging off and scrolls back to the top; with a width of 1080, lastWidth
        // goes from 360 to 1080.
        if (lastWidth != screenWidth && !isScreen) {
            isScreen = true;
            lastWidth = screenWidth;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayFrameLayout.getLayoutParams();
            layoutParams.height = screenWidth;
            videoPlayFrameLayout.setLayoutParams(layoutParams);

            //改变视频大小
            VideoPlayManager.getVideoPlayManager().changVideoTextureViewSize(screenWidth);

            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            scrollView.smoothScrollTo(0, 0);
            listview_pinglun.setFocusable(false);

        }

    }

    /**
     * 切換到1/3屏幕大小
     */
    @Override
    public void onNoScreenWidth() {
        // Acts only from the full-width state. Integer division sets the height, so 1080 gives 360
        // and 1000 gives 333, and pull-up paging is switched on.
        if (isScreen) {
            if (lastWidth != screenWidth / 3) {
                isScreen = false;
                lastWidth = screenWidth/3;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayFrameLayout.getLayoutParams();
                layoutParams.height = screenWidth / 3;
                videoPlayFrameLayout.setLayoutParams(layoutParams);
                //改变视频大小
                VideoPlayManager.getVideoPlayManager().changVideoTextureViewSize(screenWidth / 3);
                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                listview_pinglun.setFocusable(false);

            }
        }

    }

    /**
     * Called by MyRelativeLayout to hide the comment box.
     */
    @Override
    public void onColosePingLun() {
        colosePingLun();
    }

    @Override
    public void onClick(View v) {


        // The id switch handles cover, comment submit, share panel, replay, follow and comment-box
        // clicks; back, share, avatar and full screen are matched by identity in the if blocks
        // after it.
        switch (v.getId()) {
            // Tapping the cover reinstalls the TextureView listeners; playback then waits for the
            // surface callback.
            case R.id.imageView_video_fengmian:
                startPlayVideo();
                break;
            case R.id.button_pinglun://提交评论
                // Blank login sends the user to LoginActivity. Otherwise the button is disabled to
                // block double posts; the early exits of addPingLunToServer and onPingLunSuccess
                // enable it again.
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    button_pinglun.setEnabled(false);
                    addPingLunToServer();
                }
                break;
            case R.id.textView_yellow_fenxiang:
                // Same network decision as replay, grid tap and surface callback: 1 plays, 2 plays
                // only after consent and otherwise shows the dialog, 0 shows a toast and the error
                // state, and any other value does nothing.
                if (1 == Utils.getNetWorkStatus(this)) {//wifi网络名
                    setMediaPlay();
                } else if (2 == Utils.getNetWorkStatus(this)) {
                    if (isGprsPlay) {
                        setMediaPlay();
                    } else {
                        showDiaLog();
                    }
                } else if (Utils.getNetWorkStatus(this) == 0) {
                    ToastAlone.showToast(this, "无\ufe0f网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
                break;
            case R.id.textView_chongbo:
                if (1 == Utils.getNetWorkStatus(this)) {//wifi网络名
                    setMediaPlay();
                } else if (2 == Utils.getNetWorkStatus(this)) {
                    if (isGprsPlay) {
                        setMediaPlay();
                    } else {
                        showDiaLog();
                    }
                } else if (Utils.getNetWorkStatus(this) == 0) {
                    ToastAlone.showToast(this, "无\ufe0f网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
                break;
            case R.id.iv_guanzhu://关注按钮
                // Nothing happens while vipInfo is null; an author who is already followed gets a
                // confirmation dialog before the unfollow.
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (vipInfo != null) {
                        if (vipInfo.isFocus() ) {
                            showSureDialog();
                        } else {
                            guanZhuToServer();
                        }
                    }
                }
                break;
            case R.id.iv_pinglun:
                // Opens the box for a top-level comment: the reply target is cleared and the
                // keyboard is forced open.
                linear_bottom.setVisibility(View.VISIBLE);//显示发表评论的区域
                iv_pinglun.setVisibility(View.GONE);
                huifuCommentInfo = null;
                edit_pinglun.setFocusable(true);
                edit_pinglun.setHint("说点什么吧");
                edit_pinglun.requestFocus();
                inputManager = (InputMethodManager) edit_pinglun.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_pinglun, InputMethodManager.SHOW_FORCED);
                break;
        }
        // Back leaves full screen first and only finishes the activity from the normal layout.
        if (v == imageButton_back) {
            if (isFullScreen) {
                videoToNoFullScreen();
            } else {
                finish();
            }


        }

        if (v == imageButton_share) {
            showSharePopupWindow();

        }

        // UserHomeActivity receives a UserInfo that carries only the author's id.
        if (v == cImageView_head && vipInfo != null) {
            SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
            userInfo.setId(vipInfo.getId());
            startActivity(new Intent(this, UserHomeActivity.class).putExtra("userInfo", userInfo));
        }
        if(v ==iBtnFullScreen){
            if (isFullScreen) {
                videoToNoFullScreen();
            } else {
                videoToFullScreen();
            }
        }

    }

    /**
     * listview的条目的点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Grid taps switch the current video: the same position picks the bean and its author from
        // the aligned lists, videoId is updated, the header is refreshed and playback follows the
        // network decision. The comment tab is not reloaded here.
        if (parent.getId() == R.id.nsGridView) {

            if (videoInfoBeanList != null && videoInfoBeanList.size() > 0) {

                videoInfoBean = videoInfoBeanList.get(position);
                vipInfo = vipInfoList.get(position);
                if (videoInfoBean != null) {
                    videoId = videoInfoBean.getVideoId();
                    setVideoInfo();

                    if (1 == Utils.getNetWorkStatus(this)) {//wifi网络名
                        setMediaPlay();
                    } else if (2 == Utils.getNetWorkStatus(this)) {
                        if (isGprsPlay) {
                            setMediaPlay();
                        } else {
                            showDiaLog();
                        }
                    } else if (Utils.getNetWorkStatus(this) == 0) {
                        ToastAlone.showToast(this, "无\ufe0f网络链接", Toast.LENGTH_LONG);
                        setVideoPalyErr();
                    }
                } else {
                    ToastAlone.showToast(this, "视频加载失败", Toast.LENGTH_SHORT);
                }

                if (vipInfo != null) {
                    showUserInfo(vipInfo);
                }

            }

        } else if (parent.getId() == R.id.listview_pinglun) {
            // Marking the row "hf" and posting it makes this activity's own subscriber treat it as
            // the reply target. The list item itself is changed.
            if(pinglunList != null &&pinglunList.size() > 0){
                SquareMoreInfoBean.CommentInfo commentInfo = pinglunList.get(position);
                commentInfo.setHf("hf");
                EventBus.getDefault().post(commentInfo);
            }

        }
    }


    /**
     * Stretches the player to MATCH_PARENT, asks the manager to fill it, forces landscape, swaps
     * the icon and hides the comment box.
     */
    public void videoToFullScreen() {
        isFullScreen = true;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayFrameLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoPlayFrameLayout.setLayoutParams(layoutParams);
        //改变视频大小
        VideoPlayManager.getVideoPlayManager().videoViewToFullScreen();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//变成横屏

        iBtnFullScreen.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_no_screen));
        colosePingLun();
    }

    /**
     * Returns to portrait and to lastWidth, which is the full or the one-third height that was in
     * effect before full screen.
     */
    public void videoToNoFullScreen() {
        isFullScreen = false;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置非全屏
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayFrameLayout.getLayoutParams();


        layoutParams.height = lastWidth;
        videoPlayFrameLayout.setLayoutParams(layoutParams);
        //改变视频大小
        VideoPlayManager.getVideoPlayManager().changVideoTextureViewSize(lastWidth);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//变成竖屏
        iBtnFullScreen.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_screen));
    }

    /**
     * Acts only while the box is visible; the draft text is discarded and the keyboard closed.
     */
    public void colosePingLun() {
        if (linear_bottom.getVisibility() == View.VISIBLE) {//隐藏发表评论的区域
            linear_bottom.setVisibility(View.GONE);
            edit_pinglun.setText("");
            Utils.ColoseJianPan(this, mView);
        }
    }

    /**
     * Reads the videoInfoBean field, so callers must set it first. An empty name leaves the
     * previous title in place.
     */
    private void setVideoInfo() {
        textView_publish_time.setText(Utils.dateAndNowDateChanBie(videoInfoBean.getCreateTime()));//发布时间
        if (!TextUtils.isEmpty(videoInfoBean.getVideoName())) {//视频的标题
            textview_title.setText(videoInfoBean.getVideoName());
        }

        textView_pinglun.setText("" + videoInfoBean.getCommentNum());//评论数
        textView_play.setText("" + videoInfoBean.getHits());//播放数
        ImageLoader.getInstance().displayImage(videoInfoBean.getImg(), fengMianImageView, videoDisplayImageOptions);

        raButton_all_pinglun.setText("全部评论(" + videoInfoBean.getCommentNum() + ")");


    }
    /**
     * Listener for progressDialog's dismissal. Upload flag "3" triggers one sync share and is
     * reset to "0" first; the VideoUploadBean subscriber checks the same flag, so whichever runs
     * first uses it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if("3".equals(code)){
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            //上传成功与同步分享
            if (ShareManagerUtil.getInitialization().getVideoUploadBean() != null) {
                TongBuShare.getTongBuShare()
                        .setData(this, mView,
                                ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                                ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback only after a pause; first playback comes from the info callback, not
        // from here.
        if (isPause) {
            isPause = false;
            startPlayVideo();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag makes the next onResume rebuild the surface and play again.
        isPause = true;
        stopPlay();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both branches reset page to 1 and clear that tab's list before reloading it, so the
        // first response replaces the list instead of appending to it.
        switch (checkedId) {
            case R.id.raButton_related_topics:
                typeClick = true;
                page = 1;
                if (videoInfoBeanList != null && videoInfoBeanList.size() > 0) {
                    videoInfoBeanList.clear();
                    vipInfoList.clear();
                }
                nsGridView.setVisibility(View.VISIBLE);
                listview_pinglun.setVisibility(View.GONE);
                // The related tab hides both the comment box and the floating comment button.
                iv_pinglun.setVisibility(View.GONE);
                linear_bottom.setVisibility(View.GONE);
                getParticpatingVideoListByServer();

                break;
            case R.id.raButton_all_pinglun:
                typeClick = false;
                page = 1;
                if (pinglunList != null && pinglunList.size() > 0) {
                    pinglunList.clear();

                }

                listview_pinglun.setVisibility(View.VISIBLE);
                nsGridView.setVisibility(View.GONE);
                iv_pinglun.setVisibility(View.VISIBLE);
                getPunLunListByServer();
                break;
        }
    }


    /**
     * Login-gated; the share text is built for the current videoId sent as a string.
     */
    private void showSharePopupWindow() {
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId == null || TextUtils.isEmpty(userId.trim())) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            ShareWenAn.getInstance().setData(this, mView, ShareTypeCode.SQUARE_VIDEO, null, videoId + "", 0, null).getShareText();
        }
    }

    /**
     * 取消关注提示弹出框
     */
    public void showSureDialog() {
        // Confirming sends the unfollow; cancelling does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + vipInfo.getNickName() + "”");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 向服务器发起关注
     */
    public void guanZhuToServer() {
        // userId is added only when non-blank; focusId comes from videoInfoBean, which must
        // already be loaded.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("focusId", videoInfoBean.getUserId() + "");
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    /**
     * 取消关注
     */
    private void quXiaoGuanZhuToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("focusId", videoInfoBean.getUserId() + "");
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }

    /**
     * 获取视频列表数据
     */
    public void getParticpatingVideoListByServer() {
        // Offline, the refresh spinner is ended so it does not hang; unlike the comment request,
        // page is not stepped back here.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }

        } else {
            // Ten items per page, with page sent as text, for example "3".
            Map<String, String> params = new HashMap<>();
            params.put("bannerId", bannerId + "");
            params.put("bannerLabelId", bannerLabelId + "");
            params.put("page", page + "");
            params.put("pageSize", "10");
            particpatingVideoPresenter.getParticpatingVideoListByServer(params);
        }


    }

    /**
     * 获取当前视频的信息及用户信息
     */
    public void getParticpatingVideoInfoByServer() {
        // Fetches the header video and its author for bannerId, bannerLabelId and videoId; the
        // result arrives in getParticpatingVideoInfoSuccess.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }

        } else {
            Map<String, String> params = new HashMap<>();
            params.put("bannerId", bannerId + "");
            params.put("bannerLabelId", bannerLabelId + "");
            params.put("videoId", videoId + "");
            particpatingVideoPresenter.getParticpatingVideoInfoByServer(params);
        }

    }

    /**
     * 获取评论列表
     */
    public void getPunLunListByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            // Offline, the page raised by the pull-up listener is undone so a retry asks for the
            // same page.
            if (page > 1) {
                page--;
            }

        } else {

            Map<String, String> params = new HashMap<>();
            params.put("videoId", videoId + "");
            params.put("page", page + "");
            params.put("pageSize", "10");
            pingLunPresenter.getPingLunListByServer(params);

        }

    }

    /**
     * 提交评论
     */
    public void addPingLunToServer() {

        // Every path that sends nothing re-enables the button that onClick disabled.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            button_pinglun.setEnabled(true);

        } else {
            if (edit_pinglun.getText() == null) {
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                button_pinglun.setEnabled(true);
                return;
            }
            String content = edit_pinglun.getText().toString();
            // Text that is empty or only whitespace is rejected; otherwise the text is sent
            // untrimmed.
            if (content != null && !TextUtils.isEmpty(content.trim())) {
                Map<String, String> params = new HashMap<>();
                params.put("videoId", videoId + "");
                String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    params.put("userId", userId);
                }

                params.put("content", content);

                // A post is a reply only while huifuCommentInfo is set. onPingLunSuccess and the
                // plain comment box clear it, so the next comment is top-level again.
                if (huifuCommentInfo != null) {
                    params.put("replyUserId", "" + huifuCommentInfo.getUserId());
                    params.put("replyCommId", "" + huifuCommentInfo.getId());
                }

                pingLunPresenter.addPingLunToServer(params);
            } else {
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                button_pinglun.setEnabled(true);
            }
        }

    }

    @Override
    public void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean result) {

        // Both fields are replaced from the result; showVideoInfo also starts playback.
        if (result != null) {
            vipInfo = result.getVipInfo();
            videoInfoBean = result.getVideoInfo();
            if (videoInfoBean != null) {
                showVideoInfo(videoInfoBean);

            }

            if (vipInfo != null) {
                showUserInfo(vipInfo);

            }

        }

    }

    @Override
    public void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> result) {

        // New items are appended to both aligned lists and the grid is rebuilt from the full list.
        // An empty later page steps page back and shows "no more data"; an empty first page shows
        // "no data". For example, page 2 with no items returns page to 1.
        if (result != null && result.size() > 0) {

            for (int i = 0; i < result.size(); i++) {
                videoInfoBeanList.add(result.get(i).getVideoInfo());
                vipInfoList.add(result.get(i).getVipInfo());
            }

            showVideoList(videoInfoBeanList);
            signupResultListAdapter.notifyDataSetChanged();
            pullToRefreshScrollView.scrollTo(0, 0);
        } else if (page > 1) {
            page--;
            ToastAlone.showToast(this, "暂无更多数据", Toast.LENGTH_LONG);
        } else {
            ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_LONG);
        }


    }

    /**
     * 显示视频的信息
     *
     * @param videoInfoBean
     */
    private void showVideoInfo(BannerAuditionVideoInfoBean.VideoInfoBean videoInfoBean) {
        // Uses the videoInfoBean field, not the parameter; the two hold the same object when
        // called from the info callback.
        setVideoInfo();
        startPlayVideo();
    }

    /**
     * 显示用户信息
     *
     * @param vipInfo
     */
    private void showUserInfo(BannerAuditionVideoInfoBean.VipInfo vipInfo) {

        // Gender "1" gets the man icon and any other non-empty value the woman icon.
        if (!TextUtils.isEmpty(vipInfo.getNickName())) {
            textView_userName.setText(vipInfo.getNickName());
        }
        ImageLoader.getInstance().displayImage(vipInfo.getImg(), cImageView_head, imageDisplayImageOptions);
        textView_fensi_num.setText("粉丝  " + vipInfo.getFans());
        if (!TextUtils.isEmpty(vipInfo.getGender())) {
            if (vipInfo.getGender().equals("1")) {
                Drawable drawable = getResources().getDrawable(R.drawable.man);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView_userName.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.woman);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView_userName.setCompoundDrawables(null, null, drawable, null);
            }
        }

        // A stored string "null" counts as logged out. A logged-in user's own profile hides the
        // follow button; for other users the icon follows isFocus. Logged-out users always see the
        // follow icon.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (!"null".equals(userId) && !TextUtils.isEmpty(userId)) {

            if (vipInfo.getId() != Integer.valueOf(userId)) {
                iv_guanzhu.setVisibility(View.VISIBLE);

            } else {
                iv_guanzhu.setVisibility(View.GONE);
            }

            if (vipInfo.isFocus()) {
                iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
            } else {
                iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_cansai_video_play);
            }
        } else {
            iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_cansai_video_play);
            iv_guanzhu.setVisibility(View.VISIBLE);
        }


    }

    /**
     * A new adapter is created on each call, which also resets the grid's scroll state.
     */
    private void showVideoList(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        nsGridView.setVisibility(View.VISIBLE);
        signupResultListAdapter = new SignupResultListAdapter(this, videoInfoBeanList);
        nsGridView.setAdapter(signupResultListAdapter);
        signupResultListAdapter.notifyDataSetChanged();
    }

    /**
     * Skipped while pull-to-refresh shows its own spinner, and only one dialog exists at a time;
     * its dismissal runs onDismiss.
     */
    @Override
    public void showProgressDialog(String message) {
        if (!pullToRefreshScrollView.isRefreshing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "稍后", message);
                progressDialog.setOnDismissListener(this);
                progressDialog.show();
            }

        }

    }


    @Override
    public void canleProgressDialog() {

        // Closes whichever indicator the request opened: the dialog, or the pull-to-refresh
        // spinner.
        if (!pullToRefreshScrollView.isRefreshing()) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        } else {
            pullToRefreshScrollView.onRefreshComplete();
        }

    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, Toast.LENGTH_LONG);
    }

    @Override
    public void onPingLunFailure() {

    }

    /**
     * The returned comment goes to the top of the list with a fresh adapter; the box is closed,
     * the keyboard hidden and both count labels updated.
     */
    @Override
    public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo) {
        button_pinglun.setEnabled(true);
        listview_pinglun.setVisibility(View.VISIBLE);
        pinglunList.add(0, commentInfo);
        pinglunAdapter = new PingLunAdapter(this, pinglunList,true);
        listview_pinglun.setAdapter(pinglunAdapter);
        pinglunAdapter.notifyDataSetChanged();
        edit_pinglun.setText("");
        huifuCommentInfo = null;
        linear_bottom.setVisibility(View.GONE);
        iv_pinglun.setVisibility(View.VISIBLE);
        ToastAlone.showToast(this, "评论成功", Toast.LENGTH_LONG);
        Utils.ColoseJianPan(this, mView);
        // Each post adds one to the count; for example, 12 becomes 13, then 14.
        videoInfoBean.setCommentNum(videoInfoBean.getCommentNum() + 1);
        raButton_all_pinglun.setText("全部评论(" + videoInfoBean.getCommentNum() + ")");
        textView_pinglun.setText("" + videoInfoBean.getCommentNum());

    }

    @Override
    public void onDelPingLunSuccess(String message) {

    }

    @Override
    public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean) {
        listview_pinglun.setVisibility(View.VISIBLE);
        if (pingLunListResultBean.getList() != null && pingLunListResultBean.getList().size() > 0) {


            // Later pages need pinglunAdapter, which the page-1 branch creates.
            if (page > 1) {
                pinglunList.addAll(pingLunListResultBean.getList());
                pinglunAdapter.notifyDataSetChanged();
            } else {
                //评论集合
                pinglunList = pingLunListResultBean.getList();
                pullToRefreshScrollView.scrollTo(0, 0);
                pinglunAdapter = new PingLunAdapter(this, pinglunList,true);
                listview_pinglun.setAdapter(pinglunAdapter);

            }

        } else if (page > 1) {
            // An empty later page undoes the page increment; an empty first page hides the list
            // and shows the empty-state view.
            page--;
            ToastAlone.showToast(this, "暂无更多数据", Toast.LENGTH_LONG);
        } else {
            listview_pinglun.setVisibility(View.GONE);//评论内容
            ContentNoneManager.getInstance().setData(this,null,"这里静悄悄，赶紧来抢个沙发吧",R.drawable.icon_xiaoxi_none).show();
            listview_pinglun.setVisibility(View.GONE);

        }


    }



    /**
     * 播放次数添加
     *
     * @param videoId 视频id
     */
    public void playNumberAddToServer(final String videoId) {

        // Sends one play-count post per onPlayStared, only when a network is present. The reply is
        // only logged, failures are ignored and any exception is caught and printed.
        if (Utils.getNetWorkStatus(this) != 0) {
            try {
                Map<String, String> map = new ArrayMap<>();
                map.put("videoId", videoId);
                NetWorkUtil.getInitialize().sendPostRequest(this, NetWorkConfig.ADD_VIDEO_PLAY_NUMBER, map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {

                            String json = responseInfo.result;// 获取服务器返回的查询结果
                            LogUtils.e("json-->playNumberAddToServer" + json);
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {


                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onGetPingLunListFailure() {
        // Undoes the pull-up page increment so a retry asks for the same page.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList) {

    }

    @Subscribe
    public void onEventMainThread(SquareMoreInfoBean.CommentInfo commentInfo) {
        // Only comments marked "hf" by a row tap become the reply target; the hint shows the
        // replied user's name and the box opens with the keyboard.
        if (commentInfo != null && "hf".equals(commentInfo.getHf())) {
            huifuCommentInfo = commentInfo;
            edit_pinglun.setHint("回复：" + commentInfo.getUserName());
            edit_pinglun.setFocusable(true);
            edit_pinglun.requestFocus();
            linear_bottom.setVisibility(View.VISIBLE);
            iv_pinglun.setVisibility(View.GONE);
            InputMethodManager inputManager = (InputMethodManager) edit_pinglun.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(edit_pinglun, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Cursor start before each edit, copied into oldIndex; onActivityResult also sets it to the
     * insert position.
     */
    private int beforeIndex;
    private int oldIndex;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        beforeIndex = start;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        oldIndex = beforeIndex;

        // Opens the mention picker when the whole text is "@", or when the character before the
        // cursor is "@". A letter or digit there returns early. For example, "hi @" with the
        // cursor at 4 opens the picker, and "a1" returns. isAitAdd skips all of this during a
        // nickname insert.
        if (s != null && !TextUtils.isEmpty(s.toString()) && !isAitAdd) {
            if ("@".equals(s.toString())) {
                startActivityForResult(new Intent(this, PingLunAiteActivity.class), PINGLUN_AITE_CODE);
            } else if (s.length() > 1) {

                int selectionStart = edit_pinglun.getSelectionStart();
                if (selectionStart > 0) {

                    char beforeChar = s.toString().charAt(selectionStart - 1);
                    if (beforeChar == KeyEvent.KEYCODE_UNKNOWN || Utils.checkType(beforeChar) == Utils.CharType.NUM || Utils.checkType(beforeChar) == Utils.CharType.LETTER) {
                        return;
                    }
                    if ("@".equals(
                            String.valueOf(s.toString().charAt(selectionStart - 1)))) {

                        // This reads the userId field last stored by another action; when it is
                        // empty, login comes first and onActivityResult then opens the picker.
                        if (TextUtils.isEmpty(userId)) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            startActivityForResult(intent, LOGIN_CODE);
                        } else {
                            startActivityForResult(new Intent(this, PingLunAiteActivity.class), PINGLUN_AITE_CODE);
                        }

                    }
                }
            } else if ("@".equals(s.toString())) {
                startActivityForResult(new Intent(this, PingLunAiteActivity.class), PINGLUN_AITE_CODE);
            }


        }
        isDelete = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        isDelete = false;

    }

    //上传成功与同步分享
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // Runs only while the page is visible and no progress dialog is showing; otherwise
        // onDismiss handles the same upload flag later.
        if (videoUploadBean != null && videoUploadBean.isSuccess() && !isPause) {
            if (progressDialog == null || !progressDialog.isShowing()) {

                String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                if("3".equals(code)){
                    SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                    //上传成功与同步分享
                    TongBuShare.getTongBuShare()
                            .setData(this, mView, videoUploadBean.getShareid(), videoUploadBean.getShareEntity())
                            .tongBuShare();
                }

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    private static final int LOGIN_CODE = 34;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked nickname plus a space is inserted at the cursor with isAitAdd raised so
        // onTextChanged ignores it. For example, cursor 4 in "hi @" and nickname "abc" give "hi
        // @abc " with index "4" recorded.
        if (requestCode == PINGLUN_AITE_CODE && resultCode == Activity.RESULT_OK && data != null) {

            AiTeUserInfoDB aiTeUserInfoDB = (AiTeUserInfoDB) data.getExtras().getSerializable("names");
            if (aiTeUserInfoDB != null) {
                isAitAdd = true;

                beforeIndex = edit_pinglun.getSelectionStart();
                Editable editable = edit_pinglun.getText();
                editable.insert(beforeIndex, aiTeUserInfoDB.getNickName() + " ");


                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("userId", String.valueOf(aiTeUserInfoDB.getUserId()));
                map.put("nickName", aiTeUserInfoDB.getNickName());
                map.put("index", String.valueOf(beforeIndex));
                aiTeListMaps.add(map);

                isAitAdd = false;
            }

        }
        // After returning from login, the picker opens if a user is now stored, whatever the
        // result code.
        if (requestCode == LOGIN_CODE) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                startActivityForResult(new Intent(this, PingLunAiteActivity.class), PINGLUN_AITE_CODE);
            }


        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining focus shows the box and keyboard. Losing it hides the box, discards the draft
        // and makes the title focusable.
        if (v == edit_pinglun && hasFocus) {
            isDelete = false;
        }
        if (hasFocus) {
            linear_bottom.setVisibility(View.VISIBLE);
            Utils.showJianPan(this, v);
        } else {
            linear_bottom.setVisibility(View.GONE);
            edit_pinglun.setText("");
            textview_title.setFocusable(true);
            Utils.ColoseJianPan(this, v);
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Marks a delete key press; returning false lets the key still edit the text.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            isDelete = true;
        }
        return false;
    }

    /**
     * 检测返回键是否按下
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHand;
        // Back in full screen is used to leave full screen; any other key goes to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isFullScreen) {
            videoToNoFullScreen();
            isHand = true;
        } else {
            isHand = super.onKeyDown(keyCode, event);
        }
        return isHand;
    }


    /**
     * The shown fan count is the stored value plus one, so 10 shows 11; cancleGuanZhuSuccess shows
     * the stored value again, 10.
     */
    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(this, "关注成功", Toast.LENGTH_LONG);
        vipInfo.setFocus(true);
        iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
        textView_fensi_num.setText("粉丝  " + (vipInfo.getFans() + 1));

    }

    //取消关注成功
    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(this, "取消成功", Toast.LENGTH_LONG);
        vipInfo.setFocus(false);
        iv_guanzhu.setImageResource(R.drawable.icon_guanzhu_cansai_video_play);
        textView_fensi_num.setText("粉丝  " + vipInfo.getFans());
    }

    //视频播放开始

    /**
     * 显示视频播放的
     */
    public void startPlayVideo() {
        // Playback does not start here: it starts in onSurfaceTextureAvailable once the view's
        // surface exists.
        textureView = (TextureView) findViewById(R.id.textureView);
        textureView.setVisibility(View.VISIBLE);
        textureView.requestLayout();
        textureView.invalidate();
        textureView.setAlpha(1.0f);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (1 == Utils.getNetWorkStatus(ParticipatingVideoPlayActivity.this)) {//wifi网络名
                    setMediaPlay();
                } else if (2 == Utils.getNetWorkStatus(ParticipatingVideoPlayActivity.this)) {
                    if (isGprsPlay) {
                        setMediaPlay();
                    } else {
                        showDiaLog();
                    }
                } else if (Utils.getNetWorkStatus(ParticipatingVideoPlayActivity.this) == 0) {
                    ToastAlone.showToast(ParticipatingVideoPlayActivity.this, "无\ufe0f网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }


            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Stops playback and shows the error state; returning false tells TextureView not
                // to release the SurfaceTexture itself.
                VideoPlayManager.getVideoPlayManager().stopPlay();
                setVideoPalyErr();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // A tap first closes the comment box. A started video toggles: playing pauses and shows
        // the play icon, paused calls resetPlay and hides it. A video not yet started follows the
        // network decision.
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colosePingLun();
                if (VideoPlayManager.getVideoPlayManager().isVideoStarted()) {
                    if (VideoPlayManager.getVideoPlayManager().isPlaying()) {
                        VideoPlayManager.getVideoPlayManager().pausePlay();
                        palyImageView.setVisibility(View.VISIBLE);
                    } else {
                        palyImageView.setVisibility(View.GONE);
                        VideoPlayManager.getVideoPlayManager().resetPlay();
                    }
                } else {

                    if (1 == Utils.getNetWorkStatus(ParticipatingVideoPlayActivity.this)) {//wifi网络名
                        setMediaPlay();
                    } else if (2 == Utils.getNetWorkStatus(ParticipatingVideoPlayActivity.this)) {
                        if (isGprsPlay) {
                            setMediaPlay();
                        } else {
                            showDiaLog();
                        }
                    } else if (Utils.getNetWorkStatus(ParticipatingVideoPlayActivity.this) == 0) {
                        ToastAlone.showToast(ParticipatingVideoPlayActivity.this, "无\ufe0f网络链接", Toast.LENGTH_LONG);
                        setVideoPalyErr();
                    }
                }
            }
        });

    }

    /**
     * 设置视频播放
     */
    private void setMediaPlay() {

        // After setVideoPalyErr the view is null, so the surface is rebuilt first and playback
        // resumes from its callback.
        if (textureView == null) {
            startPlayVideo();
        } else {
            // Switches the UI to loading: spinner and cover shown, controls and replay panel
            // hidden, progress at 0.
            isVideoStop = false;
            isPlay = true;
            progressBar.setVisibility(View.VISIBLE);
            fenxiangchongbo.setVisibility(View.GONE);
            fengMianImageView.setVisibility(View.VISIBLE);
            viewPlay.setVisibility(View.GONE);
            linearLayout_play.setVisibility(View.GONE);
            playSeekBar.setProgress(0);
            palyImageView.setVisibility(View.GONE);
            // Playback starts from position 0 with this activity as the status listener; a missing
            // or blank URL shows the error state instead.
            if (videoInfoBean != null && videoInfoBean.getUrl() != null && !TextUtils.isEmpty(videoInfoBean.getUrl().trim())) {
                VideoPlayManager.getVideoPlayManager().startPlay(this, textureView, videoInfoBean.getUrl(), 0, this);
            } else {
                ToastAlone.showToast(this, "视频加载失败", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }

    }

    /**
     * 提示弹出框
     */
    public void showDiaLog() {
        // Cancel clears consent and shows the error state. Continue sets consent and re-runs the
        // network check, so a change of network in the meantime is honoured.
        new AlertDialog.Builder(this).setTitle("温馨提示您")
                .setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。")
                .setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isGprsPlay = false;
                        setVideoPalyErr();
                    }
                }).setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                isGprsPlay = true;
                if (1 == Utils.getNetWorkStatus(ParticipatingVideoPlayActivity.this)) {//wifi网络名
                    setMediaPlay();
                } else if (2 == Utils.getNetWorkStatus(ParticipatingVideoPlayActivity.this)) {
                    if (isGprsPlay) {
                        setMediaPlay();
                    } else {
                        showDiaLog();
                    }
                } else if (Utils.getNetWorkStatus(ParticipatingVideoPlayActivity.this) == 0) {
                    ToastAlone.showToast(ParticipatingVideoPlayActivity.this, "无网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
            }
        }).show();
    }


    @Override
    public void onPlayPrepared(int videoTimeMax) {
        // The seek bar's maximum is the reported duration. Both labels are formatted by
        // Utils.getShowTime.
        playSeekBar.setMax(videoTimeMax);
        playSeekBar.setProgress(0);
        nowTextView.setText("00:00");
        totalTextView.setText(Utils.getShowTime(videoTimeMax));
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; progress from onPlayProgress just updates the
                // time label.
                if (progress >= 0) {
                    if (fromUser) {
                        VideoPlayManager.getVideoPlayManager().seekTo(progress);
                    }
                    nowTextView.setText(Utils.getShowTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onPlayStared() {
        // Hides the loading state, shows the controls and reports one play for videoId.
        fenxiangchongbo.setVisibility(View.GONE);
        tv_hot.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        fengMianImageView.setVisibility(View.GONE);
        linearLayout_play.setVisibility(View.VISIBLE);
        viewPlay.setVisibility(View.VISIBLE);

        playNumberAddToServer(videoId + "");

    }

    @Override
    public void onPlayCompletion() {
        // The share and replay panel appears only when the loading spinner is not visible.
        fengMianImageView.setVisibility(View.VISIBLE);
        if (progressBar.getVisibility() != View.VISIBLE) {
            fenxiangchongbo.setVisibility(View.VISIBLE);
        }

        palyImageView.setVisibility(View.GONE);
        linearLayout_play.setVisibility(View.GONE);
        viewPlay.setVisibility(View.GONE);
        tv_hot.setVisibility(View.GONE);
    }

    @Override
    public void onPlayError(String message) {
        ToastAlone.showToast(this, message, Toast.LENGTH_LONG);
        setVideoPalyErr();
    }

    @Override
    public void onPlayProgress(int progress) {
        // Progress set from code has fromUser false, so it moves the bar and the time label
        // without seeking.
        playSeekBar.setProgress(progress);

    }

    /**
     * 设置播放错误
     */
    public void setVideoPalyErr() {
        // Dropping the textureView reference makes the next setMediaPlay rebuild the surface.
        // Removing the seek listener stops drags from seeking a stopped player.
        isPlay = false;
        isVideoStop = true;
        playSeekBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
            textureView = null;
        }
        palyImageView.setVisibility(View.VISIBLE);
        fengMianImageView.setVisibility(View.VISIBLE);
        linearLayout_play.setVisibility(View.GONE);
        viewPlay.setVisibility(View.GONE);
        playSeekBar.setOnSeekBarChangeListener(null);

    }

    /**
     * Used by onPause; the flags and views are left as they are.
     */
    public void stopPlay() {
        VideoPlayManager.getVideoPlayManager().stopPlay();
    }


}
