/*
 * Counts remainSec down by one each second with a Handler on the main looper, showing the time
 * left as text. elapsedSec counts only the seconds that actually ticked, so time spent paused is
 * not counted. The expected order is setRemainSec, then start; pause and resume may follow in
 * pairs, and stop ends the countdown. When the count reaches zero the tick chain stops and the
 * listener is called once for that run.
 */
package com.garrotec.lyjy.ui.mian.question.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Exam countdown shown as HH:mm:ss, ticking once a second on the main thread. Counts the seconds
 * used since setRemainSec, without the paused time, and reports the end once.
 */
public class ExamCountDownView extends AppCompatTextView {

    public interface OnCountTimeEndListener {
        void onCountTimeEnd();
    }

    /**
     * The main looper makes tick run on the UI thread, where setText is allowed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remainSec;
    /**
     * Reset only by setRemainSec. This is the value getElapsedSec reports as time used.
     */
    private int elapsedSec;
    /**
     * True from start until the end or stop. pause leaves it true so that resume knows to
     * reschedule.
     */
    private boolean running;
    private OnCountTimeEndListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The guard stops the count going negative. With remainSec 0, the first tick only
            // redraws and reports the end.
            if (remainSec > 0) {
                remainSec--;
                elapsedSec++;
            }
            show();
            // For example, with remainSec 2: the first tick goes to 1 and reschedules; the second
            // goes to 0, sets running false and calls the listener without rescheduling.
            if (remainSec <= 0) {
                running = false;
                if (listener != null) listener.onCountTimeEnd();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ExamCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemainSec(int remainSec) {
        // Negative input is clamped to 0, and elapsedSec restarts at 0 for the new duration.
        this.remainSec = Math.max(remainSec, 0);
        this.elapsedSec = 0;
        show();
    }

    public void start() {
        // Removing any pending tick first keeps a repeated start from running two tick chains.
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        // Only stops ticking. running stays true so resume can continue.
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (running) {
            handler.removeCallbacks(tick);
            // Waits a full second again, so a part-second already passed before the pause is not
            // counted.
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public int getElapsedSec() {
        return elapsedSec;
    }

    public void setOnCountTimeEndListener(OnCountTimeEndListener listener) {
        this.listener = listener;
    }

    private void show() {
        // For example, 3725 seconds: 3725/3600 = 1, 3725/60 = 62 and 62 % 60 = 2, 3725 % 60 = 5,
        // giving "01:02:05". Locale.US keeps ASCII digits.
        setText(String.format(Locale.US, "%02d:%02d:%02d", remainSec / 3600, remainSec / 60 % 60, remainSec % 60));
    }
}
