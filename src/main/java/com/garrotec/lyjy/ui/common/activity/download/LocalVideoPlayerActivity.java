/*
 * Plays one downloaded video, found by the DownLoadVideo id in PARAM_ID, and resumes from the
 * stored position. If the row marks the file as encrypted, the file is copied into the cache
 * folder and the copy is unscrambled, so the stored file stays as it is; onDestroy deletes the
 * copy. Back writes the current position and duration to the row and returns PARAM_ID2 as the
 * result.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import android.content.ContentValues;
import android.content.Intent;

import com.garrotec.lyjy.databinding.ActivityLocalVideoPlayerBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.litepal.LitePal;

/**
 * Plays a downloaded video (PARAM_ID = DownLoadVideo id) from its saved position. An encrypted file
 * is played from a decrypted copy in the cache folder, deleted on leaving. Back saves the position
 * and hands PARAM_ID2 (the list row) back.
 */
public class LocalVideoPlayerActivity extends BaseActivity<ActivityLocalVideoPlayerBinding> {
    long id;
    DownLoadVideo video;
    File playCopy;

    @Override
    public void initView() {
        // A missing extra gives -1, for which LitePal finds no row, so the screen shows an error
        // and closes.
        id = getIntent().getLongExtra("PARAM_ID", -1);
        video = LitePal.find(DownLoadVideo.class, id);
        if (video == null) {
            showNetError("视频不存在");
            finish();
            return;
        }
        // The path is built the same way DownloadUtil names downloads: the course folder plus the
        // video id and the URL's extension.
        File file = new File(DownloadUtil.getDownloadFilePath(video.getCourseId(), DownloadUtil.getDownloadFileName(video.getVideoId(), video.getVideoUrl())));
        if (video.encrypt) {
            // The copy keeps the download's file name but lives in the app's cache folder.
            playCopy = new File(getCacheDir(), file.getName());
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(playCopy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                showNetError("视频文件读取失败");
                finish();
                return;
            }
            // This runs after try-with-resources has closed both streams, so the whole copy is on
            // disk before its head is rewritten.
            new FileEncode().decrypt(playCopy.getPath());
            file = playCopy;
        }
        vb.videoView.setTitle(video.getVideoName());
        vb.videoView.setUrl(file.getPath());
        if (video.getPosition() > 0) {
            vb.videoView.skipPositionWhenPlay((int) video.getPosition());
        }
        vb.videoView.start();
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        vb.videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vb.videoView.resume();
    }

    @Override
    public void onBackPressed() {
        // The position is saved only once the player knows a duration, so leaving before playback
        // starts keeps the old position.
        if (video != null && vb.videoView.getDuration() > 0) {
            ContentValues values = new ContentValues();
            values.put("position", vb.videoView.getCurrentPosition());
            values.put("duration", vb.videoView.getDuration());
            LitePal.updateAll(DownLoadVideo.class, values, "id=?", String.valueOf(id));
        }
        setResult(RESULT_OK, new Intent().putExtra("PARAM_ID2", getIntent().getIntExtra("PARAM_ID2", -1)));
        vb.videoView.release();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playCopy != null) {
            playCopy.delete();
        }
    }
}
