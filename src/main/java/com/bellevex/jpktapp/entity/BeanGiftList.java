/*
 * Response model holding a code, a message and a data list typed only as Object. Callers must cast
 * or convert each element themselves, and the list is null until set.
 */
package com.bellevex.jpktapp.entity;

import java.util.List;

public class BeanGiftList {
    private int code;
    private String message;
    private List<Object> data;

    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public List<Object> getData() {
        return data;
    }
    public void setData(List<Object> data) {
        this.data = data;
    }
}
