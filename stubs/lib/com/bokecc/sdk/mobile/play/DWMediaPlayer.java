// Stand-in for the CC video SDK's player (com.bokecc.sdk.mobile.play.DWMediaPlayer): plays the
// data source ccvod://{userId}/{videoId} through Android's MediaPlayer; no DRM, no CC service.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;

public class DWMediaPlayer extends MediaPlayer {
    private OnErrorListener onErrorListener;
    private float speed = 1.0f;
    private boolean noSource;

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setHideAnswerSheet(boolean hide) {
    }

    public void setDRMServerPort(int port) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
        super.setOnErrorListener(listener);
    }

    /** A source that cannot be set is reported to the error listener, not thrown. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode, Context context) {
        try {
            setDataSource("ccvod://" + userId + "/" + videoId);
            noSource = false;
        } catch (Exception e) {
            noSource = true;
            if (onErrorListener != null) onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Nothing to prepare after a source that could not be set (already reported). */
    @Override
    public void prepareAsync() {
        if (!noSource) super.prepareAsync();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public OnSubtitleMsgListener getOnSubtitleMsgListener() {
        return null;
    }
}
