/*
 * Serializable cash-back rule with a threshold, an amount per threshold and a cap, kept in public
 * fields with read-only getters.
 */
package com.ralnevio.lehuishenzhou.data.find;

import java.io.Serializable;

/** 返现：每满 cost 返 money，max_money 封顶 */
public class ReturnEntity implements Serializable {
    public double cost;
    public double money;
    public double max_money;

    public double getCost() { return cost; }
    public double getMoney() { return money; }
    public double getMax_money() { return max_money; }
}
