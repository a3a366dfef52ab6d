/*
 * Reads the SIM and device through one TelephonyManager, which init takes from VectorPay's
 * activity and caches in a static field. Every other method reads that field, so init must run
 * once that activity exists. getOperator builds on getIMSI.
 */
package com.talrenor.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.talrenor.ipay.VectorPay;

/**
 * The SIM and the device, read through the TelephonyManager of VectorPay's activity.
 */
public class DeviceUtil {

    /**
     * Null until init runs; any getter called before then throws a NullPointerException.
     */
    private static TelephonyManager tm;

    public static void init() {
        tm = (TelephonyManager) VectorPay.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static int getSIMStatus() {
        return tm.getSimState();
    }

    public static String getIMEI() {
        return tm.getDeviceId();
    }

    public static String getIMSI() {
        return tm.getSubscriberId();
    }

    /**
     * "chinamobile", "chinaunicom" or "chinatele" by the IMSI's first five digits, else "".
     */
    public static String getOperator() {
        String imsi = getIMSI();
        // A null IMSI (no SIM) or one shorter than five characters gives "", so substring never
        // runs past the end.
        if (imsi == null || imsi.length() < 5) {
            return "";
        }
        // For example "460011234567890" gives "46001", which maps to "chinaunicom".
        switch (imsi.substring(0, 5)) {
        case "46000":
        case "46002":
        case "46004":
        case "46007":
        case "46008":
            return "chinamobile";
        case "46001":
        case "46006":
        case "46009":
            return "chinaunicom";
        case "46003":
        case "46005":
        case "46011":
            return "chinatele";
        default:
            return "";
        }
    }
}
