package com.garrotec.lyjy.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.garrotec.lyjy.App;

import java.io.File;

/**
 * A Uri another app may read for a file of this app: a FileProvider content Uri from Android N on
 * (the intent is granted read access), a file Uri before.
 */
public class UriUtils {

    public static Uri getUri(Intent it, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return FileProvider.getUriForFile(App.getContext(), App.getContext().getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
