/*
 * Plays one video from a URL into a TextureView through a single MediaPlayer kept in a static
 * field, shared by a lazily created singleton. startPlay tears down the previous player, surface
 * and progress thread, then prepares the new source asynchronously. Its prepared callback sizes
 * the view, attaches the surface, starts playback and spawns a thread that posts the position
 * every 200 ms through a Handler to the listener. seekBarAutoFlag is the shared switch: it is set
 * once playback starts and cleared by completion, errors and stopPlay, which ends the progress
 * loop. The resize methods scale the TextureView's layout params from the video dimensions
 * recorded in onPrepared.
 */
package com.example.cloudvideo.module.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.cloudvideo.util.Utils;

public class VideoPlayManager {
    /**
     * Static, so the player outlives any one call; every method reads and replaces this one
     * instance.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * volatile so that the double-checked locking in getVideoPlayManager publishes a fully
     * constructed instance.
     */
    private static volatile VideoPlayManager videoPlayManager;

    private Thread thread;
    private VideoPlayStatusChangeLisenter videoPlayStatusChangeLisenter;
    /**
     * Written on callback and caller threads and read by the progress thread; volatile makes a
     * cleared flag visible to the loop by its next check.
     */
    private volatile boolean seekBarAutoFlag = false;
    private TextureView textureView;
    private Surface surface;
    /**
     * Edge in pixels of the square the video is fitted into, used for both width and height: the
     * screen width or minSize from startPlay, and later whatever changVideoTextureViewSize was
     * given.
     */
    private static int screenWidth;
    /**
     * Intrinsic video size read in onPrepared; videoViewToFullScreen may overwrite both with
     * scaled values, and later resizes then start from those.
     */
    private double videoWidth;
    private double videoHeight;
    private boolean isVideoStarted;

    private String url;
    private Uri uri;
    private Context context;


    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static VideoPlayManager getVideoPlayManager() {
        if (videoPlayManager == null) {
            synchronized (VideoPlayManager.class) {
                if (videoPlayManager == null) {
                    videoPlayManager = new VideoPlayManager();
                }
            }
        }
        return videoPlayManager;
    }

