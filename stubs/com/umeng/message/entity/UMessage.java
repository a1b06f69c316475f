package com.umeng.message.entity;

/**
 * Stand-in for Umeng's UMessage: a pushed message; a custom message carries its text in custom.
 */
public class UMessage {

    public String custom;

    @Override
    public String toString() {
        return "UMessage{custom=" + custom + "}";
    }
}
