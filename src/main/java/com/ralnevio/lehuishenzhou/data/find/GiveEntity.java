/*
 * Serializable holder for a gift-on-spend rule. Its fields are public and also readable through
 * getters, so both give the same values.
 */
package com.ralnevio.lehuishenzhou.data.find;

import java.io.Serializable;

/** 满赠：满 cost 赠送 count 份 name */
public class GiveEntity implements Serializable {
    public double cost;
    public String name;
    public int count;

    public double getCost() { return cost; }
    public String getName() { return name; }
    public int getCount() { return count; }
}
