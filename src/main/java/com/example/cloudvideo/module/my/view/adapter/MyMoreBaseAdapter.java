/*
 * Fills a scrolling feed of video posts and plays one video inline at a time. getView inflates a
 * new row for each call, stores its ViewHodel in squareMap under the row index, and lets
 * addLisenter attach click handlers that read the index back from view tags. A play request starts
 * from a cover tap, a replay tap, a texture tap or setStartPalyPosition and passes a network check
 * (status 2 may first show the carrier-network prompt). It then goes through setMediaPlay to
 * VideoPlayManager, whose status callbacks update the holder kept in videoPlayViewHodel. Like,
 * favourite, report and delete requests go through presenters that call back into this adapter;
 * those callbacks act on the position, holder and deletePosition fields set just before the
 * request.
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
import com.example.cloudvideo.module.square.view.adapter.PingLunTopAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds one item view per position through getView and keeps every built holder in
 * squareMap, keyed by list index. It also receives the like, favourite, report/delete and playback
 * callbacks. Only one video is tracked at a time, through videoPlayViewHodel, videoPlayPosition
 * and intSelectPosition.
 */
public class MyMoreBaseAdapter extends BaseAdapter implements IPreaiseView, IShouCangView, IJuBaoShanChuView, VideoPlayManager.VideoPlayStatusChangeLisenter {
    /**
     * Used both as a plain Context and, in the constructor, cast to Activity; it also starts every
     * activity and dialog shown here.
     */
    private Context myContext;
    /**
     * Shared with the caller and changed in place: like and favourite callbacks update its beans,
     * setPingLunNumber rewrites comment lists, and shanChuSuccess removes entries.
     */
    private List<SquareMoreInfoBean.MoreBean> listMorebeans;
    /**
     * Created lazily by showPopWindow on first use and reused for every row; its three option
     * views are re-tagged with the current row index each time it opens.
     */
    private PopupWindow morePopupWindow;
    private TextView jubaoTextView;
    private TextView shouCangTextView;
    private TextView shanChuTextView;
    /**
     * showProgressDialog only creates a dialog when this is null, and canleProgressDialog cancels
     * and clears it; the report and delete paths assign it directly.
     */
    private ProgressDialog progressDialog;
    /**
     * Login id cached from SPUtils under "LOGIN_USER"; it stays null until a like, share,
     * favourite, report or delete path reads it, so getView can see null here.
     */
    private String userId;
    /**
     * Holder per list index. getView overwrites the entry for the index it builds, and
     * shanChuSuccess shifts keys down after a delete so keys keep matching list indices.
     */
    public Map<Integer, ViewHodel> squareMap;
    private String result;
    /**
     * Index of the latest like or favourite request; praiseSuccess, canclePraiseSuccess,
     * shouCangSuccess and cancleShouCangSuccess read it when the presenter answers.
     */
    private int position;
    private List<SquareMoreInfoBean.CommentInfo> listCommentInfos;
    /**
     * List index of the video handed to VideoPlayManager; onPlayStared uses it to look up the
     * video id it reports.
     */
    private int videoPlayPosition;
    /**
     * Selected row, or -1 after stopAllPlayVideo; the positive button of the carrier-network
     * prompt plays whatever index this holds when tapped.
     */
    private int intSelectPosition = -1;
    private int intBgTag = -1;
    private boolean isPaly = false;
    /**
     * Row that every playback callback and setVideoPalyErr update. Those methods dereference it
     * without a null check, so it has to be set before a play attempt can report back.
     */
    private ViewHodel videoPlayViewHodel;
    /**
     * Carrier-network prompt; checked with isShowing so a second trigger does not open another
     * one.
     */
    private AlertDialog alertDialog;
    /**
     * True from showDiaLog until one of its buttons is tapped.
     */
    private boolean isShowDialog = false;
    /**
     * Set when the user declines in the prompt; surface, cover and replay triggers then reset the
     * row to its cover instead of asking again. A direct texture tap clears it.
     */
    private boolean isDialogCancle = false;
    /**
     * Cover options: memory and disk cache, exact scaling, RGB_565 at two bytes per pixel instead
     * of four for ARGB_8888, and one placeholder for loading, failure and empty URI;
     * resetViewBeforeLoading clears the old bitmap first.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)  //启用内存缓存
            .cacheOnDisk(true)   //启用外存缓存
            .imageScaleType(ImageScaleType.EXACTLY) //也可以使用IN_SAMPLE_INT
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_moren_tupian)    //默认图片
            .showImageOnFail(R.drawable.icon_moren_tupian)   //加载失败图片
            .showImageForEmptyUri(R.drawable.icon_moren_tupian) //空白时的图片
            .resetViewBeforeLoading(true)
            .build();
    /**
     * Screen width in pixels; ViewHodel uses it for both sides of each row's video frame.
     */
    private int screenWidth;
    /**
     * Same settings as the cover options but with the avatar placeholder.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)  //启用内存缓存
            .cacheOnDisk(true)   //启用外存缓存
            .imageScaleType(ImageScaleType.EXACTLY) //也可以使用IN_SAMPLE_INT
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)    //默认图片
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)   //加载失败图片
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren) //空白时的图片
            .resetViewBeforeLoading(true)
            .build();
    /**
     * Like and unlike requests; results arrive in praiseSuccess, canclePraiseSuccess and
     * praiseFailure.
     */
    private PreaisePresenter preaisePresenter;
    /**
     * Favourite requests; results arrive in shouCangSuccess and cancleShouCangSuccess.
     */
    private ShouCangPresenter shouCangPresenter;
    /**
     * Report and delete requests; results arrive in juBaoSuccess and shanChuSuccess.
     */
    private JuBaoShanChuPresenter juBaoShanChuPresenter;
    /**
     * Holder of the row whose like request is pending; the praise callbacks re-enable and update
     * its button.
     */
    private ViewHodel viewHodel;
    /**
     * When false, addLisenter leaves the avatar without a click handler.
     */
    private boolean isHeadClick = true;//是否可以点击头像
    /**
     * Set once the user accepts the carrier-network prompt; later status-2 triggers then play
     * without asking, until the decline button sets it false again.
     */
    private boolean isGprsPlay = false;
    /**
     * Index chosen in showDeleteDialog; shanChuSuccess removes this index when the server
     * confirms.
     */
    private int deletePosition;
    /**
     * Decides whether the popup shows the delete option and its divider.
     */
    private boolean isMySelf = false;//是否是本人
    /**
     * Shown by bangDingPhone, anchored to myFragmentView.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;
    private View myFragmentView = null;

    /**
     * context must be an Activity. It is cast for the screen size. The
     * presenters send their results back to this adapter.
     */
    public MyMoreBaseAdapter(Context context, List<SquareMoreInfoBean.MoreBean> list, boolean ishead, boolean myself, DianZanBangDingPopupWindow bangDingPopupWindow, View myViewFragment) {
        this.myContext = context;
        this.intBgTag = -1;
        this.listMorebeans = list;
        this.squareMap = new ArrayMap<>();
        // Element 0 of the returned pair is taken as the width; a Context that is not an Activity
        // fails this cast.
        screenWidth = Utils.getScreenWithAndHeight((Activity) myContext)[0];
        this.isHeadClick = ishead;
        this.isMySelf = myself;
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.myFragmentView = myViewFragment;
        this.isDialogCancle = false;
        this.isShowDialog = false;
        isGprsPlay = false;
        this.isPaly = false;
        // Each presenter receives this adapter as its view, so every network result comes back
        // through the interface methods below.
        preaisePresenter = new PreaisePresenter(context, this);
        shouCangPresenter = new ShouCangPresenter(context, this);
        juBaoShanChuPresenter = new JuBaoShanChuPresenter(context, this);
    }

