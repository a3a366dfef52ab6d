/*
 * Stand-in for China Unicom's Woshop billing SDK (a billing service, not rebuilt here). Every pay is
 * answered unpaid, with the SDK's failure flag 2, unless a test's own call to answer() set another
 * flag.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, int flag2, String error);
    }

    private static final Utils INSTANCE = new Utils();
    private static int flag = 2;

    /** For tests only: the flag that each later pay gets (1 success, 2 failure, 3 cancel; 0 makes the pay throw). */
    public static void answer(int code) {
        flag = code;
    }

    public static Utils getInstances() {
        return INSTANCE;
    }

    public void pay(Context context, String paycode, UnipayPayResultListener listener) {
        if (flag == 0) {
            throw new IllegalStateException("not initialised");
        }
        // The listener is called at once on the caller's thread; the real SDK answers only after
        // its pay dialog closes.
        listener.PayResult(paycode, flag, 0, "");
    }
}
