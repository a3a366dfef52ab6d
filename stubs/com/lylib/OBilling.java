/*
 * Stand-in for the OBilling billing library (a billing service, not rebuilt here): the payers call it
 * around each SDK pay; it does nothing.
 */
package com.lylib;

import android.app.Activity;

public class OBilling {

    public static void init(Activity activity) {
    }

    public static void startBilling(Activity activity) {
    }

    public static void rc(int resultCode, String billingIndex) {
    }
}
