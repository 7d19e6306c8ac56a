/*
 * Drives the app's JPush receiver by broadcasting its actions inside the app package, then reads
 * which activity the receiver started. push() attaches a fixed message text and a JSON extra,
 * idles the main looper so the receiver runs, and pops the next started intent from the
 * application shadow. The first test maps each cType to its screen and extras, and the second
 * feeds inputs that start nothing. Each call pops one started intent, so every push is checked
 * right after it is sent.
 */
package com.garrotec.lyjy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.ui.combo.ComboDetailActivity;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;

import org.junit.Test;

import cn.jpush.android.service.JPushMessageReceiver;

/** Push: a custom message opens the screen its cType names. */
public class PushTest extends ServerTest {

    /** Sends the push broadcast as the push service would and returns the screen it started, if any. */
    private static Intent push(String action, String extra) {
        // The context is cast to Application because shadowOf(Application) exposes both the
        // started-activity queue and the sent-broadcast list used below.
        Application app = (Application) App.getContext();
        // setPackage limits delivery to this app; the message text is fixed here so the relayed
        // broadcast can be matched against it later.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, "新课程上线").putExtra(JPushMessageReceiver.EXTRA_EXTRA, extra));
        // Delivery is queued on the main looper, and idling it runs the receiver before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the receiver started nothing, which the second test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Defaults to the custom-message action, the one these tests route.
     */
    private static Intent push(String extra) {
        return push(JPushMessageReceiver.ACTION_MESSAGE_RECEIVED, extra);
    }

    /**
     * Builds a cType 3 payload. Only paperTypeId varies, and the two ids used below send it to
     * different screens.
     */
    private static String exam(String paperTypeId) {
        return "{\"cType\":\"3\",\"id\":\"res-exam\",\"examExtInfo\":{\"categoryId\":\"cat-1\",\"examId\":\"exam-1\",\"paperTypeId\":\"" + paperTypeId + "\"}}";
    }

    @Test
    public void customMessageOpensTheScreenItsTypeNames() {
        // cType 1 opens video details with the payload id as AdminBaseResourceId.
        Intent video = push("{\"cType\":\"1\",\"id\":\"course-t1\"}");
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("course-t1", video.getStringExtra("AdminBaseResourceId"));
        // Masking with both flags checks that each is set while ignoring any other flags.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, video.getFlags() & flags);
        // The receiver also rebroadcasts the message text under its own action as extra msg;
        // findFirst().get() throws if that broadcast was never sent.
        Intent relay = shadowOf((Application) App.getContext()).getBroadcastIntents().stream()
                .filter(i -> "com.jiguang.demo.message".equals(i.getAction())).findFirst().get();
        assertEquals("新课程上线", relay.getStringExtra("msg"));

        // cType 4 opens the same video details screen as cType 1.
        assertEquals(VideoDetailsActivity.class.getName(), push("{\"cType\":\"4\",\"id\":\"c\"}").getComponent().getClassName());
        Intent live = push("{\"cType\":\"2\",\"id\":\"live-2\"}");
        assertEquals(LiveDetailsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("live-2", live.getStringExtra("AdminBaseResourceId"));
        // Live details also get a type extra of "0".
        assertEquals("0", live.getStringExtra("type"));
        // This paperTypeId leads to the chapter list with categoryId as PARAM_CONTENT, while the
        // id in the next case leads to mode choice with category, exam and resource ids as
        // PARAM_ID, PARAM_ID2 and PARAM_ID3.
        Intent chapter = push(exam("C1C75B6A-3A5B-E35B-A30B-39F814887AAD"));
        assertEquals(QBChapterActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("cat-1", chapter.getStringExtra("PARAM_CONTENT"));
        Intent paper = push(exam("a6ef0133-8a1d-8dec-7370-39f81488172d"));
        assertEquals(QBExamChooseModeActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("cat-1", paper.getStringExtra("PARAM_ID"));
        assertEquals("exam-1", paper.getStringExtra("PARAM_ID2"));
        assertEquals("res-exam", paper.getStringExtra("PARAM_ID3"));
        Intent system = push("{\"cType\":\"5\",\"id\":\"sys-1\"}");
        assertEquals(SystemDetailsActivity.class.getName(), system.getComponent().getClassName());
        assertEquals("sys-1", system.getStringExtra("AdminBaseResourceId"));
        // The combo screen takes its id as PARAM_ID, not AdminBaseResourceId.
        Intent combo = push("{\"cType\":\"6\",\"id\":\"combo-1\"}");
        assertEquals(ComboDetailActivity.class.getName(), combo.getComponent().getClassName());
        assertEquals("combo-1", combo.getStringExtra("PARAM_ID"));
    }

    @Test
    public void badOrUnknownMessagesAndOpenedNotificationsOpenNothing() {
        // Unparseable JSON, an unmapped cType and a cType 3 without examExtInfo each start
        // nothing.
        assertNull(push("not json"));
        assertNull(push("{\"cType\":\"9\",\"id\":\"x\"}"));
        assertNull(push("{\"cType\":\"3\",\"id\":\"x\"}"));
        // A notification-opened broadcast starts nothing, even with a payload that opens a screen
        // as a custom message.
        assertNull(push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED, "{\"cType\":\"1\",\"id\":\"c\"}"));
    }
}
