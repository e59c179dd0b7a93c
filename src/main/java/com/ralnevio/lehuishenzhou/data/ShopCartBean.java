/*
 * Holds one count, readable only through getCnt; no setter exists.
 */
package com.ralnevio.lehuishenzhou.data;

/** 购物车商品数量 */
public class ShopCartBean {
    private int cnt;

    public int getCnt() { return cnt; }
}
