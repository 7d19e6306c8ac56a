/*
 * A dialog fragment that inflates its choice layout in onCreateView and routes the two
 * picture-source taps to a callback set by the host. Only the cancel tap dismisses the fragment,
 * so after a photo or camera tap the callback decides when to close it.
 */
package com.garrotec.lyjy.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garrotec.lyjy.databinding.DialogPictureSelectorBinding;

/**
 * Asks where a picture comes from: 相册 or 拍照; 取消 closes it.
 */
public class PictureSelectorDialog extends DialogFragment {

    /**
     * Held only on this instance and not in arguments; while it is null, the photo and camera taps
     * do nothing.
     */
    private DialogCallback dialogCallback;

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned root itself.
        DialogPictureSelectorBinding vb = DialogPictureSelectorBinding.inflate(inflater, container, false);
        vb.tvPhoto.setOnClickListener(v -> {
            if (dialogCallback != null) {
                dialogCallback.openPhoto();
            }
        });
        vb.tvCamera.setOnClickListener(v -> {
            if (dialogCallback != null) {
                dialogCallback.openCamera();
            }
        });
        vb.tvCancel.setOnClickListener(v -> dismiss());
        return vb.getRoot();
    }

    /**
     * Both methods are called from click handlers on the main thread.
     */
    public interface DialogCallback {
        void openPhoto();

        void openCamera();
    }
}
