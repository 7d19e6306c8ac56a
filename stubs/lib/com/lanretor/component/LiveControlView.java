// Stand-in for the player's live controller: play/pause, full screen, lock and the logo; a live
// stream has no seek bar.
package com.lanretor.component;

import android.content.Context;
import android.widget.ImageView;

import com.videoplayer.controller.BaseVideoController;

public class LiveControlView extends BaseVideoController {
    private static ImageView iv_logo;

    public LiveControlView(Context context) {
        super(context);
        iv_logo = logo;
    }

    public static ImageView getIv_logo() {
        return iv_logo;
    }
}
