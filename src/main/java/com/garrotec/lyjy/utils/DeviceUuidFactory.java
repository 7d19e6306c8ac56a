/*
 * Supplies one UUID per install, kept as text in the app's shared preferences and reached through
 * a single shared instance.
 */
package com.garrotec.lyjy.utils;

import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识: a random UUID made once and kept in preferences.
 */
public class DeviceUuidFactory {
    private static final String KEY = "sp_device_uuid";
    private static final DeviceUuidFactory INSTANCE = new DeviceUuidFactory();

    public static DeviceUuidFactory getInstance() {
        return INSTANCE;
    }

    public UUID getDeviceUuid() {
        String id = SharedPreferenceUtils.getString(KEY);
        // An empty string means nothing is stored yet, so a new UUID is made and saved before
        // parsing.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharedPreferenceUtils.putString(KEY, id);
        }
        return UUID.fromString(id);
    }
}
