package com.bokecc.vod.inter;

/**
 * The speed chosen in SelectSpeedDialog.
 */
public interface SelectSpeed {
    void selectedSpeed(float speed);
}
