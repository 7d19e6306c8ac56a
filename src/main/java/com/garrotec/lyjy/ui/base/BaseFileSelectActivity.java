/*
 * Gathers files picked through PictureSelector and hands them to the subclass's fileSelectedList
 * as FileSelectBean objects. On the versions File10Utils.isVersionGreaterThanQ reports, the
 * Android Q copy path is stored; on others, the original or cropped path is used, and getFilePath
 * reads the matching field back. Empty init hooks let subclasses implement only fileSelectedList,
 * and onDestroy clears the File10Utils cache.
 */
package com.garrotec.lyjy.ui.base;

import android.content.Intent;
import android.text.TextUtils;

import androidx.viewbinding.ViewBinding;

import com.garrotec.lyjy.ui.common.model.FileSelectBean;
import com.garrotec.lyjy.utils.File10Utils;
import com.garrotec.lyjy.utils.LogUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFileSelectActivity<VB extends ViewBinding> extends BaseActivity<VB> {

    /**
     * Replaced with a new list on each non-empty pick; still null before the first one.
     */
    public List<FileSelectBean> fileSelectBeanList;

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188：图片选择请求码
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            // An empty pick returns without changing fileSelectBeanList or calling the subclass.
            if (localMedia.size() <= 0) {
                return;
            }
            fileSelectBeanList = new ArrayList<>();

            for (int i = 0; i < localMedia.size(); i++) {

                LocalMedia media = localMedia.get(i);
                String path = media.getPath();

                // A cropped path, when present, takes the place of the original path.
                if (!TextUtils.isEmpty(media.getCutPath())) {
                    path = media.getCutPath();
                }
                if (File10Utils.isVersionGreaterThanQ()) {
                    LogUtil.e("path:" + path);
                    LogUtil.e("pathQ:" + media.getAndroidQToPath());
                    // On these versions the Q path fills both constructor arguments; path is only
                    // logged.
                    fileSelectBeanList.add(new FileSelectBean(media.getAndroidQToPath()
                            , media.getAndroidQToPath()));
                } else {
                    fileSelectBeanList.add(new FileSelectBean(path));
                }
            }

            fileSelectedList(fileSelectBeanList);
        }
    }

    public abstract void fileSelectedList(List<FileSelectBean> list);

    /**
     * Must match the version check used when the bean was built, since each version fills a
     * different field.
     */
    public String getFilePath(FileSelectBean fileSelectBean) {
        if (File10Utils.isVersionGreaterThanQ()) {
            //Android 10以上使用
            return fileSelectBean.getPathQ();
        } else {
            //Android 10以下使用
            return fileSelectBean.getPath();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        File10Utils.clearCache(mContext);
    }
}
