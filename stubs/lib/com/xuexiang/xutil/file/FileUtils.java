// Stands in for XUtil's FileUtils (com.xuexiang.xutil.file), which no registry serves: file
// existence and a readable file size.
package com.xuexiang.xutil.file;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The size of the file as "12B", "1.24KB", "2.50MB" or "1.00GB"; "" for a folder or a missing file. */
    public static String getFileSize(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        long size = file.length();
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / 1048576.0);
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / 1073741824.0);
    }
}
