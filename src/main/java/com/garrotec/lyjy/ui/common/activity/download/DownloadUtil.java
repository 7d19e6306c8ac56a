package com.garrotec.lyjy.ui.common.activity.download;

import android.net.Uri;
import android.os.Environment;

import com.garrotec.lyjy.App;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

/**
 * Builds okdownload tasks for course videos and courseware files. The same url, folder and name
 * always give the same task id, so a "pre" task (for status and lookup) matches the task that was
 * enqueued.
 */
public class DownloadUtil {

    public static DownloadTask createPreTasK(DownLoadVideo video) {
        return createPreTasK(video.getVideoUrl(), courseDir(video.getCourseId()), getDownloadFileName(video.getVideoId(), video.getVideoUrl()));
    }

    public static DownloadTask createTasK(DownLoadVideo video) {
        return createTasK(video.getVideoUrl(), courseDir(video.getCourseId()), getDownloadFileName(video.getVideoId(), video.getVideoUrl()));
    }

    public static DownloadTask createPreTasK(String url, String parentPath, String fileName) {
        return new DownloadTask.Builder(url, parentPath, fileName).build();
    }

    public static DownloadTask createTasK(String url, String parentPath, String fileName) {
        return new DownloadTask.Builder(url, parentPath, fileName)
                .setMinIntervalMillisCallbackProcess(300)
                .build();
    }

    /** The app's own folder of the given type on external storage (no permission needed). */
    public static File getPublicDir(String type) {
        File dir = App.getContext().getExternalFilesDir(type);
        dir.mkdirs();
        return dir;
    }

    /** The shared public folder of the given type. */
    public static File getSDPublicDir(String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        dir.mkdirs();
        return dir;
    }

    public static String getDownloadFilePath(String courseId, String fileName) {
        return courseDir(courseId) + File.separator + fileName;
    }

    /** The video id plus the extension of the URL's path, e.g. "v1" and ".../a.mp4" give "v1.mp4". */
    public static String getDownloadFileName(String videoId, String videoUrl) {
        String name = Uri.parse(videoUrl).getLastPathSegment();
        return videoId + (name != null && name.contains(".") ? name.substring(name.lastIndexOf(".")) : "");
    }

    private static String courseDir(String courseId) {
        return App.getContext().getExternalFilesDir("video") + File.separator + courseId;
    }
}
