/*
 * Builds the agreement line with two coloured, tappable links, and checks text as a phone number
 * or for HTML tags using patterns compiled once.
 */
package com.garrotec.lyjy.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.AgreementClickable;

import java.util.regex.Pattern;

public class TextUtil {
    /**
     * The whole string must be eleven digits starting with 1.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * A < followed by a letter or slash, then anything up to the next >: so a < b does not match,
     * but <br> and </p> do.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/][^>]*>");

    /**
     * 协议文字: 《用户协议》 opens type 2, 《隐私政策》 type 3.
     */
    public static void setAgreement(TextView textView) {
        Context context = textView.getContext();
        String text = "我已阅读并同意《用户协议》和《隐私政策》";
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(context, R.color.agreement_link);
        link(span, text, "《用户协议》", new AgreementClickable(context, 2), color);
        link(span, text, "《隐私政策》", new AgreementClickable(context, 3), color);
        textView.setText(span);
        // Without LinkMovementMethod the clickable spans would receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void link(SpannableString span, String text, String part, AgreementClickable clickable, int color) {
        // Each part appears once in the fixed text: 《用户协议》 starts at index 7 and, being six
        // characters, ends at 13.
        int start = text.indexOf(part);
        int end = start + part.length();
        span.setSpan(clickable, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking on the span.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean hasHtmlTag(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }
}
