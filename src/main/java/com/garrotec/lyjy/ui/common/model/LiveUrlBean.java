package com.garrotec.lyjy.ui.common.model;

/**
 * A lesson's stream (isLive) or replay url and its chat room.
 */
public class LiveUrlBean {
    private boolean isLive;
    private String url;
    private String chatRoomId;

    public boolean getIsLive() {
        return isLive;
    }

    public String getUrl() {
        return url;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }
}
