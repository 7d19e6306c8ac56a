// Stand-in for the video player library's VideoView: it hands playback on to Android's MediaPlayer
// (the library's renderers are not rebuilt) and reports play states 3 playing, 4 paused,
// 5 completed, -1 error. A controller (VodControlView / LiveControlView) lies over it.
package com.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lanretor.component.LiveControlView;
import com.lanretor.component.VodControlView;
import com.videoplayer.controller.BaseVideoController;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private MediaPlayer player;
    private SurfaceHolder surface;
    private BaseVideoController controller;
    private String url = "";
    private String title = "";
    private int skipPosition;
    private int playState;
    private boolean prepared, fullScreen;
    private OnStateChangeListener onStateChangeListener;
    private SeekToCallback seekToCallback;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initVideoController(Context context) {
        setController(new VodControlView(context));
    }

    public void initLiveController(Context context) {
        setController(new LiveControlView(context));
    }

    private void setController(BaseVideoController c) {
        if (controller != null) removeView(controller);
        controller = c;
        controller.attach(this);
        controller.setTitle(title);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaseVideoController getVideoController() {
        return controller;
    }

    public void setTitle(String title) {
        this.title = title;
        if (controller != null) controller.setTitle(title);
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getUrl() {
        return url;
    }

    /** The position (ms) the next start begins at; negative values count as 0. */
    public void skipPositionWhenPlay(int position) {
        skipPosition = Math.max(0, position);
    }

    public void start() {
        if (TextUtils.isEmpty(url)) return;
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            int skip = skipPosition;
            skipPosition = 0;
            if (skip > 0) seekTo(skip);
            if (player != mp) return; // released by a seek callback
            mp.start();
            setPlayState(3);
        });
        player.setOnCompletionListener(mp -> setPlayState(5));
        player.setOnErrorListener((mp, what, extra) -> {
            setPlayState(-1);
            return true;
        });
        try {
            player.setDataSource(url);
            if (surface != null) player.setDisplay(surface);
            player.prepareAsync();
        } catch (Exception e) {
            setPlayState(-1);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            setPlayState(4);
        }
    }

    public void resume() {
        if (player != null && prepared && !player.isPlaying() && playState != 5) {
            player.start();
            setPlayState(3);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playState = 0;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(long position) {
        if (player == null || !prepared) return;
        player.seekTo((int) position);
        if (seekToCallback != null) seekToCallback.seekTo(position);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void startFullScreen() {
        fullScreen = true;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        tick();
    }

    public void stopFullScreen() {
        fullScreen = false;
        tick();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    public void setSeekToCallback(SeekToCallback callback) {
        seekToCallback = callback;
    }

    private void setPlayState(int state) {
        playState = state;
        if (onStateChangeListener != null) onStateChangeListener.onPlayStateChanged(state);
        tick();
    }

    private void tick() {
        handler.removeCallbacks(tick);
        if (controller != null && player != null) controller.onProgress(getCurrentPosition(), getDuration());
        if (isPlaying()) handler.postDelayed(tick, 1000);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) player.setDisplay(null);
    }

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public interface SeekToCallback {
        void seekTo(long duration);
    }
}
