// Stands in for X5's document reader TbsReaderView (com.tencent.smtt.sdk): a plain stand-in for the
// renderer. It accepts the document types the reader opens and shows the opened file's name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {
    private static final List<String> TYPES = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt");
    private final TextView text;
    private String filePath;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean preOpen(String type, boolean download) {
        return type != null && TYPES.contains(type.toLowerCase());
    }

    public void openFile(Bundle bundle) {
        filePath = bundle.getString("filePath");
        text.setText(new File(filePath).getName());
    }

    public void onStop() {
        filePath = null;
        text.setText("");
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer action, Object arg1, Object arg2);
    }
}