    /**
     * A minSize of 0 means the Activity's screen width is used, so context must then be an
     * Activity; the TextureView's SurfaceTexture must already exist, since a Surface is wrapped
     * around it here.
     */
    public void startPlay(Context context, TextureView textureView, String url, final int minSize, VideoPlayStatusChangeLisenter videoPlayStatusChangeLisenter) {
        this.context = context;
        this.textureView = textureView;
        this.url = url;
        this.videoPlayStatusChangeLisenter = videoPlayStatusChangeLisenter;
        this.uri = Uri.parse(url);
        // The progress thread of the video played before ends here, so only one ever polls.
        if (thread != null) {
            thread.interrupt();
        }
        // Releases the Surface from the previous call before wrapping the new texture.
        if (surface != null) {
            surface.release();
        }
        this.surface = new Surface(textureView.getSurfaceTexture());
        if (minSize == 0) {
            screenWidth = Utils.getScreenWithAndHeight((Activity) context)[0];
        } else {
            screenWidth = minSize;
        }
        // Exceptions during teardown are only printed, so a failing stop or release still reaches
        // the finally block that builds the new player.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Second teardown, under the class lock; it does work only if the first attempt threw
            // before the field was nulled.
            synchronized (VideoPlayManager.class) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Reuses a player whose release failed, otherwise makes a new one; reset
                        // returns either to the idle state that setDataSource requires.
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        mediaPlayer.reset();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setScreenOnWhilePlaying(true);
                        mediaPlayer.setDataSource(context, uri);
                        // Returns at once; the listeners below are attached afterwards, and
                        // onPrepared drives the rest of startup.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Ends the progress loop when playback reaches the end.
                                seekBarAutoFlag = false;
                                VideoPlayManager.this.videoPlayStatusChangeLisenter.onPlayCompletion();
                            }
                        });

                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // The duration in milliseconds is reported before the start
                                // checks, so the listener receives it even if starting then fails.
                                VideoPlayManager.this.videoPlayStatusChangeLisenter.onPlayPrepared(mediaPlayer.getDuration());
                                try {
                                    // The isPlaying check keeps a repeated prepared callback from
                                    // starting again or spawning a second progress thread.
                                    if (mediaPlayer != null && surface != null && !mediaPlayer.isPlaying()) {
                                        videoHeight = mediaPlayer.getVideoHeight();
                                        videoWidth = mediaPlayer.getVideoWidth();
                                        setVideoScreen(videoWidth, videoHeight);
                                        mediaPlayer.setSurface(surface);
                                        mediaPlayer.start();
                                        VideoPlayManager.this.videoPlayStatusChangeLisenter.onPlayStared();
                                        // Must be true before setThread runs, because the loop
                                        // returns immediately while the flag is false.
                                        seekBarAutoFlag = true;
                                        isVideoStarted = true;
                                        setThread();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    videoPlayErr("视频加载失败");
                                }
                            }
                        });

                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // The what and extra codes are matched independently, so one error
                                // can trigger two onPlayError calls, for example
                                // MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO, while codes matched by
                                // neither switch report nothing.
                                switch (what) {
                                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                        videoPlayErr("视频加载失败");
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                        videoPlayErr("视频加载失败");
                                        break;
                                }
                                switch (extra) {
                                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                                        videoPlayErr("视频加载超时");
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                                        videoPlayErr("视频加载失败");
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                                        videoPlayErr("不支持的视频格式");
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_IO:
                                        videoPlayErr("网络链接失败,请检查网络");
                                        break;
                                }
                                // Returning false leaves the error unhandled, and MediaPlayer then
                                // calls the completion listener as well.
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        videoPlayErr("视频加载失败");
                    }
                }
            }
        }
    }

    private void setThread() throws Exception {
        // The Handler binds to the looper of the thread calling setThread, so onPlayProgress is
        // delivered there and not on the polling thread.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // -1 marks the end of the loop and is never forwarded; positions travel as
                // msg.what, so progress is in milliseconds.
                if (-1 != msg.what) {
                    videoPlayStatusChangeLisenter.onPlayProgress(msg.what);
                }
                return false;
            }
        });
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Report the playback position a few times a second until progress updates
                    // are turned off
                    do {
                        if (!seekBarAutoFlag) {
                            // Leaving here sends no -1; the -1 below is sent when the flag drops
                            // during the pause, or on an exception.
                            return;
                        }
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            // While paused nothing is sent, but the loop keeps running as long as
                            // the flag stays set.
                            handler.sendEmptyMessage(mediaPlayer.getCurrentPosition());
                        }
                        // An interrupt from the next startPlay wakes this sleep with
                        // InterruptedException, which lands in the catch below.
                        Thread.sleep(200);
                    } while (seekBarAutoFlag);
                    handler.sendEmptyMessage(-1);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-1);
                }
            }
        };
        thread.start();
    }

    private void setVideoScreen(double videoWidth, double videoHeight) throws Exception {
        // Leaves the view untouched when the source reports a zero width or height, as audio-only
        // sources do.
        if (videoWidth > 0 && videoHeight > 0) {
            changVideoTextureViewSize(screenWidth);
        }
    }

    /**
     * Fits the video into a square of realScreenWidth per side while keeping its aspect ratio:
     * larger videos shrink by the bigger overflow ratio, smaller ones grow by the smaller fill
     * ratio.
     */
    public void changVideoTextureViewSize(int realScreenWidth) {
        double videoWith;
        double videoHeight;
        screenWidth = realScreenWidth;
        videoWith = this.videoWidth;
        videoHeight = this.videoHeight;
        // Example with an edge of 1080: a 1920x1080 video gives wr 1.777..., hr 1.0 and ratio
        // 1.777..., so 1080x608 after ceil, since 607.5 rounds up.
        if (videoWith > realScreenWidth || videoHeight > realScreenWidth) {
            float wr = (float) videoWith / (float) realScreenWidth;
            float hr = (float) videoHeight / (float) realScreenWidth;
            float ratio = Math.max(wr, hr);
            videoWith = Math.ceil(videoWith / ratio);
            videoHeight = Math.ceil(videoHeight / ratio);
        } else {
            // Example with an edge of 1080: a 640x360 video gives wr 1.6875, hr 3.0 and ratio
            // 1.6875, so 1080x608, since 360 times 1.6875 is 607.5.
            float wr = (float) realScreenWidth / (float) videoWith;
            float hr = (float) realScreenWidth / (float) videoHeight;
            float ratio = Math.min(wr, hr);
            videoWith = Math.ceil(videoWith * ratio);
            videoHeight = Math.ceil(videoHeight * ratio);
        }
        if (textureView != null) {
            // Centered with Gravity.CENTER; the params type assumes a FrameLayout parent.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Double.valueOf(videoWith).intValue(), Double.valueOf(videoHeight).intValue(), Gravity.CENTER);
            textureView.setLayoutParams(layoutParams);
            textureView.requestLayout();
        }
    }

    /**
     * Reads the full screen size afresh instead of using screenWidth, and in the tall branch
     * overwrites the stored videoWidth and videoHeight with the scaled values.
     */
    public void videoViewToFullScreen() {
        if (textureView != null) {
            int[] wm = Utils.getScreenWithAndHeight((Activity) context);
            int screenWidthNew = wm[0];
            int screenHeightNew = wm[1];
            FrameLayout.LayoutParams layoutParams;
            // Square videos get a screen-width square; tall videos higher than the screen width
            // are fitted inside the screen; all others fill the parent.
            if (videoWidth == videoHeight) {
                layoutParams = new FrameLayout.LayoutParams(screenWidthNew, screenWidthNew, Gravity.CENTER);
            } else if (videoHeight > videoWidth && videoHeight > screenWidthNew) {
                // Example on a 1080x1920 screen: a 720x1280 video gives wr and hr both 0.666...,
                // so after ceil it becomes 1080x1920.
                float wr = (float) videoWidth / screenWidthNew;
                float hr = (float) videoHeight / screenHeightNew;
                float ratio = Math.max(wr, hr);
                videoWidth = Math.ceil(videoWidth / ratio);
                videoHeight = Math.ceil(videoHeight / ratio);
                layoutParams = new FrameLayout.LayoutParams(Double.valueOf(videoWidth).intValue(), Double.valueOf(videoHeight).intValue(), Gravity.CENTER);
            } else {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            }
            textureView.setLayoutParams(layoutParams);
            textureView.requestLayout();

        }
    }

    /**
     * Shrinks the video into a square of realScreenWidth only when it overflows that square, the
     * same way as changVideoTextureViewSize; otherwise the view becomes the whole square. Unlike
     * that method it leaves screenWidth unchanged.
     */
    public void videoViewToFullScreenWidth(int realScreenWidth) {
        double videoWith;
        double videoHeight;
        videoWith = this.videoWidth;
        videoHeight = this.videoHeight;
        if (textureView != null) {
            if (videoWith > realScreenWidth || videoHeight > realScreenWidth) {
                float wr = (float) videoWith / realScreenWidth;
                float hr = (float) videoHeight / realScreenWidth;
                float ratio = Math.max(wr, hr);
                videoWith = Math.ceil(videoWith / ratio);
                videoHeight = Math.ceil(videoHeight / ratio);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Double.valueOf(videoWith).intValue(), Double.valueOf(videoHeight).intValue(), Gravity.CENTER);
                textureView.setLayoutParams(layoutParams);
                textureView.requestLayout();
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(realScreenWidth, realScreenWidth, Gravity.CENTER);
                textureView.setLayoutParams(layoutParams);
                textureView.requestLayout();
            }
        }
    }

    /**
     * Clears both flags before stopPlay, so the progress loop ends and isVideoStarted reports
     * false, then hands the message to the listener.
     */
    private void videoPlayErr(String erroMsg) {
        seekBarAutoFlag = false;
        isVideoStarted = false;
        stopPlay();
        videoPlayStatusChangeLisenter.onPlayError(erroMsg);
    }

    /**
     * Pausing leaves seekBarAutoFlag set, so the progress thread keeps polling and resumes
     * reporting after resetPlay.
     */
    public void pausePlay() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls start on any player that is not playing, so playback resumes from the position where
     * pausePlay stopped.
     */
    public void resetPlay() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * progress is in milliseconds, the same unit that onPlayProgress reports.
     */
    public void seekTo(int progress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    public boolean isVideoStarted() {
        return isVideoStarted;
    }

    /**
     * isVideoStarted is not cleared here, unlike in videoPlayErr; the finally block repeats the
     * teardown only if an exception left the field set.
     */
    public void stopPlay() {
        // Ends the progress thread.
        seekBarAutoFlag = false;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onPlayProgress arrives through the Handler created in setThread, while onPlayError can also
     * come directly from startPlay when player setup throws.
     */
    public interface VideoPlayStatusChangeLisenter {
        void onPlayPrepared(int duration);

        void onPlayStared();

        void onPlayCompletion();

        void onPlayProgress(int currentProgress);

        void onPlayError(String erroMsg);
    }

}
