/*
 * Serializable so it can travel inside FindBusinessShop; the getters just return the public
 * fields.
 */
package com.ralnevio.lehuishenzhou.data.find;

import java.io.Serializable;

/** 满减：满 cost 减 money */
public class DeductEntity implements Serializable {
    public double cost;
    public double money;

    public double getCost() { return cost; }
    public double getMoney() { return money; }
}
