/*
 * Custom FrameLayout that inflates a video player layout, hooks its buttons, seek bar and
 * TextureView to a DWMediaPlayer, and runs playback with on-screen controls and touch gestures.
 * The host sets the video credentials with setVideoInfo and then calls play(). play() makes sure a
 * local DRM server port exists, resets the player and prepares it asynchronously. onPrepared then
 * starts playback, sizes the TextureView and starts two one-second timers: one refreshes the
 * position and seek bar, the other counts down to hiding the controls. The context must be an
 * Activity, both listeners must be set before playback or orientation changes, and the host
 * forwards onStop, onResume, onDestroy and onBackPressed from its Activity.
 */
package com.bokecc.vod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.vod.utils.DRMServerUtils;
import com.bokecc.vod.utils.MultiUtils;
import com.bokecc.vod.view.HotspotSeekBar;
import com.bokecc.vod.view.SelectSpeedDialog;

import java.util.Timer;
import java.util.TimerTask;

public class CcVodView extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener{

    /**
     * The constructor context, cast in init. It supplies system services, window flags,
     * orientation requests and UI-thread posting.
     */
    private Activity activity;
    private RelativeLayout rl_play_video;
    private ImageView iv_lock_or_unlock;
    private ImageView iv_back;
    private TextView tv_video_title;
    private ImageView iv_video_full_screen;
    private TextView tv_play_speed;
    private ImageView iv_play_pause;
    private TextView tv_portrait_current_time;
    private TextView tv_portrait_video_time;
    private HotspotSeekBar sb_portrait_progress;
    /**
     * Created once in initPlayer and reused by every play() call, which resets it first. It is
     * released only in onDestroy.
     */
    private DWMediaPlayer player;
    private TextureView tv_video;
    /**
     * Built from the TextureView's SurfaceTexture once it becomes available. play() passes it to
     * the player again after each reset; until the texture exists it is null.
     */
    private Surface playSurface;
    private LinearLayout ll_load_video;
    private LinearLayout ll_progress_and_fullscreen;
    private LinearLayout ll_title;
    private LinearLayout ll_brightness, ll_volume;
    private ProgressBar pb_brightness, pb_volume;
    private TextView tv_slide_progress;
    private LinearLayout ll_play_error;
    private TextView tv_error_info, tv_operation;
    /**
     * These three are read by play() and set through setVideoInfo.
     */
    public String videoId;
    public String userId;
    public String apiKey;
    private String videoTitle;

    /**
     * Position-refresh timer and its task. They are recreated on each prepare because a cancelled
     * Timer cannot schedule again.
     */
    private VideoTask videoTask;
    private Timer timer;
    /**
     * Millisecond offset to seek to on the next onPrepared. It is cleared after use, so later
     * prepares, such as a retry, start from the beginning.
     */
    private int lastPlayPosition = 0;

    public boolean isFullScreen = false;
    /**
     * False from the start of play() until onPrepared. While false, taps, position refreshes and
     * the lifecycle start and pause calls do nothing.
     */
    public boolean isPrepared = false;
    /**
     * Last position in ms read by VideoTask. It seeds a horizontal swipe and is zeroed on
     * completion.
     */
    public long currentPosition = 0;
    /**
     * Duration in ms from the player at prepare time. It scales horizontal swipes and the seek
     * bar.
     */
    public long videoDuration = 0;
    public boolean isLock = false;
    /**
     * Seconds left before ControlHideTask hides the controls. showViews and controlHideView reset
     * it to 8. Controls hide only when it reaches exactly 0, and it keeps falling below 0
     * afterwards, so the hide happens once per reset.
     */
    private int controlHide = 8;

    /**
     * 音量相关
     */
    private AudioManager audioManager;
    private int currentVolume;
    /**
     * Brightness is kept on a 0..100 scale here and divided by 100 when written to the window.
     */
    private final int maxBrightness = 100;
    private int maxVolume;

    private ControlHideTask controlHideTask;
    private Timer hideTimer;

    /**
     * halfWidth splits the screen into brightness (left) and volume (right) zones. controlChange
     * is the vertical travel in pixels that makes one unit of change.
     */
    private int halfWidth = 0;
    private int controlChange = 70;
    /**
     * Current brightness on the 0..100 scale. It is seeded from the system setting in init.
     */
    private int currentBrightness;
    private boolean isChangeBrightness = false;
    /**
     * Target position in ms for a horizontal swipe. It is built up during the move and applied
     * with seekTo when the finger lifts.
     */
    private long slideProgress;
    /**
     * Height of the video container saved by setLandScape and restored by setPortrait. It is 0
     * until landscape has been entered once.
     */
    private int landScapeHeight;
    private float downX, downY, lastX, lastY, upX, upY, xMove, yMove, absxMove, absyMove;
    /**
     * Last speed picked in the dialog, passed back to the dialog so it opens on the current
     * choice.
     */
    private float currentSpeed = 1.0f;
    /**
     * Video dimensions read at prepare time. They are 0 before that, so every sizing method
     * returns early.
     */
    private int videoWidth,videoHeight;

