/*
 * Adapts a list of video posts into feed rows that play inline, one row at a time. getView builds
 * each row, records its ViewHolder in squareMap by position and binds the click handlers. A cover
 * or TextureView tap goes through setStartPalyPosition and startPlayVideo to setMediaPlay.
 * Depending on network status, playback starts at once, waits for a confirmation dialog, or the
 * row is reset. VideoPlayManager then reports prepare, start, progress, completion and error to
 * the fields videoPlayViewHodel and videoPlayPosition. The more popup and the comment, like and
 * share buttons send requests through presenters whose callbacks update the row recorded before
 * each request.
 */
package com.example.cloudvideo.module.my.view.adapter;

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
import android.view.WindowManager;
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

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.IJuBaoShanChuView;
import com.example.cloudvideo.module.my.presenter.JuBaoShanChuPresenter;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.IPreaiseView;
import com.example.cloudvideo.module.square.iview.IShouCangView;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoListAdapter extends BaseAdapter implements IPreaiseView, IShouCangView, IJuBaoShanChuView, VideoPlayManager.VideoPlayStatusChangeLisenter {
    private Context mContext;
    private List<SquareMoreInfoBean.MoreBean> listMorebeans;
    /**
     * Maps list position to the holder last bound for it in getView; used to find a row's views
     * when playback or replay is triggered for that position.
     */
    public Map<Integer, ViewHolder> squareMap;
    /**
     * Position of the row chosen for playback, or -1 when none; getView restarts playback for this
     * position whenever its row is rebuilt.
     */
    private int intSelectPosition = -1;
    private int intBgTag = -1;
    private boolean isPaly = false;
    private int screenWidth;
    private DisplayImageOptions videoDisplayImageOptions;
    private DisplayImageOptions headDisplayImageOptions;
    private boolean isHeadClick = true;
    private PopupWindow morePopupWindow;
    private PreaisePresenter preaisePresenter;
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;
    private ShouCangPresenter shouCangPresenter;
    private JuBaoShanChuPresenter juBaoShanChuPresenter;
    private String result;
    private String userId;
    private ProgressDialog progressDialog;
    /**
     * True while the mobile-network confirmation dialog is open, so no second dialog is stacked on
     * it.
     */
    private boolean isShowDialog = false;
    /**
     * Set when the user declines the confirmation dialog; automatic starts then reset the row
     * instead of asking again, until a TextureView tap clears it.
     */
    private boolean isDialogCancle = false;
    /**
     * Set once the user accepts the confirmation dialog; while true, the network branch that would
     * prompt plays directly.
     */
    private boolean isGprsPlay = false;
    private AlertDialog alertDialog;
    private View myFragmentView;
    private boolean isMySelf = false;
    private TextView jubaoTextView;
    private TextView shouCangTextView;
    private TextView shanChuTextView;
    private View viewjubao;
    /**
     * Holder and position of the row that playback callbacks and setVideoPalyErr act on; they are
     * replaced on each start attempt.
     */
    private ViewHolder videoPlayViewHodel;
    private int videoPlayPosition;
    /**
     * Row and position captured by the like requests so the presenter callbacks know which button
     * and list item to update; collect requests set only position.
     */
    private ViewHolder viewHodel;
    private int position;
    /**
     * Position picked in showDeleteDialog, read back by shanChuSuccess once the server confirms
     * the deletion.
     */
    private int deletePosition;


    /**
     * mContext must be an Activity. It is cast for the screen size here.
     */
    public VideoListAdapter(Context mContext, List<SquareMoreInfoBean.MoreBean> listMorebeans, boolean isHeadClick, boolean isMySelf, DianZanBangDingPopupWindow bangDingPopupWindow,View myFragmentView) {
        this.mContext = mContext;
        this.intBgTag = -1;
        this.listMorebeans = listMorebeans;
        squareMap = new ArrayMap<>();
        // The two option sets differ only in placeholder image: one for video covers, one for
        // avatars. Both cache in memory and on disk and decode as RGB_565, which uses two bytes
        // per pixel instead of four.
        videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_moren_tupian)
                .showImageOnFail(R.drawable.icon_moren_tupian)
                .showImageForEmptyUri(R.drawable.icon_moren_tupian)
                .resetViewBeforeLoading(true).build();
        headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
                .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
                .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
                .resetViewBeforeLoading(true).build();
        screenWidth = Utils.getScreenWithAndHeight((Activity) mContext)[0];
        this.isHeadClick = isHeadClick;
        this.isMySelf = isMySelf;
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.myFragmentView=myFragmentView;
        // The playback and dialog flags start cleared, so a new adapter always prompts on the
        // mobile-network branch before playing.
        this. isDialogCancle = false;
        isShowDialog = false;
        isGprsPlay = false;
        isPaly = false;
        // Each presenter gets this adapter as its view, so server replies come back through the
        // IPreaiseView, IShouCangView and IJuBaoShanChuView methods below.
        preaisePresenter = new PreaisePresenter(mContext, this);
        shouCangPresenter = new ShouCangPresenter(mContext, this);
        juBaoShanChuPresenter = new JuBaoShanChuPresenter(mContext, this);
    }

    @Override
    public int getCount() {
        return listMorebeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listMorebeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each holder's
        // view state starts from the layout defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_videolist_item, parent, false);
        ViewHolder viewHodel = new ViewHolder(view);
        view.setTag(viewHodel);
        if (position <= listMorebeans.size()) {
            SquareMoreInfoBean.UserInfo userInfo = listMorebeans.get(position).getUserInfo();
            SquareMoreInfoBean.VideoInfo videoInfo = listMorebeans.get(position).getVideoInfo();
            if (userInfo.getImg() != null) {
                ImageLoader.getInstance().displayImage(userInfo.getImg(), viewHodel.headImageView, headDisplayImageOptions);
            } else {
                ImageLoader.getInstance().displayImage("null", viewHodel.headImageView, headDisplayImageOptions);
            }

            // Auth type 2 and 1 each pick a different badge drawable; any other value hides the
            // badge.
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
            viewHodel.timeTextView.setText(Utils.dateAndNowDateChanBie(videoInfo.getCreateTime()));
            // The description is set only when it is non-blank; otherwise the layout's own text
            // stays.
            if (videoInfo.getDescript() != null && !TextUtils.isEmpty(videoInfo.getDescript().trim())) {
                viewHodel.tv_video_describe.setText(videoInfo.getDescript());
            }
            viewHodel.textureView = (TextureView) viewHodel.view.findViewById(R.id.textureView);
            viewHodel.tv_play_num.setText(hotToString(videoInfo.getHotDigree()));
            // Like and comment counts are written only when positive, so a zero count leaves the
            // button's layout label.
            if (videoInfo.getPraiseNum() > 0) {
                viewHodel.zanButton.setText("" + videoInfo.getPraiseNum());
            }
            if (videoInfo.getCommentNum() > 0) {
                viewHodel.pinglunButton.setText("" + videoInfo.getCommentNum());
            }

            viewHodel.progressBar.setVisibility(View.GONE);
            viewHodel.progressBar.setVisibility(View.GONE);
            viewHodel.textureView.setVisibility(View.GONE);
            // The play icon is shown only while the share-and-replay overlay is hidden, so the two
            // never overlap on the cover.
            if (viewHodel.fenxiangchongbo.getVisibility() != View.VISIBLE) {
                viewHodel.palyImageView.setVisibility(View.VISIBLE);
            }

            viewHodel.fengMianImageView.setVisibility(View.VISIBLE);
            viewHodel.linearLayout_play.setVisibility(View.GONE);
            viewHodel.viewPlay.setVisibility(View.GONE);
            viewHodel.playSeekBar.setProgress(0);

            // If this position is the selected one, playback is started again on the new row,
            // because the earlier row's views are no longer the ones on screen.
            if (intSelectPosition == position) {
                startPlayVideo(viewHodel, position);
            }
            addLisenter(viewHodel, position);
            // Overwrites any earlier holder for this position, so later lookups always reach the
            // row built most recently.
            squareMap.put(position, viewHodel);
        }

        return view;
    }

    /**
     * Formats a heat count for display: 9999 stays "9999", while 12345 becomes 1.2345 formatted to
     * one decimal, "1.2", plus "W". String.format uses the default locale, so the decimal
     * separator can differ.
     */
    public String hotToString(int hot) {
        String s="";
        if (hot >= 10000) {
            s = String.format("%.1f", (float) hot / 10000) + "W";
        } else {
            s = String.valueOf(hot);
        }
        return s;
    }

    /**
     * Makes the row the playing row, shows its TextureView and installs surface and tap listeners.
     * It tries to play immediately only if the row's surface already exists; otherwise
     * onSurfaceTextureAvailable starts it.
     */
    public void startPlayVideo(final ViewHolder selectViewHodel, final int position) {

        videoPlayPosition = position;
        videoPlayViewHodel = selectViewHodel;
        videoPlayViewHodel.textureView = (TextureView) selectViewHodel.view.findViewById(R.id.textureView);
        videoPlayViewHodel.textureView.setVisibility(View.VISIBLE);
        videoPlayViewHodel.textureView.requestLayout();
        videoPlayViewHodel.textureView.invalidate();
        videoPlayViewHodel.textureView.setAlpha(1.0f);
        // The position is stored in the view's tag; the tap handler below reads it back from
        // there.
        videoPlayViewHodel.textureView.setTag(position);
        videoPlayViewHodel.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A new surface means the row can play now, so the same network decision as at the
                // end of startPlayVideo is run here for the current playing row.
                videoPlayViewHodel.isTextureViewDestroy = false;
                if (2 == Utils.getNetWorkStatus(mContext)) {
                    if (isGprsPlay) {
                        setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                    } else {
                        // When the dialog was declined, is already open or is still showing, the
                        // row is reset to its cover instead of prompting again.
                        if (isDialogCancle == false && isShowDialog == false && (alertDialog == null || !alertDialog.isShowing())) {
                            showDiaLog(videoPlayViewHodel);
                        } else {
                            setVideoPalyErr();
                        }
                    }
                } else if (1 == Utils.getNetWorkStatus(mContext)) {
                    setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                } else if (Utils.getNetWorkStatus(mContext) == 0) {
                    ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            // This row is marked destroyed so the next startPlayVideo on it waits for a new
            // surface, and it is reset only while it is still the playing row. Returning false
            // means TextureView does not release the SurfaceTexture itself.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                selectViewHodel.isTextureViewDestroy = true;
                if (selectViewHodel == videoPlayViewHodel) {
                    setVideoPalyErr();
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        //播放 停止按钮的点击事件
        selectViewHodel.textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = Integer.valueOf(v.getTag().toString());
                // While a video is started, a tap toggles it: pause and show the play icon if
                // playing, otherwise hide the icon and call resetPlay. Any exception resets the
                // row.
                if (VideoPlayManager.getVideoPlayManager().isVideoStarted()) {
                    try {
                        if (VideoPlayManager.getVideoPlayManager().isPlaying()) {
                            VideoPlayManager.getVideoPlayManager().pausePlay();
                            if (videoPlayViewHodel.fenxiangchongbo.getVisibility() != View.VISIBLE) {
                                videoPlayViewHodel.palyImageView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            videoPlayViewHodel.palyImageView.setVisibility(View.GONE);
                            VideoPlayManager.getVideoPlayManager().resetPlay();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setVideoPalyErr();
                    }
                } else {
                    // With nothing started, a tap starts playback. On the prompting branch,
                    // isDialogCancle is cleared first so a user who declined earlier is asked
                    // again.
                    if (2 == Utils.getNetWorkStatus(mContext)) {
                        isDialogCancle = false;
                        if (isGprsPlay) {
                            setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                        } else {
                            if (isShowDialog == false && (alertDialog == null || !alertDialog.isShowing())) {
                                showDiaLog(videoPlayViewHodel);
                            }
                        }
                    } else if (1 == Utils.getNetWorkStatus(mContext)) {
                        setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                    } else if (Utils.getNetWorkStatus(mContext) == 0) {
                        ToastAlone.showToast(mContext, "\u65e0\ufe0f\u7f51\u7edc\u94fe\u63a5", Toast.LENGTH_LONG);
                        setVideoPalyErr();
                    }
                }
            }
        });

        // A fresh holder starts with isTextureViewDestroy true, so a row whose surface does not
        // yet exist returns here and plays from onSurfaceTextureAvailable instead.
        if (selectViewHodel.isTextureViewDestroy) {
            return;
        }

        // Network status 2 plays only after the confirmation dialog has been accepted, status 1
        // plays directly, and status 0 shows a toast and resets the row.
        if (2 == Utils.getNetWorkStatus(mContext)) {
            if (isGprsPlay) {
                setMediaPlay(videoPlayViewHodel, videoPlayPosition);
            } else {
                if (isDialogCancle == false && isShowDialog == false && (alertDialog == null || !alertDialog.isShowing())) {
                    showDiaLog(videoPlayViewHodel);
                } else {
                    setVideoPalyErr();
                }
            }
        } else if (1 == Utils.getNetWorkStatus(mContext)) {
            setMediaPlay(videoPlayViewHodel, videoPlayPosition);
        } else if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
            setVideoPalyErr();
        }
    }

    /**
     * Switches playback to the given position: stops the manager, records the selection and, if
     * that row has been bound, starts it.
     */
    public void setStartPalyPosition(int position) {
        this.stopAllPlayVideo();
        intSelectPosition = position;
        if (squareMap != null) {
            if (squareMap.containsKey(position)) {
                // A row was playing: it is reset to its cover and forgotten before the new one
                // starts. stopAllPlayVideo sets intSelectPosition back to -1, so the selection is
                // restored afterwards.
                if (videoPlayViewHodel != null) {
                    this.stopAllPlayVideo();
                    setVideoPalyErr();
                    videoPlayViewHodel = null;
                    intSelectPosition = position;
                }
                startPlayVideo(squareMap.get(position), position);
            }
        }
    }

    /**
     * 运营商网络下提示
     *
     * @param viewHodel
     */
    public void showDiaLog(final ViewHolder viewHodel) {
        // The flag is raised before the dialog is built, so surface and tap callbacks that arrive
        // meanwhile do not open another one.
        isShowDialog = true;
        alertDialog = new AlertDialog.Builder(mContext).setTitle("温馨提示您").
                setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。").
                setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining clears the accept flag and marks the dialog as refused, so
                        // later automatic starts only reset the row to its cover.
                        isGprsPlay = false;
                        isShowDialog = false;
                        isDialogCancle = true;
                        setVideoPalyErr();
                    }
                }).setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting records consent for the adapter's lifetime and plays the row
                        // the dialog was opened for, at the current videoPlayPosition.
                        isShowDialog = false;
                        isGprsPlay = true;
                        isDialogCancle = false;
                        setMediaPlay(viewHodel, videoPlayPosition);
                    }
                }).create();
        // Not cancelable, so the dialog can only close through one of its two buttons and the
        // flags above are always updated.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Starts the stream for a row. A holder without a TextureView is sent back through
     * startPlayVideo, which looks the view up and waits for its surface.
     */
    private void setMediaPlay(final ViewHolder viewHodel, int position) {
        videoPlayViewHodel = viewHodel;
        videoPlayPosition = position;
        if (viewHodel.textureView == null) {
            startPlayVideo(viewHodel, position);
        } else {
            // The loading state shows the spinner over the cover and hides the play icon, the
            // controls and the replay overlay until onPlayStared swaps in the video.
            viewHodel.progressBar.setVisibility(View.VISIBLE);
            viewHodel.fenxiangchongbo.setVisibility(View.GONE);
            viewHodel.fengMianImageView.setVisibility(View.VISIBLE);
            viewHodel.linearLayout_play.setVisibility(View.GONE);
            viewHodel.viewPlay.setVisibility(View.GONE);
            viewHodel.playSeekBar.setProgress(0);
            viewHodel.palyImageView.setVisibility(View.GONE);
            // Playback is requested only when the position lies inside the list and its URL is
            // non-blank; otherwise a toast is shown and the row is reset.
            if (listMorebeans != null && listMorebeans.size() >= 0 && listMorebeans.size() > position && listMorebeans.get(position).getVideoInfo().getUrl() != null && !TextUtils.isEmpty(listMorebeans.get(position).getVideoInfo().getUrl().trim())) {
                // This adapter is passed as the status listener, so the onPlay callbacks below
                // report on this request.
                VideoPlayManager.getVideoPlayManager().startPlay(mContext, viewHodel.textureView, listMorebeans.get(position).getVideoInfo().getUrl(), 0, this);
            } else {
                ToastAlone.showToast(mContext, "视频加载失败", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
    }

    /**
     * Clears the selection and stops the shared player; the views of the playing row are left as
     * they are, so callers reset them with setVideoPalyErr when needed.
     */
    public void stopAllPlayVideo() {
        isPaly = false;
        if (-1 != intSelectPosition) {
            intSelectPosition = -1;
        }
        VideoPlayManager.getVideoPlayManager().stopPlay();
    }

    /**
     * Returns the playing row to its idle cover: progress cleared, spinner, video and controls
     * hidden, and the play icon shown unless the replay overlay is up.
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
            if (videoPlayViewHodel.fenxiangchongbo.getVisibility() != View.VISIBLE) {
                videoPlayViewHodel.palyImageView.setVisibility(View.VISIBLE);
            }

            videoPlayViewHodel.fengMianImageView.setVisibility(View.VISIBLE);
            // The cover click is bound again with videoPlayPosition so a tap on this row restarts
            // playback through setStartPalyPosition.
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
        }
    }

    /**
     * Gets the duration from the player and sets it as the seek bar maximum; positions sent to
     * seekTo and onPlayProgress use the same unit.
     */
    @Override
    public void onPlayPrepared(int videoTimeMax) {
        videoPlayViewHodel.playSeekBar.setMax(videoTimeMax);
        videoPlayViewHodel.playSeekBar.setProgress(0);
        videoPlayViewHodel.nowTextView.setText("00:00");
        videoPlayViewHodel.totalTextView.setText(Utils.getShowTime(videoTimeMax));
        videoPlayViewHodel.playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress >= 0) {
                    // Only a drag by the user seeks the player; progress pushed by onPlayProgress
                    // only updates the elapsed-time label.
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

    /**
     * Swaps the cover for the video and controls, then reports one play of this video to the
     * server.
     */
    @Override
    public void onPlayStared() {
        videoPlayViewHodel.fenxiangchongbo.setVisibility(View.GONE);
        videoPlayViewHodel.progressBar.setVisibility(View.GONE);
        videoPlayViewHodel.fengMianImageView.setVisibility(View.GONE);
        videoPlayViewHodel.linearLayout_play.setVisibility(View.VISIBLE);
        videoPlayViewHodel.viewPlay.setVisibility(View.VISIBLE);
        playNumberAddToServer(listMorebeans.get(videoPlayPosition).getVideoInfo().getId() + "");
    }

    /**
     * On completion the share-and-replay overlay is shown over the cover, but only while the
     * spinner is hidden; the play icon is hidden so it does not overlap the overlay.
     */
    @Override
    public void onPlayCompletion() {
        isPaly = false;
        videoPlayViewHodel.fengMianImageView.setVisibility(View.VISIBLE);
        if (videoPlayViewHodel.progressBar.getVisibility() != View.VISIBLE) {
            videoPlayViewHodel.fenxiangchongbo.setVisibility(View.VISIBLE);
        }
        videoPlayViewHodel.palyImageView.setVisibility(View.GONE);
        videoPlayViewHodel.linearLayout_play.setVisibility(View.GONE);
        videoPlayViewHodel.viewPlay.setVisibility(View.GONE);
    }

    @Override
    public void onPlayError(String message) {
        ToastAlone.showToast(mContext, message, Toast.LENGTH_LONG);
        setVideoPalyErr();
    }

    /**
     * The null check covers progress events that arrive after setStartPalyPosition has cleared the
     * playing row.
     */
    @Override
    public void onPlayProgress(int progress) {
        if (videoPlayViewHodel != null) {
            videoPlayViewHodel.playSeekBar.setProgress(progress);
        }
    }

    /**
     * Holds the views of one row. Being an inner class, it reads the adapter's screenWidth to make
     * the media frame square.
     */
    public class ViewHolder {
        public View view;
        public LinearLayout linearLayout;
        public CircleImageView headImageView;
        public TextView userNameTextView;
        public TextView timeTextView;
        public TextView videoNameTextView;
        Button zanButton;
        Button pinglunButton;
        ImageButton moreButton;
        ImageView fengMianImageView;
        FrameLayout squareFrameLayout;
        ProgressBar progressBar;
        ImageView palyImageView;
        Button fenXiangeButton;
        public TextureView textureView;
        ImageView vImageView;
        TextView totalTextView;
        TextView nowTextView;
        SeekBar playSeekBar;
        LinearLayout linearLayout_play;
        View viewPlay;
        TextView tv_play_num;
        TextView tv_video_describe;
        private LinearLayout fenxiangchongbo;
        private TextView textView_yellow_fenxiang;
        private TextView textView_chongbo;
        /**
         * Starts true so a newly bound row waits for its surface before playing; the surface
         * listener in startPlayVideo sets it and clears it.
         */
        boolean isTextureViewDestroy = true;

        public ViewHolder(View view) {
            this.view = view;
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_square_more);
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            timeTextView = (TextView) view.findViewById(R.id.textView_video_time);
            videoNameTextView = (TextView) view.findViewById(R.id.textView_video_name);
            zanButton = (Button) view.findViewById(R.id.button_zan);
            pinglunButton = (Button) view.findViewById(R.id.button_pinglun);
            moreButton = (ImageButton) view.findViewById(R.id.imButton_more);
            fengMianImageView = (ImageView) view.findViewById(R.id.imageView_video_fengmian);
            squareFrameLayout = (FrameLayout) view.findViewById(R.id.frameLayout_square_more);
            progressBar = (ProgressBar) view.findViewById(R.id.video_progressbar);
            palyImageView = (ImageView) view.findViewById(R.id.imageView_play);
            fenXiangeButton = (Button) view.findViewById(R.id.imButton_fenxiang);
            textureView = (TextureView) view.findViewById(R.id.textureView);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            totalTextView = (TextView) view.findViewById(R.id.textView_totalTime);
            nowTextView = (TextView) view.findViewById(R.id.textView_nowTime);
            playSeekBar = (SeekBar) view.findViewById(R.id.seekBar_video_play);
            linearLayout_play = (LinearLayout) view.findViewById(R.id.linearLayout_play_video);
            viewPlay = view.findViewById(R.id.view_play);
            tv_play_num = (TextView) view.findViewById(R.id.textview_play_num);
            tv_video_describe = (TextView)view.findViewById(R.id.textView_video_describe);
            // Gives the media frame a width and height equal to the screen width, so covers and
            // video fill a square area.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
            squareFrameLayout.setLayoutParams(layoutParams);
            fenxiangchongbo = (LinearLayout) view.findViewById(R.id.linear_fenxiang_chongbo);
            textView_yellow_fenxiang = (TextView) view.findViewById(R.id.textView_yellow_fenxiang);
            textView_chongbo = (TextView) view.findViewById(R.id.textView_chongbo);
        }
    }

    /**
     * Wires one row's buttons. Each view stores its position in its tag and reads it back on
     * click, so calling this again with a new position changes where the clicks lead.
     */
    public void addLisenter(final ViewHolder viewHodel, final int position) {
        viewHodel.pinglunButton.setTag(position);
        viewHodel.pinglunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.valueOf(v.getTag().toString());
                mContext.startActivity(new Intent(mContext, PingLunActivity.class).putExtra("videoId", listMorebeans.get(pos).getVideoInfo().getId()));
            }
        });

        // The avatar opens the poster's home screen only when the adapter was built with
        // isHeadClick set.
        if (isHeadClick) {
            viewHodel.headImageView.setTag(position);
            viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.valueOf(v.getTag().toString());
                    Intent intent = new Intent(mContext, UserHomeActivity.class);
                    intent.putExtra("userInfo", listMorebeans.get(pos).getUserInfo());
                    mContext.startActivity(intent);
                }
            });
        }

        viewHodel.fengMianImageView.setTag(position);
        viewHodel.fengMianImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.valueOf(v.getTag().toString());
                setStartPalyPosition(pos);
            }
        });
        viewHodel.zanButton.setTag(position);
        viewHodel.zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                Intent intent = new Intent(mContext, ZanListActivity.class);
                // ZanListActivity receives query type 3 and the video id as a string.
                intent.putExtra("queryType", 3);
                intent.putExtra("videoId", listMorebeans.get(ps).getVideoInfo().getId() + "");
                mContext.startActivity(intent);
            }
        });
        viewHodel.moreButton.setTag(position);
        viewHodel.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                LogUtils.e("text--moreButton" + ps);
                showPopWindow(viewHodel, ps);
            }
        });
        viewHodel.fenXiangeButton.setTag(position);
        viewHodel.fenXiangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Sharing needs a stored LOGIN_USER id; without a non-blank id the login screen
                // opens instead.
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    ShareWenAn.getInstance().setData(mContext, viewHodel.view, ShareTypeCode.SQUARE_VIDEO, userId, listMorebeans.get(ps).getVideoInfo().getId() + "",-1,null).getShareText();
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        //分享按钮
        viewHodel.textView_yellow_fenxiang.setTag(position);
        viewHodel.textView_yellow_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int ps = Integer.valueOf(v.getTag().toString());

                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    ShareWenAn.getInstance().setData(mContext, viewHodel.view, ShareTypeCode.SQUARE_VIDEO, userId, listMorebeans.get(ps).getVideoInfo().getId() + "",-1,null).getShareText();
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });
        //重播按键
        viewHodel.textView_chongbo.setTag(position);
        // Replay makes this row the selected and playing row again, then applies the same
        // three-way network check used in startPlayVideo.
        viewHodel.textView_chongbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.valueOf(v.getTag().toString());
                intSelectPosition = pos;
                videoPlayViewHodel = squareMap.get(position);
                videoPlayPosition = pos;
                if (2 == Utils.getNetWorkStatus(mContext)) {
                    if (isGprsPlay) {
                        setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                    } else {
                        if (isDialogCancle == false && isShowDialog == false && (alertDialog == null || !alertDialog.isShowing())) {
                            showDiaLog(videoPlayViewHodel);
                        } else {
                            setVideoPalyErr();
                        }
                    }
                } else if (1 == Utils.getNetWorkStatus(mContext)) {
                    setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                } else if (Utils.getNetWorkStatus(mContext) == 0) {
                    ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
            }
        });


    }

    /**
     * 初始化更多按钮弹出框
     */
    public void initMorePoupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_jubao_poupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setFitsSystemWindows(true);
        view.setFitsSystemWindows(true);
        // The content view asks to hide the navigation bar and lay out behind it.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;// hide
        view.setSystemUiVisibility(mUIFlag);
        // A focusable, full-screen popup whose 0x88 alpha black background dims the list behind it
        // and closes it on an outside touch.
        morePopupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        morePopupWindow.setOutsideTouchable(true);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));

        jubaoTextView = (TextView) view.findViewById(R.id.textView_jubao);
        shouCangTextView = (TextView) view.findViewById(R.id.textView_shoucang);
        viewjubao = view.findViewById(R.id.view_jubao);
        // The report and collect entries and the report divider are always hidden here, so they
        // stay hidden in the popup.
        jubaoTextView.setVisibility(View.GONE);
        shouCangTextView.setVisibility(View.GONE);
        viewjubao.setVisibility(View.GONE);

        shanChuTextView = (TextView) view.findViewById(R.id.textView_shanchu);
        View shanchu = view.findViewById(R.id.view_shanchu);
        // The delete entry is shown only on the user's own list; its divider stays hidden in both
        // cases.
        if (isMySelf) {
            shanchu.setVisibility(View.GONE);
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
     * 更多按钮点击事件
     *
     * @param viewHodel
     * @param position
     */

    public void showPopWindow(ViewHolder viewHodel, final int position) {
        if (morePopupWindow == null) {
            initMorePoupWindow();
        }
        shouCangTextView.setTag(position);
        jubaoTextView.setTag(position);
        shanChuTextView.setTag(position);
        // The collect entry's label and action depend on the item's collect flag: if set it
        // cancels the collect, otherwise it collects after checking for a stored login.
        if (listMorebeans.size() > position && listMorebeans.get(position).getVideoInfo().isCollect()) {
            shouCangTextView.setText("取消收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    int ps = Integer.valueOf(v.getTag().toString());
                    quXiaoShouCangToServer(ps);
                }
            });
        } else {
            shouCangTextView.setText("收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        int ps = Integer.valueOf(v.getTag().toString());
                        shouCangToServer(ps);
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }

                }
            });

        }
        jubaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                // Reporting requires a non-blank stored login id; otherwise the login screen
                // opens.
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    int ps = Integer.valueOf(v.getTag().toString());
                    juBaoToServer(ps);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });

        shanChuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                int ps = Integer.valueOf(v.getTag().toString());
                LogUtils.e("text--shanChuTextView" + ps);
                showDeleteDialog(ps);
            }
        });
        morePopupWindow.showAtLocation(viewHodel.view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks for confirmation, naming the video. The position is stored in deletePosition because
     * the success callback has no other way to know which item to remove.
     */
    public void showDeleteDialog(int position) {
        deletePosition = position;
        new AlertDialog.Builder(mContext).setTitle("提示").
                setMessage("确认要删除视频“" + listMorebeans.get(deletePosition).getVideoInfo().getName()+ "”").
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling sets the stored position back to 0.
                        deletePosition = 0;
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVideoToServer(deletePosition);
            }
        }).show();
    }


    /**
     * The row and position are stored before the request so praiseSuccess and canclePraiseSuccess
     * can update them. With two requests in flight, the last call's values are used.
     */
    private void zanToServer(ViewHolder viewHodel, int position) {
        this.viewHodel = viewHodel;
        this.position = position;
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
            // The userId parameter is added only when a non-blank login id is stored; videoId is
            // always sent.
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            preaisePresenter.preaiseToServer(params);
        }
    }

    private void cancleZanToServer(ViewHolder viewHodel, int position) {
        this.position = position;
        this.viewHodel = viewHodel;
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            preaisePresenter.canclePreaiseToServer(params);
        }
    }

    private void juBaoToServer(int position) {
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // The blocking progress dialog stays up until the presenter calls canleProgressDialog.
            progressDialog = ProgressDialog.show(mContext, "稍后", "正在提交举报信息,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            juBaoShanChuPresenter.juBaoServer(params);
        }
    }

    /**
     * Only position is stored, and the collect callbacks use it to flip the item's collect flag;
     * the row's views are not touched.
     */
    private void shouCangToServer(int position) {
        this.position = position;
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            shouCangPresenter.shouCangToServer(params);
        }
    }

    private void quXiaoShouCangToServer(int position) {
        this.position = position;
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            shouCangPresenter.cancleShouCangToServer(params);
        }

    }

    private void deleteVideoToServer(int position) {
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(mContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // The progress dialog is assigned to the shared field so canleProgressDialog can close
            // it when the delete reply arrives.
            progressDialog = ProgressDialog.show(mContext, "稍后", "正在删除,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            juBaoShanChuPresenter.shanChuServer(params);
        }
    }


    /**
     * 视频每播放一次，向服务端请求
     *
     * @param videoId
     */
    public void playNumberAddToServer(String videoId) {
        if (Utils.getNetWorkStatus(mContext) != 0) {
            try {
                Map<String, String> map = new ArrayMap<>();
                map.put("videoId", videoId);
                NetWorkUtil.getInitialize().sendPostRequest(mContext,NetWorkConfig.ADD_VIDEO_PLAY_NUMBER,map,new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException arg0, String err) {
                            }
                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                if (arg0 != null) {
                                    String json = arg0.result;
                                    LogUtils.e("json-->playNumberAddToServer" + json);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void praiseFailure() {
        // Re-enables the like button of the row stored by the last like request.
        viewHodel.zanButton.setEnabled(true);
    }

    @Override
    public void praiseSuccess(String result) {
        viewHodel.zanButton.setEnabled(true);
        viewHodel.zanButton.setSelected(true);
        // The list item is updated along with the button's selected state, so a row rebuilt later
        // for this position gets the new praise state.
        listMorebeans.get(position).getVideoInfo().setPraise(true);
    }

    @Override
    public void canclePraiseSuccess() {
        viewHodel.zanButton.setEnabled(true);
        viewHodel.zanButton.setSelected(false);
        listMorebeans.get(position).getVideoInfo().setPraise(false);
    }

    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {

    }

    @Override
    public void getPraiseListFailure() {

    }

    /**
     * Opens the injected binding popup centered on the fragment view, filled with a preset region
     * name and dialing code.
     */
    @Override
    public void bangDingPhone() {
        bangDingPopupWindow.setViewInfo("中国", "86");
        bangDingPopupWindow.showAtLocation(myFragmentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void shouCangSuccess() {
        ToastAlone.showToast(mContext, "收藏成功", Toast.LENGTH_LONG);
        listMorebeans.get(position).getVideoInfo().setCollect(true);
    }

    @Override
    public void cancleShouCangSuccess() {
        ToastAlone.showToast(mContext, "取消成功", Toast.LENGTH_LONG);
        listMorebeans.get(position).getVideoInfo().setCollect(false);
    }

    @Override
    public void juBaoSuccess() {
        ToastAlone.showToast(mContext, "举报成功", Toast.LENGTH_LONG);
    }

    @Override
    public void shanChuSuccess() {
        // The list item is removed before notifyDataSetChanged. Then every holder in squareMap has
        // its listeners bound again under its map key, so tags and click positions are refreshed.
        if (squareMap != null) {
            listMorebeans.remove(deletePosition);
            VideoListAdapter.this.notifyDataSetChanged();
            for (final Iterator<Integer> it = squareMap.keySet().iterator(); it.hasNext(); ) {
                Integer key = it.next();
                addLisenter(squareMap.get(key), key);
            }
        }
        ToastAlone.showToast(mContext, "删除成功", Toast.LENGTH_LONG);
    }

    @Override
    public void showProgressDialog(String message) {
        // A dialog is created only when none is open, so a dialog opened by juBaoToServer or
        // deleteVideoToServer is not replaced.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mContext, "稍后", message);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // The field is cleared after cancel so the next showProgressDialog can open a new one.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(mContext, message, Toast.LENGTH_LONG);
    }
}
