package com.garrotec.lyjy.ui.main.curriculum.model;

/**
 * 讲师与资料（无读取方）
 */
public class TeachersAndDataBean {
}
