package com.garrotec.lyjy.ui.base.event;

/**
 * An event posted through App.post: its code and up to two values.
 */
public class EventMsg<T> {

    public MsgCode code;
    public T obj;
    public Object obj2;

    public EventMsg(MsgCode code) {
        this.code = code;
    }

    public EventMsg(MsgCode code, T obj) {
        this.code = code;
        this.obj = obj;
    }

    public EventMsg(MsgCode code, T obj, Object obj2) {
        this.code = code;
        this.obj = obj;
        this.obj2 = obj2;
    }
}
