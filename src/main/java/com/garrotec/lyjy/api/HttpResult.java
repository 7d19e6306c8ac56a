/*
 * Gson fills these public fields by JSON name. BaseObserver passes the envelope on only when
 * success is true, and a false success with no error object reaches onFailure as code -1.
 */
package com.garrotec.lyjy.api;

/**
 * The server's envelope: {"success":…,"result":…,"error":{"code":…,"message":…}}.
 */
public class HttpResult<T> {

    public T result;
    public boolean success;
    public ErrorInfo error;

    public static class ErrorInfo {
        public int code;
        public String message;
    }
}
