package com.garrotec.lyjy.api;

/**
 * A failed call: the server's code and message, and whether the screen shows the message.
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final boolean showTap;

    public ApiException(int code, String msg) {
        this(code, msg, true);
    }

    public ApiException(int code, String msg, boolean showTap) {
        super(msg);
        this.code = code;
        this.showTap = showTap;
    }

    public int getCode() {
        return code;
    }

    public boolean isShowTap() {
        return showTap;
    }
}
