/*
 * Uploads a recorded video and its cover image as one multipart POST. The upload metadata is read
 * from the start intent, encrypted into the data field, and sent with the files that exist on
 * disk. One VideoUploadBean is kept in ShareManagerUtil, updated in place and posted on EventBus
 * for progress, success and failure. The upload state is written under "VIDEO_IS_UPLOAD" before
 * sending and after the outcome. Each upload stops the service with its own startId.
 */
package com.example.cloudvideo.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传视频：视频和封面图以multipart上传，EventBus发送VideoUploadBean（上传中的总量/当前量、成功、失败），
 * SPUtils的"VIDEO_IS_UPLOAD"记下状态："1"准备中，"2"发送失败，"3"已发送、等待同步分享
 */
public class VideoUpLoaderService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding returns no binder.
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or one without extras starts nothing, and the service stays started
		// without stopSelf.
		Bundle bundle = intent == null ? null : intent.getExtras();
		if (bundle != null) {
			VideoUploadBean videoUploadBean = new VideoUploadBean();
			videoUploadBean.setVideoName(bundle.getString("videoName"));
			videoUploadBean.setVideoPath(bundle.getString("videoPath"));
			videoUploadBean.setVideoPicPath(bundle.getString("videoPicPath"));
			videoUploadBean.setVideoTag(bundle.getString("videoTag"));
			videoUploadBean.setVideoTime(bundle.getString("videoTime"));
			videoUploadBean.setVideoType(bundle.getInt("videoType"));
			videoUploadBean.setLeiZhu(bundle.getBoolean("isLeiZhu"));
			videoUploadBean.setBannerId(bundle.getInt("bannerId"));
			videoUploadBean.setCompetitionId(bundle.getInt("competitionId"));
			videoUploadBean.setShareid(bundle.getCharArray("shareid"));
			// Unchecked cast: the extra must be an ArrayList of HashMaps or absent, otherwise this
			// throws.
			videoUploadBean.setRecordMaps((ArrayList<HashMap<String, String>>) bundle.getSerializable("recordMaps"));
			upLoadVideo(videoUploadBean, startId);
		}
		// Not recreated after the process is killed, so an interrupted upload is not retried here.
		return START_NOT_STICKY;
	}

	private void upLoadVideo(final VideoUploadBean videoUploadBean, final int startId) {
		// Stored before sending so the share step after upload can find this bean.
		ShareManagerUtil.getInitialization().setVideoUploadBean(videoUploadBean);
		SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "1");
		Map<String, String> paramMap = new HashMap<String, String>();
		// No default: a missing login gives a null userId, which serializeNulls below still sends
		// as a key.
		paramMap.put("userId", SPUtils.getInstance(this).getData("LOGIN_USER", null));
		paramMap.put("videoName", videoUploadBean.getVideoName());
		paramMap.put("videoTag", videoUploadBean.getVideoTag());
		paramMap.put("videoTime", videoUploadBean.getVideoTime());
		paramMap.put("videoType", "" + videoUploadBean.getVideoType());
		// Booleans go as "1"/"0" and numbers as decimal strings, e.g. bannerId 12 becomes "12".
		paramMap.put("isLeiZhu", videoUploadBean.isLeiZhu() ? "1" : "0");
		paramMap.put("bannerId", "" + videoUploadBean.getBannerId());
		paramMap.put("competitionId", "" + videoUploadBean.getCompetitionId());
		if (videoUploadBean.getRecordMaps() != null) {
			// Sent as a JSON string nested inside the outer JSON, e.g. {"recordMaps":"[{...}]"},
			// and left out when absent.
			paramMap.put("recordMaps", new Gson().toJson(videoUploadBean.getRecordMaps()));
		}
		RequestParams params = new RequestParams("UTF-8");
		try {
			params.addBodyParameter("data", AesUtil.encrypt("YOUR_AES_KEY_16B",
					"YOUR_AES_KEY_16B", new GsonBuilder().serializeNulls().create().toJson(paramMap)));
		} catch (Exception e) {
			upLoadFailure(videoUploadBean, "上传失败", startId);
			return;
		}
		//文件存在时才放入请求参数
		addFile(params, "video", videoUploadBean.getVideoPath());
		addFile(params, "img", videoUploadBean.getVideoPicPath());
		// A new client per upload, separate from NetWorkUtil's shared one.
		new HttpUtils(30000).send(HttpRequest.HttpMethod.POST, NetWorkConfig.UPLOAD_VIDEO_SERVER, params,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// The same bean object is posted each time, so subscribers see its latest
						// values rather than a copy.
						videoUploadBean.setTotal(total);
						videoUploadBean.setCurrent(current);
						videoUploadBean.setUploading(true);
						EventBus.getDefault().post(videoUploadBean);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
							// Any code other than "0" fails with the server's message;
							// upLoadFailure uses a default text when that message is empty.
							if (!"0".equals(jsonBean.getCode().trim())) {
								upLoadFailure(videoUploadBean, jsonBean.getMsg(), startId);
								return;
							}
							// Parsed inside the try, so an unparsable result counts as a failed
							// upload, not a success without share data.
							videoUploadBean.setShareEntity(new Gson().fromJson(jsonBean.getResult(),
									UploadWinnerVideoBean.ResultEntity.class).getShare());
						} catch (Exception e) {
							upLoadFailure(videoUploadBean, "上传失败", startId);
							return;
						}
						// Set before the success event, so a subscriber reading the state sees
						// "3".
						SPUtils.getInstance(VideoUpLoaderService.this).saveData("VIDEO_IS_UPLOAD", "3");
						videoUploadBean.setUploading(false);
						videoUploadBean.setSuccess(true);
						EventBus.getDefault().post(videoUploadBean);
						// stopSelf(startId) stops the service only if no later start came in, so a
						// newer upload keeps running.
						stopSelf(startId);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						upLoadFailure(videoUploadBean, "上传失败", startId);
					}
				});
	}

	private void addFile(RequestParams params, String name, String path) {
		// Null, blank and missing paths, as well as directories, are skipped, so the request
		// simply lacks that part.
		if (path != null && !TextUtils.isEmpty(path.trim()) && new File(path).isFile()) {
			params.addBodyParameter(name, new File(path));
		}
	}

	private void upLoadFailure(VideoUploadBean videoUploadBean, String msg, int startId) {
		// Each failure path comes here, writing "2", setting the failure flag and stopping with
		// this upload's startId.
		SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "2");
		ToastAlone.showToast(this, TextUtils.isEmpty(msg) ? "上传失败" : msg, Toast.LENGTH_LONG);
		videoUploadBean.setUploading(false);
		videoUploadBean.setFailure(true);
		EventBus.getDefault().post(videoUploadBean);
		stopSelf(startId);
	}
}
