/*
 * Drives a list of video posts. getView inflates a row, wraps it in a ViewHodel, binds the author,
 * cover, praise count and preview comments, wires the click handlers and records the holder in
 * squareMap under its position. Playback goes through the VideoPlayManager singleton with this
 * adapter as the status listener, and videoPlayViewHodel and videoPlayPosition name the one row
 * those callbacks update. Praise, isFocus and collect requests go through presenters, and their
 * success callbacks patch whichever row clickSelectPosition and clickSelectViewHodel last named.
 * Report, delete and play-count requests are posted directly through NetWorkUtil.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.MyTopNewsActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.iview.IPreaiseView;
import com.example.cloudvideo.module.square.iview.IShouCangView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.module.square.view.activity.PingLunActivity;
import com.example.cloudvideo.module.square.view.activity.ZanListActivity;
import com.example.cloudvideo.module.video.VideoPlayManager;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the view for three presenters and as the playback listener, so every presenter and
 * player callback lands here and changes the UI state held in the fields below.
 */
public class SquareMoreBaseAdapter extends BaseAdapter implements IPreaiseView, IGuanZhuView, IShouCangView, VideoPlayManager.VideoPlayStatusChangeLisenter{
    /**
     * Width in pixels, read once in the constructor; each ViewHodel sizes its video frame to
     * screenWidth by screenWidth, so the player area is square.
     */
    private int screenWidth;
    private List<SquareMoreInfoBean.MoreBean> listMorebeans;
    private Context myContext;
    /**
     * Holder of the row the player currently drives. It is null when nothing plays, because
     * setVideoPalyErr clears it, so every playback callback checks it before touching views.
     */
    private ViewHodel videoPlayViewHodel;
    /**
     * List index that belongs with videoPlayViewHodel; onPlayStared uses it to look up the video
     * id it reports, and setVideoPalyErr uses it to re-tag the cover.
     */
    private int videoPlayPosition;
    /**
     * Shared by the report and delete requests and by the presenters' showProgressDialog and
     * canleProgressDialog callbacks, so only one progress dialog is tracked at a time.
     */
    private ProgressDialog progressDialog;
    /**
     * Sum of the comment, praise and at counts from messInfo; it is added up only once, on the
     * first bind of position 0, and shown in the banner of that row.
     */
    int dongtaiNumber = 0;
    /**
     * Selected row for playback, with -1 meaning none. getView restarts playback when a newly
     * built row has this index, so scrolling a playing row back into view attaches the player to
     * the new row's views.
     */
    private int intSelectPosition = -1;
    private boolean isPaly = false;
    /**
     * Set while the mobile-data confirmation dialog is open, so a second dialog is not stacked on
     * top of it; both dialog buttons clear it.
     */
    private boolean isShowDialog = false;
    /**
     * Set when the user declines the data dialog. Automatic starts (surface ready, rebind, replay)
     * then reset the row instead of asking again. A tap on the texture clears the flag, so a
     * deliberate tap asks again.
     */
    private boolean isDialogCancle = false;
    /**
     * Cover image options: memory and disk caching, and RGB_565, which stores 2 bytes per pixel
     * instead of 4 for ARGB_8888. The same placeholder is used while loading, on failure and for
     * an empty URI, and resetting before loading keeps a rebound view from briefly showing an old
     * image.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_moren_tupian)
            .showImageOnFail(R.drawable.icon_moren_tupian).showImageForEmptyUri(R.drawable.icon_moren_tupian)
            .resetViewBeforeLoading(true).build();
    /**
     * Same settings as the cover options, but with the avatar placeholder drawable.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren).showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true).build();
    /**
     * When false, addLisenter attaches no click handler to the avatar, so tapping it does nothing.
     */
    private boolean isHeadClick = true;
    /**
     * Built on first use by showPopWindow and reused afterwards; its three action views get a new
     * position tag and handler on every show.
     */
    private PopupWindow morePopupWindow;
    private TextView shouCangTextView;
    private TextView jubaoTextView;
    private TextView shanChuTextView;
    private String userId;
    /**
     * Once the user accepts the data dialog, later starts under network status 2 play without
     * asking. This lasts until the dialog's cancel button or a new adapter resets it.
     */
    private boolean isGprsPlay = false;
    /**
     * Row that the next presenter success callback updates. Each request overwrites it, so a
     * callback always applies to the row of the most recent request.
     */
    private int clickSelectPosition;
    /**
     * When true, the more-popup shows the delete entry and its divider.
     */
    private boolean isMySelf = false;
    /**
     * Holder paired with clickSelectPosition; the praise and isFocus callbacks change its button
     * state and icon directly, without a rebind.
     */
    private ViewHodel clickSelectViewHodel;
    private PreaisePresenter preaisePresenter;
    private GuanZhuPresenter guanZhuPresenter;
    private ShouCangPresenter shouCangPresenter;
    /**
     * Shown by bangDingPhone, centred over dongTaiView, when the praise presenter asks for it.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;
    /**
     * Source of the banner counts for position 0. Tapping the banner sets it to null, after which
     * getView skips the whole banner block.
     */
    private OtherUserInfoBean.MessInfo messInfo;
    /**
     * Guards the one-time summation into dongtaiNumber, because getView for position 0 runs again
     * on every rebind and would otherwise add the counts repeatedly.
     */
    private boolean isfirst = true;
    private View dongTaiView;
    private AlertDialog alertDialog;
    /**
     * Overwritten by setPingLun on every bind, so it holds the preview comments of the most
     * recently bound row only.
     */
    private List<SquareMoreInfoBean.CommentInfo> listCommentInfos;


    /**
     * The context is cast to Activity to measure the screen, so the adapter must be built with an
     * Activity. The list is kept by reference, so the caller's list and addData share one list.
     * userId is read from SPUtils under LOGIN_USER and is null when nobody is logged in. type 2
     * hides the isFocus button, and type 1 brings the hot label back after playback ends.
     */
    public SquareMoreBaseAdapter(Context context, List<SquareMoreInfoBean.MoreBean> list, boolean isHeadClick, int type, boolean isMySelf, DianZanBangDingPopupWindow bangDingPopupWindow,View dongTaiView, OtherUserInfoBean.MessInfo messInfo){
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.dongTaiView = dongTaiView;
        myContext = context;
        listMorebeans = list;
        squareMap = new ArrayMap<>();
        screenWidth = Utils.getScreenWithAndHeight((Activity) myContext)[0];
        this.isHeadClick = isHeadClick;
        this.isMySelf = isMySelf;
        isDialogCancle = false;
        isShowDialog = false;
        isGprsPlay = false;
        isPaly = false;
        this.type = type;
        this.messInfo = messInfo;
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
        preaisePresenter = new PreaisePresenter(context, this);
        guanZhuPresenter = new GuanZhuPresenter(context, this);
        shouCangPresenter = new ShouCangPresenter(context, this);
    }

