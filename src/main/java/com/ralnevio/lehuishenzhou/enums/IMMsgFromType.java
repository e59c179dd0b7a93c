/*
 * Enum that maps each sender kind to an int code, which b returns.
 */
package com.ralnevio.lehuishenzhou.enums;

/** 聊天消息的发送方类型 */
public enum IMMsgFromType {
    PERSON(1);

    private final int type;

    IMMsgFromType(int type) {
        this.type = type;
    }

    public int b() {
        return type;
    }
}
