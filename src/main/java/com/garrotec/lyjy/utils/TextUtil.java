package com.garrotec.lyjy.utils;

import java.util.regex.Pattern;

public class TextUtil {
    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/][^>]*>");

    public static boolean hasHtmlTag(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }
}