    /**
     * Maps each position to the holder most recently built for it. getView replaces an entry on
     * every rebind and nothing in this class removes entries, so the click handlers that look rows
     * up here always get the newest views.
     */
    public ArrayMap<Integer,ViewHodel> squareMap;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view  = LayoutInflater.from(myContext).inflate(R.layout.layout_square_more_item3, parent, false);
        final ViewHodel viewHodel = new ViewHodel(view);

        // Only the first row carries the message banner. For example, 2 comments, 3 praises and 0
        // ats give dongtaiNumber 5, so the banner text shows 5 and MainActivity gets
        // setDongTaiNumber(5). Counts of zero or less add nothing.
        if (position == 0) {
            if (messInfo != null) {
                if (isfirst) {
                    if (messInfo.getComments() > 0) {
                        dongtaiNumber = dongtaiNumber + messInfo.getComments();
                    }
                    if (messInfo.getPraises() > 0) {
                        dongtaiNumber = dongtaiNumber + messInfo.getPraises();
                    }
                    if (messInfo.getAts() > 0) {
                        dongtaiNumber = dongtaiNumber + messInfo.getAts();
                    }
                    isfirst = false;
                }

                // A total of zero hides the banner and clears the badge in MainActivity, so the
                // two always agree.
                if (dongtaiNumber > 0) {
                    viewHodel.topLineaLayout.setVisibility(View.VISIBLE);
                    viewHodel.dongTaiNumberTextView.setText("你有" + dongtaiNumber + "条新消息");
                    MainActivity.setDongTaiNumber(dongtaiNumber);
                } else {
                    viewHodel.topLineaLayout.setVisibility(View.GONE);
                    MainActivity.hidenDongTaiNumber();
                }
            }
        }

        // Assumes every MoreBean has both userInfo and videoInfo; the binding below dereferences
        // them without a null check.
        SquareMoreInfoBean.UserInfo userInfo = listMorebeans.get(position).getUserInfo();
        SquareMoreInfoBean.VideoInfo videoInfo = listMorebeans.get(position).getVideoInfo();

        // A missing avatar URL still goes through the loader, as the literal text "null", so the
        // avatar options decide what is drawn.
        if (userInfo.getImg() != null) {
            ImageLoader.getInstance().displayImage(userInfo.getImg(), viewHodel.headImageView, headDisplayImageOptions);

        } else {
            ImageLoader.getInstance().displayImage("null", viewHodel.headImageView, headDisplayImageOptions);
        }

        // Type 2 always hides the isFocus button. In other modes it is hidden only when the post's
        // author id, turned into a string, equals the logged-in userId, and its icon follows the
        // author's isFocus flag.
        if (type == 2) {
            viewHodel.iv_guanzhu.setVisibility(View.GONE);
        } else {
            if (userId != null && userId.equals(String.valueOf(userInfo.getId()))) {  // 自己的视频不显示关注
                viewHodel.iv_guanzhu.setVisibility(View.GONE);
            } else {
                viewHodel.iv_guanzhu.setVisibility(View.VISIBLE);
            }

            if (userInfo.isFocus()) {
                viewHodel.iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
            } else {
                viewHodel.iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
            }
        }

