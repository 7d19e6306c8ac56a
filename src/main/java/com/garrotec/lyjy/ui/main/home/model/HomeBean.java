package com.garrotec.lyjy.ui.main.home.model;

/**
 * 首页数据（无读取方）
 */
public class HomeBean {
}
