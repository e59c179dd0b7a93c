/*
 * One entry of a shop's product list, which Gson fills from the reply data.
 */
package com.ralnevio.lehuishenzhou.data.find;

import java.io.Serializable;

public class FindProdListBean implements Serializable {
    public String id;
    public String name;
    public double price;
    public String image;
}
