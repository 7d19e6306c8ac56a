// Stand-in for the CC video SDK's subtitle listener (no subtitles here).
package com.bokecc.sdk.mobile.play;

public interface OnSubtitleMsgListener {
    void onSizeChanged(int width, int height);
}