    /**
     * Reads the shared list directly, so the caller has to call notifyDataSetChanged after
     * changing it.
     */
    public int getCount() {
        return listMorebeans.size();
    }


    public Object getItem(int position) {
        return listMorebeans.get(position);
    }


    /**
     * The id is the index, so ids shift after a delete.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and inflates a new row on every call, so each index gets its own views
     * and holder; squareMap and the playback code depend on holders that are not shared between
     * indices.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Boxed key for squareMap.
        Integer ps = new Integer(position);
        // With a null root, the layout params on the row XML's root element are not applied.
        convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_square_more_item3, null);
        ViewHodel viewHodel = new ViewHodel(convertView);
        convertView.setTag(viewHodel);
        SquareMoreInfoBean.UserInfo userInfo = listMorebeans.get(position).getUserInfo();
        SquareMoreInfoBean.VideoInfo videoInfo = listMorebeans.get(position).getVideoInfo();

        // A null avatar URL is passed as the text "null", which is not an empty URI, so the loader
        // still runs and the head placeholder comes from the loading or failure option.
        if (userInfo.getImg() != null) {
            ImageLoader.getInstance().displayImage(userInfo.getImg(), viewHodel.headImageView, headDisplayImageOptions);
        } else {
            ImageLoader.getInstance().displayImage("null", viewHodel.headImageView, headDisplayImageOptions);
        }
        // userId is only filled once a click handler has read the login, so before that the icon
        // is always shown here.
        if (userId != null && userId.equals(String.valueOf(userInfo.getId()))) {
            viewHodel.iv_guanzhu.setVisibility(View.GONE);
        } else {
            viewHodel.iv_guanzhu.setVisibility(View.VISIBLE);
        }


        // Follow state only chooses the icon image.
        if (userInfo.isFocus()) {//是否关注
            viewHodel.iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
        } else {//是否关注
            viewHodel.iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
        }
        // Auth type 2 and 1 each get their own badge image; any other value hides the badge.
        if (2 == userInfo.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else {
            if (1 == userInfo.getUserAuthType()) {
                viewHodel.vImageView.setVisibility(View.VISIBLE);
                viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
            } else {
                viewHodel.vImageView.setVisibility(View.GONE);
            }
        }
        viewHodel.userNameTextView.setText(userInfo.getNickName());
        viewHodel.videoNameTextView.setText(videoInfo.getName());
        ImageLoader.getInstance().displayImage(videoInfo.getImg(), viewHodel.fengMianImageView, videoDisplayImageOptions);
        // Utils turns the creation time into the text shown relative to now.
        viewHodel.timeTextView.setText(Utils.dateAndNowDateChanBie(videoInfo.getCreateTime()));
        // Concatenating with "" passes a String; TextView.setText(int) would treat the count as a
        // resource id.
        viewHodel.btn_zanNum.setText("" + videoInfo.getPraiseNum());
        // The like button's selected state mirrors the bean's praise flag, which the praise
        // callbacks update.
        if (videoInfo.isPraise()) {
            viewHodel.zanButton.setSelected(true);
        } else {
            viewHodel.zanButton.setSelected(false);
        }
        viewHodel.textureView = (TextureView) viewHodel.view.findViewById(R.id.textureView);
        viewHodel.tv_hot.setVisibility(View.VISIBLE);
        // Prefixes the heat value formatted by hotToString.
        viewHodel.tv_hot.setText("热度 " + hotToString(videoInfo.getHotDigree()));
        viewHodel.progressBar.setVisibility(View.GONE);
        viewHodel.progressBar.setVisibility(View.GONE);
        // Each new row starts in the cover state: texture hidden, cover and play icon shown,
        // controls hidden and seek bar at zero.
        viewHodel.textureView.setVisibility(View.GONE);
        // This GONE comes after the follow branches above, so the icon gets its image but ends up
        // hidden in every case.
        viewHodel.iv_guanzhu.setVisibility(View.GONE);

        viewHodel.palyImageView.setVisibility(View.VISIBLE);
        viewHodel.fengMianImageView.setVisibility(View.VISIBLE);

        viewHodel.linearLayout_play.setVisibility(View.GONE);
        viewHodel.viewPlay.setVisibility(View.GONE);
        viewHodel.playSeekBar.setProgress(0);

        // With no comments the "all N comments" label is hidden; setPingLunNumber shows it again
        // once a comment is added.
        if (videoInfo.getCommentNum() > 0) {
            viewHodel.allPingLunTextView.setText("所有" + videoInfo.getCommentNum() + "条评论");
        } else {
            viewHodel.allPingLunTextView.setVisibility(View.GONE);
        }
        // Fills or hides the short comment list for this index.
        setPingLun(viewHodel, position);

        // Registering replaces any holder stored earlier for this index, so only the newest row
        // view for an index is reachable through squareMap.
        squareMap.put(ps, viewHodel);
        // Listeners are attached after the holder is stored, because several of them look the
        // holder up in squareMap by index.
        addLisenter(viewHodel, position);

        return convertView;
    }

    /**
     * Values of 10000 or more are divided by 10000 and shown with one decimal and a "W" suffix:
     * 12345 gives 1.2345, formatted as "1.2W"; 9999 stays "9999". String.format uses the default
     * locale, so the decimal mark can differ.
     */
    public String hotToString(int hot) {
        String s;
        if (hot >= 10000) {
            String hotdegree = String.format("%.1f", (hot / 10000.0f));
            s = hotdegree + "W";
        } else {
            s = String.valueOf(hot);
        }
        return s;
    }

