package com.garrotec.lyjy.ui.common.model;

/**
 * Where a video plays: channel 1 is a CC video (ccVideo), any other channel a url. progress is the
 * stored position (s).
 */
public class ThirdVideo {
    private int videoChannel;
    private CcVideo ccVideo;
    private String url;
    private int progress;

    public int getVideoChannel() {
        return videoChannel;
    }

    public CcVideo getCcVideo() {
        return ccVideo;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    public static class CcVideo {
        private String vid;
        private String userId;
        private String apI_Key;

        public String getVid() {
            return vid;
        }

        public String getUserId() {
            return userId;
        }

        public String getApI_Key() {
            return apI_Key;
        }
    }
}
