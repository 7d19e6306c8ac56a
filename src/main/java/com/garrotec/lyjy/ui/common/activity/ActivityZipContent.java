/*
 * Extracts a zip archive beside itself and lets the user browse the extracted folders. Images open
 * in a preview, nested zips are extracted in turn, and other files open in the PDF screen.
 * extracted unpacks on an io thread and showFiles lists one folder. extractPath is the folder on
 * screen, and rootPath is the archive path without its extension, where back navigation stops.
 * onNewIntent starts this again with a new archive.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityRefreshListBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.utils.GlideEngine;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xutil.file.FileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lingala.zip4j.ZipFile;

public class ActivityZipContent extends BaseActivity<ActivityRefreshListBinding> {
    BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * The folder currently listed. Adapter item names are resolved against it, so it must change
     * together with the list.
     */
    String extractPath;
    /**
     * The top folder for back navigation, set from PARAM_CONTENT in initData; nested zips do not
     * change it.
     */
    String rootPath;

    @Override
    public void initView() {
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_download_video) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Each row shows the entry name and its size, read from the path under
                // extractPath.
                helper.setText(R.id.tvText, item).setText(R.id.tvState, FileUtils.getFileSize(extractPath + File.separator + item));
            }
        };

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String filePath = extractPath + File.separator + ((String) adapter.getItem(position));
            File file = new File(filePath);
            LogUtil.e(file.exists() + "");
            LogUtil.e(file.isDirectory() + "");

            // A folder is entered in place by moving extractPath down one level before relisting.
            if (file.isDirectory()) {
                extractPath = file.getPath();
                showFiles(file.getPath());
            } else {
                // A nested zip is extracted beside itself, and its folder becomes the one listed.
                if (filePath.endsWith(".zip")) { //处理压缩包嵌套压缩包的情况
                    extracted(filePath);
                } else if (PictureMimeType.isSuffixOfImage(filePath.substring(Math.max(filePath.lastIndexOf("."), 0)))) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(filePath);
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    localMediaList.add(localMedia);
                    PictureSelector.create(mContext).themeStyle(R.style.picture_default_style)
                            .isNotPreviewDownload(true)
                            .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                            .openExternalPreview(0, localMediaList);
                } else {
                    // Any other file goes to PdfShowActivity, with the full path given as both URL
                    // and name.
                    startActivity(new Intent(mContext, PdfShowActivity.class).putExtra("fileUrl", filePath).putExtra("fileName", filePath));
                }
            }
        });
        vb.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        vb.rvList.setAdapter(mAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes initData read the new archive path instead of the first one.
        setIntent(intent);
        initData();
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        String path = getIntent().getStringExtra("PARAM_CONTENT");
        if (!TextUtils.isEmpty(path)) {
            // rootPath matches the folder extracted below, e.g. /sdcard/a/b.zip gives /sdcard/a/b.
            rootPath = path.substring(0, path.lastIndexOf("."));
            extracted(path);
        }
    }

    @Override
    public void onBackPressed() {
        // In a subfolder, back moves up one path segment and relists; at the root it leaves the
        // screen.
        if (!rootPath.equals(extractPath)) {
            extractPath = extractPath.substring(0, extractPath.lastIndexOf("/"));
            showFiles(extractPath);
        } else {
            super.onBackPressed();
        }
    }

    private void showFiles(String path) {
        // Lists names only, in whatever order File.list returns them.
        List<String> list = Arrays.asList(new File(path).list());
        mAdapter.setNewData(list);
        vb.titleBarView.setTitle(path.substring(path.lastIndexOf("/") + 1));
    }

    private void extracted(String path) {
        showLoading();
        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(zipPath -> {
                    ZipFile zipFile = new ZipFile(zipPath);
                    // Entry names are decoded as GBK, so archives that store names in that
                    // encoding list readable names.
                    zipFile.setCharset(Charset.forName("gbk"));
                    if (zipFile.isValidZipFile()) {
                        // The target folder is the archive path minus its extension; a path with
                        // no dot is used as it is.
                        extractPath = path.indexOf(".") >= 0 ? path.substring(0, path.lastIndexOf(".")) : path;
                        File file = new File(extractPath);
                        // An existing folder of that name counts as already extracted and is
                        // reused as it stands.
                        if (!file.isDirectory()) {
                            zipFile.extractAll(extractPath);
                        }
                        return extractPath;
                    } else {
                        // Throwing sends an invalid archive to the error handler below, whose
                        // dialog closes the screen when confirmed.
                        throw new Exception("文件解析失败.请与管理员联系");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
            // Both outcomes arrive on the main thread, so the loading indicator is closed and the
            // list or dialog is shown there.
            dismissLoading();
            showFiles(result);
        }, throwable -> {
            dismissLoading();
            AlertDialogUtil.show(mContext, "该文件不支持打开,请联系老师检查文件格式是否正确.", v -> finish());
        });
    }
}
