package com.talrenor.util;

/**
 * All fields are public and non-final, so any code can change them at run time.
 */
public class Constants {
    /**
     * 游戏版本名称
     */
    public static String VERNAME ="1.0";
    /**
     * 游戏渠道
     */
    public static String CHANNEL ="test";
    /**
     * 游戏版本编码
     */
    public static int VERCODE =10;
    /**
     * 计费通道
     */
    public static String PAYCHANNEL ="";
    
    public static int WOSHOP = 0;
    public static int EGAME = 0;
    /**
     * The stats server that logins and charges are reported to; the JVM system property stats.url
     * overrides it.
     */
    public static String STATS_URL = System.getProperty("stats.url", "http://203.0.113.10:8001/app/tcsapp?");
    
}
