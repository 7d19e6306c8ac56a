// Stand-in for the video player library's controller base (plain: title, play/pause, full screen,
// lock). Controllers are laid over com.videoplayer.player.VideoView.
package com.videoplayer.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videoplayer.player.VideoView;

public abstract class BaseVideoController extends FrameLayout {
    protected VideoView videoView;
    protected final LinearLayout bar;
    protected final ImageView logo;
    private final TextView title, playPause, fullScreen, lock;
    private boolean locked;

    public BaseVideoController(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        logo = new ImageView(context);
        addView(logo, new LayoutParams(96, 48, Gravity.TOP | Gravity.END));
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playPause = button(context, "播放", v -> {
            if (videoView.isPlaying()) videoView.pause();
            else videoView.resume();
        });
        lock = button(context, "锁定", v -> {
            locked = !locked;
            ((TextView) v).setText(locked ? "解锁" : "锁定");
        });
        fullScreen = button(context, "全屏", v -> {
            if (videoView.isFullScreen()) videoView.stopFullScreen();
            else videoView.startFullScreen();
        });
    }

    private TextView button(Context context, String text, OnClickListener l) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setPadding(16, 8, 16, 8);
        b.setOnClickListener(l);
        bar.addView(b);
        return b;
    }

    public void attach(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public boolean isLocked() {
        return locked;
    }

    /** Called by the VideoView on every state change and about once a second while playing. */
    public void onProgress(long position, long duration) {
        playPause.setText(videoView.isPlaying() ? "暂停" : "播放");
        fullScreen.setText(videoView.isFullScreen() ? "退出全屏" : "全屏");
    }
}
