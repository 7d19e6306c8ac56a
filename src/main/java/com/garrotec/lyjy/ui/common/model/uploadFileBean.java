package com.garrotec.lyjy.ui.common.model;

/**
 * Answer of a file upload: where the server serves the stored file.
 */
public class uploadFileBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
