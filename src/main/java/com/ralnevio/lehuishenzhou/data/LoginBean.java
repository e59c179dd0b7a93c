/*
 * Serializable so UserPreference can store it and an Intent can carry it.
 */
package com.ralnevio.lehuishenzhou.data;

import java.io.Serializable;

public class LoginBean implements Serializable {
    public String id;
}
