package com.telrovex.tobacco.bean;

/**
 * EventBus message; code 1 means a user has just logged in.
 */
public class EventMessageBean {
    public int code;

    public EventMessageBean(int code) {
        this.code = code;
    }
}
