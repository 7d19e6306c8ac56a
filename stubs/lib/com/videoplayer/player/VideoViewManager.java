// Stands in for the video player library's VideoViewManager (com.videoplayer.player): a plain
// stand-in that keeps the chosen player core and log switch.
package com.videoplayer.player;

public class VideoViewManager {
    private static String playerCore = "EXO";
    private static boolean enableLog;

    public static void setPlayerCore(String core) {
        playerCore = core;
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
