package com.garrotec.lyjy.ui.mian.question.config;

/**
 * Which list a chapter page shows: plain, favorites or wrong-answer book.
 */
public enum QBType {
    NORMAL,//普通
    FAVORITE,//收藏
    ERROR_BOOK;//错题本
}
