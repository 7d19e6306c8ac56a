// Stands in for the IM service's chat client: a plain in-memory stand-in. A connection is a stored
// token; chat rooms live in this process, and a sent message reaches that room's listeners on the
// main thread. No network.
package com.garrotec.lyjy.im;

import android.os.Handler;
import android.os.Looper;

import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMChatUtils {
    private static final IMChatUtils INSTANCE = new IMChatUtils();
    /**
     * Room id to the listeners joined to it; guarded by this object's lock, like every public
     * method.
     */
    private final Map<String, List<OnChatRoomMessageListener>> rooms = new HashMap<>();
    /**
     * Delivery goes through the main looper, so listeners may touch views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String token;
    private String userId;

    public static IMChatUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the token and user id; the id becomes the sender of later messages.
     */
    public synchronized void connect(String token, String userId) {
        this.token = token;
        this.userId = userId;
        LogUtil.i("IM connected: " + userId);
    }

    /**
     * Clearing rooms here drops every listener, so screens must join again after the next connect.
     */
    public synchronized void disconnect() {
        token = null;
        userId = null;
        rooms.clear();
    }

    /**
     * Creates the room's list on first join. The same listener added twice is called twice per
     * message.
     */
    public synchronized void joinChatRoom(String roomId, OnChatRoomMessageListener listener) {
        List<OnChatRoomMessageListener> listeners = rooms.get(roomId);
        if (listeners == null) {
            rooms.put(roomId, listeners = new ArrayList<>());
        }
        listeners.add(listener);
    }

    /**
     * With no stored user id, the sender falls back to UserUtil's id. A room nobody joined drops
     * the message. Listeners are copied before posting, so changes to the room do not affect this
     * delivery. They run later on the main thread, outside this lock.
     */
    public synchronized void sendChatRoomMessage(String roomId, String text) {
        ChatMessage message = new ChatMessage(userId != null ? userId : UserUtil.getUserId(), UserUtil.getUserAccount(), text, System.currentTimeMillis());
        List<OnChatRoomMessageListener> listeners = rooms.get(roomId);
        if (listeners != null) {
            for (OnChatRoomMessageListener l : new ArrayList<>(listeners)) {
                main.post(() -> l.onMessage(message));
            }
        }
    }

    /**
     * Removes the whole room, so every listener in it stops receiving, not just one.
     */
    public synchronized void quitChatRoom(String roomId) {
        rooms.remove(roomId);
    }

    public interface OnChatRoomMessageListener {
        void onMessage(ChatMessage message);
    }

    public static class ChatMessage {
        public final String senderId;
        public final String senderName;
        public final String content;
        public final long time;

        ChatMessage(String senderId, String senderName, String content, long time) {
            this.senderId = senderId;
            this.senderName = senderName;
            this.content = content;
            this.time = time;
        }

        /**
         * Compares with the user id current at call time, not the one stored by connect.
         */
        public boolean isSelf() {
            return senderId != null && senderId.equals(UserUtil.getUserId());
        }
    }
}