        // Auth type 2 and auth type 1 each show their own badge drawable, and any other value
        // hides the badge view.
        if (2 == userInfo.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);

        } else if (1 == userInfo.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);

        } else {
            viewHodel.vImageView.setVisibility(View.GONE);
        }


        viewHodel.userNameTextView.setText(userInfo.getNickName());
        viewHodel.videoNameTextView.setText(videoInfo.getName());
        ImageLoader.getInstance().displayImage(videoInfo.getImg(), viewHodel.fengMianImageView, videoDisplayImageOptions);
        // Creation time is turned into relative text by Utils; the praise count is concatenated
        // with an empty string so it is passed to setText as text, not as a resource id.
        viewHodel.timeTextView.setText(Utils.dateAndNowDateChanBie(videoInfo.getCreateTime()));
        viewHodel.btn_zanNum.setText(""+videoInfo.getPraiseNum());

        if (videoInfo.isPraise()) {
            viewHodel.zanButton.setSelected(true);
        } else {
            viewHodel.zanButton.setSelected(false);
        }

        // The hot label is shown on every bind and hidden again once playback starts. hotToString
        // shortens large values, for example 12345 becomes "1.2W".
        viewHodel.tv_hot.setVisibility(View.VISIBLE);
        viewHodel.tv_hot.setText("热度 " + hotToString(videoInfo.getHotDigree()));
        // Puts the row into the idle state: cover shown, texture, spinner and controls hidden,
        // seek bar at 0. The play icon is shown only when the replay/share overlay is not visible.
        viewHodel.textureView = (TextureView) viewHodel.view.findViewById(R.id.textureView);
        viewHodel.progressBar.setVisibility(View.GONE);

        viewHodel.progressBar.setVisibility(View.GONE);
        viewHodel.textureView.setVisibility(View.GONE);
        if (viewHodel.fenxiangchongbo.getVisibility() != View.VISIBLE)
            viewHodel.palyImageView.setVisibility(View.VISIBLE);
        viewHodel.fengMianImageView.setVisibility(View.VISIBLE);
        viewHodel.linearLayout_play.setVisibility(View.GONE);
        viewHodel.viewPlay.setVisibility(View.GONE);
        viewHodel.playSeekBar.setProgress(0);

        // Restarts the player on the newly built row when this position is the selected one,
        // because the old row's TextureView is gone after a rebind.
        if (intSelectPosition == position) {
            startPlayVideo(viewHodel, position);
        }

        // A positive count sets the all-comments label. Rows are inflated fresh each time, so when
        // the count is zero the label only has to be hidden, and otherwise it keeps its layout
        // visibility.
        if (videoInfo.getCommentNum() > 0) {
            viewHodel.allPingLunTextView.setText("所有" + videoInfo.getCommentNum() + "条评论");

        } else {
            viewHodel.allPingLunTextView.setVisibility(View.GONE);

        }

        // Order matters: the comment preview and the listeners use the new holder, and the holder
        // is put in squareMap last, so the map entry for this position always points at fully
        // wired views.
        setPingLun(viewHodel, position);
        addLisenter(viewHodel, position);
        squareMap.put(position,viewHodel);

        return view;
    }

    /**
     * Uses the position as the id, so ids are not stable when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return listMorebeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listMorebeans.get(position);
    }


    /**
     * Values under 10000 are returned as plain digits, for example 9999 gives "9999". Larger
     * values are divided by 10000 and formatted with one decimal plus "W": 12345 gives "1.2W" and
     * 19999 gives "2.0W". String.format uses the default locale, so the decimal separator can be a
     * comma.
     */
    public String hotToString(int hot) {
        String s;
        if (hot >= 10000) {
            String hotdegree = String.format("%.1f", (float) hot / (float) 10000);
            s = hotdegree + "W";
        } else {
            s = String.valueOf(hot);
        }
        return s;
    }

    /**
     * Only appends to the shared list; callers must call notifyDataSetChanged for the new rows to
     * appear.
     */
    public void addData(List<SquareMoreInfoBean.MoreBean> list) {
        listMorebeans.addAll(list);
    }

    /**
     * Builds a new PingLunTopAdapter from the post's embedded comments on every bind. A null or
     * empty list hides the nested list instead.
     */
    public void setPingLun(ViewHodel viewHodel, int position) {
        viewHodel.listView.setVisibility(View.VISIBLE);
        listCommentInfos = listMorebeans.get(position).getVideoInfo().getComments();
        if (listCommentInfos != null && listCommentInfos.size() > 0) {
            viewHodel.pingLunTopAdapter = new PingLunTopAdapter(myContext, listCommentInfos);
            viewHodel.listView.setAdapter(viewHodel.pingLunTopAdapter);
            viewHodel.pingLunTopAdapter.notifyDataSetChanged();
        }
        else{
            viewHodel.listView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes this row the player target, shows and tags its TextureView, and installs a surface
     * listener. A new TextureView has no surface yet (isTextureViewDestroy starts true), so the
     * listener starts playback once the surface is ready; a row whose surface is still alive
     * starts through the direct branch at the end instead.
     */
    public void startPlayVideo(final ViewHodel playViewHodel,final int position) {

        videoPlayViewHodel = playViewHodel;
        videoPlayPosition = position;

        videoPlayViewHodel.textureView = (TextureView) playViewHodel.view.findViewById(R.id.textureView);
        videoPlayViewHodel.textureView.setVisibility(View.VISIBLE);
        videoPlayViewHodel.textureView.requestLayout();
        videoPlayViewHodel.textureView.invalidate();
        videoPlayViewHodel.textureView.setAlpha(1.0f);
        videoPlayViewHodel.textureView.setTag(position);
        // The listener captures playViewHodel, so the destroy flag it sets always belongs to this
        // row, even after videoPlayViewHodel has moved to another row.
        videoPlayViewHodel.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                playViewHodel.isTextureViewDestroy = false;

                // Network status gate, repeated in several places: status 2 plays only after the
                // data dialog is accepted; status 1 plays at once; status 0 shows a toast and
                // resets the row.
                if (2 == Utils.getNetWorkStatus(myContext)) {
                    if (isGprsPlay) {
                        setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                    } else {
                        // Asks only when the user has not already declined and no dialog is open;
                        // otherwise the row goes back to idle so it does not hang with a spinner.
                        if (!isDialogCancle && !isShowDialog && (alertDialog == null || !alertDialog.isShowing())) {
                            showDiaLog(videoPlayViewHodel);
                        } else {
                            setVideoPalyErr();
                        }
                    }

                } else if (1 == Utils.getNetWorkStatus(myContext)) {
                    setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                } else if (Utils.getNetWorkStatus(myContext) == 0) {
                    ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            // Marks the surface as gone so the direct-start branch is skipped later, and resets
            // the current row. Returning false tells TextureView not to release the SurfaceTexture
            // itself.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                playViewHodel.isTextureViewDestroy = true;
                setVideoPalyErr();

                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // Tap handling: when the manager has started a video, the tap toggles between pausing and
        // resetPlay; otherwise it starts again through the same network gate.
        videoPlayViewHodel.textureView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the holder up again by position, because the captured one may belong to a
                // row that getView has since rebuilt.
                videoPlayViewHodel = squareMap.get(position);
                if (VideoPlayManager.getVideoPlayManager().isVideoStarted()) {
                    try {
                        if (VideoPlayManager.getVideoPlayManager().isPlaying()) {
                            VideoPlayManager.getVideoPlayManager().pausePlay();
                            // The play icon appears on pause unless the replay/share overlay is
                            // up, so the two never overlap.
                            if (videoPlayViewHodel.fenxiangchongbo.getVisibility() != View.VISIBLE)
                            videoPlayViewHodel.palyImageView.setVisibility(View.VISIBLE);
                        } else {
                            videoPlayViewHodel.palyImageView.setVisibility(View.GONE);
                            VideoPlayManager.getVideoPlayManager().resetPlay();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setVideoPalyErr();
                    }

                } else {
                    // Clearing isDialogCancle here means an explicit tap asks again about mobile
                    // data, even after an earlier decline.
                    if (2 == Utils.getNetWorkStatus(myContext)) {
                        isDialogCancle = false;
                        if (isGprsPlay) {
                            setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                        } else {
                            if ( !isShowDialog && (alertDialog == null || !alertDialog.isShowing())) {
                                showDiaLog(videoPlayViewHodel);
                            }
                        }

                    } else if (1 == Utils.getNetWorkStatus(myContext)) {
                        setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                    } else if (Utils.getNetWorkStatus(myContext) == 0) {
                        ToastAlone.showToast(myContext, "无\ufe0f网络链接", Toast.LENGTH_LONG);
                        setVideoPalyErr();
                    }
                }

            }
        });

        // Direct start for a row whose surface is already available, where
        // onSurfaceTextureAvailable will not fire again.
        if (!playViewHodel.isTextureViewDestroy) {

            if (2 == Utils.getNetWorkStatus(myContext)) {
                if (isGprsPlay) {
                    setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                } else {
                    if (!isDialogCancle && !isShowDialog && (alertDialog == null || !alertDialog.isShowing())) {
                        showDiaLog(videoPlayViewHodel);
                    } else {
                        setVideoPalyErr();
                    }
                }

            } else if (1 == Utils.getNetWorkStatus(myContext)) {
                setMediaPlay(videoPlayViewHodel, videoPlayPosition);
            } else if (Utils.getNetWorkStatus(myContext) == 0) {
                ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }

    }


    /**
     * Stores the selection even when the row is not built yet, so getView starts it later. If the
     * row is built, any current playback is stopped and its row reset first. stopAllPlayVideo sets
     * the selection back to -1, so it is assigned again.
     */
    public void setStartPalyPosition(int position) {

        this.intSelectPosition = position;
        if (squareMap == null)
            return;
        // Rows not in squareMap have not been bound yet; for them, playback waits for getView to
        // see intSelectPosition.
        if (squareMap.containsKey(position)) {
            if (videoPlayViewHodel != null){
                stopAllPlayVideo();
                setVideoPalyErr();
                videoPlayViewHodel = null;
                intSelectPosition = position;
            }

            startPlayVideo(squareMap.get(position), position );
        }
    }

    /**
     * Mobile-data confirmation. It cannot be cancelled, so one of the two buttons always runs and
     * clears isShowDialog. Cancel records the decline and resets the row; confirm enables
     * mobile-data playback and plays the passed holder at the current videoPlayPosition.
     */
    public void showDiaLog(final ViewHodel viewHodel) {
        isShowDialog = true;
        alertDialog = new AlertDialog.Builder(myContext)
                .setTitle("温馨提示您")
                .setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。")
                .setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        isGprsPlay = false;
                        isShowDialog = false;
                        isDialogCancle = true;
                        setVideoPalyErr();
                    }
                })
                .setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        isShowDialog = false;
                        isGprsPlay = true;
                        isDialogCancle = false;
                        setMediaPlay(viewHodel, videoPlayPosition);
                    }

                }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Records the target row, then either starts through startPlayVideo when the holder has no
     * TextureView, or shows the loading state and hands the URL to the manager with this adapter
     * as listener.
     */
    private void setMediaPlay(final ViewHodel viewHodel, int position) {
        videoPlayPosition = position;
        videoPlayViewHodel = viewHodel;
        if (viewHodel.textureView == null) {
            startPlayVideo(viewHodel, position);
        } else {
            viewHodel.progressBar.setVisibility(View.VISIBLE);
            viewHodel.fenxiangchongbo.setVisibility(View.GONE);
            viewHodel.fengMianImageView.setVisibility(View.VISIBLE);
            viewHodel.linearLayout_play.setVisibility(View.GONE);
            viewHodel.viewPlay.setVisibility(View.GONE);
            viewHodel.playSeekBar.setProgress(0);
            viewHodel.palyImageView.setVisibility(View.GONE);
            viewHodel.palyImageView.setVisibility(View.GONE);
            // Plays only when the position is within the list and the URL is not blank after
            // trimming; otherwise it shows a toast and the row returns to idle.
            if (listMorebeans != null && listMorebeans.size() > position && position >= 0
                    && listMorebeans.get(position).getVideoInfo().getUrl() != null &&
                    !TextUtils.isEmpty(listMorebeans.get(position).getVideoInfo().getUrl().trim())) {
                VideoPlayManager.getVideoPlayManager().startPlay(myContext, viewHodel.textureView,
                        listMorebeans.get(position).getVideoInfo().getUrl(), 0, this);
            } else {
                ToastAlone.showToast(myContext, "视频加载失败", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
    }

    @Override
    public void onPlayPrepared(int videoTimeMax) {
        if (videoPlayViewHodel != null) {
            videoPlayViewHodel.playSeekBar.setMax(videoTimeMax);
            videoPlayViewHodel.playSeekBar.setProgress(0);
            videoPlayViewHodel.nowTextView.setText("00:00");
            videoPlayViewHodel.totalTextView.setText(Utils.getShowTime(videoTimeMax));
            // A new listener is installed on each prepare; it updates the current-time label for
            // every progress change, including those from onPlayProgress.
            videoPlayViewHodel.playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (progress >= 0) {
                        // Only a user's drag seeks the player; programmatic updates from
                        // onPlayProgress just move the label, which prevents a seek loop.
                        if (fromUser) {
                            VideoPlayManager.getVideoPlayManager().seekTo(progress);
                        }
                        videoPlayViewHodel.nowTextView.setText(Utils.getShowTime(progress));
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

    }


    @Override
    public void onPlayStared() {
        if (videoPlayViewHodel != null) {
            videoPlayViewHodel.fenxiangchongbo.setVisibility(View.GONE);
            videoPlayViewHodel.tv_hot.setVisibility(View.GONE);
            videoPlayViewHodel.progressBar.setVisibility(View.GONE);
            videoPlayViewHodel.fengMianImageView.setVisibility(View.GONE);
            videoPlayViewHodel.linearLayout_play.setVisibility(View.VISIBLE);
            videoPlayViewHodel.viewPlay.setVisibility(View.VISIBLE);
            playNumberAddToServer(listMorebeans.get(videoPlayPosition).getVideoInfo().getId() + "");
        }


    }


    @Override
    public void onPlayCompletion() {
        isPaly = false;
        if (videoPlayViewHodel != null) {
            videoPlayViewHodel.fengMianImageView.setVisibility(View.VISIBLE);
            videoPlayViewHodel.fengMianImageView.setOnClickListener(null);
            if (videoPlayViewHodel.progressBar.getVisibility() != View.VISIBLE)
                videoPlayViewHodel.fenxiangchongbo.setVisibility(View.VISIBLE);
            videoPlayViewHodel.palyImageView.setVisibility(View.GONE);
            videoPlayViewHodel.linearLayout_play.setVisibility(View.GONE);
            videoPlayViewHodel.viewPlay.setVisibility(View.GONE);
            // Only type 1 brings the hot label back after playback.
            if (type == 1) {
                videoPlayViewHodel.tv_hot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPlayError(String message) {
        ToastAlone.showToast(myContext, message, Toast.LENGTH_LONG);
        setVideoPalyErr();
    }


    @Override
    public void onPlayProgress(int progress) {
        if (videoPlayViewHodel != null) {
            videoPlayViewHodel.playSeekBar.setProgress(progress);
        }
    }

    /**
     * Clears the selection so a later getView does not restart playback, then stops the manager.
     * It does not touch row views, so callers pair it with setVideoPalyErr.
     */
    public void stopAllPlayVideo() {
        isPaly = false;
        if (-1 != intSelectPosition) {
            intSelectPosition = -1;
        }
        VideoPlayManager.getVideoPlayManager().stopPlay();
    }

    /**
     * Returns the current row to idle after an error, a decline, a lost surface or no network. It
     * re-arms a cover click that restarts via setStartPalyPosition, then drops videoPlayViewHodel
     * so later player callbacks leave this row alone.
     */
    public void setVideoPalyErr() {
        isPaly = false;
        if (videoPlayViewHodel != null) {
            videoPlayViewHodel.playSeekBar.setProgress(0);
            videoPlayViewHodel.progressBar.setVisibility(View.GONE);
            videoPlayViewHodel.progressBar.setVisibility(View.GONE);
            if (videoPlayViewHodel.textureView != null) {
                videoPlayViewHodel.textureView.setVisibility(View.GONE);
            }

            if (videoPlayViewHodel.fenxiangchongbo.getVisibility() != View.VISIBLE)
                videoPlayViewHodel.palyImageView.setVisibility(View.VISIBLE);

            videoPlayViewHodel.fengMianImageView.setVisibility(View.VISIBLE);
            // The tag carries videoPlayPosition into the click handler, because the handler reads
            // the position back from the view, not from a captured variable.
            videoPlayViewHodel.fengMianImageView.setTag(videoPlayPosition);
            videoPlayViewHodel.fengMianImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.valueOf(v.getTag().toString());
                    setStartPalyPosition(pos);
                }
            });
            videoPlayViewHodel.linearLayout_play.setVisibility(View.GONE);
            videoPlayViewHodel.viewPlay.setVisibility(View.GONE);
            // Once this is null, every playback callback skips the view updates until
            // startPlayVideo or setMediaPlay sets a new target.
            videoPlayViewHodel = null;
        }
    }

    /**
     * Mode from the constructor: 2 hides the isFocus button in getView, and 1 brings the hot label
     * back in onPlayCompletion.
     */
    private int type;

    /**
     * Tags each clickable view with its position and reads the tag back in the handler, so each
     * handler acts on the item the row was bound to. The praise-count handler uses the captured
     * position instead.
     */
    public void addLisenter(final ViewHodel viewHodel, final int position) {
        viewHodel.topLineaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.startActivity(new Intent(myContext, MyTopNewsActivity.class));
                // Besides opening the news screen, the banner tap hides the banner and the badge
                // and clears messInfo, so later rebinds of position 0 skip the banner logic.
                viewHodel.topLineaLayout.setVisibility(View.GONE);
                MainActivity.hidenDongTaiNumber();
                messInfo = null;
            }
        });

        viewHodel.pinglunButton.setTag(position);
        // The comment button, the all-comments label and a tap on any preview comment each open
        // PingLunActivity with the post's video id.
        viewHodel.pinglunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.valueOf(v.getTag().toString());
                myContext.startActivity(new Intent(myContext, PingLunActivity.class)
                        .putExtra("videoId", listMorebeans.get(pos).getVideoInfo().getId()));
            }
        });

        viewHodel.allPingLunTextView.setTag(position);
        viewHodel.allPingLunTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.valueOf(v.getTag().toString());
                myContext.startActivity(new Intent(myContext, PingLunActivity.class)
                        .putExtra("videoId", listMorebeans.get(pos).getVideoInfo().getId()));
            }
        });

        viewHodel.listView.setTag(position);
        viewHodel.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row position from the list's tag; the handler's own position parameter
                // is the index of the tapped comment, not of the post.
                int pos = Integer.valueOf(parent.getTag().toString());
                myContext.startActivity(new Intent(myContext, PingLunActivity.class)
                        .putExtra("videoId", listMorebeans.get(pos).getVideoInfo().getId()));
            }
        });

        if (isHeadClick) {   //true应该跳转到 用户主页  false  不跳转
            viewHodel.headImageView.setTag(position);
            viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.valueOf(v.getTag().toString());
                    Intent intent = new Intent(myContext, UserHomeActivity.class);
                    intent.putExtra("userInfo", listMorebeans.get(pos).getUserInfo());
                    myContext.startActivity(intent);
                }
            });

        }

        viewHodel.fengMianImageView.setTag(position);
        viewHodel.fengMianImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cover taps are ignored while the replay/share overlay is visible, so the
                // overlay's own buttons decide what happens.
                if (viewHodel.fenxiangchongbo.getVisibility() != View.VISIBLE) {
                    int pos = Integer.valueOf(v.getTag().toString());
                    setStartPalyPosition(pos);
                }
            }
        });

        viewHodel.zanButton.setTag(position);
        viewHodel.zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Login is read again on each tap, because it may have changed since the adapter
                // was built; without a login the tap opens LoginActivity instead.
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    if (listMorebeans.get(ps).getVideoInfo().isPraise()) {
                        // Disabled until the presenter answers, which blocks a double tap. Offline
                        // paths in zanToServer and cancleZanToServer, and praiseFailure and both
                        // success callbacks, enable it again.
                        viewHodel.zanButton.setEnabled(false);
                        cancleZanToServer(viewHodel, ps);
                    } else {
                        viewHodel.zanButton.setEnabled(false);
                        zanToServer(viewHodel, ps);
                    }
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }
            }
        });

        viewHodel.moreButton.setTag(position);
        viewHodel.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                showPopWindow(viewHodel, ps);
            }
        });


        viewHodel.fenXiangeButton.setTag(position);
        viewHodel.fenXiangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    // Both share entry points pass the same arguments: the row's view, the
                    // square-video share type, the user id and the video id as a string.
                    ShareWenAn.getInstance().setData(myContext, viewHodel.view, ShareTypeCode.SQUARE_VIDEO, userId,
                            listMorebeans.get(ps).getVideoInfo().getId() + "", -1, null).getShareText();
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }
            }
        });

        viewHodel.iv_guanzhu.setTag(position);
        viewHodel.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                if (1 == type) {
                    // An author already marked isFocus gets a confirmation dialog before the
                    // cancel request; otherwise the request is sent directly. Both type branches
                    // do this.
                    if (listMorebeans.get(ps).getUserInfo().isFocus()) {

                        showSureDialog(ps, v, viewHodel);

                    } else {
                        guanZhuToServer(viewHodel, ps);
                    }
                } else {
                    if (listMorebeans.get(ps).getUserInfo().isFocus()) {  // 如果已经关注 应该取消关注  再确认取消一下
                        showSureDialog(ps, v, viewHodel);
                    } else {
                        guanZhuToServer(viewHodel, ps);
                    }
                }
            }
        });

        viewHodel.btn_zanNum.setTag(position);
        viewHodel.btn_zanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(myContext, ZanListActivity.class);
                // Opens the praise list with queryType 3 and the video id as a string, using the
                // captured position rather than a tag.
                intent.putExtra("queryType", 3);
                intent.putExtra("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
                myContext.startActivity(intent);
            }
        });

        viewHodel.textView_yellow_fenxiang.setTag(position);
        viewHodel.textView_yellow_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    ShareWenAn.getInstance().setData(myContext, viewHodel.view, ShareTypeCode.SQUARE_VIDEO, userId,
                            listMorebeans.get(ps).getVideoInfo().getId() + "", -1, null).getShareText();
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }
            }
        });

        viewHodel.textView_chongbo.setTag(position);
        viewHodel.textView_chongbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.valueOf(v.getTag().toString());
                intSelectPosition = pos;
                // Replay makes the newest holder for this position the current one and sets the
                // selection, then goes through the same network gate as the other starts.
                videoPlayViewHodel = squareMap.get(position);
                videoPlayPosition = pos;

                if (2 == Utils.getNetWorkStatus(myContext)) {
                    if (isGprsPlay) {
                        setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                    } else {
                        if (!isDialogCancle && !isShowDialog && (alertDialog == null || !alertDialog.isShowing())) {
                            showDiaLog(videoPlayViewHodel);
                        } else {
                            setVideoPalyErr();
                        }
                    }
                } else if (1 == Utils.getNetWorkStatus(myContext)) {
                    setMediaPlay(videoPlayViewHodel, videoPlayPosition);

                } else if (Utils.getNetWorkStatus(myContext) == 0) {
                    ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();

                }
            }
        });
    }

    public void showSureDialog(final int position, final View v, final ViewHodel viewHodel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + listMorebeans.get(position).getUserInfo().getNickName() + "”");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reads the position from the clicked view's tag; the view was tagged with the
                // same position the dialog was opened for.
                quXiaoGuanZhuToServer(viewHodel, Integer.valueOf(v.getTag().toString()));
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds the full-screen action popup once. It is focusable and closes on an outside touch,
     * and the delete entry and its divider appear only when isMySelf is set. The cancel entry
     * simply dismisses it.
     */
    public void initMorePoupWindow() {

        View view = LayoutInflater.from(myContext).inflate(R.layout.layout_jubao_poupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);

        view.setFitsSystemWindows(true);
        view.setFitsSystemWindows(true);
        // Lays out and hides under the navigation bar so the dimmed popup covers the whole screen.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar

        view.setSystemUiVisibility(mUIFlag);
        morePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        morePopupWindow.setOutsideTouchable(true);
        // 0x88000000 is ARGB black at alpha 0x88, a translucent dim behind the actions; a
        // background drawable is also what lets PopupWindow react to outside touches.
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        jubaoTextView = (TextView) view.findViewById(R.id.textView_jubao);
        shouCangTextView = (TextView) view.findViewById(R.id.textView_shoucang);
        shanChuTextView = (TextView) view.findViewById(R.id.textView_shanchu);
        View shanchu = view.findViewById(R.id.view_shanchu);
        if (isMySelf) {
            shanchu.setVisibility(View.VISIBLE);
            shanChuTextView.setVisibility(View.VISIBLE);
        } else {
            shanChuTextView.setVisibility(View.GONE);
            shanchu.setVisibility(View.GONE);
        }

        TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);
        quxiaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
            }
        });


    }

    /**
     * Re-tags the shared action views with this position and replaces their handlers, so each
     * action applies to the post the popup was opened for, then shows the popup at the bottom over
     * the row.
     */
    public void showPopWindow(ViewHodel viewHodel, final int position) {
        if (morePopupWindow == null) {
            initMorePoupWindow();
        }
        shouCangTextView.setTag(position);
        jubaoTextView.setTag(position);
        shanChuTextView.setTag(position);
        // Label and action follow the post's collect flag. Removing from the collection does not
        // check login; adding, like reporting, needs a login and otherwise opens LoginActivity.
        if (listMorebeans.get(position).getVideoInfo().isCollect()) {
            shouCangTextView.setText("取消收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    int ps = Integer.valueOf(v.getTag().toString());
                    // Dismisses the popup before sending the request, so the popup is already
                    // closed while the request runs.
                    quXiaoShouCangToServer(ps);
                }
            });

        } else {
            shouCangTextView.setText("收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        int ps = Integer.valueOf(v.getTag().toString());
                        shouCangToServer(ps);
                    } else {
                        myContext.startActivity(new Intent(myContext, LoginActivity.class));
                    }

                }
            });

        }

        jubaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    int ps = Integer.valueOf(v.getTag().toString());
                    juBaoToServer(ps);
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }
            }
        });

        shanChuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                int ps = Integer.valueOf(v.getTag().toString());
                showDeleteDialog(ps);
            }
        });

        // The popup is anchored on the row's view with bottom gravity; anchoring on a row keeps it
        // attached to the adapter's window.
        morePopupWindow.showAtLocation(viewHodel.view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Deletion always asks for confirmation first, naming the video; only the confirm button sends
     * the request.
     */
    public void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("提示").setMessage("确认要删除视频“" + listMorebeans.get(position).getVideoInfo().getName() + "”")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteVideoToServer(position);
                    }
                }).show();
    }

    //新加的评论放评论第一个
    public void setPingLunNumber(int intSelectPosition, SquareMoreInfoBean.CommentInfo commentExp) {
        // Adds a new comment to the post's preview and count. An index not below the list size, or
        // a null comment, does nothing. The whole list is redrawn afterwards.
        if (commentExp != null && listMorebeans.size() > intSelectPosition) {
            int commentNumber = listMorebeans.get(intSelectPosition).getVideoInfo().getCommentNum();
            List<SquareMoreInfoBean.CommentInfo> lists = listMorebeans.get(intSelectPosition).getVideoInfo().getComments();
            if (lists != null && lists.size() > 0) {
                // The new comment goes first and the preview is capped at 3: with 3 previews it
                // grows to 4, the oldest is dropped, and a count of 10 becomes 11.
                lists.add(0, commentExp);
                if (lists.size() > 3) {
                    lists.remove(lists.size() - 1);
                }
                commentNumber++;
                listMorebeans.get(intSelectPosition).getVideoInfo().setCommentNum(commentNumber);
                listMorebeans.get(intSelectPosition).getVideoInfo().setComments(lists);
            } else {
                // With no previews, the comment count is set to 1 rather than incremented, even
                // when the stored count was higher.
                List<SquareMoreInfoBean.CommentInfo> lists1 = new ArrayList<>();
                lists1.add(commentExp);
                commentNumber = 1;
                listMorebeans.get(intSelectPosition).getVideoInfo().setCommentNum(commentNumber);
                listMorebeans.get(intSelectPosition).getVideoInfo().setComments(lists1);
            }
            // Rebuilds every visible row through getView, which also restarts the selected video
            // on its new row.
            notifyDataSetChanged();
        }
    }

    private void zanToServer(final ViewHodel viewHodel, final int position) {
        clickSelectPosition = position;
        clickSelectViewHodel = viewHodel;
        // With no network, no presenter callback will arrive to re-enable the button, so it is
        // enabled again here.
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
            // The request sends userId, only when logged in, and videoId; the result comes back
            // through praiseSuccess or praiseFailure.
            viewHodel.zanButton.setEnabled(true);
        } else {

            Map<String, String> params = new ArrayMap<>();

            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }

            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            preaisePresenter.preaiseToServer(params);
        }
    }

    private void cancleZanToServer(ViewHodel viewHodel, final int position) {

        clickSelectViewHodel = viewHodel;
        clickSelectPosition = position;

        if (Utils.getNetWorkStatus(myContext) == 0) {

            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
            viewHodel.zanButton.setEnabled(true);

        } else {

            Map<String, String> params = new ArrayMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            preaisePresenter.canclePreaiseToServer(params);

        }

    }

    /**
     * Reports the post. A progress dialog is shown while the post request runs, and every path,
     * including a synchronous exception, cancels it. A response with code "0" shows a success
     * toast; otherwise the server's msg is shown, or a generic failure toast when msg is blank.
     */
    private void juBaoToServer(int position) {

        if (Utils.getNetWorkStatus(myContext) == 0) {

            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);

        } else {
            progressDialog = ProgressDialog.show(myContext, "稍后", "正在提交举报信息,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());

            try {
                NetWorkUtil.getInitialize().sendPostRequest(myContext, NetWorkConfig.JUBAO_VIDEO_TO_SERVER, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        progressDialog.cancel();
                        ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        progressDialog.cancel();
                        if (arg0 != null) {
                            String json = arg0.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {

                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    String result = jsonObject.optString("result");
                                    // The code is compared as trimmed text, so a numeric 0 and the
                                    // string "0" both count as success, since optString turns
                                    // numbers into text.
                                    if (code != null && "0".equals(code.trim())) {
                                        ToastAlone.showToast(myContext, "举报成功", Toast.LENGTH_LONG);

                                    } else {

                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            ToastAlone.showToast(myContext, msg, Toast.LENGTH_LONG);

                                        } else {
                                            ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);
            }

        }

    }


    /**
     * Only the position is recorded, because the collect callbacks change the post's data and
     * never its views; the popup reads the flag again when it next opens.
     */
    private void shouCangToServer(int position) {
        clickSelectPosition = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            shouCangPresenter.shouCangToServer(params);
        }
    }

    private void quXiaoShouCangToServer(int position) {
        clickSelectPosition = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            shouCangPresenter.cancleShouCangToServer(params);
        }
    }

    /**
     * Deletes the post with the same dialog and response handling as the report request. On
     * success it posts "delete-" plus the position on the default EventBus, for example
     * "delete-4"; the adapter does not remove the item itself.
     */
    private void deleteVideoToServer(final int position) {
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {

            progressDialog = ProgressDialog.show(myContext, "稍后", "正在删除,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());

            try {
                NetWorkUtil.getInitialize().sendPostRequest(myContext, NetWorkConfig.DELETE_MY_VIDEO, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        progressDialog.cancel();
                        ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        progressDialog.cancel();
                        if (arg0 != null) {
                            String json = arg0.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    String result = jsonObject.optString("result");
                                    if (code != null && "0".equals(code.trim())) {
                                        ToastAlone.showToast(myContext, "删除成功", Toast.LENGTH_LONG);
                                        // The event carries a list position, not the video id, so
                                        // it names the intended item only if the list has not
                                        // changed in the meantime.
                                        EventBus.getDefault().post("delete-" + position);
                                    } else {

                                        if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            ToastAlone.showToast(myContext, msg, Toast.LENGTH_LONG);
                                        } else {
                                            ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(myContext, "请求失败", Toast.LENGTH_LONG);
            }

        }

    }


    /**
     * Reports one play. It is skipped when network status is 0; failures are ignored and successes
     * are only logged, so it never changes the UI.
     */
    public void playNumberAddToServer(final String videoId) {

        if (Utils.getNetWorkStatus(myContext) != 0) {
            try {
                Map<String, String> map = new ArrayMap<>();
                map.put("videoId", videoId);
                NetWorkUtil.getInitialize().sendPostRequest(myContext, NetWorkConfig.ADD_VIDEO_PLAY_NUMBER, map, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (arg0 != null) {
                            String json = arg0.result;
                            LogUtils.e("json-->" + "playNumberAddToServer" + json);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other request methods, this one refuses to send without a login: it opens
     * LoginActivity and returns without a request.
     */
    public void guanZhuToServer(final ViewHodel viewHodel, int position) {
        clickSelectViewHodel = viewHodel;
        clickSelectPosition = position;

        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            } else {
                // Returns early so no request goes out without a userId.
                myContext.startActivity(new Intent(myContext, LoginActivity.class));
                return;
            }
            params.put("focusId", "" + listMorebeans.get(position).getUserInfo().getId());
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    /**
     * Sends the author id as focusId to the cancel call; cancleGuanZhuSuccess uses the recorded
     * row and holder to reset the icon.
     */
    private void quXiaoGuanZhuToServer(ViewHodel viewHodel, final int position) {
        clickSelectPosition = position;
        clickSelectViewHodel = viewHodel;

        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("focusId", "" + listMorebeans.get(position).getUserInfo().getId());
            guanZhuPresenter.cancleGuanZhuServer(params);
        }

    }


    @Override
    public void praiseFailure() {
        clickSelectViewHodel.zanButton.setEnabled(true);
    }

    @Override
    public void praiseSuccess(String result) {
        clickSelectViewHodel.zanButton.setEnabled(true);
        // clickSelectPosition was set by the request that caused this callback, so the change
        // applies to that post.
        int zanNumber = listMorebeans.get(clickSelectPosition).getVideoInfo().getPraiseNum() + 1;

        clickSelectViewHodel.zanButton.setSelected(true);
        clickSelectViewHodel.btn_zanNum.setText(String.valueOf(zanNumber));

        listMorebeans.get(clickSelectPosition).getVideoInfo().setPraise(true);
        listMorebeans.get(clickSelectPosition).getVideoInfo().setPraiseNum(zanNumber);
    }

    @Override
    public void canclePraiseSuccess() {
        clickSelectViewHodel.zanButton.setEnabled(true);
        int zanNumber = listMorebeans.get(clickSelectPosition).getVideoInfo().getPraiseNum() - 1;

        clickSelectViewHodel.zanButton.setSelected(false);
        clickSelectViewHodel.btn_zanNum.setText(String.valueOf(zanNumber));

        listMorebeans.get(clickSelectPosition).getVideoInfo().setPraise(false);
        listMorebeans.get(clickSelectPosition).getVideoInfo().setPraiseNum(zanNumber);

    }

    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {
    }

    @Override
    public void getPraiseListFailure() {
    }

    @Override
    public void bangDingPhone() {
        // Fills the popup with a country name and the dialling code 86, then shows it centred over
        // the view passed to the constructor.
        bangDingPopupWindow.setViewInfo("中国", "86");
        bangDingPopupWindow.showAtLocation(dongTaiView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showProgressDialog(String message) {
        // Shows a new dialog only when none is showing, so repeated requests from the presenter do
        // not stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(myContext, "稍后", message);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(myContext, message, Toast.LENGTH_LONG);
    }

    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(myContext, "关注成功", Toast.LENGTH_LONG);
        // Updates the bean and the recorded holder's icon; other rows by the same author keep
        // their icon until they are rebound.
        listMorebeans.get(clickSelectPosition).getUserInfo().setFocus(true);
        clickSelectViewHodel.iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
    }

    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(myContext, "取消成功", Toast.LENGTH_LONG);
        listMorebeans.get(clickSelectPosition).getUserInfo().setFocus(false);
        clickSelectViewHodel.iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
    }

    @Override
    public void shouCangSuccess() {
        ToastAlone.showToast(myContext, "收藏成功", Toast.LENGTH_LONG);
        // Only the bean changes, because the collect label is shown only in the popup, which reads
        // this flag each time it opens.
        listMorebeans.get(clickSelectPosition).getVideoInfo().setCollect(true);
    }

    @Override
    public void cancleShouCangSuccess() {
        ToastAlone.showToast(myContext, "取消成功", Toast.LENGTH_LONG);
        listMorebeans.get(clickSelectPosition).getVideoInfo().setCollect(false);
    }

    /**
     * Inner, not static, class so the constructor can read screenWidth. It looks up every row view
     * once, and its isTextureViewDestroy flag tells startPlayVideo whether the row's surface is
     * available.
     */
    public class ViewHodel {
        public View view;
        public LinearLayout topLineaLayout;
        public TextView dongTaiNumberTextView;
        public LinearLayout linearLayout;
        public CircleImageView headImageView;
        public TextView userNameTextView;
        public TextView timeTextView;
        public TextView videoNameTextView;
        Button zanButton;
        Button pinglunButton;
        ImageButton moreButton;
        PingLunTopAdapter pingLunTopAdapter;
        NoScrollListView listView;
        ImageView fengMianImageView;
        FrameLayout squareFrameLayout;
        ProgressBar progressBar;
        ImageView palyImageView;
        ImageButton fenXiangeButton;
        public TextureView textureView;
        /**
         * Starts true because a newly inflated TextureView has no surface yet; the surface
         * listener sets it false on available and true on destroyed.
         */
        boolean isTextureViewDestroy = true;
        ImageView vImageView;
        TextView totalTextView;
        TextView nowTextView;
        SeekBar playSeekBar;
        LinearLayout linearLayout_play;
        View viewPlay;
        ImageView iv_guanzhu;
        Button btn_zanNum;
        TextView tv_hot;
        TextView allPingLunTextView;

        /**
         * Replay/share overlay shown after a video ends. While it is visible it suppresses the
         * play icon and disables the cover tap in addLisenter.
         */
        private LinearLayout fenxiangchongbo;
        private TextView textView_yellow_fenxiang;
        private TextView textView_chongbo;

        public ViewHodel(View v) {
            view = v;

            topLineaLayout = (LinearLayout) view.findViewById(R.id.top_view);
            dongTaiNumberTextView = (TextView) view.findViewById(R.id.textView_all_dongtai);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_square_more);
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            timeTextView = (TextView) view.findViewById(R.id.textView_video_time);
            videoNameTextView = (TextView) view.findViewById(R.id.textView_video_name);
            zanButton = (Button) view.findViewById(R.id.button_zan);
            pinglunButton = (Button) view.findViewById(R.id.button_pinglun);
            moreButton = (ImageButton) view.findViewById(R.id.imButton_more);
            listView = (NoScrollListView) view.findViewById(R.id.listview_all_pinglun);
            fengMianImageView = (ImageView) view.findViewById(R.id.imageView_video_fengmian);
            squareFrameLayout = (FrameLayout) view.findViewById(R.id.frameLayout_square_more);
            progressBar = (ProgressBar) view.findViewById(R.id.video_progressbar);
            palyImageView = (ImageView) view.findViewById(R.id.imageView_play);
            fenXiangeButton = (ImageButton) view.findViewById(R.id.imButton_fenxiang);
            textureView = (TextureView) view.findViewById(R.id.textureView);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            totalTextView = (TextView) view.findViewById(R.id.textView_totalTime);
            nowTextView = (TextView) view.findViewById(R.id.textView_nowTime);
            playSeekBar = (SeekBar) view.findViewById(R.id.seekBar_video_play);
            linearLayout_play = (LinearLayout) view.findViewById(R.id.linearLayout_play_video);
            viewPlay = view.findViewById(R.id.view_play);
            iv_guanzhu = (ImageView) view.findViewById(R.id.iv_guanzhu);
            btn_zanNum = (Button) view.findViewById(R.id.btn_zanNum);
            tv_hot = (TextView) view.findViewById(R.id.tv_hot);
            allPingLunTextView = (TextView) view.findViewById(R.id.textView_all_pinglun);
            // Sizes the video frame to screenWidth by screenWidth, so the cover and the texture
            // fill a square the width of the screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
            squareFrameLayout.setLayoutParams(layoutParams);
            fenxiangchongbo = (LinearLayout) view.findViewById(R.id.linear_fenxiang_chongbo);
            textView_yellow_fenxiang = (TextView) view.findViewById(R.id.textView_yellow_fenxiang);
            textView_chongbo = (TextView) view.findViewById(R.id.textView_chongbo);
        }


    }

}
