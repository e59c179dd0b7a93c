/*
 * Serializable takeaway shop reference with an id and a product count, sent whole as an intent
 * extra.
 */
package com.ralnevio.lehuishenzhou.data.takeaway;

import java.io.Serializable;

/** 外卖店铺 */
public class TakeAwayOutShopBean implements Serializable {
    public int id;
    public int prod_count;
}