    /**
     * Builds a new PingLunTopAdapter on each call from the bean's comment list. The list view is
     * made visible first so a row that hid it before can show it again; a null or empty list hides
     * it.
     */
    public void setPingLun(ViewHodel viewHodel, int position) {
        viewHodel.listView.setVisibility(View.VISIBLE);
        // Kept in a field but only used inside this call.
        listCommentInfos = listMorebeans.get(position).getVideoInfo().getComments();
        if (listCommentInfos != null && listCommentInfos.size() > 0) {
            viewHodel.pingLunTopAdapter = new PingLunTopAdapter(myContext, listCommentInfos);
            viewHodel.listView.setAdapter(viewHodel.pingLunTopAdapter);
            viewHodel.pingLunTopAdapter.notifyDataSetChanged();
        } else {
            viewHodel.listView.setVisibility(View.GONE);
        }
    }

    /***
     * @param selectViewHodel  视频展示控件
     * @param position   视频播放到那个条目了
     */
    public void startPlayVideo(ViewHodel selectViewHodel, final int position) {
        // Both indices and the holder are recorded first, so the surface callbacks and the click
        // handler below act on this row.
        intSelectPosition = position;
        videoPlayPosition = position;
        videoPlayViewHodel = selectViewHodel;
        // Looked up again because setVideoPalyErr and setStartPalyPosition set the holder's
        // textureView to null after a reset.
        selectViewHodel.textureView = (TextureView) selectViewHodel.view.findViewById(R.id.textureView);
        // A TextureView gets its surface only once it is visible and drawn, so it is shown, laid
        // out and redrawn here; onSurfaceTextureAvailable is what actually starts playback.
        selectViewHodel.textureView.setVisibility(View.VISIBLE);
        selectViewHodel.textureView.requestLayout();
        selectViewHodel.textureView.invalidate();
        selectViewHodel.textureView.setAlpha(1.0f);
        // The click handler below reads the index from this tag.
        selectViewHodel.textureView.setTag(position);
        selectViewHodel.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Each time a surface appears, the network status is checked again, the same way
                // as for a cover tap.
                videoPlayViewHodel.isTextureViewDestroy = false;
                // Status 2 plays right away only after an earlier acceptance; status 1 plays
                // directly; status 0 shows a toast and resets the row.
                if (2 == Utils.getNetWorkStatus(myContext)) {
                    if (isGprsPlay) {//之前已经同意播放那么久播放视频
                        setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                    } else {//还没有点击了话就要提示
                        // After a decline, or while a prompt is open, the row goes back to its
                        // cover instead of opening another prompt.
                        if (isDialogCancle || isShowDialog || (alertDialog != null && alertDialog.isShowing())) {
                            setVideoPalyErr();
                        } else {
                            showDiaLog(videoPlayViewHodel);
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
                // Size changes and frame updates only mark the surface as alive.
                videoPlayViewHodel.isTextureViewDestroy = false;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Uses the holder captured when the listener was set, so a surface destroyed on an
                // old row resets the current row only when it is still the playing one.
                selectViewHodel.isTextureViewDestroy = true;
                if (selectViewHodel == videoPlayViewHodel) {
                    setVideoPalyErr();
                }
                // Returning false tells TextureView not to release the SurfaceTexture itself. Only
                // the playing item is reset to its cover.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                videoPlayViewHodel.isTextureViewDestroy = false;
            }
        });
        // Tapping the video pauses or resumes once the manager has started; before that, it
        // repeats the network check and tries to start.
        selectViewHodel.textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index from the tag set above.
                int pos = Integer.valueOf(v.getTag().toString());
                if (VideoPlayManager.getVideoPlayManager().isVideoStarted()) {
                    try {
                        if (VideoPlayManager.getVideoPlayManager().isPlaying()) {//正在放--点击就是暂停
                            VideoPlayManager.getVideoPlayManager().pausePlay();
                            videoPlayViewHodel.palyImageView.setVisibility(View.VISIBLE);
                        } else {//之前已经暂停了那么点击就应该是播放
                            videoPlayViewHodel.palyImageView.setVisibility(View.GONE);
                            // resetPlay is the call used here to resume after a pause.
                            VideoPlayManager.getVideoPlayManager().resetPlay();
                        }
                    } catch (Exception e) {
                        // Any exception from the manager returns the row to its cover.
                        e.printStackTrace();
                        setVideoPalyErr();
                    }
                } else {
                    if (2 == Utils.getNetWorkStatus(myContext)) {
                        // A direct tap clears the earlier decline, so the prompt can appear again;
                        // surface, cover and replay triggers do not clear it.
                        isDialogCancle = false;
                        //提示是否播放
                        if (isGprsPlay) {//同意播放 --那么久把之前失败的textureView 
                            setMediaPlay(videoPlayViewHodel, pos);
                        } else {//还没有点击了话就要提示
                            // While a prompt is already up, the tap does nothing.
                            if (isShowDialog || (alertDialog != null && alertDialog.isShowing())) {

                            } else {
                                showDiaLog(videoPlayViewHodel);
                            }
                        }
                    } else if (1 == Utils.getNetWorkStatus(myContext)) {
                        setMediaPlay(videoPlayViewHodel, pos);
                    } else if (Utils.getNetWorkStatus(myContext) == 0) {
                        ToastAlone.showToast(myContext, "无\ufe0f网络链接", Toast.LENGTH_LONG);
                        setVideoPalyErr();
                    }
                }
            }
        });
    }

    /**
     * Stops playback, then walks indices 0 to squareMap.size() - 1: every other stored row goes
     * back to its cover and the chosen row starts. With five stored rows and position 2, rows 0,
     * 1, 3 and 4 are reset and row 2 goes to startPlayVideo. When position is not below the map
     * size, playback is stopped and nothing starts.
     */
    public void setStartPalyPosition(int position) {
        // stopAllPlayVideo sets intSelectPosition to -1, so it is assigned again right after.
        this.stopAllPlayVideo();
        this.intSelectPosition = position;
        if (squareMap != null && squareMap.size() > position) {
            for (int i = 0; i < squareMap.size(); i++) {
                Integer ps = new Integer(i);
                if (i != position && squareMap.get(ps) != null) {//之前播放过现在就应该视频隐藏+加载动画隐藏
                    squareMap.get(ps).progressBar.setVisibility(View.GONE);
                    squareMap.get(ps).progressBar.setVisibility(View.GONE);
                    if (squareMap.get(ps).textureView != null) {
                        squareMap.get(ps).textureView.setVisibility(View.GONE);
                        // Clearing the field makes the next setMediaPlay for this row go back
                        // through startPlayVideo.
                        squareMap.get(ps).textureView = null;
                    }
                    squareMap.get(ps).palyImageView.setVisibility(View.VISIBLE);
                    squareMap.get(ps).fengMianImageView.setVisibility(View.VISIBLE);
                    squareMap.get(ps).linearLayout_play.setVisibility(View.GONE);
                    squareMap.get(ps).viewPlay.setVisibility(View.GONE);
                    squareMap.get(ps).playSeekBar.setProgress(0);
                } else if (i == position) {
                    startPlayVideo(squareMap.get(ps), position);
                }
            }
        }
    }

    /***
     * 显示运营商网络播放提示框
     */
    public void showDiaLog(final ViewHodel viewHodel) {
        // Set before the dialog is built, so triggers that fire meanwhile see a prompt in
        // progress.
        isShowDialog = true;
        alertDialog = new AlertDialog.Builder(myContext).setTitle("温馨提示您").setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。").setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining clears the acceptance and sets isDialogCancle, which stops surface,
                // cover and replay triggers from asking again until a texture tap.
                isGprsPlay = false;
                isShowDialog = false;
                isDialogCancle = true;
                setVideoPalyErr();
            }
        }).setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accepting lets later status-2 triggers play without a prompt.
                isShowDialog = false;
                isGprsPlay = true;
                isDialogCancle = false;
                // Plays the holder passed when the dialog was built, at whatever index
                // intSelectPosition holds at tap time.
                setMediaPlay(viewHodel, intSelectPosition);
            }
        }).create();
        // Not cancelable, so only a button closes it; a back press would leave isShowDialog true
        // and block every later prompt.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * A null textureView means the last attempt was reset, and a fresh row's view has no surface
     * yet. Either goes back through startPlayVideo and waits for a new surface, instead of starting
     * the player on a view with no listener or surface.
     */
    private void setMediaPlay(ViewHodel viewHolder, int position) {
        if (viewHolder.textureView == null || viewHolder.textureView.getSurfaceTexture() == null) {//前一次加载是失败的，或还没有画面
            startPlayVideo(viewHolder, position);
        } else {
            // Recorded so playback callbacks update this row and onPlayStared reports this index.
            videoPlayViewHodel = viewHolder;
            videoPlayPosition = position;

            // Loading state: spinner shown, cover kept until onPlayStared hides it, controls
            // hidden, seek bar at zero.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.fenxiangchongbo.setVisibility(View.GONE);
            viewHolder.fengMianImageView.setVisibility(View.VISIBLE);
            viewHolder.linearLayout_play.setVisibility(View.GONE);
            viewHolder.viewPlay.setVisibility(View.GONE);
            viewHolder.playSeekBar.setProgress(0);
            viewHolder.palyImageView.setVisibility(View.GONE);
            viewHolder.palyImageView.setVisibility(View.GONE);
            // Requires the index to fall inside the list and the URL to be non-null and not blank
            // after trimming; otherwise a toast is shown and the row is reset.
            if (listMorebeans != null && listMorebeans.size() >= 0 && listMorebeans.size() > position && listMorebeans.get(position).getVideoInfo().getUrl() != null && !TextUtils.isEmpty(listMorebeans.get(position).getVideoInfo().getUrl().trim())) {
                // Starts at offset 0 with this adapter as the status listener, so the onPlay
                // callbacks below report this attempt.
                VideoPlayManager.getVideoPlayManager().startPlay(myContext, viewHolder.textureView, listMorebeans.get(position).getVideoInfo().getUrl(), 0, this);
            } else {
                ToastAlone.showToast(myContext, "视频加载失败", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
    }

    /**
     * Clears the selection and stops the manager; it does not reset any row's views, which is left
     * to the callers.
     */
    public void stopAllPlayVideo() {
        isPaly = false;
        if (-1 != intSelectPosition) {
            intSelectPosition = -1;
        }
        VideoPlayManager.getVideoPlayManager().stopPlay();
    }

    /**
     * Returns the playing row to its cover and sets its textureView field to null, so the next
     * play attempt rebuilds the surface through startPlayVideo. It does not stop VideoPlayManager.
     */
    public void setVideoPalyErr() {
        isPaly = false;
        videoPlayViewHodel.playSeekBar.setProgress(0);
        videoPlayViewHodel.progressBar.setVisibility(View.GONE);
        videoPlayViewHodel.progressBar.setVisibility(View.GONE);
        if (videoPlayViewHodel.textureView != null) {
            videoPlayViewHodel.textureView.setVisibility(View.GONE);
            videoPlayViewHodel.textureView = null;
        }
        videoPlayViewHodel.palyImageView.setVisibility(View.VISIBLE);
        videoPlayViewHodel.fengMianImageView.setVisibility(View.VISIBLE);
        videoPlayViewHodel.linearLayout_play.setVisibility(View.GONE);
        videoPlayViewHodel.viewPlay.setVisibility(View.GONE);
    }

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
                    // Only a drag by the user seeks; progress set through onPlayProgress only
                    // refreshes the time label.
                    if (fromUser) {//进度改变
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

    @Override
    public void onPlayStared() {
        videoPlayViewHodel.fenxiangchongbo.setVisibility(View.GONE);
        videoPlayViewHodel.tv_hot.setVisibility(View.GONE);
        videoPlayViewHodel.progressBar.setVisibility(View.GONE);
        videoPlayViewHodel.fengMianImageView.setVisibility(View.GONE);
        videoPlayViewHodel.linearLayout_play.setVisibility(View.VISIBLE);
        videoPlayViewHodel.viewPlay.setVisibility(View.VISIBLE);
        //调用播放接口
        playNumberAddToServer(listMorebeans.get(videoPlayPosition).getVideoInfo().getId() + "");
    }

    @Override
    public void onPlayCompletion() {
        isPaly = false;
        videoPlayViewHodel.fengMianImageView.setVisibility(View.VISIBLE);
        if (!(videoPlayViewHodel.progressBar.getVisibility() == View.VISIBLE)) {
            videoPlayViewHodel.fenxiangchongbo.setVisibility(View.VISIBLE);
        }
        videoPlayViewHodel.palyImageView.setVisibility(View.GONE);
        videoPlayViewHodel.linearLayout_play.setVisibility(View.GONE);
        videoPlayViewHodel.viewPlay.setVisibility(View.GONE);
        videoPlayViewHodel.tv_hot.setVisibility(View.VISIBLE);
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

    //初始化监听事件
    public void addLisenter(ViewHodel viewHodel, int position) {
        //评论
        viewHodel.pinglunButton.setTag(position);
        // Handlers read the index from the view tag at click time; shanChuSuccess calls
        // addLisenter again with shifted keys, which resets the tags and listeners after a delete.
        viewHodel.pinglunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pposition = Integer.valueOf(v.getTag().toString());
                myContext.startActivity(new Intent(myContext, PingLunActivity.class).putExtra("videoId", listMorebeans.get(pposition).getVideoInfo().getId()));
            }
        });
        //评论
        viewHodel.listView.setTag(position);
        // parent is this row's comment list, so its tag gives the feed index; the tapped comment's
        // own position is not used and every comment opens the same comment page.
        viewHodel.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = Integer.valueOf(parent.getTag().toString());
                myContext.startActivity(new Intent(myContext, PingLunActivity.class).putExtra("videoId", listMorebeans.get(pos).getVideoInfo().getId()));
            }
        });
        //头像
        if (isHeadClick) {
            // Only reached when isHeadClick is true.
            viewHodel.headImageView.setTag(position);
            viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.valueOf(view.getTag().toString());
                    Intent intent = new Intent(myContext, UserHomeActivity.class);
                    // Passes the author's bean to the profile screen.
                    intent.putExtra("userInfo", listMorebeans.get(position).getUserInfo());
                    myContext.startActivity(intent);
                }
            });
        }

        viewHodel.fengMianImageView.setTag(position);
        // Cover tap follows the same network decision as onSurfaceTextureAvailable; the captured
        // position and the tag hold the same index.
        viewHodel.fengMianImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pposition = Integer.valueOf(v.getTag().toString());
                intSelectPosition = pposition;
                videoPlayViewHodel = squareMap.get(position);
                videoPlayPosition = pposition;
                if (2 == Utils.getNetWorkStatus(myContext)) {
                    if (isGprsPlay) {//之前已经同意播放那么久播放视频
                        setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                    } else {//还没有点击了话就要提示
                        if (isDialogCancle || isShowDialog || (alertDialog != null && alertDialog.isShowing())) {
                            setVideoPalyErr();
                        } else {
                            showDiaLog(videoPlayViewHodel);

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

        //点赞
        viewHodel.zanButton.setTag(position);
        viewHodel.zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int ps = Integer.valueOf(v.getTag().toString());
                // Login is read again on every tap; a missing or blank id opens the login screen
                // instead.
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    //视频
                    if (listMorebeans.get(ps).getVideoInfo().isPraise()) {//已经点赞==点击就是取消
                        // Disabled until the presenter answers, so a double tap cannot send two
                        // requests. The success and failure callbacks, or the no-network toast,
                        // enable it again.
                        squareMap.get(ps).zanButton.setEnabled(false);
                        cancleZanToServer(squareMap.get(ps), ps);
                    } else {//没有点赞
                        squareMap.get(ps).zanButton.setEnabled(false);
                        zanToServer(squareMap.get(ps), ps);
                    }
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }
            }
        });


        //更多
        viewHodel.moreButton.setTag(position);
        // Opens the shared popup for this row's holder and index.
        viewHodel.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                LogUtils.e("text--moreButton" + ps);
                showPopWindow(squareMap.get(ps), ps);
            }
        });


        //分享
        viewHodel.fenXiangeButton.setTag(position);
        viewHodel.fenXiangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Sharing requires a login; ShareWenAn gets the row view, share type, user id and
                // video id, and the text returned by getShareText is not used here.
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    ShareWenAn.getInstance().setData(myContext, squareMap.get(new Integer(ps)).view, ShareTypeCode.SQUARE_VIDEO, userId, listMorebeans.get(ps).getVideoInfo().getId() + "", -1, null).getShareText();
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }

            }
        });


        viewHodel.btn_zanNum.setTag(position);
        // Opens the list of users who liked this video with query type 3, without a login check;
        // it uses the captured position instead of the tag.
        viewHodel.btn_zanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(myContext, ZanListActivity.class);
                intent.putExtra("queryType", 3);
                intent.putExtra("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
                myContext.startActivity(intent);

            }
        });


        viewHodel.textView_yellow_fenxiang.setTag(position);
        // The share link in the panel shown after playback ends behaves like the share button.
        viewHodel.textView_yellow_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    ShareWenAn.getInstance().setData(myContext, squareMap.get(new Integer(ps)).view, ShareTypeCode.SQUARE_VIDEO, userId, listMorebeans.get(ps).getVideoInfo().getId() + "", -1, null).getShareText();
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }
            }
        });

        viewHodel.textView_chongbo.setTag(position);
        // Replay goes through the same network decision as a cover tap.
        viewHodel.textView_chongbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pposition = Integer.valueOf(v.getTag().toString());
                intSelectPosition = pposition;
                videoPlayViewHodel = squareMap.get(position);
                videoPlayPosition = pposition;
                if (2 == Utils.getNetWorkStatus(myContext)) {
                    if (isGprsPlay) {//之前已经同意播放那么久播放视频
                        setMediaPlay(videoPlayViewHodel, videoPlayPosition);
                    } else {//还没有点击了话就要提示
                        if (isDialogCancle || isShowDialog || (alertDialog != null && alertDialog.isShowing())) {
                            setVideoPalyErr();
                        } else {
                            showDiaLog(videoPlayViewHodel);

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

    /***
     * 初始化popwindow 没有弹出
     */
    public void initMorePoupWindow() {
        // Builds a full-screen, focusable popup that dismisses on outside touch, slides with the
        // popwindow animation style and dims the screen behind it with semi-transparent black.
        View view = LayoutInflater.from(myContext).inflate(R.layout.layout_jubao_poupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setFitsSystemWindows(true);
        view.setFitsSystemWindows(true);
        // Hides the navigation bar and lays the content out as if it were hidden while the popup
        // is up.
        int mUIFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        view.setSystemUiVisibility(mUIFlag);
        morePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        morePopupWindow.setOutsideTouchable(true);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        jubaoTextView = (TextView) view.findViewById(R.id.textView_jubao);
        shouCangTextView = (TextView) view.findViewById(R.id.textView_shoucang);
        shanChuTextView = (TextView) view.findViewById(R.id.textView_shanchu);
        View v_shanchu = view.findViewById(R.id.view_shanchu);
        // The delete option and its divider appear only when the feed belongs to the current user.
        if (isMySelf) {//我自己
            v_shanchu.setVisibility(View.VISIBLE);
            shanChuTextView.setVisibility(View.VISIBLE);
        } else {
            shanChuTextView.setVisibility(View.GONE);
            v_shanchu.setVisibility(View.GONE);
        }
        // The cancel option only closes the popup.
        TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);
        quxiaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
            }
        });
    }

    /***
     * show pop window 弹出
     *
     * @param viewHodel
     * @param position
     */
    public void showPopWindow(ViewHodel viewHodel, int position) {
        // Built on first use; later calls reuse the same popup and views.
        if (morePopupWindow == null) {
            initMorePoupWindow();
        }
        // The three shared options are re-tagged each time, so their handlers act on the row the
        // popup was last opened for.
        shouCangTextView.setTag(position);
        jubaoTextView.setTag(position);
        shanChuTextView.setTag(position);

        // The label and handler follow the bean's collect flag; unfavouriting skips the login
        // check, favouriting requires a login.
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
                    userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        //收藏
                        int ps = Integer.valueOf(v.getTag().toString());
                        shouCangToServer(ps);
                    } else {
                        myContext.startActivity(new Intent(myContext, LoginActivity.class));
                    }
                }
            });
        }


        // Reporting requires a login and dismisses the popup first.
        jubaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    //举报
                    int ps = Integer.valueOf(v.getTag().toString());
                    juBaoToServer(ps);
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }
            }
        });
        // Delete goes through a confirmation dialog before any request.
        shanChuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                int ps = Integer.valueOf(v.getTag().toString());
                LogUtils.e("text--shanChuTextView" + ps);
                //删除
                showDeleteDialog(ps);
            }
        });

        // Shown at the bottom of the window that holds this row's view.
        morePopupWindow.showAtLocation(viewHodel.view, Gravity.BOTTOM, 0, 0);

    }

    public void showDeleteDialog(int position) {
        // Kept in a field because shanChuSuccess removes this index after the server replies;
        // cancelling sets it back to 0.
        deletePosition = position;
        new AlertDialog.Builder(myContext).setTitle("提示").setMessage("确认要删除视频“" + listMorebeans.get(deletePosition).getVideoInfo().getName() + "”").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePosition = 0;
            }
        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVideoToServer(deletePosition);
            }
        }).show();
    }

    /****
     * 更新评论
     *
     * @param intSelectPosition
     * @param commentInfo
     */
    public void setPingLunNumber(int intSelectPosition, SquareMoreInfoBean.CommentInfo commentInfo) {
        // Prepends the new comment and keeps at most three in the bean: three stored comments and
        // a count of 10 become four, the last is dropped, three remain and the count becomes 11.
        // With no stored comments it starts a new list and sets the count to 1. A null comment or
        // an index past the list end changes nothing.
        if (commentInfo != null) {
            Integer ps3 = new Integer(intSelectPosition);
            if (listMorebeans.size() > intSelectPosition) {
                int commentNumber = listMorebeans.get(intSelectPosition).getVideoInfo().getCommentNum();
                List<SquareMoreInfoBean.CommentInfo> lists = listMorebeans.get(intSelectPosition).getVideoInfo().getComments();
                if (lists != null && lists.size() > 0) {
                    lists.add(0, commentInfo);
                    if (lists.size() > 3) {//只显示三条
                        lists.remove(lists.size() - 1);
                    }
                    commentNumber += 1;
                    listMorebeans.get(intSelectPosition).getVideoInfo().setComments(lists);
                } else {
                    List<SquareMoreInfoBean.CommentInfo> lists1 = new ArrayList<>();
                    lists1.add(commentInfo);
                    commentNumber = 1;
                    listMorebeans.get(intSelectPosition).getVideoInfo().setComments(lists1);
                }
                // Rebuilds the row's short list; this needs a holder stored in squareMap for the
                // index.
                setPingLun(squareMap.get(ps3), intSelectPosition);
                listMorebeans.get(intSelectPosition).getVideoInfo().setCommentNum(commentNumber);
                squareMap.get(ps3).allPingLunTextView.setText("所有" + listMorebeans.get(intSelectPosition).getVideoInfo().getCommentNum() + "条评论");
                squareMap.get(ps3).allPingLunTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void zanToServer(ViewHodel viewHodel, int position) {
        // Stored for praiseSuccess and praiseFailure, which have no arguments identifying the row.
        this.viewHodel = viewHodel;
        this.position = position;
        // Without network the request is skipped and the button, disabled by the click handler, is
        // enabled again.
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
            viewHodel.zanButton.setEnabled(true);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                // The user id is sent only when a login exists; the click handler already required
                // one.
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            preaisePresenter.preaiseToServer(params);
        }
    }

    private void cancleZanToServer(ViewHodel viewHodel, int position) {
        // Stored for canclePraiseSuccess; the same no-network rule as zanToServer applies.
        this.position = position;
        this.viewHodel = viewHodel;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
            viewHodel.zanButton.setEnabled(true);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            preaisePresenter.canclePreaiseToServer(params);
        }
    }

    /**
     * Uses the index directly; juBaoSuccess only shows a toast, so no position field is needed.
     */
    private void juBaoToServer(int position) {
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // The progress dialog is held in the field so canleProgressDialog can close it.
            progressDialog = ProgressDialog.show(myContext, "稍后", "正在提交举报信息,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            juBaoShanChuPresenter.juBaoServer(params);
        }
    }

    private void shouCangToServer(int position) {
        // Stored for shouCangSuccess, which marks this bean as collected.
        this.position = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            shouCangPresenter.shouCangToServer(params);
        }
    }

    private void quXiaoShouCangToServer(int position) {
        // Stored for cancleShouCangSuccess, which clears the collect flag on this bean.
        this.position = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            shouCangPresenter.cancleShouCangToServer(params);
        }
    }

    /**
     * Sends the delete; shanChuSuccess later removes deletePosition, which showDeleteDialog set to
     * this same index.
     */
    private void deleteVideoToServer(int position) {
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
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            juBaoShanChuPresenter.shanChuServer(params);
        }
    }

    /**
     * Posts the video id to the play-count endpoint when a network is present; failures are
     * dropped and a success only logs the response body.
     */
    public void playNumberAddToServer(String videoId) {
        if (0 != Utils.getNetWorkStatus(myContext)) {
            try {
                Map<String, String> map = new ArrayMap<>();
                map.put("videoId", videoId);
                NetWorkUtil.getInitialize().sendPostRequest(myContext, NetWorkConfig.ADD_VIDEO_PLAY_NUMBER, map, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String message) {
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            String json = responseInfo.result;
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
        // Failure only re-enables the button, leaving the count and selected state as they were.
        viewHodel.zanButton.setEnabled(true);
    }

    @Override
    public void praiseSuccess(String result) {
        viewHodel.zanButton.setEnabled(true);
        // The new count is derived from the bean, not the label: 7 likes become 8, shown on the
        // count button and stored back with the praise flag set.
        int zanNumber = listMorebeans.get(position).getVideoInfo().getPraiseNum() + 1;
        viewHodel.zanButton.setSelected(true);
        viewHodel.btn_zanNum.setText(String.valueOf(zanNumber));
        listMorebeans.get(position).getVideoInfo().setPraise(true);
        listMorebeans.get(position).getVideoInfo().setPraiseNum(zanNumber);
    }

    @Override
    public void canclePraiseSuccess() {
        viewHodel.zanButton.setEnabled(true);
        // Mirrors praiseSuccess: 8 likes become 7 and the praise flag is cleared.
        int zanNumber = listMorebeans.get(position).getVideoInfo().getPraiseNum() - 1;
        viewHodel.zanButton.setSelected(false);
        viewHodel.btn_zanNum.setText(String.valueOf(zanNumber));
        listMorebeans.get(position).getVideoInfo().setPraise(false);
        listMorebeans.get(position).getVideoInfo().setPraiseNum(zanNumber);
    }

    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {
        //不用
    }

    @Override
    public void getPraiseListFailure() {
        // 不用
    }

    @Override
    public void bangDingPhone() {
        // Fills the binding popup with the region name and code given here and centres it over the
        // fragment view.
        bangDingPopupWindow.setViewInfo("中国", "86");
        bangDingPopupWindow.showAtLocation(myFragmentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showProgressDialog(String text) {
        // Creates a dialog only when none is held, so repeated calls do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(myContext, "稍后", text);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // Clearing the field lets the next showProgressDialog create a new dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String text) {
        ToastAlone.showToast(myContext, text, Toast.LENGTH_LONG);
    }

    @Override
    public void shouCangSuccess() {
        ToastAlone.showToast(myContext, "收藏成功", Toast.LENGTH_LONG);
        // The collect flag decides the popup label and action the next time it opens.
        listMorebeans.get(position).getVideoInfo().setCollect(true);
    }

    @Override
    public void cancleShouCangSuccess() {
        ToastAlone.showToast(myContext, "取消成功", Toast.LENGTH_LONG);
        listMorebeans.get(position).getVideoInfo().setCollect(false);
    }

    @Override
    public void juBaoSuccess() {
        // Reporting changes no local state.
        ToastAlone.showToast(myContext, "举报成功", Toast.LENGTH_LONG);
    }

    /**
     * Runs after the server confirms a delete. It shifts every holder above deletePosition down
     * one key, so squareMap keys keep matching list indices. Example: keys 0..4 and deletePosition
     * 2 give 3→2 and 4→3; key 4 equals the shrunk list's size and is dropped.
     */
    @Override
    public void shanChuSuccess() {
        // Removed first, so listMorebeans.size() below is the new count.
        listMorebeans.remove(deletePosition);
        if (squareMap != null) {
            Iterator<Integer> iter2 = squareMap.keySet().iterator();
            // ArrayMap orders entries by key hash, which for an Integer is its value, so keys are
            // visited in ascending order and each holder moves down before the next one overwrites
            // its old key. Replacing the value of an existing key does not change the map's
            // structure, so the iterator stays valid.
            while (iter2.hasNext()) {
                Integer key = iter2.next();
                if (key > deletePosition) {
                    squareMap.put(key - 1, squareMap.get(key));
                }
            }

            // Drops the key equal to listMorebeans.size(), the leftover duplicate at the top, now
            // that the list has lost the deleted entry.
            Iterator<Integer> iter3 = squareMap.keySet().iterator();
            while (iter3.hasNext()) {
                Integer key = iter3.next();
                if (key == listMorebeans.size()) {
                    iter3.remove();
                    squareMap.remove(key);
                }
            }

            // Re-runs addLisenter on every remaining holder so tags and captured indices match the
            // shifted keys.
            Iterator<Integer> iter4 = squareMap.keySet().iterator();
            while (iter4.hasNext()) {
                Integer key = iter4.next();
                addLisenter(squareMap.get(key), key);
            }
        }
        // Lets the list rebuild its rows; getView then stores new holders under the current
        // indices.
        notifyDataSetChanged();
        ToastAlone.showToast(myContext, "删除成功", Toast.LENGTH_LONG);
    }

    /**
     * Caches the views of one feed row, looked up once when getView builds the row; squareMap
     * keeps one per index, and the playback code swaps the row between cover and video by changing
     * these views' visibility.
     */
    public class ViewHodel {
        PingLunTopAdapter pingLunTopAdapter;
        /**
         * Set true when the row's surface is destroyed and false on any other surface event.
         */
        boolean isTextureViewDestroy = false;

        public View view;
        public LinearLayout linearLayout;
        public CircleImageView headImageView;
        public TextView userNameTextView;
        public TextView timeTextView;
        public TextView videoNameTextView;
        Button zanButton;
        Button btn_zanNum;
        ImageView iv_guanzhu;
        Button pinglunButton;
        ImageButton moreButton;
        NoScrollListView listView;
        ImageView fengMianImageView;
        FrameLayout squareFrameLayout;
        ProgressBar progressBar;
        ImageView palyImageView;
        ImageButton fenXiangeButton;
        /**
         * Public and reset to null after a failed or stopped play; setMediaPlay treats null as
         * "rebuild the surface first".
         */
        public TextureView textureView;
        ImageView vImageView;
        TextView totalTextView;
        TextView nowTextView;
        SeekBar playSeekBar;
        LinearLayout linearLayout_play;
        View viewPlay;
        TextView tv_hot, allPingLunTextView;
        /**
         * Share/replay panel that onPlayCompletion shows and setMediaPlay and onPlayStared hide.
         */
        private LinearLayout fenxiangchongbo;
        private TextView textView_yellow_fenxiang;
        private TextView textView_chongbo;

        public ViewHodel(View view) {
            this.view = view;
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_square_more);
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            timeTextView = (TextView) view.findViewById(R.id.textView_video_time);
            videoNameTextView = (TextView) view.findViewById(R.id.textView_video_name);
            zanButton = (Button) view.findViewById(R.id.button_zan);
            btn_zanNum = (Button) view.findViewById(R.id.btn_zanNum);
            iv_guanzhu = (ImageView) view.findViewById(R.id.iv_guanzhu);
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
            tv_hot = (TextView) view.findViewById(R.id.tv_hot);
            allPingLunTextView = (TextView) view.findViewById(R.id.textView_all_pinglun);
            // The video frame is square at screen width: on a screen 1080 pixels wide it is 1080
            // by 1080.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
            squareFrameLayout.setLayoutParams(layoutParams);

            fenxiangchongbo = (LinearLayout) view.findViewById(R.id.linear_fenxiang_chongbo);
            textView_yellow_fenxiang = (TextView) view.findViewById(R.id.textView_yellow_fenxiang);
            textView_chongbo = (TextView) view.findViewById(R.id.textView_chongbo);
        }
    }

}
