package com.garrotec.lyjy.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.luck.picture.lib.tools.PictureFileUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files across Android versions (scoped storage from Android 10 on).
 */
public class File10Utils {

    /**
     * Where downloads go below Android 10.
     */
    public static final String FILE_DOWNLOAD = Environment.getExternalStorageDirectory().getPath() + "/lyjy/download/";

    public static boolean isVersionGreaterThanQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Removes the picker's cached copies.
     */
    public static void clearCache(Context context) {
        PictureFileUtils.deleteAllCacheDirFile(context);
    }

    /**
     * The app's own download folder (Android 10 and later).
     */
    public static String getDownloadDirPath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /**
     * The MD5 of the text, in hex.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