    OnPlayStateListener onPlayStateListener;
    OnPlayerStateListener onPlayerStateListener;

    /**
     * Message 1 is the delayed single tap. When it fires, controls that are visible are hidden;
     * otherwise they are shown, or, while locked, only the lock icon is shown so the user can
     * unlock.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (ll_progress_and_fullscreen.getVisibility() == VISIBLE) {
                    hideViews();
                } else {
                    if (isFullScreen) {
                        iv_lock_or_unlock.setVisibility(VISIBLE);
                    }
                    if (isLock) {
                        iv_lock_or_unlock.setImageResource(R.mipmap.iv_lock);
                        iv_lock_or_unlock.setVisibility(VISIBLE);
                    } else {
                        iv_lock_or_unlock.setImageResource(R.mipmap.iv_unlock);
                        showViews();
                    }
                }
            }
        }
    };

    /**
     * Each constructor inflates view_ccvod into this view, looks up its children and then calls
     * init. The lookups must come before init because init attaches listeners to them.
     */
    public CcVodView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ccvod, this, true);
        iv_back = findViewById(R.id.iv_back);
        iv_video_full_screen = findViewById(R.id.iv_video_full_screen);
        iv_play_pause = findViewById(R.id.iv_play_pause);
        iv_lock_or_unlock = findViewById(R.id.iv_lock_or_unlock);
        tv_video_title = findViewById(R.id.tv_video_title);
        tv_error_info = findViewById(R.id.tv_error_info);
        tv_operation = findViewById(R.id.tv_operation);
        tv_video = findViewById(R.id.tv_video);
        ll_load_video = findViewById(R.id.ll_load_video);
        ll_progress_and_fullscreen = findViewById(R.id.ll_progress_and_fullscreen);
        ll_title = findViewById(R.id.ll_title);
        ll_play_error = findViewById(R.id.ll_play_error);
        rl_play_video = findViewById(R.id.rl_play_video);
        ll_volume = findViewById(R.id.ll_volume);
        ll_brightness = findViewById(R.id.ll_brightness);
        pb_volume = findViewById(R.id.pb_volume);
        pb_brightness = findViewById(R.id.pb_brightness);
        tv_slide_progress = findViewById(R.id.tv_slide_progress);
        sb_portrait_progress = findViewById(R.id.sb_portrait_progress);
        tv_portrait_current_time = findViewById(R.id.tv_portrait_current_time);
        tv_portrait_video_time = findViewById(R.id.tv_portrait_video_time);
        tv_play_speed = findViewById(R.id.tv_play_speed);
        init(context);
    }

    /**
     * Constructor used when inflating from XML. It does the same setup as the one-argument
     * constructor.
     */
    public CcVodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ccvod, this, true);
        iv_back = findViewById(R.id.iv_back);
        iv_video_full_screen = findViewById(R.id.iv_video_full_screen);
        iv_play_pause = findViewById(R.id.iv_play_pause);
        iv_lock_or_unlock = findViewById(R.id.iv_lock_or_unlock);
        tv_video_title = findViewById(R.id.tv_video_title);
        tv_error_info = findViewById(R.id.tv_error_info);
        tv_operation = findViewById(R.id.tv_operation);
        tv_video = findViewById(R.id.tv_video);
        ll_load_video = findViewById(R.id.ll_load_video);
        ll_progress_and_fullscreen = findViewById(R.id.ll_progress_and_fullscreen);
        ll_title = findViewById(R.id.ll_title);
        ll_play_error = findViewById(R.id.ll_play_error);
        rl_play_video = findViewById(R.id.rl_play_video);
        ll_volume = findViewById(R.id.ll_volume);
        ll_brightness = findViewById(R.id.ll_brightness);
        pb_volume = findViewById(R.id.pb_volume);
        pb_brightness = findViewById(R.id.pb_brightness);
        tv_slide_progress = findViewById(R.id.tv_slide_progress);
        sb_portrait_progress = findViewById(R.id.sb_portrait_progress);
        tv_portrait_current_time = findViewById(R.id.tv_portrait_current_time);
        tv_portrait_video_time = findViewById(R.id.tv_portrait_video_time);
        tv_play_speed = findViewById(R.id.tv_play_speed);
        init(context);
    }

    /**
     * Constructor with a style attribute. It does the same setup as the others.
     */
    public CcVodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ccvod, this, true);
        iv_back = findViewById(R.id.iv_back);
        iv_video_full_screen = findViewById(R.id.iv_video_full_screen);
        iv_play_pause = findViewById(R.id.iv_play_pause);
        iv_lock_or_unlock = findViewById(R.id.iv_lock_or_unlock);
        tv_video_title = findViewById(R.id.tv_video_title);
        tv_error_info = findViewById(R.id.tv_error_info);
        tv_operation = findViewById(R.id.tv_operation);
        tv_video = findViewById(R.id.tv_video);
        ll_load_video = findViewById(R.id.ll_load_video);
        ll_progress_and_fullscreen = findViewById(R.id.ll_progress_and_fullscreen);
        ll_title = findViewById(R.id.ll_title);
        ll_play_error = findViewById(R.id.ll_play_error);
        rl_play_video = findViewById(R.id.rl_play_video);
        ll_volume = findViewById(R.id.ll_volume);
        ll_brightness = findViewById(R.id.ll_brightness);
        pb_volume = findViewById(R.id.pb_volume);
        pb_brightness = findViewById(R.id.pb_brightness);
        tv_slide_progress = findViewById(R.id.tv_slide_progress);
        sb_portrait_progress = findViewById(R.id.sb_portrait_progress);
        tv_portrait_current_time = findViewById(R.id.tv_portrait_current_time);
        tv_portrait_video_time = findViewById(R.id.tv_portrait_video_time);
        tv_play_speed = findViewById(R.id.tv_play_speed);
        init(context);
    }

    /**
     * Resume offset in ms used by the next onPrepared. Call it before play().
     */
    public void setLastPlayPosition(int lastPlayPosition) {
        this.lastPlayPosition = lastPlayPosition;
    }

    /**
     * Stored for the next play() call, which passes them to the player.
     */
    public void setVideoInfo(String videoId,String userId, String apiKey) {
        this.videoId = videoId;
        this.userId = userId;
        this.apiKey = apiKey;
    }

    /**
     * Wires the click listeners, the seek bar, the tap and gesture handlers, reads the starting
     * volume and brightness, and finally creates the player. The cast of context to Activity
     * happens first because everything after it uses activity.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        activity = (Activity) context;
        tv_play_speed.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_video_full_screen.setOnClickListener(this);
        iv_play_pause.setOnClickListener(this);
        iv_lock_or_unlock.setOnClickListener(this);
        tv_video.setSurfaceTextureListener(this);
        sb_portrait_progress.setHotspotShown(false);
        sb_portrait_progress.setOnSeekBarChangeListener(new HotspotSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(HotspotSeekBar spotSeekBar, float progress) {
                // progress is a fraction of the bar. For example, 0.25 of a 240000 ms video seeks
                // to 60000 ms.
                int seekToNum = (int) (progress * player.getDuration());
                player.seekTo(seekToNum, MediaPlayer.SEEK_CLOSEST);
            }

            @Override
            public void onStartTrackingTouch(HotspotSeekBar spotSeekBar) {

            }
        });
        // The indicator reports seconds, so it is scaled by 1000 to get milliseconds.
        sb_portrait_progress.setOnIndicatorTouchListener(p -> {
            player.seekTo(p * 1000L, MediaPlayer.SEEK_CLOSEST);
        });
        // A single tap waits 200 ms before toggling the controls; a second tap inside that window
        // finds message 1 still pending, cancels it and toggles play/pause instead, so a double
        // tap never also toggles the controls. While locked, every tap is a single tap.
        rl_play_video.setOnClickListener(view -> {
            // Taps before prepare are ignored, so no controls appear over the loading view.
            if (!isPrepared) return;
            if (handler.hasMessages(1) && !isLock) {
                handler.removeMessages(1);
                playOrPauseVideo();
                showViews();
            } else {
                handler.sendEmptyMessageDelayed(1, 200);
            }
        });
        /**
         * 获取音量和亮度相关
         */
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume bar uses the music stream's own range, so its progress equals the stream
        // volume index.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        pb_volume.setMax(maxVolume);
        pb_volume.setProgress(currentVolume);
        currentBrightness = MultiUtils.getSystemBrightness(activity);
        pb_brightness.setMax(maxBrightness);
        pb_brightness.setProgress(currentBrightness);

        // Captured once at init and used as the horizontal swipe scale. halfWidth, by contrast, is
        // recomputed on every touch-down.
        int windowWidth = MultiUtils.getScreenWidth(activity);
        // The listener returns false, so the view still handles the event and the click listener
        // above still gets taps after a gesture.
        rl_play_video.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    lastX = downX;
                    lastY = downY;
                    // A horizontal swipe starts from the last position VideoTask reported.
                    slideProgress = currentPosition;
                    halfWidth = MultiUtils.getScreenWidth(activity) / 2;
                    // Right half controls volume, at 70 px per step. Left half controls
                    // brightness, at 15 px per step, over its 0..100 range.
                    if (downX > halfWidth) {
                        isChangeBrightness = false;
                        controlChange = 70;
                    } else {
                        isChangeBrightness = true;
                        controlChange = 15;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getX();
                    float currentY = event.getY();
                    float distanceX = currentX - lastX;
                    float distanceY = currentY - lastY;
                    float absDistanceX = Math.abs(distanceX);
                    float absDistanceY = Math.abs(distanceY);
                    // A vertical move counts only when it is larger than the horizontal one and
                    // exceeds one step. lastX and lastY advance only then, so short moves add up
                    // until they pass the threshold. For brightness, a 47 px upward move gives
                    // 47/15 = 3 steps, so +3.
                    if (absDistanceY > absDistanceX && absDistanceY > controlChange && !isLock) {
                        lastX = currentX;
                        lastY = currentY;
                        if (isChangeBrightness) {
                            int num = (int) (absDistanceY / controlChange);
                            if (distanceY > 0) {
                                currentBrightness -= num;
                            } else {
                                currentBrightness += num;
                            }
                            if (currentBrightness < 0) {
                                currentBrightness = 0;
                            }
                            if (currentBrightness > maxBrightness) {
                                currentBrightness = maxBrightness;
                            }
                            ll_brightness.setVisibility(VISIBLE);
                            ll_volume.setVisibility(GONE);
                            changeBrightness(activity, currentBrightness);
                            pb_brightness.setProgress(currentBrightness);
                        } else {
                            // Re-read before each change, so a volume set elsewhere, for example
                            // with the hardware keys, is the base.
                            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            int num = (int) (absDistanceY / controlChange);
                            if (distanceY > 0) {
                                currentVolume = currentVolume - num;
                            } else {
                                currentVolume = currentVolume + num;
                            }
                            if (currentVolume < 0) {
                                currentVolume = 0;
                            }
                            if (currentVolume > maxVolume) {
                                currentVolume = maxVolume;
                            }
                            ll_volume.setVisibility(VISIBLE);
                            ll_brightness.setVisibility(GONE);
                            // Flags 0 leaves out the system volume UI; the gesture panel shows the
                            // level instead.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                            pb_volume.setProgress(currentVolume);
                        }
                    }
                    // Horizontal moves over 50 px shift the target in proportion to the screen
                    // width. On a 1080 px wide screen with a 600000 ms video, a 108 px swipe moves
                    // it by 60000 ms. Only the label changes here; the seek happens on ACTION_UP.
                    if (absDistanceX > absDistanceY && absDistanceX > 50 && !isLock) {
                        lastX = currentX;
                        lastY = currentY;
                        long dVideoDuration = videoDuration;
                        long skipBy = (long) (absDistanceX * dVideoDuration / windowWidth);
                        if (distanceX > 0) {
                            slideProgress += skipBy;
                        } else {
                            slideProgress -= skipBy;
                        }
                        // The target is clamped to 0..duration so the seek stays inside the video.
                        if (slideProgress > dVideoDuration) {
                            slideProgress = dVideoDuration;
                        }
                        if (slideProgress < 0) {
                            slideProgress = 0;
                        }
                        String totalTimeStr = MultiUtils.millsecondsToMinuteSecondStr(dVideoDuration);
                        String currentPositionStr = MultiUtils.millsecondsToMinuteSecondStr(slideProgress);
                        tv_slide_progress.setVisibility(VISIBLE);
                        tv_slide_progress.setText(String.format("%s/%s", currentPositionStr, totalTimeStr));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    xMove = upX - downX;
                    yMove = upY - downY;
                    absxMove = Math.abs(xMove);
                    absyMove = Math.abs(yMove);
                    // The seek uses the whole gesture measured from touch-down. It must be mostly
                    // horizontal and over 50 px, the same threshold as during the move.
                    if (absxMove >= absyMove && absxMove > 50 && !isLock) {
                        tv_slide_progress.setVisibility(GONE);
                        player.seekTo(slideProgress, MediaPlayer.SEEK_CLOSEST);
                    }
                    break;
            }
            return false;
        });
        initPlayer();
    }

    /**
     * Sets up the player once: auto play after prepare, and this view as its listener for prepare,
     * buffering, completion, error and info events. The DRM port may still be 0 here; play()
     * starts the server and sets the port again if so.
     */
    private void initPlayer() {
        //实例化对象
        player = new DWMediaPlayer();
        player.setAutoPlay(true);
        player.setHideAnswerSheet(false);
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);

        Log.e("ccvod","port>>"+DRMServerUtils.getPort());
        player.setDRMServerPort(DRMServerUtils.getPort());
    }

    /**
     * Starts loading the current video. If the DRM server port is still 0 after trying to start
     * it, a toast is shown and nothing is prepared. Otherwise the loader is shown, the controls
     * hidden and the player reset and prepared. The result arrives later in onPrepared or onError.
     */
    public void play() {
        if (DRMServerUtils.getPort() == 0) {
            DRMServerUtils.start();
            player.setDRMServerPort(DRMServerUtils.getPort());
        }
        if (DRMServerUtils.getPort() == 0){
            Toast.makeText(activity,"服务启动失败，请重试",Toast.LENGTH_SHORT).show();
            return;
        }
        isPrepared = false;
        ll_load_video.setVisibility(VISIBLE);
        hideOtherOperations();
        tv_video_title.setText(videoTitle);
        // pause, stop and reset return the player to its idle state. Play info and prepareAsync
        // can only follow from that state, on the first play and on a retry alike.
        if (player != null) {
            player.pause();
            player.stop();
            player.reset();
        }
        Log.e("ccvod","play()>>"+videoId+","+userId);
        player.setVideoPlayInfo(videoId, userId, apiKey, null, activity);
        player.setSurface(playSurface);
        player.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("ccvod","onPrepared>>");
        isPrepared = true;
        if (lastPlayPosition > 0) {
            player.seekTo(lastPlayPosition, MediaPlayer.SEEK_CLOSEST);
            lastPlayPosition = 0;
        }
        videoDuration = player.getDuration();
        start();
        hidePlayErrorView();
        videoHeight = player.getVideoHeight();
        videoWidth = player.getVideoWidth();
        // In portrait the video fits a box up to 200 dp high. In full screen, setSize(1) keeps the
        // aspect ratio fitted to the screen.
        if (!isFullScreen) {
            setPortVideo();
        } else {
            setSize(1);
        }
        ll_load_video.setVisibility(GONE);
        tv_portrait_video_time.setText(MultiUtils.millsecondsToMinuteSecondStr(videoDuration));
        showOtherOperations();
        startVideoTimer();
        controlHideView();
    }

    /**
     * Toggles on the player's own state, so it stays right even after auto play or a lifecycle
     * pause.
     */
    private void playOrPauseVideo() {
        if (player.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * start and pause keep the play/pause icon and the host listener in step with the player.
     */
    private void start() {
        Log.e("ccvod","start>>");
        player.start();
        onPlayStateListener.onPlaying();
        iv_play_pause.setImageResource(R.mipmap.iv_pause);
    }

    private void pause() {
        player.pause();
        onPlayStateListener.onPause();
        iv_play_pause.setImageResource(R.mipmap.iv_play);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (isFullScreen) {
                setPortrait();
            } else {
                activity.finish();
            }
        } else if (id == R.id.iv_video_full_screen) {
            if (isFullScreen) {
                setPortrait();
            } else {
                setLandScape();
            }
        } else if (id == R.id.tv_play_speed) {
            hideViews();
            // The speed is applied to the player only on Android M and above. currentSpeed is
            // stored either way, so the dialog reopens on that choice.
            SelectSpeedDialog selectSpeedDialog = new SelectSpeedDialog(activity, currentSpeed, speed -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    player.setSpeed(speed);
                }
                currentSpeed = speed;
            });
            selectSpeedDialog.show();
        } else if (id == R.id.iv_play_pause) {
            playOrPauseVideo();
        } else if (id == R.id.iv_lock_or_unlock) {
            // Locking hides every control but the lock icon. Unlocking shows them again and
            // restarts the hide countdown.
            if (isLock) {
                isLock = false;
                iv_lock_or_unlock.setImageResource(R.mipmap.iv_unlock);
                showViews();
            } else {
                isLock = true;
                iv_lock_or_unlock.setImageResource(R.mipmap.iv_lock);
                hideViews();
            }
        }
    }

    /**
     * Changes only this window's brightness, not the system setting. It maps 0..100 to the
     * window's 0.0..1.0 scale, so 35 becomes 0.35.
     */
    private void changeBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attribute = window.getAttributes();
        attribute.screenBrightness = brightness / 100f;
        window.setAttributes(attribute);
    }

    /**
     * Unlike hideOtherOperations, this also hides the lock icon.
     */
    private void hideViews() {
        hideOtherOperations();
        iv_lock_or_unlock.setVisibility(GONE);
    }

    /**
     * Every show resets the countdown, so the controls stay up for another 8 seconds.
     */
    private void showViews() {
        controlHide = 8;
        showOtherOperations();
        if (isFullScreen) {
            iv_lock_or_unlock.setVisibility(VISIBLE);
        } else {
            iv_lock_or_unlock.setVisibility(GONE);
        }
    }

    /**
     * Fits the video to the screen height and, if that is too wide, to the screen width, keeping
     * the aspect ratio. On a 2340x1080 landscape screen, a 1280x720 video gives 1080*1280/720 =
     * 1920 wide, which fits, so 1920x1080. Mode 0 fills the whole screen, ignoring aspect. Mode 2
     * scales the fitted size to 75%, mode 3 to 50%, and any other value keeps it.
     */
    private void setSize(int size) {
        if (videoHeight <= 0) return;
        ViewGroup.LayoutParams layoutParams = tv_video.getLayoutParams();
        int windowHeight = MultiUtils.getScreenHeight(activity);
        int windowWidth = windowHeight * videoWidth / videoHeight;
        int tempWidth = MultiUtils.getScreenWidth(activity);
        if (windowWidth > tempWidth) {
            windowWidth = tempWidth;
            windowHeight = videoHeight * tempWidth / videoWidth;
        }
        if (size == 0) {//独自拉伸显示
            windowHeight = MultiUtils.getScreenHeight(activity);
            windowWidth = MultiUtils.getScreenWidth(activity);
        } else if (size == 2) {
            windowHeight = (int) (windowHeight * 0.75);
            windowWidth = (int) (windowWidth * 0.75);
        } else if (size == 3) {
            windowHeight = (int) (windowHeight * 0.5);
            windowWidth = (int) (windowWidth * 0.5);
        }

        layoutParams.height = windowHeight;
        layoutParams.width = windowWidth;
        tv_video.setLayoutParams(layoutParams);
    }

    /**
     * The control bar is only made INVISIBLE, so it keeps its layout space. The gesture panels are
     * GONE.
     */
    private void showOtherOperations() {
        ll_progress_and_fullscreen.setVisibility(VISIBLE);
    }

    private void hideOtherOperations() {
        ll_progress_and_fullscreen.setVisibility(INVISIBLE);
        ll_volume.setVisibility(GONE);
        ll_brightness.setVisibility(GONE);
        tv_slide_progress.setVisibility(GONE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        playSurface = new Surface(surface);
        player.setSurface(playSurface);
    }

    /**
     * The Surface made from it is released here, and returning true lets the TextureView release
     * the SurfaceTexture itself; a new one comes through onSurfaceTextureAvailable.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (playSurface != null) {
            playSurface.release();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (player.getOnSubtitleMsgListener() != null) {
            player.getOnSubtitleMsgListener().onSizeChanged(width,height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onPlayStateListener.onError();
        activity.runOnUiThread(() -> {
            tv_error_info.setText(String.format("播放出现异常（%d）", what));
            showPlayErrorView();
            hideOtherOperations();
            tv_operation.setText("重试");
            tv_operation.setOnClickListener(v -> {
                hidePlayErrorView();
                play();
            });
        });
        return true;
    }

    /**
     * Hiding the error brings back the loading indicator, since a retry or prepare follows.
     * showPlayErrorView does the reverse.
     */
    private void hidePlayErrorView() {
        ll_load_video.setVisibility(VISIBLE);
        ll_play_error.setVisibility(GONE);
    }

    private void showPlayErrorView() {
        ll_load_video.setVisibility(GONE);
        ll_play_error.setVisibility(VISIBLE);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        sb_portrait_progress.setSecondaryProgress(percent);
        Log.e("ccvod", "percent>>" + percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        currentPosition = 0;
        onPlayStateListener.onCompete();
    }

    /**
     * Leaves full screen. It clears the fullscreen flag, asks for portrait, restores the container
     * height saved on entering landscape and fits the video to the portrait box. The flag is
     * updated before the listener is told.
     */
    public void setPortrait() {
        ll_title.setVisibility(GONE);
        tv_play_speed.setVisibility(GONE);
        iv_lock_or_unlock.setVisibility(GONE);
        sb_portrait_progress.setHotspotShown(false);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_play_video.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = landScapeHeight;
        rl_play_video.setLayoutParams(layoutParams);
        setPortVideo();
        isFullScreen = false;
        onPlayerStateListener.onScreenStateChange(false);
    }

    /**
     * Enters full screen. The portrait height is saved first for setPortrait. The container size
     * uses the screen height as width and the screen width as height, because the values are read
     * while the metrics are still portrait.
     */
    private void setLandScape() {
        ll_title.setVisibility(VISIBLE);
        tv_play_speed.setVisibility(VISIBLE);
        iv_lock_or_unlock.setVisibility(VISIBLE);
        sb_portrait_progress.setHotspotShown(true);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_play_video.getLayoutParams();
        landScapeHeight = layoutParams.height;
        layoutParams.width = MultiUtils.getScreenHeight(activity);
        layoutParams.height = MultiUtils.getScreenWidth(activity);
        rl_play_video.setLayoutParams(layoutParams);
        setLandScapeVideo();
        isFullScreen = true;
        onPlayerStateListener.onScreenStateChange(true);
    }

    /**
     * Fits the video into the landscape container. The sizes are first arranged so that
     * currentWidth is the short side and currentHeight the long side, whichever way the screen
     * reports. With short 1080, long 2340 and a 1280x720 video, the width along the long side is
     * 1080*1280/720 = 1920, which fits, so the layout is 1920 wide by 1080 high. If that width
     * were too big, the short side would shrink instead.
     */
    private void setLandScapeVideo() {
        if (videoHeight <= 0) return;
        ViewGroup.LayoutParams layoutParams = tv_video.getLayoutParams();
        int currentWidth = MultiUtils.getScreenWidth(activity);
        int currentHeight = MultiUtils.getScreenHeight(activity);
        int screenWidth = MultiUtils.getScreenWidth(activity);
        int screenHeight = MultiUtils.getScreenHeight(activity);
        if (screenWidth > screenHeight) {
            int temp;
            temp = currentHeight;
            currentHeight = currentWidth;
            currentWidth = temp;
        }
        int tempHeight = currentWidth * videoWidth / videoHeight;
        if (tempHeight > currentHeight) {
            currentWidth = currentHeight * videoHeight / videoWidth;
        } else {
            currentHeight = tempHeight;
        }
        // The short side becomes the view height and the long side its width, since the screen is
        // landscape here.
        layoutParams.height = currentWidth;
        layoutParams.width = currentHeight;
        Log.e("ccvod", currentHeight + "," + currentWidth);
        tv_video.setLayoutParams(layoutParams);
    }

    /**
     * Fits the video to the short screen side as width, capped at 200 dp high. If 200 dp is 600
     * px, a 1080 px wide screen with a 1280x720 video needs 1080*720/1280 = 607 px, over the cap.
     * The height becomes 600 and the width 600*1280/720 = 1066.
     */
    private void setPortVideo() {
        if (videoHeight <= 0) return;
        ViewGroup.LayoutParams layoutParams = tv_video.getLayoutParams();
        int defaultVideoHeight = MultiUtils.dipToPx(activity, 200);
        int defaultVideoWidth = MultiUtils.dipToPx(activity, 200);
        int currentHeight = MultiUtils.getScreenHeight(activity);
        int currentWidth = MultiUtils.getScreenWidth(activity);
        int screenWidth = MultiUtils.getScreenWidth(activity);
        int screenHeight = MultiUtils.getScreenHeight(activity);
        if (screenWidth > screenHeight) {
            int temp;
            temp = currentHeight;
            currentHeight = currentWidth;
            currentWidth = temp;
        }

        int tempHeight = currentWidth * videoHeight / videoWidth;

        if (tempHeight > defaultVideoHeight) {
            currentWidth = defaultVideoHeight * videoWidth / videoHeight;
        } else {
            defaultVideoHeight = tempHeight;
        }
        layoutParams.height = defaultVideoHeight;
        layoutParams.width = currentWidth;
        tv_video.setLayoutParams(layoutParams);
    }

    /**
     * Cancels any running timer first, so repeated prepares never stack position updates. The
     * first tick is immediate and then every 1000 ms.
     */
    private void startVideoTimer() {
        cancelVideoTimer();
        timer = new Timer();
        videoTask = new VideoTask();
        timer.schedule(videoTask, 0, 1000);
    }

    private void cancelVideoTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (videoTask != null) {
            videoTask.cancel();
        }
    }

    /**
     * During a buffering stall with no network, the error panel with a retry is shown; otherwise
     * the loader is shown until buffering ends. Returning false leaves the info unhandled for any
     * other listener.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int type, int progress) {
        Log.e("ccvod","onInfo>>"+type+","+progress);
        switch (type) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // 0 表示当前无网络
                if (MultiUtils.getNetWorkStatus(activity) == 0) {
                    showPlayErrorView();
                    hideOtherOperations();
                    tv_error_info.setText("请检查你的网络连接");
                    tv_operation.setText("重试");
                    tv_operation.setOnClickListener(view -> {
                        hidePlayErrorView();
                        play();
                    });
                } else {
                    ll_load_video.setVisibility(VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                ll_load_video.setVisibility(GONE);
                break;
        }
        return false;
    }

    /**
     * Runs on the Timer's background thread. It posts to the UI thread only while the Activity is
     * alive, and reads the player only after prepare.
     */
    class VideoTask extends TimerTask {
        @Override
        public void run() {
            if (MultiUtils.isActivityAlive(activity))
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPrepared) {
                            currentPosition = player.getCurrentPosition();
                            tv_portrait_current_time.setText(MultiUtils.millsecondsToMinuteSecondStr(currentPosition));
                            // Position and duration are cast to int, which holds for videos
                            // shorter than about 24 days of milliseconds.
                            sb_portrait_progress.setProgress((int) currentPosition, (int) videoDuration);
                        }
                    }
                });
        }
    }

    /**
     * Restarts the hide countdown at 8. The first tick runs immediately and takes it to 7, so the
     * controls hide about 7 seconds after this call unless showViews resets it.
     */
    private void controlHideView() {
        cancelControlHideView();
        controlHide = 8;
        hideTimer = new Timer();
        controlHideTask = new ControlHideTask();
        hideTimer.schedule(controlHideTask, 0, 1000);
    }

    private void cancelControlHideView() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (controlHideTask != null) {
            controlHideTask.cancel();
        }
    }

    /**
     * Ticks once a second on the Timer's thread and moves the countdown on the UI thread, so
     * controlHide is only changed there.
     */
    class ControlHideTask extends TimerTask {
        @Override
        public void run() {
            if (MultiUtils.isActivityAlive(activity))
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controlHide--;
                        if (controlHide == 0) {
                            hideViews();
                        }
                    }
                });
        }
    }

    /**
     * To be called from the host Activity's onStop. It pauses only after prepare, so a load in
     * progress is left alone.
     */
    public void onStop() {
        if (isPrepared) {
            pause();
        }
    }

    /**
     * To be called from the host Activity's onResume. It restarts playback whenever prepared, even
     * if the user had paused before the stop.
     */
    public void onResume() {
        if (isPrepared) {
            start();
        }
    }

    /**
     * To be called from the host Activity's onDestroy. It drops a pending tap, stops both timers
     * and releases the player, after which play() can no longer be used.
     */
    public void onDestroy() {
        handler.removeMessages(1);
        cancelVideoTimer();
        cancelControlHideView();
        if (player != null) player.release();
    }

    /**
     * Returns true when the back press was consumed. While locked it is swallowed; in full screen
     * it returns to portrait. Otherwise false lets the Activity handle it.
     */
    public boolean onBackPressed() {
        if (isLock) {
            return true;
        }
        if (isFullScreen) {
            setPortrait();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The gesture volume panel is hidden because the hardware keys change the volume without
        // updating it. The event is still passed on.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (ll_volume.getVisibility() == VISIBLE) {
                ll_volume.setVisibility(GONE);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Gets onPlaying, onPause, onError and onCompete. They are called directly from start, pause,
     * onError and onCompletion.
     */
    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
        this.onPlayStateListener = onPlayStateListener;
    }

    /**
     * Gets the new full screen flag after each orientation switch.
     */
    public void setOnPlayerStateListener(OnPlayerStateListener onPlayerStateListener) {
        this.onPlayerStateListener = onPlayerStateListener;
    }

    /**
     * Called by setPortrait with false and by setLandScape with true, after the layout has
     * changed.
     */
    public interface OnPlayerStateListener {
        void onScreenStateChange(boolean fullScreen);
    }

    /**
     * Playback events from this view. onCompete is the completion callback.
     */
    public interface OnPlayStateListener {
        void onPause();

        void onPlaying();

        void onError();

        void onCompete();
    }
}
