/*
 * Shows one video's detail screen and plays the video. initData fetches the detail record by
 * videoId; setViewInfos fills the header, counters and top comments from it and hands a
 * TextureView to the shared VideoPlayManager, whose VideoPlayStatusChangeLisenter callbacks drive
 * the player controls. The start paths (cover, texture tap, replay, resume, surface ready) branch
 * the same way on Utils.getNetWorkStatus, and setVideoPalyErr is the common reset that nulls
 * textureView so the next start rebuilds it. Praise, hate, collect, report and follow actions post
 * to the server and, on success, write the new state into moreBean so later toggles read it.
 * EventBus brings new comments and upload results in and sends praise and hate changes out.
 */
package com.example.cloudvideo.module.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.bean.ZhanKuangDianZanBean;
import com.example.cloudvideo.bean.ZhangKuangPeiBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.view.activity.PingLunActivity;
import com.example.cloudvideo.module.square.view.activity.ZanListActivity;
import com.example.cloudvideo.module.square.view.adapter.PingLunTopAdapter;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class VideoPlayActivity extends BaseActivity implements IGuanZhuView,
        VideoPlayManager.VideoPlayStatusChangeLisenter {

    /**
     * Request code handed to DianZanBangDingPopupWindow; onActivityResult answers only this code,
     * copying the returned country name and code into the popup currently held in
     * bangDingPopupWindow.
     */
    private static final int GET_REQUSET_CODE = 34;
    private LinearLayout linearLayout;
    private TextureView textureView;
    private CircleImageView headImageView;
    private TextView userNameTextView;
    private TextView timeTextView;
    private TextView videoNameTextView;
    private Button btn_zanNum;
    private Button btn_peiNum;
    private Button zanButton;
    private Button peiButton;
    private Button pinglunButton;
    private ImageView iv_guanzhu;
    private ImageButton moreButton;
    private NoScrollListView listView;
    private View playView;
    private ImageView fengMianImageView;
    private ProgressBar progressBar;
    private ImageView palyImageView;
    private ImageButton fenXiangButton;
    private ImageView vImageView;
    private LinearLayout linearLayout_play;
    private View viewPlay;

    private TextView totalTextView;
    private TextView nowTextView;
    private SeekBar playSeekBar;

    /**
     * Detail record parsed from the GET_VIDEO_DETAIL response. It stays null until that request
     * succeeds with code "0", which is why most click paths test it first; userInfo and videoInfo
     * are references into it taken in setViewInfos, so edits through either reach the same
     * objects.
     */
    private SquareMoreInfoBean.MoreBean moreBean;
    /**
     * Written by the surface listener in startPlayVideo: true once the surface is destroyed, false
     * on every other surface callback.
     */
    boolean isTextureViewDestroy = false;
    private SquareMoreInfoBean.UserInfo userInfo;
    private SquareMoreInfoBean.VideoInfo videoInfo;
    private TextView shouCangTextView;
    private TextView jubaoTextView;
    private TextView allPingLunTextView;
    private PopupWindow morePopupWindow;

    /**
     * -1 means no id, and initData then skips the fetch. Bundle.getInt without a default yields 0
     * when extras exist but lack the key, so in that case the fetch runs with id 0.
     */
    private int videoId = -1;
    private GuanZhuPresenter guanZhuPresenter;
    private ProgressDialog progressDialog;
    /**
     * True from setMediaPlay until setVideoPalyErr clears it.
     */
    private boolean isPlay = false;
    private boolean isPause = false;//退出当前页面的时候停止video
    private boolean isVideoStop = false;//播放完毕后点击重新播放视频；
    /**
     * Both option sets cache in memory and on disk, decode with RGB_565 (2 bytes per pixel instead
     * of 4 for ARGB_8888), show one placeholder while loading, on failure and for an empty URI,
     * and clear the old image before each load.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()//视频封面加载方式
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_video_moren)
            .showImageOnFail(R.drawable.icon_video_moren)
            .showImageForEmptyUri(R.drawable.icon_video_moren)
            .resetViewBeforeLoading(true).build();
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()//头像加载方式
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true).build();

    /**
     * Preview comments shown under the video; setPingLun points it at the same list that moreBean
     * holds and builds the adapter from it.
     */
    private List<SquareMoreInfoBean.CommentInfo> listCommentInfos;
    private PingLunTopAdapter pingLunTopAdapter;
    private LinearLayout fenxiangchongbo;
    private TextView textView_yellow_fenxiang;
    private TextView textView_chongbo;
    /**
     * Remembers that the user chose to continue in showDiaLog, so later starts under network
     * status 2 skip the warning. Only the dialog's cancel button sets it back to false; it is not
     * persisted, so a new instance of this screen asks again.
     */
    private boolean isGprsPlay = false;


    /**
     * Restarts playback only after onPause has set isPause, so the first onResume after creation
     * does nothing here; the first start instead comes from onSurfaceTextureAvailable.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read by the VideoUploadBean handler so an upload share is not launched while this screen
        // is in the background.
        activityisPause = false;
        if (isPause) {
            isPause = false;
            // Network status decides how to start: 2 plays directly if isGprsPlay is set and
            // otherwise asks with showDiaLog, 1 plays directly, 0 toasts and resets the player.
            // Any other value leaves the player as onPause left it. The same three-way branch is
            // repeated at each start point in this class.
            if (2 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                if (isGprsPlay) {
                    setMediaPlay();
                } else {
                    showDiaLog();
                }
            } else if (1 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                setMediaPlay();
            } else if (Utils.getNetWorkStatus(VideoPlayActivity.this) == 0) {
                ToastAlone.showToast(VideoPlayActivity.this, "无️网络链接", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
    }

    /**
     * -1 when the launching intent has no competition. When set, it is sent with detail, praise
     * and hate requests and with the praise-list intent, picks the share type, and makes praise
     * and hate results get posted on EventBus.
     */
    private int competitionId = -1;
    /**
     * Takes 1 as the extra's fallback; only the value 2 makes the hate button and its counter
     * visible.
     */
    private int platform;

    /**
     * Used only in showSharePopupWindow: inside a competition a non-winner video is shared as
     * COMPETITION_VIDEO when this is non-blank, else as SQUARE_VIDEO.
     */
    private String competitionName = "";
    /**
     * Stops playback whenever the screen leaves the foreground. stopPlay ends in setVideoPalyErr,
     * which nulls textureView, so the restart in onResume goes through startPlayVideo again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        activityisPause = true;
        // Marks that the next onResume must restart playback.
        isPause = true;
        stopPlay();
    }

    /**
     * Reads the intent extras, sets up the window and looks up the views used later; nothing is
     * fetched here.
     */
    @Override
    public void initViews() {
        // Events posted before this registration are not delivered to this screen; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        guanZhuPresenter = new GuanZhuPresenter(this, this);
        // Each extra except videoId has a fallback: competitionId -1, platform 1, competitionName
        // empty, isLeiTai false. Without any extras the fields keep their initial values, so
        // videoId stays -1 and platform 0.
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getInt("videoId");
            competitionId = getIntent().getExtras().getInt("competitionId", -1);
            platform = getIntent().getExtras().getInt("platform", 1);
            competitionName = getIntent().getExtras().getString("competitionName", "");
            isLeiTai = getIntent().getExtras().getBoolean("isLeiTai", false);
        }
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Inflated by hand rather than by layout id so the root can be kept in playView, which
        // later anchors every popup and is passed to the share helpers.
        playView = LayoutInflater.from(this).inflate(R.layout.activity_video_play,
                null);
        playView.setFitsSystemWindows(true);
        // Lets the layout extend under the navigation bar and hides it; setFitsSystemWindows above
        // keeps the content padded clear of system bars.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        playView.setSystemUiVisibility(mUIFlag);
        setContentView(playView);

        // Built for its effect on the activity's title bar; the instance is not kept.
        new TitleBarManager(this, "视频详情", true,
                false);
        linearLayout = (LinearLayout) findViewById(R.id.linearlayout_square_more);
        headImageView = (CircleImageView) findViewById(R.id.cImageView_head);
        userNameTextView = (TextView) findViewById(R.id.textView_userName);
        timeTextView = (TextView) findViewById(R.id.textView_video_time);
        videoNameTextView = (TextView) findViewById(R.id.textView_video_name);
        zanButton = (Button) findViewById(R.id.button_zan);
        peiButton = (Button) findViewById(R.id.button_pei);
        pinglunButton = (Button) findViewById(R.id.button_pinglun);
        iv_guanzhu =(ImageView) findViewById(R.id.iv_guanzhu);
        btn_zanNum=(Button)findViewById(R.id.btn_zanNum);
        btn_peiNum=(Button)findViewById(R.id.btn_peiNum);
        moreButton = (ImageButton) findViewById(R.id.imButton_more);
        listView = (NoScrollListView) findViewById(R.id.listview_all_pinglun);
        fengMianImageView = (ImageView) findViewById(R.id.imageView_video_fengmian);
        // Forces the detail container to fill its parent whatever size the XML gives it.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        progressBar = (ProgressBar) findViewById(R.id.video_progressbar);
        palyImageView = (ImageView) findViewById(R.id.imageView_play);
        fenXiangButton = (ImageButton) findViewById(R.id.imButton_fenxiang);
        vImageView = (ImageView) findViewById(R.id.imageView_v);
        totalTextView = (TextView) findViewById(R.id.textView_totalTime);
        nowTextView = (TextView) findViewById(R.id.textView_nowTime);
        playSeekBar = (SeekBar) findViewById(R.id.seekBar_video_play);
        linearLayout_play= (LinearLayout) findViewById(R.id.linearLayout_play_video);
        viewPlay=  findViewById(R.id.view_play);
        tv_hot = (TextView) findViewById(R.id.tv_hot);

        allPingLunTextView = (TextView) findViewById(R.id.textView_all_pinglun);

        // The platform check below runs afterwards and sets the hate button's final visibility, so
        // platform 2 shows both hate views and any other value hides both.
        if (-1 != competitionId) {
            peiButton.setVisibility(View.VISIBLE);
        }
        if (platform == 2) {
            peiButton.setVisibility(View.VISIBLE);
            btn_peiNum.setVisibility(View.VISIBLE);
        } else {
            btn_peiNum.setVisibility(View.GONE);
            peiButton.setVisibility(View.GONE);
        }

        // Share-and-replay bar shown over the cover after playback completes; setMediaPlay and
        // onPlayStared hide it.
        fenxiangchongbo = (LinearLayout) findViewById(R.id.linear_fenxiang_chongbo);
        //黄色分享
        textView_yellow_fenxiang = (TextView) findViewById(R.id.textView_yellow_fenxiang);
        //重播
        textView_chongbo= (TextView) findViewById(R.id.textView_chongbo);

    }

    /**
     * Only a valid videoId triggers the detail request; everything else on screen waits for its
     * result.
     */
    @Override
    public void initData() {
        if (-1 != videoId) {
            getVideoDetailByServer();
        }
    }

    /**
     * Every button goes to onClick; the comment list rows get their own listener.
     */
    @Override
    public void addLisenter() {
        pinglunButton.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        fengMianImageView.setOnClickListener(this);
        zanButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        fenXiangButton.setOnClickListener(this);
        peiButton.setOnClickListener(this);
        iv_guanzhu.setOnClickListener(this);
        btn_zanNum.setOnClickListener(this);
        btn_peiNum.setOnClickListener(this);
        textView_yellow_fenxiang.setOnClickListener(this);
        textView_chongbo.setOnClickListener(this);
        // Any row opens the full comment page for the video; the tapped position is not used.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //去评论页面
                if (moreBean != null) {
                    startActivity(new Intent(VideoPlayActivity.this, PingLunActivity.class)
                            .putExtra("videoId", moreBean.getVideoInfo().getId()));

                }
            }
        });

    }

    /**
     * Each view is tested in its own if block by reference, so at most one block matches a click.
     * Most actions first need moreBean, and those that write to the server need a logged-in user,
     * read fresh from SPUtils under "LOGIN_USER".
     */
    @Override
    public void onClick(View v) {
        if (v == pinglunButton) {
            if (moreBean != null) {
                startActivity((new Intent(VideoPlayActivity.this, PingLunActivity.class)).putExtra("videoId", moreBean.getVideoInfo().getId()));
            }
        }
        if (v == headImageView) {
            if (moreBean != null&&userInfo!=null) {
                startActivity((new Intent(VideoPlayActivity.this,
                        UserHomeActivity.class).putExtra("userInfo", userInfo)));
            }
        }
        // Tapping the cover starts playback through the usual network branch. onPlayCompletion
        // removes this listener and setVideoPalyErr sets it back, so the cover is inert after a
        // normal finish and the replay text takes over.
        if (v == fengMianImageView) {
            if (moreBean != null) {
                if (2 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                    if (isGprsPlay) {
                        setMediaPlay();
                    } else {
                        showDiaLog();
                    }
                } else if (1 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                    setMediaPlay();
                } else if (Utils.getNetWorkStatus(VideoPlayActivity.this) == 0) {
                    ToastAlone.showToast(VideoPlayActivity.this, "无️网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
            }
        }
        // Toggles praise based on the cached isPraise. For isLeiTai videos the user must be logged
        // in, have a local UserInfoDB row and a non-empty phone; a missing row or phone opens the
        // phone-binding popup, no login opens LoginActivity. Other videos need only a login. The
        // button is disabled before the request and re-enabled in its callbacks, which blocks a
        // second toggle while one is in flight.
        if (v == zanButton) {
            if (isLeiTai) {//雷台视频详情点击赞
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    // LitePal query on the local user table; only the first matching row is used.
                    List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                    if (listUserInfo != null && listUserInfo.size() > 0) {
                        userInfoDB = listUserInfo.get(0);
                        if (userInfoDB != null) {
                            if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                if (moreBean != null) {
                                    userId = SPUtils.getInstance(VideoPlayActivity.this).getData("LOGIN_USER", null);
                                    if (moreBean.getVideoInfo().isPraise()) {
                                        zanButton.setEnabled(false);
                                        cancleZanToServer();
                                    } else {
                                        zanButton.setEnabled(false);
                                        zanToServer();
                                    }
                                }
                            } else {
                                //跳去绑定手机号码
                                bangDingPopupWindow = new DianZanBangDingPopupWindow(this,
                                        GET_REQUSET_CODE);
                                // The popup starts with fixed country name and code;
                                // onActivityResult replaces them with the user's choice.
                                bangDingPopupWindow.setViewInfo("中国", "86");
                                bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            bangDingPopupWindow = new DianZanBangDingPopupWindow(this,
                                    GET_REQUSET_CODE);
                            bangDingPopupWindow.setViewInfo("中国", "86");
                            bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        bangDingPopupWindow = new DianZanBangDingPopupWindow(this,
                                GET_REQUSET_CODE);
                        bangDingPopupWindow.setViewInfo("中国", "86");
                        bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                    }
                } else {
                    //跳去登陆页面
                    startActivity(new Intent(this, LoginActivity.class));
                }
            } else {
                // Here an id that is empty after trimming counts as logged out, whereas the
                // isLeiTai branch tests the untrimmed string.
                if (moreBean != null) {
                    userId = SPUtils.getInstance(VideoPlayActivity.this).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        if (moreBean.getVideoInfo().isPraise()) {
                            zanButton.setEnabled(false);
                            cancleZanToServer();
                        } else {
                            zanButton.setEnabled(false);
                            zanToServer();
                        }
                    } else {
                        //跳去登陆页面
                        startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                    }
                }
            }
        }
        //点赔
        if (v == peiButton) {
            // Same gate as the praise branch, but a missing UserInfoDB row or list only logs
            // instead of opening the binding popup; the toggle reads the cached isHate.
            if (isLeiTai) {//雷台视频点赔
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId)) {
                    List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                    if (listUserInfo != null && listUserInfo.size() > 0) {
                        userInfoDB = listUserInfo.get(0);
                        if (userInfoDB != null) {
                            if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                if (moreBean != null) {
                                    if (moreBean.getVideoInfo().isHate()) {
                                        peiButton.setEnabled(false);
                                        canclePeiToServer();
                                    } else {
                                        peiButton.setEnabled(false);
                                        peiToServer();
                                    }
                                }
                            } else {
                                //跳去绑定手机号码
                                bangDingPopupWindow = new DianZanBangDingPopupWindow(this,
                                        GET_REQUSET_CODE);
                                bangDingPopupWindow.setViewInfo("中国", "86");
                                bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            LogUtils.e("userInfoDB is null");
                        }
                    } else {
                        LogUtils.e("listUserInfo is null");
                    }
                } else {
                    //跳去登陆页面
                    startActivity(new Intent(this, LoginActivity.class));
                }
            } else {
                if (moreBean != null) {
                    userId = SPUtils.getInstance(VideoPlayActivity.this).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        if (moreBean.getVideoInfo().isHate()) {
                            peiButton.setEnabled(false);
                            canclePeiToServer();
                        } else {
                            peiButton.setEnabled(false);
                            peiToServer();
                        }
                    } else {
                        //跳去登陆页面
                        startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                    }
                }
            }
        }
        // The popup needs moreBean to decide between offering collect and cancel collect.
        if (v == moreButton) {
            if (moreBean != null) {
                showPopWindow();
            }
        }
        if (v == fenXiangButton) {
            showSharePopupWindow();
        }
        //关注
        if (v == iv_guanzhu) {
            // Follows when userInfo.isFocus is false; otherwise asks for confirmation before
            // unfollowing. userInfo is set by setViewInfos, so this path expects the detail to
            // have loaded.
            userId = SPUtils.getInstance(VideoPlayActivity.this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                if (!userInfo.isFocus()) {
                    guanZhuToServer();
                } else {
                    showSureDialog();
                }
            } else {
                //去登陆
                startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
            }

        }

        // Opens the list of users who praised the video. videoId goes as a string and
        // competitionId as an int, the latter only inside a competition; queryType is passed as 3.
        if (v == btn_zanNum){
            Intent intent = new Intent(this, ZanListActivity.class);
            intent.putExtra("queryType", 3);
            intent.putExtra("videoId", videoId + "");
            if(-1!=competitionId){
                intent.putExtra("competitionId", competitionId);
            }
            startActivity(intent);

        }

        //黄色分享
        if(v==textView_yellow_fenxiang){
            showSharePopupWindow();
        }
        //点击重播
        if(v==textView_chongbo){

            // Replay uses the same start branch; setMediaPlay reuses the textureView that
            // onPlayCompletion left in place and plays from position 0.
            if (2 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                if (isGprsPlay) {
                    setMediaPlay();
                } else {
                    showDiaLog();
                }
            } else if (1 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                setMediaPlay();
            } else if (Utils.getNetWorkStatus(VideoPlayActivity.this) == 0) {
                ToastAlone.showToast(VideoPlayActivity.this, "无️网络链接", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
    }

    /**
     * Picks the share text type for ShareWenAn, or sends a logged-out user to LoginActivity.
     * Outside a competition it is SQUARE_VIDEO. Inside one, a winner video uploaded by the viewer
     * is ZIJI_LEIZHU_VIDEO, any other winner video TA_LEIZHU_VIDEO, and a non-winner
     * COMPETITION_VIDEO or SQUARE_VIDEO depending on competitionName. Example: userId "42",
     * uploader id 42, winner video gives ZIJI_LEIZHU_VIDEO. It reads videoInfo and userInfo, which
     * setViewInfos fills.
     */
    private void showSharePopupWindow() {
        userId = SPUtils.getInstance(VideoPlayActivity.this).getData(
                "LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            if (-1 != competitionId) {

                // The uploader's numeric id is compared as text via String.valueOf, matching how
                // userId is stored.
                if (videoInfo.isWinnerVideo() && userId.equals(String.valueOf(userInfo.getId()))) {
                    ShareWenAn.getInstance()
                            .setData(this, playView,
                                    ShareTypeCode.ZIJI_LEIZHU_VIDEO, userId, videoInfo.getId() + "",
                                    competitionId, null).getShareText();
                } else if (videoInfo.isWinnerVideo()){
                    ShareWenAn.getInstance()
                            .setData(this, playView,
                                    ShareTypeCode.TA_LEIZHU_VIDEO, userId, videoInfo.getId() + "",
                                    competitionId, null).getShareText();
                } else {
                    if(competitionName==null|| TextUtils.isEmpty(competitionName.trim())){
                        ShareWenAn.getInstance()
                                .setData(this, playView,
                                        ShareTypeCode.SQUARE_VIDEO, userId, videoInfo.getId() + "",
                                        competitionId, null).getShareText();
                    }else {
                        ShareWenAn.getInstance()
                                .setData(this, playView,
                                        ShareTypeCode.COMPETITION_VIDEO, userId, videoInfo.getId() + "",
                                        competitionId, null).getShareText();
                    }
                }
            } else {
                ShareWenAn.getInstance()
                        .setData(this, playView,
                                ShareTypeCode.SQUARE_VIDEO, userId, videoInfo.getId() + "",
                                competitionId, null).getShareText();
            }
        } else {
            startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
        }
    }

    /**
     * Runs when a progress dialog that registered this listener goes away; cancel() also
     * dismisses, so each cancel in the request callbacks lands here. The stored flag is reset to
     * "0" before sharing, so a given "3" triggers at most one share. This picks up an upload
     * result that the VideoUploadBean handler skipped because a dialog was showing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Defaults to "0" when nothing is stored, so only an explicitly stored "3" leads to a
        // share.
        String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            // The saved "3" outlives the app's process, the upload's share data does not.
            if (ShareManagerUtil.getInitialization().getVideoUploadBean() != null) {
                TongBuShare.getTongBuShare().setData(this, playView, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                        ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
            }
        }
    }

    //展示取消用户关注dialog
    public void showSureDialog() {
        // Confirmation before unfollowing, with the uploader's nickname in the message; only the
        // positive button sends the request, the negative one just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + userInfo.getNickName() + "”");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quXiaoGuanZhuToServer();
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    /**
     * Only results for GET_REQUSET_CODE with RESULT_OK and non-null data are used. A missing
     * CountryCode extra becomes the string "-1", and 86 becomes "86". If no binding popup has been
     * created, the values are stored in the fields but not shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_REQUSET_CODE:
                if (Activity.RESULT_OK == resultCode) {
                    if (null != data) {
                        countryCode = String.valueOf(data.getIntExtra("CountryCode", -1));
                        country = data.getStringExtra("CountryName");
                        if(null!=bangDingPopupWindow){
                            bangDingPopupWindow.setViewInfo(country, countryCode);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 新增评论后更新评论列表和评论数
     *
     * @param commentInfo 评论
     */
    public void setPingLunNumber(SquareMoreInfoBean.CommentInfo commentInfo) {
        // Keeps the preview at no more than three comments, newest first, and counts the new one.
        // Example: preview of 3 and count 10: inserting at 0 gives 4, the oldest is dropped back
        // to 3, and the count becomes 11. With an empty or null preview a one-item list is made
        // and the count is set to 1 rather than incremented. Assumes moreBean is loaded.
        if (commentInfo != null) {
            List<SquareMoreInfoBean.CommentInfo> lists = moreBean.getVideoInfo().getComments();
            int commentNumber = moreBean.getVideoInfo().getCommentNum();
            if (lists != null && lists.size() > 0) {
                lists.add(0, commentInfo);
                // Trimming only happens past three, so a preview of 1 or 2 simply grows by one.
                if (lists.size() > 3) {
                    lists.remove(lists.size() - 1);
                }
                commentNumber = commentNumber + 1;
                moreBean.getVideoInfo().setComments(lists);
            } else {
                // A fresh list replaces the null or empty one, so the record then holds only the
                // new comment.
                List<SquareMoreInfoBean.CommentInfo> lists1 = new ArrayList<>();
                lists1.add(commentInfo);
                moreBean.getVideoInfo().setComments(lists1);
                commentNumber = 1;
            }
            // Rebuilds the adapter from the updated list; the count text is refreshed afterwards.
            setPingLun();

            // setPingLun reads only the list, so writing the count after it does not change what
            // the list shows.
            moreBean.getVideoInfo().setCommentNum(commentNumber);
            allPingLunTextView.setText("所有" + moreBean.getVideoInfo().getCommentNum() + "条评论");
        }
    }
    /**
     * EventBus entry for comments added elsewhere; the videoId test drops comments for other
     * videos, and a null event is ignored.
     */
    @Subscribe
    public void onEventMainThread(SquareMoreInfoBean.CommentInfo commentInfos) {
        LogUtils.e("PingLunListResultBean--videopaly");
        if (commentInfos != null && videoId == commentInfos.getVideoId()) {
            setPingLunNumber(commentInfos);
        }
    }
    /**
     * Handles an upload result. The share runs only if the upload succeeded, this screen is in the
     * foreground, no progress dialog is showing and the stored flag is "3"; the flag is reset
     * first so the share fires once. When a dialog is showing, onDismiss performs the same share
     * later using the upload held by ShareManagerUtil.
     */
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        if (videoUploadBean != null) {
            if (videoUploadBean.isSuccess()) {
                if (!activityisPause && (progressDialog == null || !progressDialog.isShowing())) {
                    String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                    if ("3".equals(code)) {
                        LogUtils.d("onEventMainThread-->VideoPlayActivity");
                        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().setData(this, playView, videoUploadBean.getShareid(),
                                videoUploadBean.getShareEntity()).tongBuShare();
                    }
                }
            }
        }
    }

    /**
     * Copies the loaded record into the views and ends with startPlayVideo, so playback can only
     * begin after the detail has arrived. A null moreBean hides the container and toasts instead.
     */
    public void setViewInfos() {
        if (moreBean != null) {
            linearLayout.setVisibility(View.VISIBLE);
            userInfo = moreBean.getUserInfo();
            videoInfo = moreBean.getVideoInfo();

            ImageLoader.getInstance().displayImage(userInfo.getImg(),
                    headImageView, headDisplayImageOptions);
            userNameTextView.setText(userInfo.getNickName());


            userId = SPUtils.getInstance(VideoPlayActivity.this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                // The follow icon is hidden only when the logged-in user is the uploader, compared
                // as text; logged-out users see it.
                if (userId.equals(userInfo.getId() + "")) {
                    iv_guanzhu.setVisibility(View.GONE);
                } else {
                    iv_guanzhu.setVisibility(View.VISIBLE);
                }
            } else {
                iv_guanzhu.setVisibility(View.VISIBLE);
            }
            if (userInfo.isFocus()) {
                iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
            } else {
                iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
            }

            // Auth types 2 and 1 each get their own badge image; any other value hides the badge.
            if (2 == userInfo.getUserAuthType()) {
                // 企V用户
                vImageView.setVisibility(View.VISIBLE);
                vImageView.setImageResource(R.drawable.icon_qy_v);
            } else if (1 == userInfo.getUserAuthType()) {
                // 认证用户
                vImageView.setVisibility(View.VISIBLE);
                vImageView.setImageResource(R.drawable.icon_rq_v);
            } else {
                vImageView.setVisibility(View.GONE);
            }
            // The heat label is shown here, hidden by onPlayStared while playing, and shown again
            // by onPlayCompletion.
            tv_hot.setVisibility(View.VISIBLE);
            tv_hot.setText("热度 " + hotToString(videoInfo.getHotDigree()));
            videoNameTextView.setText(videoInfo.getName());
            ImageLoader.getInstance().displayImage(videoInfo.getImg(),
                    fengMianImageView, videoDisplayImageOptions);
            // Creation time is shown as the text Utils.dateAndNowDateChanBie builds from it
            // relative to now.
            timeTextView.setText( Utils.dateAndNowDateChanBie(videoInfo
                    .getCreateTime()));
            btn_zanNum.setText(videoInfo.getPraiseNum() + "");
            // Selected state mirrors the server's isPraise; the praise callbacks keep it in step
            // afterwards.
            if (videoInfo.isPraise()) {
                zanButton.setSelected(true);
            } else {
                zanButton.setSelected(false);
            }

            btn_peiNum.setText(videoInfo.getHatesNum() + "");
            if (videoInfo.isHate()) {
                peiButton.setSelected(true);
            } else {
                peiButton.setSelected(false);
            }

            // A zero count hides the label entirely instead of showing zero.
            if (videoInfo.getCommentNum() > 0) {
                allPingLunTextView
                        .setText("所有" + videoInfo.getCommentNum() + "条评论");
            } else {
                allPingLunTextView.setVisibility(View.GONE);
            }
            setPingLun();

            // Only attaches the surface listener; the actual start happens when the surface
            // becomes available.
            startPlayVideo();
        } else {
            linearLayout.setVisibility(View.GONE);
            ToastAlone.showToast(this, "视频加载失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Values of 10000 and up are shown in units of ten thousand with one decimal and a "W" suffix;
     * smaller values are printed as they are. Example: 12345 gives 1.2345 and "1.2W"; 99999 gives
     * 9.9999 and "10.0W"; 9999 stays "9999". String.format uses the default locale, so the decimal
     * separator can be a comma.
     */
    public String hotToString(int hot){
        String s;
        if(hot>=10000){
            String hotdegree=String.format("%.1f", hot / 10000.0f);
            s = hotdegree + "W";
        }else {
            s = String.valueOf(hot);
        }
        return s;
    }

    /**
     * Points listCommentInfos at the record's preview list and sets a new adapter on each call; a
     * null or empty list hides the ListView. Assumes moreBean is non-null.
     */
    public void setPingLun() {
        listCommentInfos = moreBean.getVideoInfo().getComments();
        listView.setVisibility(View.VISIBLE);

        if (listCommentInfos != null && listCommentInfos.size() > 0) {
            pingLunTopAdapter = new PingLunTopAdapter(VideoPlayActivity.this,
                    listCommentInfos);
            listView.setAdapter(pingLunTopAdapter);
        } else {
            listView.setVisibility(View.GONE);

        }
    }

    /**
     * The popup is built once and kept; the collect row's text and listener are reassigned on
     * every show, so it reflects the current isCollect, which the collect callbacks update. The
     * cancel-collect branch calls the server without a login test, while collect and report check
     * login after dismissing the popup.
     */
    public void showPopWindow() {
        if (morePopupWindow == null) {
            initMorePoupWindow();
        }
        // isCollect comes from the detail reply and is flipped only by the collect and
        // cancel-collect callbacks.
        if (moreBean.getVideoInfo().isCollect()) {
            shouCangTextView.setText("取消收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();

                    quXiaoShouCangToServer();
                }
            });
        } else {
            shouCangTextView.setText("收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    userId = SPUtils.getInstance(VideoPlayActivity.this).getData("LOGIN_USER", null);

                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        shouCangToServer();
                    } else {
                        startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                    }
                }
            });
        }

        jubaoTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                userId = SPUtils.getInstance(VideoPlayActivity.this).getData("LOGIN_USER", null);

                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    juBaoToServer();
                } else {
                    startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                }
            }
        });

        // Anchored to the root view at the bottom; the window itself is full screen as sized in
        // initMorePoupWindow.
        morePopupWindow.showAtLocation(playView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Inflates the report/collect sheet as a focusable full-screen PopupWindow. Outside touches
     * dismiss it, and on older Android versions that needs a background drawable, which the
     * translucent one provides. The cancel row only dismisses.
     */
    public void initMorePoupWindow() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.layout_jubao_poupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setFitsSystemWindows(true);
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(mUIFlag);

        // Passing true makes the window focusable from creation, so it takes key input such as
        // Back; setFocusable below repeats the same setting.
        morePopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // 设置popWindow外部可点击
        morePopupWindow.setOutsideTouchable(true);
        // ARGB 0x88000000 is black at alpha 0x88 (136 of 255), dimming the screen behind the sheet
        // by a little over half.
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));

        // These fields are filled only here, so showPopWindow must run initMorePoupWindow before
        // touching them.
        jubaoTextView = (TextView) view.findViewById(R.id.textView_jubao);
        shouCangTextView = (TextView) view.findViewById(R.id.textView_shoucang);
        TextView quxiaoTextView = (TextView) view
                .findViewById(R.id.textView_quxiao);
        quxiaoTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
            }
        });
    }

    /**
     * Looks the TextureView up again because setVideoPalyErr nulls the field, and makes it visible
     * and opaque. Playback waits for onSurfaceTextureAvailable; taps on the view pause, resume or
     * start playback.
     */
    public void startPlayVideo() {
        textureView = (TextureView) findViewById(R.id.textureView);
        textureView.setVisibility(View.VISIBLE);
        textureView.requestLayout();
        textureView.invalidate();
        textureView.setAlpha(1.0f);

        textureView
                .setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        // Runs the shared network branch as soon as a surface exists to draw on.
                        isTextureViewDestroy = false;
                        if (2 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                            if (isGprsPlay) {
                                setMediaPlay();
                            } else {
                                showDiaLog();
                            }
                        } else if (1 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                            setMediaPlay();
                        } else if (Utils.getNetWorkStatus(VideoPlayActivity.this) == 0) {
                            ToastAlone.showToast(VideoPlayActivity.this, "无️网络链接", Toast.LENGTH_LONG);
                            setVideoPalyErr();
                        }
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                            int height) {
                        isTextureViewDestroy = false;
                    }

                    // Any surface loss resets the player UI. Returning false leaves releasing the
                    // SurfaceTexture to the app instead of TextureView.
                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        isTextureViewDestroy = true;
                        setVideoPalyErr();
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                        isTextureViewDestroy = false;
                    }
                });

        // Once the manager reports a started video, a tap toggles pause and resume, with the play
        // icon visible only while paused. Before that, a tap tries to start playback through the
        // network branch.
        textureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (VideoPlayManager.getVideoPlayManager().isVideoStarted()) {
                    if (VideoPlayManager.getVideoPlayManager().isPlaying()) {
                        VideoPlayManager.getVideoPlayManager().pausePlay();
                        palyImageView.setVisibility(View.VISIBLE);
                    } else {
                        palyImageView.setVisibility(View.GONE);
                        // resetPlay is the call used here to continue after pausePlay.
                        VideoPlayManager.getVideoPlayManager().resetPlay();
                    }
                } else if (2 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                    if (isGprsPlay) {
                        setMediaPlay();
                    } else {
                        showDiaLog();
                    }

                } else if (1 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                    setMediaPlay();
                } else if (Utils.getNetWorkStatus(VideoPlayActivity.this) == 0) {
                    ToastAlone.showToast(VideoPlayActivity.this, "无️网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
            }
        });


    }

    /**
     * Starts from scratch at position 0. With no TextureView it delegates to startPlayVideo, and
     * the surface callback then calls back here. Otherwise it shows the spinner and cover, hides
     * the controls, and passes this activity as the status listener so the onPlay callbacks below
     * follow. A blank URL toasts and resets instead.
     */
    private void setMediaPlay() {
        if (null == textureView) {
            startPlayVideo();
        } else {
            // isVideoStop false and isPlay true are set before the URL test; setVideoPalyErr
            // reverses both if the URL is blank.
            isVideoStop = false;
            isPlay = true;
            progressBar.setVisibility(View.VISIBLE);
            fenxiangchongbo.setVisibility(View.GONE);//隐藏分享重播
            fengMianImageView.setVisibility(View.VISIBLE);//显示封面
            viewPlay.setVisibility(View.GONE);//隐藏滑动进度条蒙层
            linearLayout_play.setVisibility(View.GONE);//隐藏暂停播放
            playSeekBar.setProgress(0);//重置滑动条
            palyImageView.setVisibility(View.GONE);//隐藏播放按钮

            if (null != videoInfo && null != videoInfo.getUrl() && !TextUtils.isEmpty(videoInfo.getUrl().trim())) {
                // videoInfo and moreBean.getVideoInfo() are the same object, so the URL tested
                // above is the one played.
                VideoPlayManager.getVideoPlayManager().startPlay(VideoPlayActivity.this, textureView,
                        moreBean.getVideoInfo().getUrl(), 0, this);
            } else {
                ToastAlone.showToast(VideoPlayActivity.this, "视频加载失败", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
    }

    /**
     * Warns about carrier data charges. Cancel clears isGprsPlay and resets the player with the
     * play icon showing. Continue sets isGprsPlay and re-reads the network status, so if it
     * changed while the dialog was open the matching branch runs; with the flag now true the
     * dialog cannot reopen from status 2.
     */
    public void showDiaLog() {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示您")
                .setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。")
                .setNegativeButton("取消观看", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isGprsPlay = false;
                        setVideoPalyErr();
                    }
                })
                .setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isGprsPlay = true;
                        if (2 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                            if (isGprsPlay) {
                                setMediaPlay();
                            } else {
                                showDiaLog();
                            }
                        } else if (1 == Utils.getNetWorkStatus(VideoPlayActivity.this)) {
                            setMediaPlay();
                        } else if (Utils.getNetWorkStatus(VideoPlayActivity.this) == 0) {
                            ToastAlone.showToast(VideoPlayActivity.this, "无️网络链接", Toast.LENGTH_LONG);
                            setVideoPalyErr();
                        }
                    }
                }).show();

    }

    /**
     * Called once the video is ready; the seek bar range becomes the duration the manager passes,
     * formatted by Utils.getShowTime. The seek listener is installed here and removed in
     * setVideoPalyErr, so seeking only works between preparation and the next reset.
     */
    @Override
    public void onPlayPrepared(int videoTimeMax) {
        playSeekBar.setMax(videoTimeMax);
        playSeekBar.setProgress(0);
        nowTextView.setText("00:00");
        totalTextView.setText(Utils.getShowTime(videoTimeMax));

        playSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // onPlayProgress moves the bar programmatically too; fromUser separates
                        // those updates, so only a drag seeks while both refresh the elapsed time
                        // text.
                        if (progress >= 0) {
                            if (fromUser) {
                                VideoPlayManager.getVideoPlayManager().seekTo(progress);
                            }
                            nowTextView.setText(Utils.getShowTime(progress));
                        }
                    }
                });
    }

    /**
     * Swaps the cover and spinner for the live controls, and reports a play to the server each
     * time playback starts, replays included.
     */
    @Override
    public void onPlayStared() {
        fenxiangchongbo.setVisibility(View.GONE);//隐藏分享重播
        tv_hot.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        fengMianImageView.setVisibility(View.GONE);
        linearLayout_play.setVisibility(View.VISIBLE);
        viewPlay.setVisibility(View.VISIBLE);
        playNumberAddToServer(videoId + "");
    }

    /**
     * Leaves textureView in place so a replay can reuse it. The cover's click listener is removed,
     * so the replay text is the way to restart; the share-and-replay bar appears only when the
     * loading spinner is not visible.
     */
    @Override
    public void onPlayCompletion() {
        fengMianImageView.setVisibility(View.VISIBLE);

        // Only setVideoPalyErr sets this listener again.
        fengMianImageView.setOnClickListener(null);
        if(progressBar.getVisibility()!=View.VISIBLE) {
            fenxiangchongbo.setVisibility(View.VISIBLE);//显示分享重播
        }
        palyImageView.setVisibility(View.GONE);
        linearLayout_play.setVisibility(View.GONE);
        viewPlay.setVisibility(View.GONE);
        tv_hot.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the manager's message, then resets the player.
     */
    @Override
    public void onPlayError(String message) {
        ToastAlone.showToast(this, message, Toast.LENGTH_LONG);
        setVideoPalyErr();
    }

    /**
     * Setting progress fires onProgressChanged with fromUser false, which refreshes the elapsed
     * time without seeking.
     */
    @Override
    public void onPlayProgress(int progress) {
        playSeekBar.setProgress(progress);
    }

    /**
     * Common reset after errors, stop, cancel or surface loss. It clears isPlay, sets isVideoStop,
     * hides and drops the TextureView, shows cover and play icon, re-arms the cover's click
     * listener and removes the seek listener. Because textureView becomes null, the next
     * setMediaPlay first goes through startPlayVideo.
     */
    public void setVideoPalyErr() {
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
        fengMianImageView.setOnClickListener(this);
        linearLayout_play.setVisibility(View.GONE);
        viewPlay.setVisibility(View.GONE);
        playSeekBar.setOnSeekBarChangeListener(null);
    }

    //停止播放视频，并释放内存
    public void stopPlay() {
        // Stops the manager's player, then applies the same UI reset; onPause and onDestroy both
        // come through here.
        VideoPlayManager.getVideoPlayManager().stopPlay();
        setVideoPalyErr();
    }

    /**
     * Fetches the detail record. Offline it only toasts. Otherwise it shows a progress dialog
     * whose dismissal also runs onDismiss, posts videoId, competitionId when set and userId when
     * logged in, and on a code "0" reply with a result stores moreBean and calls setViewInfos.
     * Every failure path hides the container and toasts.
     */
    public void getVideoDetailByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(this, "稍后", "正在加载,请稍后...");
            // Ties this dialog to onDismiss, so closing it can launch a pending upload share.
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("videoId", "" + videoId);
            if(-1!=competitionId){
                params.put("competitionId", ""+competitionId);
            }
            // This check does not trim, so an id of spaces is still sent.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        NetWorkConfig.GET_VIDEO_DETAIL, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                // The dialog is cancelled before parsing, so it closes on every
                                // reply.
                                progressDialog.cancel();
                                if (responseInfo != null) {
                                    String json = responseInfo.result;
                                    LogUtils.e("json-->" + json);

                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            Gson gson = new GsonBuilder()
                                                    .serializeNulls()
                                                    .create();
                                            Type type = new TypeToken<VideoInfoBean>() {
                                            }.getType();
                                            VideoInfoBean videiInfoBean = gson
                                                    .fromJson(json, type);
                                            if (videiInfoBean != null) {
                                                // A null code, any code other than "0", or a null
                                                // result counts as failure; the server's msg is
                                                // shown when non-blank.
                                                if (videiInfoBean.getCode() != null && "0".equals(videiInfoBean.getCode())) {
                                                    if (videiInfoBean.getResult() != null) {
                                                        moreBean = videiInfoBean.getResult();
                                                        setViewInfos();
                                                    } else {
                                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                        linearLayout.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    if (videiInfoBean.getMsg() != null && !TextUtils.isEmpty(videiInfoBean.getMsg().trim())) {
                                                        ToastAlone.showToast(VideoPlayActivity.this, videiInfoBean.getMsg(), Toast.LENGTH_LONG);
                                                    } else {
                                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                    }
                                                    linearLayout.setVisibility(View.GONE);
                                                }
                                            } else {
                                                ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                linearLayout.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            // setViewInfos runs inside this try, so an exception
                                            // while filling the views is also reported as a failed
                                            // request.
                                            e.printStackTrace();
                                            ToastAlone.showToast(
                                                    VideoPlayActivity.this,
                                                    "请求失败", Toast.LENGTH_LONG);
                                            linearLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ToastAlone.showToast(
                                                VideoPlayActivity.this,
                                                "请求失败", Toast.LENGTH_LONG);
                                        linearLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    ToastAlone.showToast(
                                            VideoPlayActivity.this,
                                            "请求失败", Toast.LENGTH_LONG);
                                    linearLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                progressDialog.cancel();
                                linearLayout.setVisibility(View.GONE);
                                ToastAlone.showToast(VideoPlayActivity.this,
                                        "请求失败", Toast.LENGTH_LONG);
                            }
                        });
            } catch (Exception e) {
                // Catches exceptions thrown while building or sending the request, before any
                // callback runs, and cancels the dialog here instead.
                e.printStackTrace();
                progressDialog.cancel();
                linearLayout.setVisibility(View.GONE);
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Praises the video; offline, the button is re-enabled and nothing is sent. The reply nests a
     * second JSON object in result: outer code "0" with a non-empty result leads to the inner
     * code. Inner "0" increments the count (7 becomes 8), marks the button, writes isPraise and
     * praiseNum into moreBean and, inside a competition, posts a ZhanKuangDianZanBean. Inner "1"
     * repeats the login, user-row and phone checks. Other codes toast msg1 or msg.
     */
    private void zanToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            zanButton.setEnabled(true);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // A fixed platform tag and the app version from Utils.getSofftVersion go with each
            // praise request.
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(this));
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            if(-1!=competitionId){
                params.put("competitionId", ""+competitionId);
            }
            // The id comes from moreBean, so this needs the detail loaded; the hate requests send
            // the videoId field instead.
            params.put("videoId", "" + moreBean.getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        NetWorkConfig.ZAN_VIDEO_TO_SERVER, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                // Re-enabled first so every reply frees the button disabled in
                                // onClick.
                                zanButton.setEnabled(true);
                                if (responseInfo != null) {
                                    String json = responseInfo.result;
                                    LogUtils.e("json-->" + json);
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            // optString yields "" for a missing key and never
                                            // null, so a missing code fails the "0" test and falls
                                            // to the message branch.
                                            String code = jsonObject.optString("code");
                                            String msg = jsonObject.optString("msg");
                                            String result = jsonObject.optString("result");
                                            if (code != null && "0".equals(code.trim())) {
                                                if (result != null && !TextUtils.isEmpty(result.trim())) {
                                                    JSONObject jsonObject1 = new JSONObject(result);

                                                    String code1= jsonObject1.optString("code");
                                                    String msg1= jsonObject1.optString("msg");

                                                    if (code1!=null&&"0".equals(code1.trim())){

                                                        // The new count is derived from the cached
                                                        // praiseNum, not read from the reply.
                                                        int zanNumber=moreBean.getVideoInfo().getPraiseNum()+1;
                                                        zanButton.setSelected(true);
                                                        btn_zanNum.setText(String.valueOf(zanNumber));
                                                        moreBean.getVideoInfo().setPraise(true);
                                                        moreBean.getVideoInfo().setPraiseNum(zanNumber);

                                                        if(-1!=competitionId){
                                                            ZhanKuangDianZanBean dianZanBean=new ZhanKuangDianZanBean();
                                                            dianZanBean.setCompetitionId(competitionId);
                                                            dianZanBean.setPraise(true);
                                                            dianZanBean.setVideoId(videoId);
                                                            dianZanBean.setPraiseNumber(zanNumber);

                                                            // Lets other screens holding the same competition
                                                            // video update their praise state without a refetch.
                                                            EventBus.getDefault().post(dianZanBean);

                                                        }
                                                    }else if(code1!=null&&"1".equals(code1.trim())){
                                                        // Inner code "1": with a phone bound, the server's
                                                        // msg1 is shown; with no phone, no user row or no
                                                        // row list, the binding popup opens; with no login,
                                                        // LoginActivity opens.
                                                        userId = SPUtils.getInstance(VideoPlayActivity.this).getData("LOGIN_USER", null);
                                                        if (userId != null && !TextUtils.isEmpty(userId)) {
                                                            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                                                            if (listUserInfo != null && listUserInfo.size() > 0) {
                                                                UserInfoDB userInfoDB = listUserInfo.get(0);
                                                                if (userInfoDB != null) {
                                                                    if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                                                        if (msg1 != null && !TextUtils.isEmpty(msg1.trim())) {
                                                                            ToastAlone.showToast(VideoPlayActivity.this, msg1, Toast.LENGTH_LONG);
                                                                        } else {
                                                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                                        }
                                                                    } else {
                                                                        //跳去绑定手机号码
                                                                        bangDingPopupWindow = new DianZanBangDingPopupWindow(VideoPlayActivity.this,
                                                                                GET_REQUSET_CODE);
                                                                        bangDingPopupWindow.setViewInfo("中国", "86");
                                                                        bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                                    }
                                                                } else {
                                                                    bangDingPopupWindow = new DianZanBangDingPopupWindow(VideoPlayActivity.this,
                                                                            GET_REQUSET_CODE);
                                                                    bangDingPopupWindow.setViewInfo("中国", "86");
                                                                    bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                                }
                                                            } else {
                                                                bangDingPopupWindow = new DianZanBangDingPopupWindow(VideoPlayActivity.this,
                                                                        GET_REQUSET_CODE);
                                                                bangDingPopupWindow.setViewInfo("中国", "86");
                                                                bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                            }
                                                        } else {
                                                            //跳去登陆页面
                                                            startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                                                        }
                                                    } else {
                                                        if (msg1 != null && !TextUtils.isEmpty(msg1.trim())) {
                                                            ToastAlone.showToast(VideoPlayActivity.this, msg1, Toast.LENGTH_LONG);
                                                        } else {
                                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                        }
                                                    }

                                                }else {
                                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                        ToastAlone.showToast(VideoPlayActivity.this, msg, Toast.LENGTH_LONG);
                                                    } else {
                                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                    }
                                                }
                                            } else {
                                                if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast(VideoPlayActivity.this, msg, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                // Transport failure only frees the button and toasts; cached state
                                // stays as it was.
                                zanButton.setEnabled(true);
                                ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Cancels praise. Unlike zanToServer the reply has a single level: code "0" decrements the
     * cached count (8 becomes 7), clears the selection, writes both values into moreBean and,
     * inside a competition, posts a ZhanKuangDianZanBean with praise false. Any other code shows
     * msg or a generic toast.
     */
    private void cancleZanToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            zanButton.setEnabled(true);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(this));
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            if(-1!=competitionId){
                params.put("competitionId", ""+competitionId);
            }
            params.put("videoId", "" + moreBean.getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        NetWorkConfig.UNZAN_VIDEO_TO_SERVER, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                zanButton.setEnabled(true);
                                if (responseInfo != null) {
                                    String json = responseInfo.result;
                                    LogUtils.e("json-->" + json);
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            String code=jsonObject.optString("code");
                                            String msg=jsonObject.optString("msg");

                                            // No nested result is read here; the outer code alone
                                            // decides.
                                            if (code!=null&&"0".equals(code.trim())){
                                                int zanNumber=moreBean.getVideoInfo().getPraiseNum()-1;
                                                zanButton.setSelected(false);
                                                btn_zanNum.setText(String.valueOf(zanNumber));
                                                moreBean.getVideoInfo().setPraise(false);
                                                moreBean.getVideoInfo().setPraiseNum(zanNumber);

                                                if(-1!=competitionId){
                                                    ZhanKuangDianZanBean dianZanBean=new ZhanKuangDianZanBean();
                                                    dianZanBean.setCompetitionId(competitionId);
                                                    dianZanBean.setPraise(false);
                                                    dianZanBean.setPraiseNumber(zanNumber);
                                                    dianZanBean.setVideoId(videoId);
                                                    EventBus.getDefault().post(dianZanBean);

                                                }
                                            }else {
                                                if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast(VideoPlayActivity.this, msg, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                zanButton.setEnabled(true);
                                ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Sends a report for the video under a progress dialog; a code "0" reply only shows a success
     * toast, and no local state changes.
     */
    private void juBaoToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(this, "稍后", "正在提交举报信息,请稍后...");
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + moreBean.getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        NetWorkConfig.JUBAO_VIDEO_TO_SERVER, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                progressDialog.cancel();
                                if (responseInfo != null) {
                                    String json = responseInfo.result;
                                    LogUtils.e("json-->" + json);
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            String code=jsonObject.optString("code");
                                            String msg=jsonObject.optString("msg");

                                            if (code!=null&&"0".equals(code.trim())) {
                                                ToastAlone.showToast(VideoPlayActivity.this, "举报成功", Toast.LENGTH_LONG);
                                            }else {
                                                if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast(VideoPlayActivity.this, msg, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                progressDialog.cancel();
                                ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Collects the video. Success sets isCollect in moreBean, so the next showPopWindow offers
     * cancel collect; other replies only toast.
     */
    private void shouCangToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(this, "稍后", "正在提交收藏信息,请稍后...");
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + moreBean.getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        NetWorkConfig.SHOUCANG_VIDEO_SERVER, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                progressDialog.cancel();
                                if (responseInfo != null) {
                                    String json = responseInfo.result;
                                    LogUtils.e("json-->" + json);
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            String code=jsonObject.optString("code");
                                            String msg=jsonObject.optString("msg");

                                            if (code!=null&&"0".equals(code.trim())) {
                                                ToastAlone.showToast(VideoPlayActivity.this, "收藏成功", Toast.LENGTH_LONG);
                                                moreBean.getVideoInfo().setCollect(true);
                                            }else {
                                                if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast(VideoPlayActivity.this, msg, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                progressDialog.cancel();
                                ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Mirror of shouCangToServer: success clears isCollect, so the popup offers collect again.
     */
    private void quXiaoShouCangToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(this, "稍后", "正在取消收藏,请稍后...");
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + moreBean.getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        NetWorkConfig.QUXIAO_SHOUCANG_SERVER, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                progressDialog.cancel();
                                if (responseInfo != null) {
                                    String json = responseInfo.result;
                                    LogUtils.e("json-->" + json);
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            String code=jsonObject.optString("code");
                                            String msg=jsonObject.optString("msg");

                                            if (code!=null&&"0".equals(code.trim())) {
                                                ToastAlone.showToast(VideoPlayActivity.this, "取消成功", Toast.LENGTH_LONG);
                                                moreBean.getVideoInfo().setCollect(false);
                                            }else {
                                                if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast(VideoPlayActivity.this, msg, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                progressDialog.cancel();
                                ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Marks the video as hated. It sends the videoId field rather than the id in moreBean and
     * updates videoInfo, the same object moreBean holds. The two-level reply is handled like
     * zanToServer: inner "0" adds one (3 becomes 4) and, inside a competition, posts a
     * ZhangKuangPeiBean; inner "1" runs the login, user-row and phone checks.
     */
    public void peiToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            peiButton.setEnabled(true);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            if(-1!=competitionId){
                params.put("competitionId", ""+competitionId);
            }
            params.put("videoId", "" + videoId);
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        NetWorkConfig.PEI_VIDEO_SERVER, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                peiButton.setEnabled(true);
                                if (responseInfo != null) {
                                    String json = responseInfo.result;
                                    LogUtils.e("json-->" + json);
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            String code = jsonObject.optString("code");
                                            String msg = jsonObject.optString("msg");
                                            String result = jsonObject.optString("result");

                                            if (code != null && "0".equals(code.trim())) {
                                                if (result != null && !TextUtils.isEmpty(result.trim())) {
                                                    JSONObject jsonObject1 = new JSONObject(result);

                                                    String code1 = jsonObject1.optString("code");
                                                    String msg1 = jsonObject1.optString("msg");
                                                    if (code1 != null && "0".equals(code1.trim())) {
                                                        // Counts come from videoInfo, which is moreBean's
                                                        // video record, so the detail state stays in one
                                                        // object.
                                                        int peiNumber = videoInfo.getHatesNum() + 1;
                                                        peiButton.setSelected(true);
                                                        btn_peiNum.setText(String.valueOf(peiNumber));
                                                        videoInfo.setHate(true);
                                                        videoInfo.setHatesNum(peiNumber);

                                                        if (-1 != competitionId) {
                                                            ZhangKuangPeiBean peiBean = new ZhangKuangPeiBean();
                                                            peiBean.setVideoId(videoId);
                                                            peiBean.setCompetitionId(competitionId);
                                                            peiBean.setHate(true);
                                                            peiBean.setHatesNum(peiNumber);
                                                            EventBus.getDefault().post(peiBean);
                                                        }
                                                    } else if (code1 != null && "1".equals(code1.trim())) {
                                                        userId = SPUtils.getInstance(VideoPlayActivity.this).getData("LOGIN_USER", null);
                                                        if (userId != null && !TextUtils.isEmpty(userId)) {
                                                            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                                                            if (listUserInfo != null && listUserInfo.size() > 0) {
                                                                UserInfoDB userInfoDB = listUserInfo.get(0);
                                                                if (userInfoDB != null) {
                                                                    if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                                                        if (msg1 != null && !TextUtils.isEmpty(msg1.trim())) {
                                                                            ToastAlone.showToast(VideoPlayActivity.this, msg1, Toast.LENGTH_LONG);
                                                                        } else {
                                                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                                        }
                                                                    } else {
                                                                        //跳去绑定手机号码
                                                                        bangDingPopupWindow = new DianZanBangDingPopupWindow(VideoPlayActivity.this,
                                                                                GET_REQUSET_CODE);
                                                                        bangDingPopupWindow.setViewInfo("中国", "86");
                                                                        bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                                    }
                                                                } else {
                                                                    bangDingPopupWindow = new DianZanBangDingPopupWindow(VideoPlayActivity.this,
                                                                            GET_REQUSET_CODE);
                                                                    bangDingPopupWindow.setViewInfo("中国", "86");
                                                                    bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                                }
                                                            } else {
                                                                bangDingPopupWindow = new DianZanBangDingPopupWindow(VideoPlayActivity.this,
                                                                        GET_REQUSET_CODE);
                                                                bangDingPopupWindow.setViewInfo("中国", "86");
                                                                bangDingPopupWindow.showAtLocation(playView, Gravity.CENTER, 0, 0);
                                                            }
                                                        } else {
                                                            //跳去登陆页面
                                                            startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                                                        }
                                                    } else {
                                                        if (msg1 != null && !TextUtils.isEmpty(msg1.trim())) {
                                                            ToastAlone.showToast(VideoPlayActivity.this, msg1, Toast.LENGTH_LONG);
                                                        } else {
                                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                        }
                                                    }
                                                } else {
                                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                        ToastAlone.showToast(VideoPlayActivity.this, msg, Toast.LENGTH_LONG);
                                                    } else {
                                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                    }
                                                }
                                            } else {
                                                if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast(VideoPlayActivity.this, msg, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                peiButton.setEnabled(true);
                                ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }

    }


    /**
     * Cancels hate with a single-level reply: code "0" subtracts one (4 becomes 3), clears the
     * selection and isHate, and posts a ZhangKuangPeiBean with hate false inside a competition.
     */
    public void canclePeiToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            peiButton.setEnabled(true);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if(userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            if(-1!=competitionId){
                params.put("competitionId", ""+competitionId);
            }
            params.put("videoId", ""+videoId);
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        NetWorkConfig.CANCLE_PEI_VIDE_SERVER, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                peiButton.setEnabled(true);
                                if (responseInfo != null) {
                                    String json = responseInfo.result;
                                    LogUtils.e("json-->" + json);
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);

                                            String code = jsonObject.optString("code");
                                            String msg = jsonObject.optString("msg");

                                            if (code != null && "0".equals(code.trim())) {

                                                int peiNumber = videoInfo.getHatesNum() - 1;
                                                peiButton.setSelected(false);
                                                btn_peiNum.setText(String.valueOf(peiNumber));
                                                videoInfo.setHate(false);
                                                videoInfo.setHatesNum(peiNumber);
                                                if (-1 != competitionId) {
                                                    ZhangKuangPeiBean peiBean = new ZhangKuangPeiBean();
                                                    peiBean.setVideoId(videoId);
                                                    peiBean.setCompetitionId(competitionId);
                                                    peiBean.setHate(false);
                                                    peiBean.setHatesNum(peiNumber);

                                                    EventBus.getDefault().post(peiBean);
                                                }
                                            } else {

                                                if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast(VideoPlayActivity.this, msg, Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                peiButton.setEnabled(true);
                                ToastAlone.showToast(VideoPlayActivity.this, "请求失败", Toast.LENGTH_LONG);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    //播放视频，记录到服务器
    public void playNumberAddToServer(String videoId) {
        // Records a play; runs only when online and ignores the reply apart from logging it, so a
        // failure leaves the UI untouched. The parameter shadows the videoId field and is already
        // a string.
        if (Utils.getNetWorkStatus(this) != 0) {
            try {
                // Android's ArrayMap suits a one-entry map; sendPostRequest takes it as a plain
                // Map.
                Map<String, String> map = new ArrayMap<String, String>();
                map.put("videoId", videoId);
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        NetWorkConfig.ADD_VIDEO_PLAY_NUMBER, map,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (responseInfo != null) {
                                    String json = responseInfo.result;

                                    LogUtils.e("json-->playNumberAddToServer"
                                            + json);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 热度
     */
    private TextView tv_hot;

    /**
     * Follows the uploader through guanZhuPresenter, which was built with this activity as its
     * IGuanZhuView, so results come back through the view methods below. focusId is the uploader's
     * id as text.
     */
    public void guanZhuToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            // Needs userInfo from the loaded detail.
            params.put("focusId", "" + userInfo.getId());
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    /**
     * Unfollow counterpart, reached only from the confirm dialog in showSureDialog.
     */
    private void quXiaoGuanZhuToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("focusId", "" + userInfo.getId());
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }

    /**
     * Unregisters from EventBus before stopping the player, pairing the register in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopPlay();
    }

    /**
     * Writes isFocus into the cached userInfo, so the next tap on the follow icon goes to the
     * unfollow confirmation.
     */
    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(this, "关注成功", Toast.LENGTH_LONG);
        userInfo.setFocus(true);
        iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
    }

    /**
     * Clears isFocus, so the next tap follows again without a dialog.
     */
    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(this, "取消成功", Toast.LENGTH_LONG);
        userInfo.setFocus(false);
        iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
    }

    /**
     * Part of IGuanZhuView. Reuses a dialog already on screen; a new one made here has no dismiss
     * listener, so closing it does not run onDismiss.
     */
    @Override
    public void showProgressDialog(String message) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
            progressDialog.show();
        }

    }

    /**
     * Nulls the field after cancelling; the VideoUploadBean handler treats a null dialog as none
     * showing.
     */
    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Part of IGuanZhuView; shows the given message as a long toast.
     */
    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, Toast.LENGTH_LONG);

    }

    /**
     * 是否是雷台视频，为true时点赞、点赔前需绑定手机号
     */
    private boolean isLeiTai=false;
    /**
     * Login id from SPUtils under "LOGIN_USER"; most paths re-read it just before use instead of
     * trusting the stored value, so a login or logout elsewhere is picked up.
     */
    private String userId;
    /**
     * Local user row found by the last isLeiTai praise or hate click; the server callbacks use
     * their own local variable instead.
     */
    private UserInfoDB userInfoDB;
    /**
     * Country code and name returned by the selection screen through onActivityResult.
     */
    private String countryCode;
    private String country;
    /**
     * Most recently created binding popup; each failed gate creates a new one and overwrites this
     * reference.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow=null;
    /**
     * True between onPause and onResume; only the upload handler reads it.
     */
    private boolean activityisPause;
}
