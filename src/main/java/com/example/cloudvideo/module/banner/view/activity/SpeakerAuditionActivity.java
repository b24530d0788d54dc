/*
 * Shows a banner detail page with a header, HTML details in a WebView, an optional sign-up block,
 * an optional video player and a paged comment list. initViews binds the views and configures the
 * WebView, and initData asks the presenter for the banner info. The success callback,
 * showBannerInfo, fills the page and requests comment page 1; pulling up loads later pages by
 * bumping the shared page counter, which the failure paths roll back. Video goes through the
 * VideoPlayManager singleton, with this activity as its status listener, and cellular playback is
 * gated by a confirmation dialog. A delayed Handler loop tracks the scroll offset to show or hide
 * the floating title bar.
 */
package com.example.cloudvideo.module.banner.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.banner.iview.SpeakerTitleInfoView;
import com.example.cloudvideo.module.banner.presenter.SpeakerTitleInfoPresenter;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.view.adapter.PingLunAdapter;
import com.example.cloudvideo.module.video.VideoPlayManager;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshScrollView;
import com.google.gson.Gson;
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

/*
* 讲师试听/活动详情页
* */
public class SpeakerAuditionActivity extends BaseActivity implements AdapterView.OnItemClickListener, SpeakerTitleInfoView,
        VideoPlayManager.VideoPlayStatusChangeLisenter, View.OnFocusChangeListener {
    /**
     * Root view inflated in initViews. It is kept so it can serve as the anchor for the share
     * popups and for closing the keyboard.
     */
    View view;//根view
    private ImageButton imageButton_back, imageButton_share;
    private RelativeLayout realyout_title;
    /**
     * Second back/share pair, inside realyout_title. The scroll handler shows this bar once the
     * page scrolls at least mActionBarSize pixels.
     */
    private ImageButton imageButton_back2, imageButton_share2;//头部title布局
    private TextView textview_title, textview_time, textview_browse, textview_shard, textview_video_num;
    private LinearLayout linaerLayout_video_num;
    private WebView webview_banner;//图文详情
    private TextView textView_pinglun, textView_add_pinglun;//评论,发表评论
    private NoScrollListView listview_pinglun;//评论列表
    private TextView titleTextView,textview_yibaoming,textview_xiane;//标题名称

    private ScrollView scrollView;
    private PullToRefreshScrollView pullToRefreshScrollView;//下拉刷新控件
    private Button pingLunButton,button_baoming;
    private EditText pingLunEdit;
    private LinearLayout pingLunLayout;
    private RelativeLayout realyout_baoming;
    private ImageView imageview_speaker;
    /**
     * This and the other video controls below are assigned only in showBannerInfo, when the banner
     * type is 1. Until then they are null, so the playback callbacks rely on the video layout
     * having been inflated.
     */
    private SeekBar playSeekBar;//播放进度条
    //线上讲师视频播放

    private TextureView textureView;
    /**
     * Inflated in showBannerInfo for video banners; it supplies the TextureView and every playback
     * control.
     */
    private ViewStub viewStub;
    private ProgressBar progressBar;//视频加载进度条

    private View viewPlay;
    private TextView totalTextView, nowTextView;
    private ImageButton imBtnScreen;//全屏半屏图片
    private RelativeLayout layout_speak_top, lyout_speak_bottom;//全屏半屏布局，
    private ImageView fengMianImageView, palyImageView;//视频封面，视频播放暂停图片
    private LinearLayout linearLayout_play;//播放控制布局
    private LinearLayout fenxiangchongbo;//分享重播布局
    private TextView textView_yellow_fenxiang, textView_chongbo, tv_hot;//分享，重播，热播


    /**
     * lastScrollY holds the offset read on the previous handler tick. Two equal reads in a row
     * mean scrolling has stopped.
     */
    private int screenWidth,lastScrollY;// 屏幕的宽度，
    /**
     * Pixel threshold, read from a dimen resource, at which the floating title bar appears.
     */
    private int mActionBarSize;
    private Surface surface;
    /**
     * Read from the Intent extras in initViews. If there are no extras, or the key is missing, it
     * stays 0. It is sent as a string in every request.
     */
    private int bannerId;
    /**
     * Set by showBannerInfo from the server response. The sign-up, fullscreen and playback code
     * read it after that.
     */
    private SpeakerAuditionBean.BannerDetailInfoBean bannerDetailInfoBean;//视频和图片
    /**
     * setMediaPlay and setVideoPalyErr write isPlay and isVideoStop as a pair: true/false when
     * playback starts, false/true on error or reset.
     */
    private boolean isFullScreen = false, isVideoStop, isPlay;//判断是否是全屏,判断视频是否播放完成
    private Gson gson;
    private String uri = "http://www.baidu.com";

    private SpeakerTitleInfoView speakerTitleInfoView;
    private SpeakerTitleInfoPresenter speakerTitleInfoPresenter;
    /**
     * 1-based comment page. It is incremented before a pull-up request and decremented again when
     * that request can't be sent, returns nothing or fails, so it points back at the last page
     * that loaded.
     */
    private int page = 1;
    /**
     * Data behind pinglunAdapter. It is null until the first non-empty page or the first posted
     * comment. Later pages are appended at the end, and new comments are inserted at index 0.
     */
    private List<SquareMoreInfoBean.CommentInfo> pinglunList;
    private PingLunAdapter pinglunAdapter;
    /**
     * Index in pinglunList of the comment being replied to. onItemClick sets it, and
     * addPingLunByServer reads it when isPinglun is false.
     */
    private int position;
    /**
     * Non-null only while showProgressDialog's dialog exists; canleProgressDialog cancels it and
     * resets it to null. Its dismissal runs onDismiss.
     */
    private ProgressDialog progressDialog;
    /**
     * Re-read from SPUtils "LOGIN_USER" before each action that needs a login. Null or empty sends
     * the user to LoginActivity.
     */
    private String userId, title;
    //视频等图片加载设置
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true)
            .build();
    /**
     * Once the user confirms cellular playback, isGprsPlay stays true until the activity ends or
     * they pick the cancel button, so later plays on cellular skip the dialog.
     */
    private boolean isGprsPlay = false, isFirst = true, isPause = false;//流量播放，是否首次加载，页面是否暂停
    /**
     * True for a top-level comment, opened from textView_add_pinglun. False for a reply to
     * pinglunList[position], opened by tapping a list item.
     */
    private boolean isPinglun;
    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the page leaves the foreground. isPause also blocks
        // upload-result handling until the page resumes.
        isPause = true;
        VideoPlayManager.getVideoPlayManager().stopPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped again here because onPause may not have been the last call into the
        // singleton manager.
        VideoPlayManager.getVideoPlayManager().stopPlay();
        // Pairs with the register call in initViews. Without it the bus would keep delivering
        // upload events to a finished activity.
        EventBus.getDefault().unregister(this);//页面退出注销订阅
    }

    @Override
    public void initViews() {
        // Subscribing this early lets onEventMainThread receive VideoUploadBean events for the
        // whole life of the page.
        EventBus.getDefault().register(this);//观察者订阅
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Adds the same keep-screen-on flag that the setFlags call above already set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //接收bannerId
        if (getIntent().getExtras() != null) {
            bannerId = getIntent().getExtras().getInt("bannerId");
            // The title defaults to "" and is shown in titleTextView by initData, before the
            // server title arrives and replaces it.
            title = getIntent().getExtras().getString("title", "");
            LogUtils.e("title--" + title);
        }
        // The layout is inflated by hand so the root view can be kept in the view field.
        view = LayoutInflater.from(this).inflate(R.layout.activity_speaker_audition, null);
        setContentView(view);


        layout_speak_top = (RelativeLayout) findViewById(R.id.layout_speak_top);//播放布局
        lyout_speak_bottom = (RelativeLayout) findViewById(R.id.layout_speak_bottom);//除了播放布局以外的布局
        // Element 0 of the Utils result is treated as the width. videoToFullScreen later uses it
        // as the video area height after switching to landscape.
        screenWidth = Utils.getScreenWithAndHeight(this)[0];//直接获取
        mActionBarSize = getResources().getDimensionPixelSize(R.dimen.dimen_banner_title_bar_height);
        //讲师头部布局
        imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);//返回
        imageButton_share = (ImageButton) findViewById(R.id.imageButton_share);//分享
        realyout_title = (RelativeLayout) findViewById(R.id.realyout_title);//头部title布局
        imageButton_back2 = (ImageButton) findViewById(R.id.imageButton_back2);//返回
        imageButton_share2 = (ImageButton) findViewById(R.id.imageButton_share2);//分享
        textview_time = (TextView) findViewById(R.id.textview_time);//发布时间
        textview_title = (TextView) findViewById(R.id.textview_title);//主题
        textview_browse = (TextView) findViewById(R.id.textview_browse);//浏览数量
        textview_shard = (TextView) findViewById(R.id.textview_shard);//分享数量
        linaerLayout_video_num = (LinearLayout) findViewById(R.id.linaerLayout_video_num);//视频数量点击布局
        textview_video_num = (TextView) findViewById(R.id.textview_video_num);//视频数量
        webview_banner = (WebView) findViewById(R.id.webview_banner);//图文详情
        textView_pinglun = (TextView) findViewById(R.id.textview_pinglun);//评论
        textView_add_pinglun = (TextView) findViewById(R.id.textview_edit_pinglun);//发表评论
        listview_pinglun = (NoScrollListView) findViewById(R.id.listview_pinglun);//评论列表
        titleTextView = (TextView) findViewById(R.id.textView_title);//活动名称
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.plScrollView_speaker);//下拉刷新控件
        // Only pulling from the end is enabled, and that loads the next comment page;
        // onPullDownToRefresh is empty.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The inner ScrollView is the one whose offset the handler polls and whose touches close
        // the comment box.
        scrollView = pullToRefreshScrollView.getRefreshableView();
        scrollView.setFillViewport(true);
        //报名
        realyout_baoming = (RelativeLayout) findViewById(R.id.realyout_baoming);
        textview_yibaoming = (TextView) findViewById(R.id.textview_yibaoming);
        textview_xiane = (TextView) findViewById(R.id.textview_xiane);
        button_baoming = (Button) findViewById(R.id.button_baoming);//报名

        imageview_speaker = (ImageView) findViewById(R.id.imageview_one);//讲师图片
        //评论框
        pingLunButton = (Button) findViewById(R.id.button_pinglun);
        pingLunEdit = (EditText) findViewById(R.id.edit_pinglun);
        pingLunLayout = (LinearLayout) findViewById(R.id.linearLayout_pinglun);
        //webview
        webview_banner.getSettings().setJavaScriptEnabled(true);
        webview_banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//打开新页面
        webview_banner.getSettings().setUseWideViewPort(true);//宽满屏
        webview_banner.getSettings().setDefaultTextEncodingName("UTF-8");
        webview_banner.getSettings().setSupportZoom(true);//支持缩放
        webview_banner.getSettings().setLoadWithOverviewMode(true);
        webview_banner.getSettings().setUseWideViewPort(true);
        // The default zoom depends on screen density. High, xhigh and TV densities get FAR, low
        // gets CLOSE, and medium or any unmatched density gets MEDIUM. For example, a 480 dpi
        // screen matches none of the cases and gets MEDIUM.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else {
            webview_banner.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webview_banner.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        // The cache is cleared before any content loads, so the details HTML is rendered from the
        // new response on each page open.
        webview_banner.clearCache(true);
        webview_banner.getSettings().setAllowContentAccess(true); // 设置可以访问内容
        // These two setters exist only from API 16, so the version check guards them. They stop
        // file-URL pages from reaching other file URLs or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webview_banner.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webview_banner.getSettings().setAllowFileAccessFromFileURLs(false);
        }
    }

    @Override
    public void initData() {
        titleTextView.setText(title);
        // Built before any request; every server call on this page goes through it.
        speakerTitleInfoPresenter = new SpeakerTitleInfoPresenter(this, this);
        // With no network only a toast is shown and nothing is requested. The page stays empty
        // until it is reopened.
        if (Utils.getNetWorkStatus(this) == 0) {//无网络
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // Resets the counter so the comment load that showBannerInfo starts asks for page 1.
            page = 1;
            getBannerTitleInfoByServer();
        }
    }


    /*
    * 1.获取活动全局title
    * 2.文章,视频都用
    * */
    public void getBannerTitleInfoByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {//无网络
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            // Ends a running pull-to-refresh so its spinner stops, since no response will arrive
            // to end it.
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            // Undoes the increment from onPullUpToRefresh. For example, a pull at page 2 made it
            // 3, and with no network it goes back to 2. Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("bannerId", bannerId + "");
            // The reply arrives in getBannerTitleInfoSuccess or getBannerTitleInfoFailure. Both go
            // on to request comments.
            speakerTitleInfoPresenter.getBannerTitleInfoByServer(params);
        }
    }

    /*
    * 1.获取评论列表
    * 2.文章,视频都用
    * */
    public void getPunLunListByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {//无网络
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            // Page size is fixed at 10. For example, the second pull-up sends page=3 and
            // pageSize=10.
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("bannerId", bannerId + "");
            params.put("page", page + "");
            params.put("pageSize", "10");
            speakerTitleInfoPresenter.getPunLunListByServer(params);
        }
    }

    /*
    * 添加评论
    * */
    private void addPingLunByServer() {
        // Posting a comment doesn't touch page, so this no-network branch has nothing to roll
        // back.
        if (Utils.getNetWorkStatus(this) == 0) {//无网络
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (pullToRefreshScrollView.isRefreshing()) {
                pullToRefreshScrollView.onRefreshComplete();
            }
        } else {
            ArrayMap<String, String> params = new ArrayMap<>();
            //一级评论显示，二级评论是需要选中对象回复对象id
            params.put("bannerId", bannerId + "");
            // Whitespace-only input is rejected. The trimmed text is used only for this check, and
            // the untrimmed text is what gets sent.
            if (pingLunEdit.getText().toString() == null || TextUtils.isEmpty(pingLunEdit.getText().toString().trim())) {
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                return;
            }
            params.put("content", pingLunEdit.getText().toString());
            // Reply ids are added only in reply mode and only when there are comments to index.
            // Otherwise the request is a top-level comment on the banner.
            if (!isPinglun && (pinglunList != null && pinglunList.size() != 0)) {
                params.put("replyCommentId", pinglunList.get(position).getId() + "");
                params.put("replyUserId", pinglunList.get(position).getUserId() + "");
            }
            // On success, addPunLunSuccess inserts the returned comment and closes the input box.
            speakerTitleInfoPresenter.addPingLunByServer(params);
        }
    }
    /*
    * 接收视频上传结果
    * */
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // Upload results are ignored while the page is paused, and deferred while the progress
        // dialog is up; onDismiss handles them then.
        if (videoUploadBean != null && videoUploadBean.isSuccess() && !isPause) {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            // The "VIDEO_IS_UPLOAD" value defaults to "0". Only "3" leads to a share, and it is
            // reset to "0" before sharing so a repeated event doesn't share twice.
            String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(code)) {
                SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                // Hands the event's share id and entity to TongBuShare, with the root view as the
                // popup anchor.
                TongBuShare.getTongBuShare().setData(this, view, videoUploadBean.getShareid(),
                        videoUploadBean.getShareEntity()).tongBuShare();
            }

        }
    }

    @Override
    public void addLisenter() {
        // These views all route to onClick, which tells them apart by reference. The video
        // controls get the same listener later, in showBannerInfo, because they exist only after
        // the stub inflates.
        imageButton_back.setOnClickListener(this);
        imageButton_share.setOnClickListener(this);
        imageButton_back2.setOnClickListener(this);
        imageButton_share2.setOnClickListener(this);
        linaerLayout_video_num.setOnClickListener(this);
        pingLunButton.setOnClickListener(this);//发表评论
        textView_add_pinglun.setOnClickListener(this);//发表评论按钮
        button_baoming.setOnClickListener(this);
        listview_pinglun.setOnItemClickListener(this);//回复评论
        pingLunEdit.setOnFocusChangeListener(this);//获得焦点时弹出软键盘
        // Every link followed inside the details HTML opens HuoDongWebActivity with the URL as
        // "uri". Returning true keeps the embedded page on its loaded content.
        webview_banner.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写这个方法通过intent打开新界面
                Intent intent = new Intent(SpeakerAuditionActivity.this, HuoDongWebActivity.class);
                intent.putExtra("uri", url);
                startActivity(intent);
                return true;
            }

        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //加载下一页评论
                page++;
                isFirst = false;
                getPunLunListByServer();
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the page first closes an open comment box and hides the keyboard.
                int action = MotionEventCompat.getActionMasked(event);
                colosePingLun();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Move, pointer-up and up events each start a stop-detection poll 20 ms
                        // later. A fling keeps scrolling after the finger lifts, and the poll
                        // follows it until the offset settles. Returning false leaves normal
                        // scrolling intact.
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                }
                return false;
            }
        });

    }

    //滚动停止后根据滚动位置显示或隐藏头部title布局
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = scrollView.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            } else {
                if (scrollView.getScrollY() >= mActionBarSize) {
                    realyout_title.setVisibility(View.VISIBLE);
                } else{
                    realyout_title.setVisibility(View.GONE);
                }
            }
        }
    };


    /*
    * 评论点击
    * 1.打开软键盘2.评论框的hint设置成要回复的人
    * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a comment needs a login. Logged-out users go to LoginActivity instead of reply
        // mode.
        userId = SPUtils.getInstance(SpeakerAuditionActivity.this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            // Switches to reply mode and remembers which item addPingLunByServer should reply to.
            isPinglun = false;
            this.position = position;
            pingLunLayout.setVisibility(View.VISIBLE);
            // The reply hint is set only when the comment has a user name. Otherwise the previous
            // hint stays.
            if (pinglunList.get(position).getUserName() != null && !TextUtils.isEmpty(pinglunList.get(position).getUserName())) {
                pingLunEdit.setHint("回复：" + pinglunList.get(position).getUserName());
            }
            pingLunEdit.setFocusableInTouchMode(true);
            pingLunEdit.setFocusable(true);
            // Taking focus triggers onFocusChange, which opens the keyboard for the input.
            pingLunEdit.requestFocus();

        } else {
            startActivity(new Intent(SpeakerAuditionActivity.this, LoginActivity.class));//去登陆
        }
    }

    @Override
    public void onClick(View v) {
        // The branches below are independent ifs, and a click matches at most one view. Views not
        // yet created, such as imBtnScreen on a non-video banner, are null and never match.
        if (v == textView_add_pinglun) {
            userId = SPUtils.getInstance(SpeakerAuditionActivity.this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                isPinglun = true;
                pingLunLayout.setVisibility(View.VISIBLE);
                // A fresh top-level comment resets any reply hint left from tapping an item.
                pingLunEdit.setHint("说点什么吧");
                pingLunEdit.setFocusableInTouchMode(true);
                pingLunEdit.setFocusable(true);
                pingLunEdit.requestFocus();
            } else {
                startActivity(new Intent(SpeakerAuditionActivity.this, LoginActivity.class));//去登陆
            }
        }
        if (v == imBtnScreen) {
            if (isFullScreen) {//当前全屏视屏变小
                videoToNoFullScreen();
            } else {
                videoToFullScreen();
            }
        }
        if (v == button_baoming) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // TextUtils.isEmpty also treats a null user as logged out.
            if (!TextUtils.isEmpty(userId)) {
                if (bannerDetailInfoBean != null) {
                    Intent intent = new Intent(this, HuoDongWebActivity.class);
                    String uri = bannerDetailInfoBean.getUrl();
                    // Without a sign-up URL the click does nothing.
                    if (!TextUtils.isEmpty(uri)) {
                        intent.putExtra("uri", bannerDetailInfoBean.getUrl());
                        intent.putExtra("title", "填写资料");
                        intent.putExtra("bannerId", bannerDetailInfoBean.getBannerId());
                        // HuoDongWebActivity receives the sign-up form URL, a fixed title and the
                        // banner id.
                        startActivity(intent);
                    }
                }
            } else {//跳转页面登录
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
        if (v == fengMianImageView) {
            //判断网络状态
            startPlayVideo();
        }
        if (v == pingLunButton) {
            userId = SPUtils.getInstance(SpeakerAuditionActivity.this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                addPingLunByServer();
            } else {
                startActivity(new Intent(SpeakerAuditionActivity.this, LoginActivity.class));//去登陆
            }
        }
        // In full screen, back returns the video to portrait instead of closing the page.
        if (v == imageButton_back || v == imageButton_back2) {
            if (isFullScreen) {
                videoToNoFullScreen();
            } else {
                finish();
            }
        }
        if (v == imageButton_share ||  v == imageButton_share2) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                // The share popup gets the banner share type, the logged-in user and the banner id
                // as a string.
                ShareWenAn.getInstance().setPopUpWindowType(1)
                        .setData(this, view, ShareTypeCode.BANNDER_SHARE, userId, null, -1, "" + bannerId).getShareText();
            } else {
                startActivity(new Intent(SpeakerAuditionActivity.this, LoginActivity.class));
            }
        }
        if (v == textView_yellow_fenxiang) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                ShareWenAn.getInstance().setPopUpWindowType(1)
                        .setData(this, view, ShareTypeCode.BANNDER_SHARE, userId, null, -1, "" + bannerId).getShareText();
            } else {
                startActivity(new Intent(SpeakerAuditionActivity.this, LoginActivity.class));
            }
        }
        if (v == textView_chongbo) {
            // Replay uses the same network check as the surface callback. Status 2 plays only
            // after cellular confirmation, 1 plays at once, and 0 shows a toast and resets the
            // player.
            if (2 == Utils.getNetWorkStatus(this)) {
                if (isGprsPlay) {
                    setMediaPlay();
                } else {
                    showDiaLog();
                }
            } else if (1 == Utils.getNetWorkStatus(this)) {
                setMediaPlay();
            } else if (Utils.getNetWorkStatus(this) == 0) {
                ToastAlone.showToast(this, "\u65e0\ufe0f\u7f51\u7edc\u94fe\u63a5", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
        if (v == linaerLayout_video_num) {//点击视频数量
            // Tapping the video count opens SignupResultActivity for this banner.
            startActivity(new Intent(this, SignupResultActivity.class).putExtra("bannerId", bannerId));
        }
    }
    /*
    * 1.上传视频一次，显示分享信息
    * */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Same one-shot flag as onEventMainThread. The share data here comes from ShareManagerUtil
        // instead of the event, and is gone after a restart of the app.
        String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            // Without a stored upload result the flag is still reset, so nothing is shared later
            // either.
            if (ShareManagerUtil.getInitialization().getVideoUploadBean() != null) {
                TongBuShare.getTongBuShare().setData(this, view, ShareManagerUtil.getInitialization().
                        getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
            }
        }
    }

    /**
     * 设置活动详情页的内容信息
     *
     * @param result
     */
    protected void showBannerInfo(SpeakerAuditionBean.BannerInfoBean result) {
        //请求评论列表
        getPunLunListByServer();
        // Comments are requested first, independently of the fields filled below. An empty server
        // title keeps the one from the Intent.
        if (!TextUtils.isEmpty(result.getBannerTitle())) {
            titleTextView.setText(result.getBannerTitle());
        }
        bannerDetailInfoBean = result.getBannerDetailInfo();
        if (bannerDetailInfoBean != null) {
            //主题、发表时间、浏览人数、分享次数
            if (!TextUtils.isEmpty(bannerDetailInfoBean.getTitle())) {//主题
                textview_title.setText(bannerDetailInfoBean.getTitle());
            }
            if (!TextUtils.isEmpty(bannerDetailInfoBean.getPublishTime())) {
                textview_time.setText(Utils.forToTime(bannerDetailInfoBean.getPublishTime()));//发表时间
            }
            // The video count comes from the outer result, not from the detail bean.
            textview_video_num.setText("视频总数：" + result.getBannerFormCount() + "个");//视频数量

            //判断是否显示报名布局
            if (bannerDetailInfoBean.getIsShowEnroll() == 1) {//1.显示报名
                realyout_baoming.setVisibility(View.VISIBLE);
                textview_xiane.setText("限" + bannerDetailInfoBean.getLimitNum() + "人报名");
                textview_yibaoming.setText(result.getTotal() + "人");
                if (result.getTotal() == bannerDetailInfoBean.getLimitNum()) {
                    button_baoming.setEnabled(false);
                } else {
                    button_baoming.setEnabled(true);
                }
            } else {
                realyout_baoming.setVisibility(View.GONE);

            }
            //判断是否显示评论布局
            if (bannerDetailInfoBean.getIsShowComment() == 0) {//0.评论全隐藏
                textView_pinglun.setVisibility(View.GONE);
                textView_add_pinglun.setVisibility(View.GONE);
                listview_pinglun.setVisibility(View.GONE);
                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                textView_pinglun.setVisibility(View.VISIBLE);
                textView_add_pinglun.setVisibility(View.VISIBLE);
                listview_pinglun.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bannerDetailInfoBean.getDetails())) {
                // The charset is given in the MIME type and the encoding argument is null, so the
                // HTML string is read as UTF-8.
                webview_banner.loadData(bannerDetailInfoBean.getDetails(), "text/html; charset=UTF-8", null);
            }
            textview_browse.setText(bannerDetailInfoBean.getBrowseTimes() + "");//浏览次数
            textview_shard.setText(bannerDetailInfoBean.getShareTimes() + "");//分享次数
            // Type 0 shows a static image, and type 1 builds the player from the stub. Any other
            // type leaves the image area unchanged.
            if (bannerDetailInfoBean.getType() == 0) {
                imageview_speaker.setVisibility(View.VISIBLE);
                //视频和图片展示区域
                ImageLoader.getInstance().displayImage(bannerDetailInfoBean.getImgUrl(), imageview_speaker, videoDisplayImageOptions);
            } else if (1 == bannerDetailInfoBean.getType()) {
                imageview_speaker.setVisibility(View.GONE);
                viewStub = (ViewStub) findViewById(R.id.viewStub_video_play);
                viewStub.inflate();
                viewStub.setVisibility(View.VISIBLE);//加载播放的切换界面
                viewPlay = findViewById(R.id.view_play);
                totalTextView = (TextView) findViewById(R.id.textView_totalTime);//视频总时长
                nowTextView = (TextView) findViewById(R.id.textView_nowTime);//视频当前播放时间
                playSeekBar = (SeekBar) findViewById(R.id.seekBar_video_play);//进度条
                linearLayout_play = (LinearLayout) findViewById(R.id.linearLayout_play_video);//播放暂停全屏控制的布局
                progressBar = (ProgressBar) findViewById(R.id.video_progressbar);//视频缓存条
                palyImageView = (ImageView) findViewById(R.id.imageView_play);//视频播放暂停切换图片
                fengMianImageView = (ImageView) findViewById(R.id.imageView_video_fengmian);//视屏封面
                imBtnScreen = (ImageButton) findViewById(R.id.imageButton_screen_size);//全屏控制按钮

                // The cover is shown over the video area until onPlayStared hides it.
                ImageLoader.getInstance().displayImage(bannerDetailInfoBean.getImgUrl(), fengMianImageView, videoDisplayImageOptions);

                fenxiangchongbo = (LinearLayout) findViewById(R.id.linear_fenxiang_chongbo);//分享布局
                textView_yellow_fenxiang = (TextView) findViewById(R.id.textView_yellow_fenxiang);//分享
                textView_chongbo = (TextView) findViewById(R.id.textView_chongbo);//重播
                tv_hot = (TextView) findViewById(R.id.tv_hot);//热播
                tv_hot.setVisibility(View.GONE);
                // Tapping the cover reaches onClick, which calls startPlayVideo.
                fengMianImageView.setOnClickListener(this);
                imageview_speaker.setVisibility(View.INVISIBLE);
                textView_yellow_fenxiang.setOnClickListener(this);
                textView_chongbo.setOnClickListener(this);
                imBtnScreen.setOnClickListener(this);
            }
        }
    }

    public void colosePingLun() {
        // Acts only while the box is visible, so calling it on every touch costs nothing
        // otherwise. The draft text is discarded.
        if (pingLunLayout.getVisibility() == View.VISIBLE) {
            pingLunLayout.setVisibility(View.GONE);
            pingLunEdit.setText("");
            // Making the title focusable gives focus somewhere to go when it leaves the comment
            // input.
            textview_title.setFocusable(true);
            Utils.ColoseJianPan(this, view);
        }
    }

    @Override
    public void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean result) {
        // Each successful info load scrolls back to the top before the content is filled in.
        pullToRefreshScrollView.scrollTo(0, 0);
        showBannerInfo(result);
    }

    /*
    * 1.评论列表展示
    * 2.评论列表为空逻辑
    * */
    @Override
    public void getPunLunListSuccess(PingLunListBean.PingLunListResultBean result) {
        // An empty later page steps page back so the next pull asks for it again. An empty first
        // page disables pull-up, since there is nothing more to fetch.
        if (result.getList() == null || result.getList().size() == 0) {
            if (page > 1) {
                ToastAlone.showToast(this, "暂无更多评论", Toast.LENGTH_LONG);
                page--;
            } else {
                ToastAlone.showToast(this, "暂无评论", Toast.LENGTH_LONG);
                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        } else {
            // A page that hides its comments keeps pull-up off, as showBannerInfo set it.
            if (listview_pinglun.getVisibility() == View.VISIBLE) {
                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            // Later pages append to the existing adapter. For example, after a 10-item page 1, a
            // 10-item page 2 shows 20 rows.
            if (pinglunList != null && pinglunList.size() != 0) {
                pinglunList.addAll(result.getList());
                pinglunAdapter.notifyDataSetChanged();
            } else {
                // On the first load the response list itself becomes the adapter data, so later
                // addAll and add calls change that same list.
                pinglunList = result.getList();
                pullToRefreshScrollView.scrollTo(0, 0);
                pinglunAdapter = new PingLunAdapter(this, pinglunList, true);
                listview_pinglun.setAdapter(pinglunAdapter);
            }
        }
    }

    /*
    * 1.添加一个评论
    * */
    @Override
    public void addPunLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo) {
        // Closes the input the same way colosePingLun does, without its visibility check.
        pingLunLayout.setVisibility(View.GONE);
        pingLunEdit.setText("");
        textview_title.setFocusable(true);
        Utils.ColoseJianPan(this, view);
        // Pull-up is turned back on after any successful post, since the list now has at least one
        // item.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        if (pinglunList == null || pinglunList.size() == 0) {
            pinglunList = new ArrayList<>();
            pinglunList.add(commentInfo);
            pinglunAdapter = new PingLunAdapter(this, pinglunList, true);
            listview_pinglun.setAdapter(pinglunAdapter);
        } else {
            // New comments go on top, which shifts every existing index by one.
            pinglunList.add(0, commentInfo);
            pinglunAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getBannerTitleInfoFailure() {
        // Comments still load when the banner info fails.
        getPunLunListByServer();
    }

    @Override
    public void getPunLunListFailure() {
        // A failed later page steps page back. A failed first page disables pull-up.
        if (page > 1) {
            page--;
        } else if (page == 1) {
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // While a pull refresh is running, its spinner stands in for the dialog, and an existing
        // dialog is never stacked.
        if (!pullToRefreshScrollView.isRefreshing() && progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
            // Tying dismissal to onDismiss lets a pending upload share run once the dialog closes.
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // A refresh in progress is just completed. Otherwise the dialog is cancelled, which also
        // runs onDismiss, and the field is cleared so the next show builds a new dialog.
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

    /*
    * 全屏
    * */
    public void videoToFullScreen() {
        // Full screen hides the system UI, sets the video area height to screenWidth, hides the
        // rest of the page, resizes the player, forces landscape, closes the comment box, hides
        // sign-up and turns off pull-up.
        isFullScreen = true;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout_speak_top.getLayoutParams();
        linearParams.height = screenWidth;
        layout_speak_top.setLayoutParams(linearParams);
        lyout_speak_bottom.setVisibility(View.GONE);
        VideoPlayManager.getVideoPlayManager().videoViewToFullScreen();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        colosePingLun();
        imBtnScreen.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_no_screen));
        realyout_baoming.setVisibility(View.GONE);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /*
    * 非全屏
    * */
    public void videoToNoFullScreen() {
        isFullScreen = false;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // setFlags replaces only the bits in the mask, FLAG_FULLSCREEN here. The
        // force-not-fullscreen bit lies outside that mask, so the only change is that fullscreen
        // is cleared.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout_speak_top.getLayoutParams();
        // The portrait video area is 218 dp converted to pixels. The player gets the same value so
        // its texture matches the container.
        linearParams.height = Utils.dip2px(this, 218.0f);
        layout_speak_top.setLayoutParams(linearParams);
        lyout_speak_bottom.setVisibility(View.VISIBLE);
        VideoPlayManager.getVideoPlayManager().changVideoTextureViewSize(Utils.dip2px(this, 218.0f));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        imBtnScreen.setImageDrawable(getResources().getDrawable(R.drawable.icon_video_screen));
        // Sign-up reappears only for banners that show it.
        if (bannerDetailInfoBean.getIsShowEnroll() == 1) {
            realyout_baoming.setVisibility(View.VISIBLE);
        }
        // Pull-up is re-enabled only when comments exist and are shown, matching
        // getPunLunListSuccess.
        if (pinglunList !=null && pinglunList.size() > 0 && listview_pinglun.getVisibility() == View.VISIBLE){
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    /*
    * 1.点击返回键，切换非全屏
    * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen the back key is consumed and only exits full screen. Otherwise it is
        // handled normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isFullScreen) {
            videoToNoFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
    * 获取textureview，添加surfaceTextureListerner（textureview的监听，监听界面的加载，界面的切换，界面的点击）
    * */
    public void startPlayVideo() {
        // The TextureView is looked up again because setVideoPalyErr clears the field. Playback
        // starts from onSurfaceTextureAvailable, not directly from this method.
        textureView = (TextureView) findViewById(R.id.textureView);
        textureView.setVisibility(View.VISIBLE);
        textureView.requestLayout();
        textureView.invalidate();
        textureView.setAlpha(1.0f);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Same network check as replay: status 2 asks before cellular play unless already
                // confirmed, 1 plays, and 0 shows a toast and resets.
                if (2 == Utils.getNetWorkStatus(SpeakerAuditionActivity.this)) {
                    if (isGprsPlay) {
                        setMediaPlay();
                    } else {
                        showDiaLog();
                    }
                } else if (1 == Utils.getNetWorkStatus(SpeakerAuditionActivity.this)) {
                    setMediaPlay();
                } else if (Utils.getNetWorkStatus(SpeakerAuditionActivity.this) == 0) {
                    ToastAlone.showToast(SpeakerAuditionActivity.this, "无网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Losing the surface stops playback and puts the page back in its stopped state,
                // so the next tap builds a new TextureView.
                VideoPlayManager.getVideoPlayManager().stopPlay();
                setVideoPalyErr();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the video has started, a tap toggles pause and resume and shows the play
                // icon while paused. Before that, a tap goes through the network check to start
                // playback.
                if (VideoPlayManager.getVideoPlayManager().isVideoStarted()) {
                    //判断视频是否准备播放，查看暂停
                    if (VideoPlayManager.getVideoPlayManager().isPlaying()) {
                        //判断是否正在播放，切换暂停图片
                        VideoPlayManager.getVideoPlayManager().pausePlay();
                        palyImageView.setVisibility(View.VISIBLE);
                    } else {
                        palyImageView.setVisibility(View.GONE);
                        VideoPlayManager.getVideoPlayManager().resetPlay();
                    }
                } else {
                    if (2 == Utils.getNetWorkStatus(SpeakerAuditionActivity.this)) {
                        if (isGprsPlay) {
                            setMediaPlay();
                        } else {
                            showDiaLog();
                        }
                    } else if (1 == Utils.getNetWorkStatus(SpeakerAuditionActivity.this)) {
                        setMediaPlay();
                    } else if (Utils.getNetWorkStatus(SpeakerAuditionActivity.this) == 0) {
                        ToastAlone.showToast(SpeakerAuditionActivity.this, "\u65e0\ufe0f\u7f51\u7edc\u94fe\u63a5", Toast.LENGTH_LONG);
                        setVideoPalyErr();
                    }
                }
            }
        });
    }

    /*
    * 设置开始播放相关数据
    * */
    private void setMediaPlay() {
        // A null textureView, after an error reset, sends playback back through startPlayVideo and
        // its surface callback. Otherwise the controls are set to the loading state.
        if (textureView == null) {
            startPlayVideo();
        } else {
            isVideoStop = false;
            isPlay = true;
            progressBar.setVisibility(View.VISIBLE);
            fenxiangchongbo.setVisibility(View.GONE);
            fengMianImageView.setVisibility(View.VISIBLE);
            viewPlay.setVisibility(View.GONE);
            linearLayout_play.setVisibility(View.GONE);
            playSeekBar.setProgress(0);
            palyImageView.setVisibility(View.GONE);
            //视频播放设置数据
            if (bannerDetailInfoBean.getVideoUrl() != null && !TextUtils.isEmpty(bannerDetailInfoBean.getVideoUrl().trim())) {
                // Playback starts at position 0, with this activity as the listener for the onPlay
                // callbacks below.
                VideoPlayManager.getVideoPlayManager().startPlay(SpeakerAuditionActivity.this, textureView, bannerDetailInfoBean.getVideoUrl(), 0, SpeakerAuditionActivity.this);
            } else {
                ToastAlone.showToast(this, "视频加载失败", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
    }

    /**
     * 流量播放问题，弹出土豪继续弹出框
     */
    public void showDiaLog() {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示您")
                .setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。")
                .setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining also resets the player to its stopped cover state.
                        isGprsPlay = false;
                        setVideoPalyErr();
                    }
                })
                .setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After confirming, the network is checked again. With the flag now true,
                        // a cellular network plays directly instead of reopening this dialog.
                        isGprsPlay = true;
                        if (2 == Utils.getNetWorkStatus(SpeakerAuditionActivity.this)) {
                            if (isGprsPlay) {
                                setMediaPlay();
                            } else {
                                showDiaLog();
                            }
                        } else if (1 == Utils.getNetWorkStatus(SpeakerAuditionActivity.this)) {
                            setMediaPlay();
                        } else if (Utils.getNetWorkStatus(SpeakerAuditionActivity.this) == 0) {
                            ToastAlone.showToast(SpeakerAuditionActivity.this, "\u65e0\ufe0f\u7f51\u7edc\u94fe\u63a5", Toast.LENGTH_LONG);
                            setVideoPalyErr();
                        }

                    }
                }).show();
    }


    /************************
     * 视频播放接口类,VideoPlayManager里面发送数据，在这里接收
     ****************************/
    @Override
    public void onPlayPrepared(int videoTimeMax) {
        // The seek bar's range is the reported video length. The time labels format positions on
        // the same scale through Utils.getShowTime.
        playSeekBar.setMax(videoTimeMax);
        playSeekBar.setProgress(0);
        nowTextView.setText("00:00");
        totalTextView.setText(Utils.getShowTime(videoTimeMax));
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress >= 0) {
                    // Only drags by the user seek the player. Progress set by onPlayProgress only
                    // updates the time label.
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
        // Playback has begun, so the loading bar, cover and replay overlay are hidden and the
        // controls are shown.
        fenxiangchongbo.setVisibility(View.GONE);
        tv_hot.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        fengMianImageView.setVisibility(View.GONE);
        linearLayout_play.setVisibility(View.VISIBLE);
        viewPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayCompletion() {
        fengMianImageView.setVisibility(View.VISIBLE);
        // The share/replay overlay is shown only when the loading bar is not showing.
        if (progressBar.getVisibility() != View.VISIBLE){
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
        // Setting progress here calls the listener with fromUser false, which moves the time label
        // without seeking.
        playSeekBar.setProgress(progress);
    }

    /*
   * 设置视频播放错误相关数据
   * */
    public void setVideoPalyErr() {
        // Returns the player area to its cover-with-play-icon state.
        isPlay = false;
        isVideoStop = true;
        playSeekBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
            // Clearing the reference makes the next play call startPlayVideo, which fetches the
            // view and attaches its listeners again.
            textureView = null;
        }
        palyImageView.setVisibility(View.VISIBLE);
        fengMianImageView.setVisibility(View.VISIBLE);
        linearLayout_play.setVisibility(View.GONE);
        viewPlay.setVisibility(View.GONE);
        // The seek listener is removed so later seek bar changes don't seek the stopped player.
        playSeekBar.setOnSeekBarChangeListener(null);
    }

    /*
    * 出现键盘，隐藏键盘
    * */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the comment box and keyboard. Losing it closes both and throws away
        // any unsent text.
        if (hasFocus) {
            pingLunLayout.setVisibility(View.VISIBLE);
            Utils.showJianPan(this, v);
        } else {
            pingLunLayout.setVisibility(View.GONE);
            pingLunEdit.setText("");
            textview_title.setFocusable(true);
            Utils.ColoseJianPan(this, v);
        }
    }
}
