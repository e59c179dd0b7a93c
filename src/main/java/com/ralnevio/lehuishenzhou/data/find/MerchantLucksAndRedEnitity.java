/*
 * Serializable counters for a shop's coupons or red packets, exposed both as public fields and
 * through matching getters.
 */
package com.ralnevio.lehuishenzhou.data.find;

import java.io.Serializable;

/** 优惠券或红包的发放数量：t 已发，g 已领取，u 未领取 */
public class MerchantLucksAndRedEnitity implements Serializable {
    public int t;
    public int g;
    public int u;

    public int getT() { return t; }
    public int getG() { return g; }
    public int getU() { return u; }
}
