/*
 * Plain public fields for one clerk: user id, nickname and logo.
 */
package com.ralnevio.lehuishenzhou.data.find;

/** 商户的客服 */
public class ClerkBean {
    public String userid;
    public String nickname;
    public String logo;
}
