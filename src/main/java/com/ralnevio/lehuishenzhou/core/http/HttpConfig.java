/*
 * Static network settings; serverUrl is public and mutable, so later assignments override the
 * property value.
 */
package com.ralnevio.lehuishenzhou.core.http;

public class HttpConfig {
    public enum RequestMode { SOAP }

    /** 服务器地址，可用系统属性 lehui.server 设置，测试指向本机的替身服务器 */
    public static String serverUrl = System.getProperty("lehui.server", "http://127.0.0.1:8080");
}
