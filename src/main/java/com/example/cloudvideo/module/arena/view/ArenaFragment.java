/*
 * Shows a paged, pull-to-refresh list of arenas and runs a chain of prize popups on top of it.
 * getAreanaInfoByServer sends the current page through ArenaPresenter, and getArenaInfoSuccess
 * either appends to listArenas or, for a fresh list, builds the adapter and asks for the popup
 * status. The status reply opens the LeiZhuDeJiang popup or the DianZanHongBao popup; a claim
 * click checks the stored WeChat account, claims through the presenter, and the reply leads to
 * show-off popups, local DB records and sharing. EventBus events reload the list, start the sync
 * share of an uploaded video, or bind a WeChat account. Fields such as page, listArenas,
 * hongBaoType, competitions and redackets are shared state between these steps.
 */
package com.example.cloudvideo.module.arena.view;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.CompetitionsDB;
import com.example.cloudvideo.db.RedpacketsDB;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.iview.IArenaView;
import com.example.cloudvideo.module.arena.presenter.ArenaPresenter;
import com.example.cloudvideo.module.arena.view.activity.CanYuLeiTaiActivity;
import com.example.cloudvideo.module.arena.view.adapter.ArenaAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.poupwindow.DianZanHongBaoPopupWindow;
import com.example.cloudvideo.poupwindow.DianZanXuanYaoPopupWindow;
import com.example.cloudvideo.poupwindow.JiXuCanYuPopupwindow;
import com.example.cloudvideo.poupwindow.LeiZhuDeJiangPopuoWindow;
import com.example.cloudvideo.poupwindow.LeiZhuXuanYaoPopupwindow;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ArenaFragment extends Fragment implements IArenaView, AdapterView.OnItemClickListener, View.OnClickListener, DialogInterface.OnDismissListener, ShareWenAn.ShareTextListener {
    /**
     * Static, so it is shared by every instance in the process; onCreate clears it, and
     * onHiddenChanged does its work on showing only once it is false.
     */
    private static boolean isFirst = true;
    private View arenaView;
    private MyRefreshListView pullToListView_Arena;
    private ProgressDialog progressDialog;
    private ArenaPresenter arenaPresenter;
    private List<ArenaJsonBean.ArenaInfoBean> listArenas;
    /**
     * One-based page number sent to the server. Load-more raises it before the request, and the
     * offline, empty-page and onArenaInfoPage paths lower it again, never below 1.
     */
    private int page;
    private ArenaAdapter arenaAdapter;
    private String userId;
    /**
     * Set to true after a non-empty page and to false after an empty one.
     */
    boolean hasMoreData = true;
    /**
     * First entry of the status reply's competitions list. The claim handler, the show-off share
     * and the CompetitionsDB record read it after showLeiZhuHongBaoDialog sets it.
     */
    private HongBaoStatusBean.Competitions competitions;
    /**
     * First entry of the status reply's redpackets list. It is read by HongBaoDeJiangDianJi, the
     * DianZan share and the RedpacketsDB record.
     */
    private HongBaoStatusBean.Redpackets redackets;
    /**
     * Cached user row. A lookup that finds no row leaves the previous value in place.
     */
    private UserInfoDB userInfoDB;
    private DianZanHongBaoPopupWindow dianZanHongBaoPopupWindow;
    private LeiZhuDeJiangPopuoWindow leiZhuDeJiangPopupWindow;
    private DianZanXuanYaoPopupWindow dianZanXuanYaoPopupWindow;
    private LeiZhuXuanYaoPopupwindow leiZhuXuanYaoPopupwindow;
    /**
     * getHongBaoSeccess, showHongBaoFailure and bangDingSuccess read this value to decide which
     * popup comes next.
     */
    private int hongBaoType;//1表示领取磊主红包2电赞红包
    private HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean;
    /**
     * Tells the LeiZhuXuanYao dismiss listener whether the dismissal came from its share button.
     */
    private boolean xuanYao = false;
    /**
     * Set in onPause, cleared in onResume and whenever the fragment is shown again in
     * onHiddenChanged. While it is true, upload events are ignored.
     */
    private boolean isPause;
    /**
     * Mirrors the last onHiddenChanged value; while it is true, upload events are ignored.
     */
    private boolean isHide = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the three onEventMainThread handlers receive
        // events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        isFirst = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the fragment manager adds the returned view to
        // the container itself.
        arenaView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_arena_fragment, container, false);
        return arenaView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: addLisenter needs the list view that initViews finds, and initData starts
        // a request whose callbacks use that list view.
        initViews();
        addLisenter();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面埋点
        isPause = true;
        // Paired with onPageStart in onResume, so analytics time only the resumed period.
        MobclickAgent.onPageEnd("ArenaFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        MobclickAgent.onPageStart("ArenaFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        pullToListView_Arena = (MyRefreshListView) arenaView.findViewById(R.id.prListView_arena);
    }

    private void initData() {
        // The first request always asks for page 1.
        page = 1;//获取第一页
        arenaPresenter = new ArenaPresenter(getActivity(), this);
        getAreanaInfoByServer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
        if (!hidden && !isFirst) {
            //滚到顶部
            pullToListView_Arena.setSelection(0);
            isPause = false;
            String data = SPUtils.getInstance(getContext()).getData("VIDEO_IS_UPLOAD", "0");
            // The "3" value of VIDEO_IS_UPLOAD is read in three places: here, in the
            // VideoUploadBean event and in the progress dialog's onDismiss. Each one resets it to
            // "0" before sharing, so the sync share runs only once per upload. The saved "3"
            // outlives the app's process while ShareManagerUtil's upload does not, so after a
            // restart there is nothing to share.
            if ("3".equals(data)) {
                SPUtils.getInstance(getContext()).saveData("VIDEO_IS_UPLOAD", "0");
                if (ShareManagerUtil.getInitialization().getVideoUploadBean() != null) {
                    TongBuShare.getTongBuShare().setData(getActivity(), arenaView, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
                }
            }
            // Returns without a request while the list is empty or no user is logged in.
            getHongBaoStatusByServer();

        }
    }
    //EventBus返回
    @Subscribe
    public void onEventMainThread(ArenaAdapter.ViewHodel viewHodel) {
        if (viewHodel != null) {
            page = 1;
            if (listArenas != null && listArenas.size() > 0) {
                listArenas.clear();
            }
            getAreanaInfoByServer();
        }
    }
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // A successful upload is shared here only when the fragment is resumed, visible and has no
        // progress dialog on screen. When a dialog is showing, onDismiss runs the same share once
        // the dialog closes.
        if (videoUploadBean != null && videoUploadBean.isSuccess() && !isPause && !isHide && (progressDialog == null || !progressDialog.isShowing())) {
            LogUtils.d("onEventMainThread-->ArenaFragment");
            //判断是否上传
            String data = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(data)) {
                SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().setData(getActivity(), arenaView, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only the first competitions entry is offered. A CompetitionsDB row with the same
     * competitionId marks it as already claimed, and then this method shows nothing. A query error
     * leaves isLingJiang false, so the popup is still shown. With no hongBaoMoreBean, nothing
     * happens.
     */
    public void showLeiZhuHongBaoDialog() {
        if (hongBaoMoreBean != null) {
            //判断擂主是否有机会领取
            if (hongBaoMoreBean.getCompetitions() != null && hongBaoMoreBean.getCompetitions().size() > 0) {
                competitions = hongBaoMoreBean.getCompetitions().get(0);
                if (competitions != null) {
                    //判断是否领取过
                    boolean isLingJiang = false;
                    try {
                        // The numeric competitionId is concatenated to a string because the where
                        // clause takes string arguments.
                        List<CompetitionsDB> listCompetitions = DataSupport.where("competitionId=?", competitions.getCompetitionId() + "").find(CompetitionsDB.class);
                        if (listCompetitions != null && listCompetitions.size() > 0) {
                            isLingJiang = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (!isLingJiang) {
                            hongBaoType = 1;
                            leiZhuDeJiangPopupWindow = new LeiZhuDeJiangPopuoWindow(getActivity());
                            leiZhuDeJiangPopupWindow.setOnLingJiangListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    leiZhuDeJiangDianJi();
                                }
                            });
                            leiZhuDeJiangPopupWindow.showAtLocation(arenaView, Gravity.CENTER, 0, 0);
                        }
                    }
                } else {
                    //判断电赞是否
                    showDianZanHongBaoDialog();
                }
            } else {
                //判断电赞是否
                showDianZanHongBaoDialog();
            }
        }
    }

    public void showDianZanHongBaoDialog() {
        // Closing the LeiZhuDeJiang popup first means the two claim popups never stand on screen
        // together.
        if (leiZhuDeJiangPopupWindow != null) {
            leiZhuDeJiangPopupWindow.dismiss();
        }
        if (hongBaoMoreBean != null) {
            // Mirrors the competitions check: only the first redpackets entry is offered, and a
            // RedpacketsDB row with the same competitionId suppresses it.
            if (hongBaoMoreBean.getRedpackets() != null && hongBaoMoreBean.getRedpackets().size() > 0) {
                redackets = hongBaoMoreBean.getRedpackets().get(0);
                if (redackets != null) {
                    //判断是否领取过
                    boolean isLingJiang = false;
                    try {
                        List<RedpacketsDB> listRedpackets = DataSupport.where("competitionId=?", redackets.getCompetitionId() + "").find(RedpacketsDB.class);
                        if (listRedpackets != null && listRedpackets.size() > 0) {
                            isLingJiang = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (!isLingJiang) {
                            hongBaoType = 2;
                            dianZanHongBaoPopupWindow = new DianZanHongBaoPopupWindow(getActivity());
                            dianZanHongBaoPopupWindow.setData(redackets);
                            dianZanHongBaoPopupWindow.addListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HongBaoDeJiangDianJi();
                                }
                            });
                            dianZanHongBaoPopupWindow.showAtLocation(arenaView, Gravity.CENTER, 0, 0);
                        }
                    }
                }
            }
        }
    }

    //擂主炫耀
    public void showLeiTaiXuanYao() {
        xuanYao = false;
        leiZhuXuanYaoPopupwindow = new LeiZhuXuanYaoPopupwindow(getActivity());
        leiZhuXuanYaoPopupwindow.setXuanYaoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanYao = true;
                leiZhuXuanYaoPopupwindow.dismiss();
                // Needs competitions, which showLeiZhuHongBaoDialog set before the claim that led
                // here.
                ShareWenAn.getInstance().setLeiZhu(true).setPopUpWindowType(2).setData(getActivity(), arenaView, ShareTypeCode.LEIZHU_HONGBAO_SHARE, userId, null, competitions.getCompetitionId(), null).getShareText();
            }
        });
        leiZhuXuanYaoPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!xuanYao) {
                    showDianZanHongBaoDialog();
                }
            }
        });
        leiZhuXuanYaoPopupwindow.showAtLocation(arenaView, Gravity.CENTER, 0, 0);
    }

    //电赞炫耀
    public void showDianZanXuanYao(double m) {
        dianZanXuanYaoPopupWindow = new DianZanXuanYaoPopupWindow(getActivity());
        dianZanXuanYaoPopupWindow.setData(m);
        dianZanXuanYaoPopupWindow.addListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianZanXuanYaoPopupWindow.dismiss();
                // Uses redackets from the DianZan popup that led to this claim.
                ShareWenAn.getInstance().setPopUpWindowType(2).setData(getActivity(), arenaView, ShareTypeCode.HONGBAO_SHARE, userId, null, redackets.getCompetitionId(), null).getShareText();

            }
        });
        dianZanXuanYaoPopupWindow.showAtLocation(arenaView, Gravity.CENTER, 0, 0);
    }

    //当天已经领取完
    public void showHongBaoWanCheng() {
        JiXuCanYuPopupwindow jiXuCanYuPopupwindow = new JiXuCanYuPopupwindow(getActivity());
        jiXuCanYuPopupwindow.showAtLocation(arenaView, Gravity.CENTER, 0, 0);
    }

    //增加监听
    private void addLisenter() {
        pullToListView_Arena.setOnItemClickListener(this);
        pullToListView_Arena.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (listArenas != null && listArenas.size() > 0) {
                    listArenas.clear();
                }
                getAreanaInfoByServer();
                //获取当天是否获得过擂主红包
                getHongBaoStatusByServer();
            }

            @Override
            public void onLoadeMore() {
                // Raised before the request. If the request fails or the page comes back empty,
                // the value goes back down.
                page++;
                getAreanaInfoByServer();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions above 0 are shifted down by one, so with three arenas, position 3 maps to
        // get(2) and passes the size >= position check. Position 0 also maps to index 0.
        if (listArenas != null && listArenas.size() > 0 && listArenas.size() >= position) {
            ArenaJsonBean.ArenaInfoBean arenaInfoBean = null;
            if (position > 0) {
                arenaInfoBean = listArenas.get(position - 1);
            } else {
                arenaInfoBean = listArenas.get(position);
            }
            Intent intent = new Intent(getActivity(), CanYuLeiTaiActivity.class);
            intent.putExtra("arenaInfoBean", arenaInfoBean);
            startActivity(intent);
        }
    }

    /**
     * Claims the competitions packet when the logged-in user has a non-blank wxAcc. Otherwise it
     * opens LoginActivity with requestType 2, and the WeChat binding that comes back through the
     * Map event ends in bangDingSuccess. If no user row is found, nothing happens and the popup
     * stays open.
     */
    public void leiZhuDeJiangDianJi() {
        hongBaoType = 1;
        try {
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                if (listUserInfo != null && listUserInfo.size() > 0) {
                    userInfoDB = listUserInfo.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (userInfoDB != null) {
                if (userInfoDB.getWxAcc() != null && !TextUtils.isEmpty(userInfoDB.getWxAcc().trim())) {
                    hongBaoType = 1;
                    leiZhuDeJiangPopupWindow.dismiss();
                    //获取擂主红包
                    getHongBaoByServer(competitions.getId() + "");
                } else {
                    leiZhuDeJiangPopupWindow.dismiss();
                    //领取
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("requestType", 2);
                    startActivity(intent);

                }
            }
        }
    }

    /**
     * Same flow as leiZhuDeJiangDianJi, but for the redpackets entry. It sets hongBaoType to 2 and
     * claims with redackets.getId().
     */
    public void HongBaoDeJiangDianJi() {
        LogUtils.e("dianZanHongBaoPopupWindow");
        hongBaoType = 2;
        try {
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                if (listUserInfo != null && listUserInfo.size() > 0) {
                    userInfoDB = listUserInfo.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.e("dianZanHongBaoPopupWindow");
            if (userInfoDB != null) {
                LogUtils.e("dianZanHongBaoPopupWindow定");
                if (userInfoDB.getWxAcc() != null && !TextUtils.isEmpty(userInfoDB.getWxAcc().trim())) {
                    hongBaoType = 2;
                    LogUtils.e("dianZanHongBaoPopupWindow");
                    dianZanHongBaoPopupWindow.dismiss();
                    //获取电赞红包
                    getHongBaoByServer(redackets.getId() + "");
                } else {
                    dianZanHongBaoPopupWindow.dismiss();
                    //领取
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("requestType", 2);
                    startActivity(intent);

                }
            }
        }
    }

    //EventBus返回
    @Subscribe
    public void onEventMainThread(Map<String, String> map){
        if (map!=null){
            String openId = map.get("openId");
            String unionId = map.get("unionId");
            bangDingWXToServer(openId,unionId);
        }
    }

    public void getAreanaInfoByServer() {
        // Offline, the page increment from load-more is undone, so a failed move from page 2 to
        // page 3 leaves page at 2.
        if (Utils.getNetWorkStatus(getActivity()) == 0) {
            ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
            if (page > 1) {
                page--;
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        //手机类型
        params.put("platform", "android");
        //版本号
        params.put("appversion", Utils.getSofftVersion(getActivity()));
        // Ten rows per page. A shorter page does not end paging; only an empty reply does.
        params.put("pageSize", "10");
        params.put("page", page + "");
        // The user id is optional here, so logged-out users still get the list.
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        arenaPresenter.getArenaInfoServer(params);
    }

    /**
     * Stays silent, with no toast, when offline, when logged out or when no arenas are loaded, so
     * the popup chain only starts once a list exists.
     */
    public void getHongBaoStatusByServer() {
        if (Utils.getNetWorkStatus(getActivity()) == 0) {
            return;
        }
        // This local userId shadows the field, so the field is left unchanged.
        String userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId == null || TextUtils.isEmpty(userId) || listArenas == null || listArenas.size() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        //手机类型
        params.put("platform", "android");
        //版本号
        params.put("appversion", Utils.getSofftVersion(getActivity()));
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        arenaPresenter.getHongBaoStatusServer(params);
    }

    /**
     * 领取红包
     */
    public void getHongBaoByServer(String id) {
        if (Utils.getNetWorkStatus(getActivity()) == 0) {
            ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap<>();
        //手机类型
        params.put("platform", "android");
        //版本号
        params.put("appversion", Utils.getSofftVersion(getActivity()));
        params.put("packetId", id);
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        arenaPresenter.getHongBaoServer(params);
    }

    /**
     * 绑定微信
     */
    public void bangDingWXToServer(String openId, String unionId) {
        if (Utils.getNetWorkStatus(getActivity()) == 0) {
            ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap<>();
        //手机类型
        params.put("platform", "android");
        //版本号
        params.put("appversion", Utils.getSofftVersion(getActivity()));
        // openId is also handed to the presenter, so that bangDingSuccess can write it into the
        // user's wxAcc.
        params.put("type", "1");
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("openId", openId);
        params.put("unionId", unionId);
        arenaPresenter.bangDingWXToServer(params,openId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        //判断是否上传
        String data = SPUtils.getInstance(getContext()).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(data)) {
            SPUtils.getInstance(getContext()).saveData("VIDEO_IS_UPLOAD", "0");
            if (ShareManagerUtil.getInitialization().getVideoUploadBean() != null) {
                TongBuShare.getTongBuShare().setData(getContext(), arenaView, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
            }
        }
    }

    @Override
    public void shareTextSuccess(UploadWinnerVideoBean.ResultEntity.ShareEntity shareTextInfo) {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(getActivity());
        sharePopupWindow.setPopupWindowType(2);
        sharePopupWindow.setData(shareTextInfo);
        sharePopupWindow.showAtLocation(arenaView,Gravity.BOTTOM,0,0);
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showDianZanHongBaoDialog();
            }
        });
    }

    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeanList) {
        if (arenaInfoBeanList != null && arenaInfoBeanList.size() > 0) {
            hasMoreData = true;
            if (listArenas != null && listArenas.size() > 0) {
                listArenas.addAll(arenaInfoBeanList);
                arenaAdapter.notifyDataSetChanged();
            } else {
                listArenas = arenaInfoBeanList;
                arenaAdapter = new ArenaAdapter(getActivity(), listArenas, arenaView);
                pullToListView_Arena.setAdapter(arenaAdapter);
                //获取当天是否获得过擂主红包
                getHongBaoStatusByServer();
            }
        } else {
            // An empty reply past page 1 marks the end of data and undoes the page increment, so
            // an empty page 3 leaves page at 2. An empty page 1 only shows a toast.
            hasMoreData = false;
            if (page > 1) {
                pullToListView_Arena.setNoMoreData();
                page--;
            } else {
                ToastAlone.showToast(getActivity(), "暂无数据", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean) {
        // New status starts the chain with the leizhu popup, which falls through to the dianzan
        // popup when there is no leizhu packet to offer.
        this.hongBaoMoreBean = hongBaoMoreBean;
        showLeiZhuHongBaoDialog();
    }

    @Override
    public void getHongBaoSeccess(JSONObject hongBao) {
        if (hongBao != null) {
            String code = hongBao.optString("code");
            String msg = hongBao.optString("msg");
            String result = hongBao.optString("result");
            if (code == null || !"0".equals(code.trim())) {
                if (2 == hongBaoType) {
                    // Code -2 on a DianZan claim opens the JiXuCanYu popup instead of a toast.
                    if (code != null && !TextUtils.isEmpty(code.trim()) && "-2".equals(code.trim())) {
                        showHongBaoWanCheng();
                    } else if (msg != null && !TextUtils.isEmpty(msg)) {
                        ToastAlone.showToast(getActivity(), msg, Toast.LENGTH_LONG);
                    } else {
                        ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
                    }
                } else {
                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        ToastAlone.showToast(getActivity(), msg, Toast.LENGTH_LONG);
                    } else {
                        ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
                    }
                }
                if (1 == hongBaoType) {
                    showDianZanHongBaoDialog();
                }
            } else {
                if (1 == hongBaoType) {
                    // The popup is shown first, and the CompetitionsDB row is saved right after in
                    // the same call, so the claimed-check finds it before the popup can be
                    // dismissed. If the save throws, the packet can be offered again.
                    showLeiTaiXuanYao();
                    try {
                        CompetitionsDB competitionsDB = new CompetitionsDB();
                        competitionsDB.setCompetitionId(competitions.getCompetitionId());
                        competitionsDB.setMoney(competitions.getMoney());
                        competitionsDB.setName(competitions.getName());
                        competitionsDB.save();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (2 == hongBaoType) {
                    // A positive amount shows the DianZanXuanYao popup and records the packet. An
                    // amount of "0" or an empty result opens the JiXuCanYu popup.
                    if (result != null && !TextUtils.isEmpty(result.trim()) && Double.valueOf(result.trim()) > 0) {
                        showDianZanXuanYao(Double.valueOf(result));
                        try {
                            RedpacketsDB redpacketsDB = new RedpacketsDB();
                            redpacketsDB.setCompetitionId(redackets.getCompetitionId());
                            redpacketsDB.setMoney(redackets.getMoney());
                            redpacketsDB.setUserId(redackets.getUserId());
                            redpacketsDB.setName(redackets.getName());
                            redpacketsDB.setImg(redackets.getImg());
                            redpacketsDB.save();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showHongBaoWanCheng();
                    }
                }
            }

        } else {
            ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
            if (1 == hongBaoType) {
                showDianZanHongBaoDialog();
            }
        }
    }

    @Override
    public void bangDingSuccess(String openId) {
        userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                userInfoDB = listUserInfo.get(0);
                if (userInfoDB != null) {
                    ContentValues values = new ContentValues();
                    values.put("wxAcc", openId);
                    int i = DataSupport.update(UserInfoDB.class, values, userInfoDB.getId());
                    if (i == -1 || i == 0) {
                        userInfoDB.update(userInfoDB.getId());
                    }
                    ToastAlone.showToast(getActivity(), "绑定成功，请点击领取红包", Toast.LENGTH_LONG);
                    if (1 == hongBaoType) {
                        showLeiZhuHongBaoDialog();
                    } else if (2 == hongBaoType) {
                        showDianZanHongBaoDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onArenaInfoPage() {
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showHongBaoStatusFailure(String mess) {

    }

    @Override
    public void showHongBaoFailure(String mess) {
        ToastAlone.showToast(getActivity(), mess, Toast.LENGTH_LONG);
        if (1 == hongBaoType) {
            showDianZanHongBaoDialog();
        }
    }

    @Override
    public void showProgressDialog(String mess) {
        // During a pull-to-refresh, the list shows its own progress, so no dialog is created.
        // Otherwise only one dialog exists at a time, because a new one is created only when the
        // field is null.
        if (pullToListView_Arena.isRefreshing()) {
        } else {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getActivity(), "稍后", mess);
                progressDialog.setOnDismissListener(this);
                progressDialog.show();
            }
        }
    }

    @Override
    public void canleProgressDialog() {
        // Ends the refresh if one is running, otherwise cancels the dialog. Cancelling dismisses
        // it, so onDismiss runs. Clearing the field lets the next showProgressDialog create a new
        // dialog.
        if (pullToListView_Arena.isRefreshing()) {
            pullToListView_Arena.onRefreshComplete();
        } else {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    @Override
    public void showErrMess(String mess) {
        ToastAlone.showToast(getActivity(), mess, Toast.LENGTH_LONG);
    }

}
