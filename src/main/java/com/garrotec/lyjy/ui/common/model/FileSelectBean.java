package com.garrotec.lyjy.ui.common.model;

/**
 * A picked file: its path, and the path to use on Android 10 and later.
 */
public class FileSelectBean {

    private final String path;
    private String pathQ;

    public FileSelectBean(String path) {
        this.path = path;
    }

    public FileSelectBean(String path, String pathQ) {
        this.path = path;
        this.pathQ = pathQ;
    }

    public String getPath() {
        return path;
    }

    public String getPathQ() {
        return pathQ;
    }
}
