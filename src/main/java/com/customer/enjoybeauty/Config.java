package com.customer.enjoybeauty;

/**
 * App settings: the server and the share platforms' keys.
 */
public class Config {
    /**
     * Requests go to SERVER_URL + method; tests and the start set it.
     */
    public static String SERVER_URL = "http://127.0.0.1:8080/";

    public static final String QQAppID = "QQ_APP_ID";
    public static final String QQAppSecret = "QQ_APP_SECRET";
    public static final String WXAppID = "WX_APP_ID";
    public static final String WXAppSecret = "WX_APP_SECRET";
}
