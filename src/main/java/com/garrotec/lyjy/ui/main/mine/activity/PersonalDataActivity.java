/*
 * Shows the signed-in student's profile and lets them replace the avatar. The profile is fetched
 * through MinePrestener when the screen starts, and again on resume once the nickname screen has
 * been opened; the result fills the views and is kept in beans. Picking an avatar runs from the
 * picker dialog to the image picker and then to fileSelectedList, which shows the local image and
 * uploads it through FileUploadPresenter. A successful upload sends the stored nickname with the
 * new url through ModifyStudent, and a loading indicator stays up until one of the upload
 * callbacks closes it.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityPersonalDataBinding;
import com.garrotec.lyjy.ui.base.BaseFileSelectActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.model.FileSelectBean;
import com.garrotec.lyjy.ui.common.model.uploadFileBean;
import com.garrotec.lyjy.ui.common.mvpview.FileUploadMvpView;
import com.garrotec.lyjy.ui.common.prestener.FileUploadPresenter;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.mvpview.MineView;
import com.garrotec.lyjy.ui.main.mine.prestener.MinePrestener;
import com.garrotec.lyjy.utils.GlideEngine;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.utils.image.ShowImageUtils;
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.dialog.PictureSelectorDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.List;

public class PersonalDataActivity extends BaseFileSelectActivity<ActivityPersonalDataBinding> implements FileUploadMvpView, MineView {

    /**
     * Stays false until the nickname row is tapped. onResume therefore refetches the profile only
     * after returning from that screen, not on the first resume that follows initView.
     */
    private boolean isResume=false;
    @InjectPresenter
    FileUploadPresenter presenter;

    @InjectPresenter
    MinePrestener minePrestener;

    private PictureSelectorDialog dialog;
    private FragmentManager mFragmentManager;
    /**
     * Path of the last picked image, shown locally before the upload finishes.
     */
    String local_path;
    /**
     * Avatar url, first set from the fetched profile and then replaced by the uploaded file's url.
     * The avatar falls back to it when a picked image cannot be saved.
     */
    String url;
    private PersonalBean beans;

    @Override
    public void initView() {
       // Starts the first profile fetch, and its answer arrives in CurrentStudentSuccess or
       // CurrentStudentFail.
       minePrestener.getCurrentStudent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isResume){
            minePrestener.getCurrentStudent();
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.llHead, o -> {
            initDialog();
        });
        RxView.clicks(vb.llNiak, o -> {
            isResume=true;
            startActivity(new Intent(this,NickNameActivity.class));
        });
        RxView.clicks(vb.tvChangePassword, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalDataActivity.this,ChangePasswordActivity.class));
            }
        });
    }

    //    图片选择器
    private void initDialog() {
        // dialog and mFragmentManager are always set together here, so this one check creates both
        // once and later taps reuse them.
        if (dialog == null && mFragmentManager == null) {
            dialog = new PictureSelectorDialog();
            mFragmentManager = getSupportFragmentManager();
        }
        // isAdded stops the same fragment from being shown twice, for example on a quick second
        // tap.
        if (!dialog.isAdded()) {
            dialog.show(mFragmentManager, "DialogFragments");
        }
        // The callback is set again on every tap, and both actions dismiss the dialog after
        // launching the picker.
        dialog.setDialogCallback(new PictureSelectorDialog.DialogCallback() {
            /**
             * 打开相册
             */
            @Override
            public void openPhoto() {
                // Picks a single image from the gallery, crops it to a square at quality 80 and
                // compresses it when it is above 200. The crop file name carries the current time,
                // so repeated picks do not share a name.
                PictureSelector.create(PersonalDataActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isCompress(true)
                        .minimumCompressSize(200)
                        .isEnableCrop(true)
                        .cutOutQuality(80)
                        .withAspectRatio(1, 1)
                        .renameCropFileName("IMG_" + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                dialog.dismiss();
            }

            /**
             * 打开相机
             */
            @Override
            public void openCamera() {
                // Uses the same settings as openPhoto, but captures a new photo with the camera.
                PictureSelector.create(PersonalDataActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .isCamera(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isCompress(true)
                        .minimumCompressSize(200)
                        .isEnableCrop(true)
                        .cutOutQuality(80)
                        .withAspectRatio(1, 1)
                        .renameCropFileName("IMG_" + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                dialog.dismiss();
            }
        });
    }

    //选择图片后显示并上传
    @Override
    public void fileSelectedList(List<FileSelectBean> fileSelectBeans) {
        // Only the first selected file is used, which matches the single-selection mode set in the
        // picker.
        local_path = getFilePath(fileSelectBeans.get(0));
        showLoading();
        ShowImageUtils.showCircle(local_path, R.mipmap.icon_mine_user,vb.ivHead);
        LogUtil.e("pathQ:" + local_path);
        // The loading shown above is closed in uploadFileSuccess or uploadFileFail.
        presenter.uploadFile(local_path, 4);
    }

    @Override
    public void uploadFileSuccess(uploadFileBean bean) {

        dismissLoading();
        // Resends the nickname from the last fetched profile with the new url. Until
        // CurrentStudentSuccess has set beans nothing is saved and the picked image is taken back.
        if (beans == null) {
            ShowImageUtils.showCircle(url, R.mipmap.icon_mine_user,vb.ivHead);
            showNetError("个人信息未加载，请稍后重试");
            return;
        }
        url = bean.getUrl();
        minePrestener.ModifyStudent(beans.getNickName(),url);
    }

    @Override
    public void uploadFileFail(int code, String msg) {
        dismissLoading();
        showNetError(msg);
    }

    @Override
    public void CurrentStudentSuccess(PersonalBean beans) {
        // The parameter shadows the field, and the field is assigned on the next line.
        url = beans.getHeadImg();
        this.beans = beans;
        ShowImageUtils.showCircle(beans.getHeadImg(), R.mipmap.icon_mine_user,vb.ivHead);
        vb.tvNickName.setText(beans.getNickName());
        vb.tvUserName.setText(beans.getAccount());
        vb.tvUserId.setText(beans.getId());
    }
    @Override
    public void ModifyStudentSuccess() {
        ToastUtil.showToast(this,"修改成功！");
    }

    @Override
    public void CurrentStudentFail(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public void ModifyStudentFail(int code, String msg) {
        showNetError(msg);
        // Reloading the profile puts the saved avatar back in place of the picked one.
        minePrestener.getCurrentStudent();
    }
}
