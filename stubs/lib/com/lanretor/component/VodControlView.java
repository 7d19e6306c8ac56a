// Stand-in for the player's VOD controller: play/pause, a seek bar, time, the logo, and a class-wide
// position callback called about once a second while a video plays.
package com.lanretor.component;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.videoplayer.controller.BaseVideoController;

import java.util.Locale;

public class VodControlView extends BaseVideoController {
    private static ImageView iv_logo;
    private static CurrentDurationCallback currentDurationCallback;
    private final SeekBar seekBar;
    private final TextView time;

    public VodControlView(Context context) {
        super(context);
        iv_logo = logo;
        // A new controller starts without a callback; its screen sets one after creating it.
        currentDurationCallback = null;
        seekBar = new SeekBar(context);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        bar.addView(time);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                videoView.seekTo(s.getProgress());
            }
        });
    }

    public static ImageView getIv_logo() {
        return iv_logo;
    }

    public static void setCurrentDurationCallback(CurrentDurationCallback callback) {
        currentDurationCallback = callback;
    }

    @Override
    public void onProgress(long position, long duration) {
        super.onProgress(position, duration);
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        time.setText(String.format(Locale.US, "%02d:%02d/%02d:%02d", position / 60000, position / 1000 % 60, duration / 60000, duration / 1000 % 60));
        if (currentDurationCallback != null && videoView.isPlaying()) {
            currentDurationCallback.getCurrentDuration((int) position);
        }
    }

    public interface CurrentDurationCallback {
        void getCurrentDuration(int duration);
    }
}
