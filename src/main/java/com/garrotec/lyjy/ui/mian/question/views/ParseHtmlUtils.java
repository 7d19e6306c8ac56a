package com.garrotec.lyjy.ui.mian.question.views;

import android.text.Html;
import android.widget.TextView;

/**
 * Shows question HTML (stems, answers, analyses) in a TextView.
 */
public class ParseHtmlUtils {

    public static void parseHtml(TextView textView, String html) {
        textView.setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }
}
