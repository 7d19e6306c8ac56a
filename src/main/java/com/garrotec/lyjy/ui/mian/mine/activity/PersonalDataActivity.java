/*
 * Shows the signed-in student's profile and lets them change the head image, and it opens the
 * nickname and password screens. The profile loads through MinePrestener into
 * CurrentStudentSuccess, which keeps the PersonalBean in beans and the head image address in url.
 * An image picked from the gallery or the camera comes back through fileSelectedList, which
 * previews it and uploads it with FileUploadPresenter. uploadFileSuccess then saves the new
 * address with the stored nickname through ModifyStudent, and a failed save reloads the profile so
 * the screen matches the server again.
 */
package com.garrotec.lyjy.ui.mian.mine.activity;

import android.content.Intent;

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
import com.garrotec.lyjy.ui.main.mine.activity.NickNameActivity;
import com.garrotec.lyjy.ui.main.mine.activity.ChangePasswordActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.List;

/**
 * Function: 个人信息
 */
public class PersonalDataActivity extends BaseFileSelectActivity<ActivityPersonalDataBinding> implements FileUploadMvpView, MineView {

    /**
     * Not constructed here; filled through the InjectPresenter annotation, like minePrestener
     * below.
     */
    @InjectPresenter
    FileUploadPresenter presenter;
    @InjectPresenter
    MinePrestener minePrestener;
    /**
     * Created on the first head tap together with mFragmentManager and reused on every later tap.
     */
    private PictureSelectorDialog dialog;
    private FragmentManager mFragmentManager;
    /**
     * local_path holds the last picked file; url holds the head image address last loaded or
     * uploaded, which is used to put the preview back when a save can't go ahead.
     */
    String local_path,url;

    /**
     * Last loaded profile, null until the first CurrentStudentSuccess; uploadFileSuccess needs it
     * to resend the nickname.
     */
    private PersonalBean beans;
    /**
     * Becomes true once the nickname screen has been opened and is never cleared, so every later
     * return to this screen reloads the profile and shows the edited nickname.
     */
    private boolean isResume = false;

    @Override
    public void initView() {
        minePrestener.getCurrentStudent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after creation this is false, so the profile is not fetched a second
        // time on top of the load in initView.
        if (isResume) {
            minePrestener.getCurrentStudent();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.llHead, view -> {
            initDialog();
        });
        RxView.clicks(vb.llNiak, view -> {
            isResume = true;
            startActivity(new Intent(PersonalDataActivity.this, NickNameActivity.class));
        });

        RxView.clicks(vb.tvChangePassword, view -> {
            startActivity(new Intent(PersonalDataActivity.this, ChangePasswordActivity.class));
        });
    }


    private void initDialog() {
        // Both fields are set together, so after the first tap neither is null and the same dialog
        // instance is reused.
        if (dialog == null && mFragmentManager == null) {
            dialog = new PictureSelectorDialog();
            mFragmentManager = getSupportFragmentManager();
        }
        // Skips show while the fragment is still attached, so a fast second tap does not add it
        // twice.
        if (!dialog.isAdded()) {
            dialog.show(mFragmentManager, "DialogFragments");
        }
        // The callback is set again on every tap and replaces the earlier one; both branches build
        // the same single-image, compressed, square-cropped request and differ only in opening the
        // gallery or the camera.
        dialog.setDialogCallback(new PictureSelectorDialog.DialogCallback() {
            @Override
            public void openPhoto() {
                PictureSelector.create(PersonalDataActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isCompress(true)//是否压缩
                        .minimumCompressSize(200)// 小于多少kb的图片不压缩
                        .isEnableCrop(true)//是否裁剪
                        .cutOutQuality(80)//可裁剪的图片质量
                        .withAspectRatio(1, 1) //裁剪比例
                        .renameCropFileName("IMG_" + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                dialog.dismiss();
            }

            @Override
            public void openCamera() {
                PictureSelector.create(PersonalDataActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .isCamera(false)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isCompress(true)//是否压缩
                        .minimumCompressSize(200)// 小于多少kb的图片不压缩
                        .isEnableCrop(true)//是否裁剪
                        .cutOutQuality(80)//可裁剪的图片质量
                        .withAspectRatio(1, 1) //裁剪比例
                        .renameCropFileName("IMG_" + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void fileSelectedList(List<FileSelectBean> msgList) {
        // Only the first entry is read, which fits the single-selection mode set in both picker
        // branches.
        local_path = getFilePath(msgList.get(0));
        showLoading();
        // The local file is previewed at once, before the upload has finished; if the save cannot
        // go ahead, the image at url is shown again.
        ShowImageUtils.showCircle(local_path, R.mipmap.icon_mine_user, vb.ivHead);
        LogUtil.e("pathQ:" + local_path);
        presenter.uploadFile(local_path, 4);

    }

    @Override
    public void uploadFileSuccess(uploadFileBean data) {
        dismissLoading();
        // Needs beans from CurrentStudentSuccess: without it nothing is saved and the picked image
        // is taken back.
        if (beans == null) {
            ShowImageUtils.showCircle(url, R.mipmap.icon_mine_user, vb.ivHead);
            showNetError("个人信息未加载，请稍后重试");
            return;
        }
        // url is replaced only after the beans check, so on the early return above it still holds
        // the last loaded address.
        url = data.getUrl();
    // The nickname is resent unchanged from the last loaded profile, so only the head image
    // changes.
    minePrestener.ModifyStudent(beans.getNickName(), url);
    }

    @Override
    public void uploadFileFail(int code, String message) {
        dismissLoading();
        showNetError(message);
    }

    @Override
    public void CurrentStudentSuccess(PersonalBean bean) {
        // Both fields are refreshed on every load, so a later upload resends the latest nickname.
        url = bean.getHeadImg();
        beans = bean;
        ShowImageUtils.showCircle(bean.getHeadImg(), R.mipmap.icon_mine_user, vb.ivHead);
        vb.tvNickName.setText(bean.getNickName());
        vb.tvUserName.setText(bean.getAccount());
        vb.tvUserId.setText(bean.getId());
    }

    @Override
    public void ModifyStudentSuccess() {
        ToastUtil.showToast(this,"修改成功！");
    }

    @Override
    public void CurrentStudentFail(int code, String message) {
        showNetError(message);
    }

    @Override
    public void ModifyStudentFail(int code, String message) {
        // The server error is shown first, then the reload runs.
        showNetError(message);
        // Reloading the profile puts the saved head image back in place of the picked one.
        minePrestener.getCurrentStudent();
    }
}
