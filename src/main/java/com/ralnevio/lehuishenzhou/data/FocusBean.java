/*
 * Holds one int flag, readable only through getFlag; no setter exists.
 */
package com.ralnevio.lehuishenzhou.data;

/** 关注标识：1 已关注，0 未关注 */
public class FocusBean {
    private int flag;

    public int getFlag() { return flag; }
}
