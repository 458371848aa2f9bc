package com.velmeria.boluo.entity;

/**
 * Server answer {code, msg, data}; code 200 is success.
 */
public class ResultData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccessful() {
        return code == 200;
    }
}
