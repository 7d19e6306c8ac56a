/*
 * Hosts a document reader that is created lazily on the first preOpen or show call and fills this
 * frame. preOpen asks the reader whether it handles the file's extension, and show then opens the
 * file, giving the reader a temp folder under the cache directory. stop forwards onStop only if a
 * reader has already been created.
 */
package com.garrotec.lyjy.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a local document in an X5 TbsReaderView, added on first use. Downloaded documents are
 * kept in getCacheFileDir().
 */
public class FileReaderView extends FrameLayout {
    /**
     * Null until reader() first runs, afterwards the single reader child of this frame.
     */
    private TbsReaderView tbsReaderView;

    public FileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TbsReaderView reader() {
        if (tbsReaderView == null) {
            // The reader's action callback ignores every action.
            tbsReaderView = new TbsReaderView(getContext(), (action, arg1, arg2) -> {
            });
            addView(tbsReaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return tbsReaderView;
    }

    public String getCacheFileDir() {
        return getContext().getExternalCacheDir() + File.separator + "FileReader";
    }

    public boolean preOpen(String path) {
        // The extension is the text after the last dot, e.g. "a/b.pdf" gives "pdf"; with no dot
        // lastIndexOf returns -1, so the whole path is passed.
        return reader().preOpen(path.substring(path.lastIndexOf('.') + 1), false);
    }

    public void show(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", path);
        bundle.putString("tempPath", getCacheFileDir() + File.separator + "temp");
        // Creates the folder named in tempPath before openFile; mkdirs just returns false if it
        // already exists.
        new File(getCacheFileDir(), "temp").mkdirs();
        reader().openFile(bundle);
    }

    public void stop() {
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }
    }
}
