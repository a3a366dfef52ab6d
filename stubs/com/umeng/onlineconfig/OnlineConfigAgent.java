/*
 * Stand-in for Umeng's online config service (not served, not rebuilt here). The params come from a
 * setting on this machine: the JVM system property "onlineconfig.<key>"; a key with none gives "".
 */
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches nothing here, whereas Umeng's agent downloads the parameters from its servers.
     */
    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        return System.getProperty("onlineconfig." + key, "");
    }
}
