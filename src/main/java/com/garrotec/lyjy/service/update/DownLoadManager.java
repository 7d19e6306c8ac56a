/*
 * Downloads a URL into a file on a background thread with OkHttp and reports the outcome through a
 * Handler to a DownLoadListener. The listener overload stores the Call and listener, sets
 * totalLength from the response, and writes through ProgressRandomAccessFile. That writer posts
 * throttled progress messages (what 1) and a success message (what 2) once the byte count reaches
 * totalLength. Exceptions post a failure (what 3). Each new download or cancel first removes
 * queued messages, cancels the stored call and interrupts the stored thread.
 */
package com.garrotec.lyjy.service.update;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garrotec.lyjy.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadManager {
    private final int BUFFER_SIZE = 8 * 1024;

    /**
     * Start time of the current listener download. ProgressRandomAccessFile divides the bytes
     * written by the seconds since this time to get the speed.
     */
    private long mPreviousTime = System.currentTimeMillis();

    //文件总大小
    private long totalLength = 0;

    public DownLoadManager() {
        okHttpClient = new OkHttpClient();
    }

    OkHttpClient okHttpClient = null;
    Call call = null;
    Thread thread;

    /**
     * This variant has no listener. It writes with a plain RandomAccessFile and never assigns
     * call, so cancel reaches it only through thread.interrupt(). Its errors are only printed.
     */
    public void download(final String url, final File file) {
        // Only URLs starting with "http", including https, are accepted. Anything else returns
        // without any callback.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        //移除回调
        cancelCurrent();
        final Request request = new Request.Builder().url(url).build();
        thread = new Thread(() -> {
            try {
                RandomAccessFile savedFile = new RandomAccessFile(file, "rw");
                Response response = okHttpClient.newCall(request).execute();
                InputStream is = response.body().byteStream();
                writeFile(is, savedFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    public void download(final String url, final File file, DownLoadListener downLoadListener) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        //移除回调
        cancelCurrent();
        this.downLoadListener = downLoadListener;
        mPreviousTime = System.currentTimeMillis();
        final Request request = new Request.Builder().url(url).build();
        // The call is held in a local for the thread as well as in the field. cancelCurrent can
        // null the field without touching the running thread's reference, while call.cancel()
        // still aborts the call.
        final Call call = this.call = okHttpClient.newCall(request);
        thread = new Thread(() -> {
            try {
                // The starting offset is 0, so progress counts from the first byte written.
                ProgressRandomAccessFile savedFile = new ProgressRandomAccessFile(file, "rw", 0);
                Response response = call.execute();
                // When the length is known, success is signalled from
                // ProgressRandomAccessFile.write once progress reaches 1. Otherwise it is
                // signalled by the check below after the stream ends.
                totalLength = response.body().contentLength();
                writeFile(response.body().byteStream(), savedFile);
                //长度未知时,读完即成功
                if (totalLength <= 0) {
                    handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("下载错误>>" + e.getMessage());
                // The failure text is a fixed prefix plus the exception message. UpdateService
                // searches this text for its cancellation markers.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = "下载失败 " + e.getMessage();
                handler.sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that created
     * this manager. Listener callbacks run there, which is the main thread when UpdateService
     * creates the manager in onStartCommand.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //下载中
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    // The total comes from the field. Length, speed and fraction come from the
                    // ProgressInfo snapshot built in write.
                    downLoadListener.progress(totalLength, progressInfo.getDownloadLength(), progressInfo.getNetworkSpeed(), progressInfo.getProgress());
                    break;
                case 2:
                    //成功
                    downLoadListener.OnSuccess();
                    break;
                case 3:
                    //失败
                    downLoadListener.OnFailure((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Drops any queued progress, success and failure messages before the new listener is
     * installed. Then it cancels the stored call and interrupts the old thread.
     */
    private void cancelCurrent() {
        if (handler != null) {
            //移除回调
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
        }
        //取消下载
        if (call != null) {
            call.cancel();
            call = null;
        }

        //停止线程
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }

    }

    /**
     * Public cancel with the same steps. Messages already queued are removed, so none of them
     * reaches the listener afterwards.
     */
    public void cancel() {
        if (handler != null) {
            //移除回调
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
        }
        //取消下载
        if (call != null) {
            call.cancel();
            call = null;
        }

        //停止线程
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }

    }

    public interface DownLoadListener {
        void progress(long totalLength, long downloadLength, long networkSpeed, float progress);

        void OnSuccess();

        void OnFailure(String message);
    }

    DownLoadListener downLoadListener;

    /**
     * Counts bytes as they are written and turns them into progress and success messages for
     * handler.
     */
    private final class ProgressRandomAccessFile extends RandomAccessFile {
        private long lastDownloadLength = 0;//之前下载的文件大小
        private long curDownloadLength = 0;//当前下载的文件大小
        private long lastRefreshUiTime;//上次更新UI的时间

        public ProgressRandomAccessFile(File file, String mode, long lastDownloadLength) throws FileNotFoundException {
            super(file, mode);
            this.lastDownloadLength = lastDownloadLength;
            this.lastRefreshUiTime = System.currentTimeMillis();
        }


        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            super.write(buffer, offset, count);

            lastDownloadLength += count;
            curDownloadLength += count;
            // Elapsed time is whole seconds since mPreviousTime, raised to 1 below one second. For
            // example, 300000 bytes after 2.5 s gives 2 s and a speed of 150000 bytes per second.
            long downloadTime = (System.currentTimeMillis() - mPreviousTime) / 1000;//单位秒
            downloadTime = downloadTime == 0 ? (downloadTime + 1) : downloadTime;
            long networkSpeed = curDownloadLength / downloadTime;//单位字节
            // For example, 250000 bytes of a 1000000-byte total gives 0.25. An unknown total keeps
            // the fraction at 0.
            float progress = totalLength > 0 ? lastDownloadLength * 1.0f / totalLength : 0;
            // Progress messages are throttled to at most one per 100 ms.
            if (System.currentTimeMillis() - lastRefreshUiTime >= 100) {
                Message msg = new Message();
                msg.what = 1;
                ProgressInfo progressInfo = new ProgressInfo();
                progressInfo.setDownloadLength(lastDownloadLength);
                progressInfo.setNetworkSpeed(networkSpeed);
                progressInfo.setProgress(progress);
                msg.obj = progressInfo;
                handler.sendMessage(msg);
                lastRefreshUiTime = System.currentTimeMillis();
            }
            // Success is sent outside the throttle. It fires when the cumulative count equals
            // totalLength exactly, even if the last progress message was skipped.
            if (progress == 1) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Snapshot passed from the download thread to handler in msg.obj.
     */
    class ProgressInfo {
        //下载大小
        private long downloadLength;
        //下载速度
        private long networkSpeed;
        //当前的进度
        private float progress;

        public long getDownloadLength() {
            return downloadLength;
        }

        public void setDownloadLength(long downloadLength) {
            this.downloadLength = downloadLength;
        }

        public long getNetworkSpeed() {
            return networkSpeed;
        }

        public void setNetworkSpeed(long networkSpeed) {
            this.networkSpeed = networkSpeed;
        }

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }
    }

    /**
     * Copies the stream in 8 KB reads and returns the byte count, or -1 if either argument is
     * null. The file and streams are closed in finally; a read or write exception still propagates
     * to the caller.
     */
    private int writeFile(InputStream is, RandomAccessFile savedFile) throws java.io.IOException {
        if (is == null || savedFile == null) {
            return -1;
        }
        int total = 0;
        byte[] buff = new byte[BUFFER_SIZE];
        BufferedInputStream bis = new BufferedInputStream(is, BUFFER_SIZE);
        try {
            // Truncation removes leftover bytes from a longer earlier file at the same path.
            savedFile.setLength(0);
            int n = 0;
            while ((n = bis.read(buff, 0, buff.length)) != -1) {
                savedFile.write(buff, 0, n);
                total += n;
            }
        } finally {
            try {
                savedFile.close();
                bis.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return total;

    }

    /**
     * Content-Length of the latest response, set on the download thread by the listener overload.
     * A value of zero or less means unknown, which keeps progress at 0. The listener-free overload
     * leaves it unchanged.
     */
    public long getTotalLength() {
        return totalLength;
    }
}
