/*
 * Mutable result holder that HttpHelper.request fills and send forwards to the fragment or
 * handler.
 */
package com.ralnevio.lehuishenzhou.data.helper;

/** 服务器的回答：info 为返回码（"500" 成功），msg 为说明，object 为解析出的数据 */
public class NetStatus {
    public String info;
    public String msg;
    public Object object;
}
