/*
 * Stand-in for China Telecom's Egame billing SDK (a billing service, not rebuilt here). Every pay is
 * answered unpaid through payFailed, unless a test's own call to answer() set another result. An exit
 * is confirmed.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {

    private static int result = 2;

    /** For tests only: the result that each later pay gets (1 success, 2 failure, 3 cancel; 0 makes init and pay throw). */
    public static void answer(int code) {
        result = code;
    }

    public static void init(Activity activity) {
        if (result == 0) {
            throw new IllegalStateException("no SIM service");
        }
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        if (result == 0) {
            throw new IllegalStateException("not initialised");
        }
        if (result == 1) {
            listener.paySuccess(params);
        } else if (result == 3) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, result);
        }
    }

    public static void exit(Activity activity, EgameExitListener listener) {
        listener.exit();
    }
}
